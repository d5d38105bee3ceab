/*
 * Renders a strip of segment tabs: an auto entry at position 0, one tab per segment, and a final
 * add-tab footer. Each tab shows its name, a highlight when it matches selectedIndex, a delete
 * icon when it matches the view model's selectedIndex, and a badge counting that segment's entries
 * in alertsBySegment. Clicking a tab or the footer runs SegmentClickListener. That listener marks
 * the segment's alerts read through markSegmentRead, moves the home page pager and area adapter to
 * the same position, and rebinds every item. alertsBySegment is shared state: markSegmentRead
 * mutates its alerts and removes their key, which hides the badge.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemLayoutBinding
import app.binding.ListRowSegmentsBinding
import app.ui.MainViewModel
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.data.silent_push.SilentPushData
import com.priribex.meserhadash.ui.home_page.HomePageLogic
import com.priribex.meserhadash.ui.home_page.WrapHeightViewPager
import java.util.HashMap
import kotlin.jvm.internal.Ref.ObjectRef

class SegmentsAdapter(
    private val context: Context?,
    private val fragment: FragmentActivity,
    private val segments: List<Segment>,
    @JvmField val listener: HomePageLogic.Handle,
    @JvmField val viewModel: MainViewModel,
    private val alertsBySegment: HashMap<String, java.util.ArrayList<SilentPushData>>,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val segmentViewType = 736
    private val footerViewType = 856
    /**
     * This is the highlighted tab in adapter positions, so 0 means the auto entry. It is separate
     * from viewModel.selectedIndex, which controls the delete icon.
     */
    var selectedIndex: Int = 0

    override fun getItemCount(): Int {
        // For 3 segments this gives 5 items: 0 is auto, 1 to 3 map to segments[0] to segments[2],
        // and 4 is the footer.
        return segments.size + 2
        // +2 for footer and auto's header
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // Position 0 also gets segmentViewType, so the auto entry is bound by the segment
            // branch.
            itemCount - 1 -> footerViewType
            else -> segmentViewType
        }
    }

    /**
     * Unknown view types yield null, and !! turns that into a NullPointerException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            segmentViewType -> {
                val binding = ListRowSegmentsBinding.inflate(LayoutInflater.from(context), parent, false)
                SegmentViewHolder(binding)
            }
            footerViewType -> {
                val binding = ListItemLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
                HeaderViewHolder(binding)
            }
            else -> null
        }!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            segmentViewType -> {
                val autoText = context?.getString(2131886305)
                // This stays null for position 0, so later steps can tell the auto entry apart
                // from a real segment.
                val segment = ObjectRef<Segment?>()
                val text= when {
                    position > 0 -> {
                        val current = segments[position - 1]
                        segment.element = current
                        current.name
                    }
                    else -> {
                        autoText
                    }
                }

                holder as SegmentViewHolder
                holder.binding.tabName.text = text

                holder.binding.tabLayout.setOnClickListener(SegmentClickListener(position))

                // With a null context everything below is skipped, and a reused holder keeps
                // whatever visibility, colours and listeners its last binding set.
                context?.let { ctx ->

                    // show the icon only on the view model's selected segment
                    if (viewModel.selectedIndex == position) {
                        holder.binding.tabDelete.visibility = View.VISIBLE
                        // The listener receives the ObjectRef box (which holds null for the auto
                        // entry), the position, 0 and this adapter.
                        holder.binding.tabDelete.setOnClickListener(ActionClickListener(segment, position, 0, this))
                    } else {
                        holder.binding.tabDelete.visibility = View.GONE
                    }

                    // long click is enabled for every item except the first one
                    when(position){
                        0 -> holder.binding.tabLayout.setOnLongClickListener(null)
                        else -> holder.binding.tabLayout.setOnLongClickListener(
                        LongPressListener(this, position, 0))
                    }

                    // set items color and margin by selected status
                    when (selectedIndex) {
                        // The highlighted tab never shows a badge, even when its segment still has
                        // alerts in the map.
                        position -> {
                            holder.binding.tabName.setTextColor(ContextCompat.getColor(ctx, 2131099677))
                            holder.binding.tabLayout.setBackgroundResource(2131231007)
                            resetItemMargins(holder, ctx)
                            holder.binding.tabBadge.rootLayout.visibility = View.GONE
                        }
                        else -> {
                            holder.binding.tabName.setTextColor(ContextCompat.getColor(ctx, 2131099665))
                            holder.binding.tabLayout.setBackgroundResource(android.R.color.transparent)
                            // Null means the auto entry, which never gets a badge.
                            when (val current = segment.element) {
                                null -> {
                                    resetItemMargins(holder, ctx)
                                    holder.binding.tabBadge.rootLayout.visibility = View.GONE
                                }
                                else -> {
                                    val alertsToInspect = alertsBySegment[current.id]
                                    // show a bubble with the count of the segment's pending alerts
                                    if ((alertsToInspect?.size ?: 0) > 0) {
                                        holder.binding.tabName.setPaddingRelative(0, ctx.resources.getDimensionPixelSize(2131165329),0, ctx.resources.getDimensionPixelSize(2131165328))
                                        holder.binding.tabLayout.layoutParams = (holder.binding.tabLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                                            marginStart = ctx.resources.getDimensionPixelSize(2131165331)
                                            marginEnd = ctx.resources.getDimensionPixelSize(2131165324)
                                            topMargin = 0
                                            bottomMargin = ctx.resources.getDimensionPixelSize(2131165321)
                                        }
                                        holder.binding.tabBadge.titleText.text = alertsToInspect?.size.toString()
                                        holder.binding.tabBadge.rootLayout.visibility = View.VISIBLE
                                    } else {
                                        resetItemMargins(holder, ctx)
                                        holder.binding.tabBadge.rootLayout.visibility = View.GONE
                                    }
                                }
                            }
                        }
                    }

                    // This runs after every branch above, so this start margin overrides the one
                    // set by resetItemMargins or by the badge case. The auto entry at position 0
                    // gets its own start margin.
                    holder.binding.tabLayout.layoutParams = (holder.binding.tabLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                        when (position) {
                            0 -> marginStart = ctx.resources.getDimensionPixelSize(2131165325)
                            else -> marginStart = ctx.resources.getDimensionPixelSize(2131165330)
                        }
                    }
                }
            }
            footerViewType -> {
                holder as HeaderViewHolder
                val oldPadding = holder.binding.addTabLayout.paddingStart
                val topPadding = holder.binding.addTabLayout.paddingTop
                val width = fragment.resources.displayMetrics.widthPixels
                // This is the view's last laid-out width, so on a first bind before layout it is 0
                // and the end padding becomes the full display width.
                val dateWidth = holder.binding.addTabText.width
                // End padding is the display width minus addTabText's current width, e.g. 1080
                // - 300 = 780 px.
                holder.binding.addTabLayout.setPaddingRelative(oldPadding, topPadding, width - dateWidth, holder.binding.addTabLayout.paddingBottom)
                // A footer click passes the footer's own position. markSegmentRead ignores it, but
                // the pager, the area adapter and selectedIndex still move to that position.
                holder.binding.addTabLayout.setOnClickListener(SegmentClickListener(position))
            }
        }
    }
    /**
     * Marks the alerts stored for the segment at an adapter position as read. It then drops that
     * entry so the badge disappears on the next bind, and hands the list to the view model.
     * Position 0 and the footer position return without doing anything. A segment with no entry
     * still calls updateReadAlerts, with null.
     */
    fun markSegmentRead(position: Int) {
        if (position <= 0 || position >= itemCount - 1) return
        val segment = segments[position - 1]
        val readAlerts = alertsBySegment[segment.id]
        if (readAlerts != null) {
            readAlerts.forEach { alert ->
                alert.read = true
            }
            alertsBySegment.remove(segment.id)
        }
        viewModel.updateReadAlerts(readAlerts)
    }
    class SegmentViewHolder(val binding: ListRowSegmentsBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    class HeaderViewHolder(val binding: ListItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {

        /**
         * Restores symmetric spacing: start and end padding share one dimension, start and end
         * margins share another, and the top margin is always 0.
         */
        fun resetItemMargins(holder: SegmentViewHolder, context: Context) {
            // restore the default padding and margins of a segment item
            holder.binding.tabName.setPaddingRelative(
                context.resources.getDimensionPixelSize(2131165322),
                context.resources.getDimensionPixelSize(2131165329),
                context.resources.getDimensionPixelSize(2131165322),
                context.resources.getDimensionPixelSize(2131165328)
            )
            holder.binding.tabLayout.layoutParams = (holder.binding.tabLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = context.resources.getDimensionPixelSize(2131165331)
                marginEnd = context.resources.getDimensionPixelSize(2131165331)
                topMargin = 0
                bottomMargin = context.resources.getDimensionPixelSize(2131165321)
            }
        }
    }

    inner class SegmentClickListener(private val position: Int) : View.OnClickListener {
        /**
         * The segment is marked read before selectedIndex changes and notifyDataSetChanged rebinds
         * every tab, so the rebind already sees the removed entry and the new highlight. The pager
         * gets the adapter position directly, so page 0 matches the auto entry.
         */
        override fun onClick(clicked: View?) {
            markSegmentRead(position)
            val homePageFragment = listener.logic.homeFragment
            (homePageFragment.binding.pager as WrapHeightViewPager).viewPager.currentItem = position
            homePageFragment.scrollToPage(position)
            homePageFragment.areaAdapter?.apply {
                selectedPosition = position
                notifyDataSetChanged()
            }
            selectedIndex = position
            this@SegmentsAdapter.notifyDataSetChanged()
        }
    }
}
