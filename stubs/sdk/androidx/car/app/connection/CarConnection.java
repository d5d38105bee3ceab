// Stand-in for the Android for Cars App Library (androidx.car.app:app): the Maven registry here
// serves no version of it. No car host runs here, so the connection type is always 0, not
// connected.
package androidx.car.app.connection;

import android.content.Context;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class CarConnection {
    private static final int CONNECTION_TYPE_NOT_CONNECTED = 0;
    private final LiveData<Integer> type = new MutableLiveData<>(CONNECTION_TYPE_NOT_CONNECTED);

    public CarConnection(Context context) {
    }

    public LiveData<Integer> getType() {
        return type;
    }
}
