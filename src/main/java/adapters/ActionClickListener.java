/*
 * Handles a click in one of three ways, chosen by type. For types 0 and 1, it reads a Segment from
 * the Kotlin ObjectRef passed as owner and, if one is set, passes it and index to the home
 * fragment's onSegmentSelected. It reaches the fragment through SegmentsAdapter (type 0) or
 * FloatingSegmentsAdapter (type 1). Any other type opens EraseAreaPopupActivity for the Segment
 * passed as target.
 */
package adapters;

import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Ref.ObjectRef;
import areas.AreasAdapter;
import com.priribex.meserhadash.data.segments.Segment;
import com.priribex.meserhadash.ui.settings.areas.AreasFragment;
import com.priribex.meserhadash.ui.settings.areas.EraseAreaPopupActivity;

public final class ActionClickListener implements View.OnClickListener {
    // Selects which of the click actions below this listener performs.
    public final int type;
    /**
     * Position reported with the segment, or sent as the "index" extra to the erase popup.
     */
    public final int index;
    public final Object owner;
    public final Object target;

    public ActionClickListener(Object owner, int index, int type, Object target) {
        this.type = type;
        this.owner = owner;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View it) {
        int index = this.index;
        Object target = this.target;
        Object owner = this.owner;
        switch (this.type) {
            case 0:
                // The ObjectRef is read when the click happens, so it sees whatever segment was
                // stored after construction; a null element makes the click do nothing.
                Segment segment = (Segment) ((ObjectRef) owner).element;
                if (segment != null) {
                    ((SegmentsAdapter) target).listener.outer.homeFragment.onSegmentSelected(segment, index);
                    return;
                }
                return;
            case 1:
                Segment floatingSegment = (Segment) ((ObjectRef) owner).element;
                if (floatingSegment != null) {
                    ((FloatingSegmentsAdapter) target).homeCallback.outer.homeFragment.onSegmentSelected(floatingSegment, index);
                    return;
                }
                return;
            default:
                // In this branch the roles swap: owner is the AreasAdapter and target is the
                // Segment itself.
                AreasFragment.AdapterListener emptyMarker = ((AreasAdapter) owner).listener;
                Segment instance = (Segment) target;
                Intent intent = new Intent(emptyMarker.outer.getContext(), EraseAreaPopupActivity.class);
                intent.putExtra("area", instance);
                intent.putExtra("index", index);
                // The request code lets the fragment's onActivityResult recognise this popup's
                // result.
                emptyMarker.outer.startActivityForResult(intent, 1122);
                return;
        }
    }
}
