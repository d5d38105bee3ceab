/*
 * Keeps the last known value of a device condition and hands each change to its listeners on a
 * background executor. Subclasses supply readState, startTracking and stopTracking. setState sends
 * out changes, and removing the last listener stops tracking. Listener removal and state updates
 * both lock stateLock.
 */
package app.constraint;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import app.controller.ConstraintController;
import app.logging.Logger;
import app.state.ConstraintListener;
import app.task.TaskExecutor;
import app.task.WorkManagerTaskExecutor;

public abstract class ConstraintTracker<T> {
    public static final int DEFAULT_VALUE = 0;

    public final Context appContext;
    public T state;
    public final Object stateLock = new Object();
    public final TaskExecutor taskExecutor;
    /**
     * Keeps insertion order and holds no duplicates, so each listener is notified once, in the
     * order it was added.
     */
    public final LinkedHashSet listeners = new LinkedHashSet();

    static {
        Logger.createTag("ConstraintTracker");
    }

    public ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        this.appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public final void removeListener(ConstraintController listener) {
        synchronized (this.stateLock) {
            // remove returns false for an unknown listener. So stopTracking runs only when a
            // listener that was present is removed and that leaves the set empty.
            if (this.listeners.remove(listener) && this.listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    public abstract T readState();

    public final void setState(T state) {
        synchronized (this.stateLock) {
            T current = this.state;
            // A value equal or identical to the current one, including null after null, returns
            // without notifying anyone.
            if (current == state || (current != null && current.equals(state))) {
                return;
            }
            this.state = state;
            // The copy is taken under the lock so the task walks a fixed list, and a listener
            // removed after this point still gets this round. The cast below requires taskExecutor
            // to be a WorkManagerTaskExecutor.
            final ArrayList listenersCopy = new ArrayList(this.listeners);
            ((WorkManagerTaskExecutor) this.taskExecutor).executor.execute(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    Iterator iterator = listenersCopy.iterator();
                    while (iterator.hasNext()) {
                        ((ConstraintListener) iterator.next()).onConstraintChanged(ConstraintTracker.this.state);
                    }
                }
            });
        }
    }

    public abstract void startTracking();

    public abstract void stopTracking();
}
