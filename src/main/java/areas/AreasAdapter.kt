/*
 * Shows one row per Segment and then one footer row in a RecyclerView. Each row's icon forwards
 * clicks to ActionClickListener with code 2 and that row's segment. The footer either dispatches
 * code 7 through ClickDispatcher or, once AppLimits.MAX_SEGMENTS is reached, hides its add layout
 * and shows limit text. View holders are built by looking up each child view by ID, and creation
 * throws NullPointerException naming the first ID that was not found.
 */
package areas

import adapters.ActionClickListener
import alert.ClickDispatcher
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.IconLabelBinding
import app.constraint.FooterBinding
import app.util2.AppLimits
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.ui.settings.areas.AreasFragment
import androidx.viewbinding.ViewBindings

class AreasAdapter(
    areas: ArrayList<Segment>,
    context: Context?,
    listener: AreasFragment.AdapterListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val context: Context?
    var segments: List<Segment>
    @JvmField
    val listener: AreasFragment.AdapterListener?
    private val ITEM_VIEW_TYPE = 11
    /**
     * The two view type values only need to differ from each other, since getItemViewType,
     * onBindViewHolder and onCreateViewHolder all compare against them.
     */
    private val FOOTER_VIEW_TYPE = 22

    init {
        segments = areas
        this.context = context
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // With an empty list the count is 1, so only the footer is shown.
        return segments.size + 1 // +1 for footer
    }

    override fun getItemViewType(position: Int): Int {
        // The slot right after the last segment is the footer: with 3 segments, positions 0 to 2
        // are segment rows and position 3 is the footer.
        return if (position == segments.size) {
            FOOTER_VIEW_TYPE // footer
        } else {
            ITEM_VIEW_TYPE // normal item
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == ITEM_VIEW_TYPE) {
            val segment = segments[position]

            val vh = holder as SegmentViewHolder
            val binding = vh.binding

            binding.labelText.text = segment.name
            binding.iconImage.contentDescription =
                context?.resources?.getString(R.string.alert_description) + " " + segment.name

            // The listener captures this bind's position and segment, so a new one replaces the
            // old on every bind.
            binding.iconImage.setOnClickListener(ActionClickListener(this, position, 2, segment))
        } else if (viewType == FOOTER_VIEW_TYPE) {
            val vh = holder as FooterViewHolder
            val binding = vh.binding
            // Once the count reaches AppLimits.MAX_SEGMENTS, the add layout is hidden and the limit text
            // is shown. Example: with a limit of 5, five or more segments show the limit text.
            if (segments.size >= AppLimits.MAX_SEGMENTS) {
                holder.itemView.setOnClickListener(EmptyClickListener())
                (binding.addLayout as ConstraintLayout).visibility = View.GONE
                (binding.limitText as TextView).visibility = View.VISIBLE
            } else {
                // Below the limit the whole footer row is clickable and dispatches code 7 to this
                // adapter.
                holder.itemView.setOnClickListener(ClickDispatcher(this, 7))
                (binding.addLayout as ConstraintLayout).visibility = View.VISIBLE
                (binding.limitText as TextView).visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_VIEW_TYPE) {
            // Item row
            val view = LayoutInflater.from(context)
                .inflate(R.layout.f_item_icon_label, parent, false)
            // missingId is moved forward before each lookup, so the exception below names the
            // first child view that was missing.
            var missingId = R.id.area_name_text
            val labelText = ViewBindings.findChildViewById<TextView>(view, R.id.area_name_text)
            if (labelText != null) {
                missingId = R.id.area_delete_icon
                val iconImage = ViewBindings.findChildViewById<ImageView>(view, R.id.area_delete_icon)
                if (iconImage != null) {
                    // The inflated root is cast to ConstraintLayout, so the layout's root must be
                    // one.
                    val binding = IconLabelBinding(view as ConstraintLayout, labelText, iconImage)
                    return SegmentViewHolder(binding)
                }
            }
            // Reached only when one of the lookups above returned null.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        if (viewType == FOOTER_VIEW_TYPE) {
            // Footer row
            val view = LayoutInflater.from(context)
                .inflate(R.layout.f_item_add_area_footer, parent, false)
            val rootLayout = view as ConstraintLayout
            var missingId = R.id.add_area_layout
            val addLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.add_area_layout)
            if (addLayout != null) {
                missingId = R.id.add_area_icon
                val addIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.add_area_icon)
                if (addIcon != null) {
                    missingId = R.id.add_area_limit_text
                    val limitText = ViewBindings.findChildViewById<TextView>(view, R.id.add_area_limit_text)
                    if (limitText != null) {
                        missingId = R.id.add_area_text
                        // add_area_text must be present but is not kept in the binding.
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.add_area_text) != null) {
                            val binding = FooterBinding(rootLayout, addLayout, addIcon, limitText, 2)
                            return FooterViewHolder(binding)
                        }
                    }
                }
            }
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        // Any view type other than the two above is rejected; getItemViewType only ever produces
        // those two.
        throw NullPointerException()
    }

    /**
     * The holders only wrap their binding, so binding reaches child views without looking them up
     * again.
     */
    class SegmentViewHolder(val binding: IconLabelBinding) :
        RecyclerView.ViewHolder(binding.rootLayout)

    class FooterViewHolder(val binding: FooterBinding) :
        RecyclerView.ViewHolder(binding.rootLayout)
}
