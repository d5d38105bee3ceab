/*
 * Reports whether device storage is not low, as a Boolean, using the system's DEVICE_STORAGE_OK
 * and DEVICE_STORAGE_LOW broadcasts. createFilter lists both actions. readState gets the current
 * value from the sticky broadcast, and onBroadcast turns each later broadcast into setState.
 */
package app.constraint;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.logging.Logger;
import app.task.TaskExecutor;

public final class StorageNotLowTracker extends BroadcastConstraintTracker {
    static {
        Logger.createTag("StorageNotLowTracker");
    }

    public StorageNotLowTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    public final IntentFilter createFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.DEVICE_STORAGE_OK");
        intentFilter.addAction("android.intent.action.DEVICE_STORAGE_LOW");
        return intentFilter;
    }

    @Override
    public final Object readState() {
        // With a null receiver this only returns the current sticky intent for the filter and
        // registers nothing.
        Intent stickyIntent = this.appContext.registerReceiver(null, createFilter());
        Boolean bool = null;
        if (stickyIntent == null || stickyIntent.getAction() == null) {
            // No sticky broadcast yet counts as storage not low.
            return Boolean.TRUE;
        }
        String action = stickyIntent.getAction();
        // Throws if action is null.
        action.getClass();
        if (action.equals("android.intent.action.DEVICE_STORAGE_LOW")) {
            // Low storage gives FALSE, OK gives TRUE, and any other action leaves the result null.
            bool = Boolean.FALSE;
        } else if (action.equals("android.intent.action.DEVICE_STORAGE_OK")) {
            bool = Boolean.TRUE;
        }
        return bool;
    }

    @Override
    public final void onBroadcast(Intent intent) {
        // Intents with no action are ignored and the state stays as it is.
        if (intent.getAction() == null) {
            return;
        }
        Logger logger = Logger.get();
        intent.getAction();
        logger.log();
        String action = intent.getAction();
        action.getClass();
        if (action.equals("android.intent.action.DEVICE_STORAGE_LOW")) {
            // Only the two filtered actions change the state. Repeats of the same value are
            // dropped by setState.
            setState(Boolean.FALSE);
        } else if (action.equals("android.intent.action.DEVICE_STORAGE_OK")) {
            setState(Boolean.TRUE);
        }
    }
}
