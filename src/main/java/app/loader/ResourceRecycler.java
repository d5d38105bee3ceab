package app.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ResourceRecycler {

    public boolean delivering;
    public final Handler handler = new Handler(Looper.getMainLooper(), new MessageCallback());

    // Recycles right away unless a recycle is already running or posting is requested.
    final public synchronized void recycle(Resource<?> resource, boolean postToHandler) {
        // The delivering flag stops a recycle that calls back into recycle from recursing.
        // Nested or requested deliveries go to the main looper instead.
        if (!this.delivering && !postToHandler) {
            this.delivering = true;
            resource.recycle();
            this.delivering = false;
            return;
        }
        handler.obtainMessage(1, resource).sendToTarget();
    }

    public static final class MessageCallback implements Handler.Callback {
        @Override // android.os.Handler.Callback
        public final boolean handleMessage(Message message) {
            // Only what == 1 messages, as posted by recycle, are handled here.
            if (message.what != 1) {
                return false;
            }
            ((Resource) message.obj).recycle();
            return true;
        }
    }
}
