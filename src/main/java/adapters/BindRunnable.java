/*
 * Sets up one row of InstructionsAdapter after its text has been laid out, since getLineCount only
 * reports real lines once a layout exists. If the text spans more than one line, the row gets an
 * arrow and a collapsed or expanded look from the adapter's expanded map, and tapping toggles it.
 * A one-line row hides the arrow and drops its tap handlers. Any type other than 0 does nothing.
 */
package adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.binding.ButtonGroupBinding;
import kotlin.jvm.internal.Intrinsics;
import com.priribex.meserhadash.R;

import java.util.HashMap;

public final class BindRunnable implements Runnable {
    // Selects which of the tasks below this runnable performs.
    public final int type;
    public final int position;
    public final Object owner;
    public final Object payload;

    public BindRunnable(Object owner, int position, int type, Object payload) {
        this.type = type;
        this.owner = owner;
        this.position = position;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                InstructionsAdapter adapter = (InstructionsAdapter) this.owner;
                HashMap<Integer, Integer> positionMap = adapter.positionMap;
                int adapterPosition = this.position;
                boolean containsKey = positionMap.containsKey(adapterPosition);
                InstructionsAdapter.InstructionViewHolder holder = (InstructionsAdapter.InstructionViewHolder) this.payload;
                // Remember the full line count of the text the first time it is laid out.
                if (!containsKey) {
                    // The count is cached once per position because later binds may collapse the
                    // text to one line, and a fresh getLineCount would then report 1.
                    positionMap.put(adapterPosition, ((TextView) holder.binding.thirdView).getLineCount());
                }
                Integer num = positionMap.get(adapterPosition);
                // Only a cached count of exactly 1 hides the arrow. A missing entry, or a count
                // such as 3 (or even 0), takes the expandable path.
                if (num == null || num.intValue() != 1) {
                    ((ImageView) holder.binding.firstView).setVisibility(View.VISIBLE);
                    HashMap<Integer, Boolean> expanded = adapter.expanded;
                    // Positions seen for the first time start collapsed.
                    if (!expanded.containsKey(adapterPosition)) {
                        expanded.put(adapterPosition, Boolean.FALSE);
                    }
                    Boolean bool = expanded.get(adapterPosition);
                    boolean collapsed = Intrinsics.areEqual(bool, Boolean.FALSE);
                    ButtonGroupBinding binding = holder.binding;
                    // Collapsed means the down arrow and a single line that ends in an ellipsis;
                    // expanded removes the ellipsis and raises the line cap.
                    if (collapsed) {
                        ((ImageView) binding.firstView).setImageResource(R.drawable.ic_arrow_down);
                        TextView textView = (TextView) binding.thirdView;
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setMaxLines(1);
                        textView.setLines(1);
                    } else if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
                        ((ImageView) binding.firstView).setImageResource(R.drawable.ic_arrow_up);
                        TextView textView = (TextView) binding.thirdView;
                        textView.setEllipsize(null);
                        textView.setMaxLines(1000);
                    }
                    ((ImageView) binding.firstView).setOnClickListener(adapter.new ExpandClickListener(adapterPosition));
                    holder.itemView.setOnClickListener(adapter.new ExpandClickListener(adapterPosition));
                    return;
                }
                ((ImageView) holder.binding.firstView).setVisibility(View.INVISIBLE);
                ((ImageView) holder.binding.firstView).setOnClickListener(null);
                holder.itemView.setOnClickListener(null);
                return;
            default:
                return;
        }
    }
}
