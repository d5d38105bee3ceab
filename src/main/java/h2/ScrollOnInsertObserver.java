/*
 * Once registered on the list's adapter, each insert scrolls the activity's recyclerView to the
 * newest position.
 */
package h2;

import androidx.recyclerview.widget.RecyclerView;

import com.priribex.meserhadash.ui.shakeLog.ShakeLogActivity;

/**
 * Scrolls the log list to the last entry inserted.
 */
public final class ScrollOnInsertObserver extends RecyclerView.AdapterDataObserver {
    public final ShakeLogActivity activity;

    public ScrollOnInsertObserver(ShakeLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        // Three items inserted at 10 scroll to 12, the last one.
        activity.binding.recyclerView.scrollToPosition(positionStart + itemCount - 1);
    }
}
