/*
 * Long-pressing a row marks its position as selected in the adapter's view model, rebinds all
 * rows, and shows the home fragment's overlay. Type 0 casts the adapter to SegmentsAdapter; any
 * other type casts it to FloatingSegmentsAdapter.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LongPressListener implements View.OnLongClickListener {
    // Selects which adapter kind this listener serves.
    public final int type;
    public final RecyclerView.Adapter adapter;
    public final int position;

    public LongPressListener(RecyclerView.Adapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View it) {
        switch (this.type) {
            case 0:
                SegmentsAdapter segmentsAdapter = (SegmentsAdapter) this.adapter;
                // The position is fixed when the listener is created, so it stays correct only
                // while that row is not moved without being rebound.
                segmentsAdapter.viewModel.selectedIndex = this.position;
                segmentsAdapter.notifyDataSetChanged();
                segmentsAdapter.listener.outer.homeFragment.showOverlay();
                // Returning true consumes the long press, so no normal click fires after it.
                return true;
            // Any type other than 0 is treated as FloatingSegmentsAdapter.
            default:
                FloatingSegmentsAdapter floatingAdapter = (FloatingSegmentsAdapter) this.adapter;
                floatingAdapter.viewModel.selectedIndex = this.position;
                floatingAdapter.notifyDataSetChanged();
                floatingAdapter.homeCallback.outer.homeFragment.showOverlay();
                return true;
        }
    }
}
