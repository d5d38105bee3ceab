/*
 * Binds the floating tab row. The last position uses the header holder of the prompt tab, and
 * every other position uses an area tab holder. The highlighted tab is tracked in
 * selectedPosition, while the delete icon follows viewModel.selectedIndex. TabClickListener tells
 * the home fragment to switch page, records the new position and rebinds every row, so the old
 * highlight clears.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemLayoutBinding
import app.binding.ListRowSegmentsBinding
import app.ui.MainViewModel
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.ui.home_page.HomePageLogic
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * The copy of the area tabs that floats in at the top of the home page while it is scrolled. Same
 * positions as SegmentsAdapter: 0 is your location, then one tab per saved area, last the prompt
 * page's tab. Unread badges are SegmentsAdapter's only.
 */
class FloatingSegmentsAdapter(
    private val segments: List<Segment>,
    @JvmField val homeCallback: HomePageLogic.Handle,
    @JvmField val viewModel: MainViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts at 0, the location tab, and changes only when a tab here is clicked.
     */
    var selectedPosition: Int = 0

    /**
     * Two rows besides the areas: for 3 saved areas there are 5 items. Position 0 is the location
     * tab, 1 to 3 are the areas and 4 is the prompt tab.
     */
    override fun getItemCount(): Int = segments.size + 2

    override fun getItemViewType(position: Int): Int = if (position == itemCount - 1) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) SegmentsAdapter.HeaderViewHolder(ListItemLayoutBinding.inflate(inflater, parent, false))
        else SegmentsAdapter.SegmentViewHolder(ListRowSegmentsBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SegmentsAdapter.HeaderViewHolder) {
            holder.binding.addTabLayout.setOnClickListener(TabClickListener(position))
            return
        }
        holder as SegmentsAdapter.SegmentViewHolder
        val ctx = holder.itemView.context
        val segment = ObjectRef<Segment?>()
        // Position p maps to segments[p - 1]; position 0 has no segment, so its name falls back to
        // my_location_tab.
        segment.element = if (position > 0) segments[position - 1] else null
        holder.binding.tabName.text = segment.element?.name ?: ctx.getString(R.string.my_location_tab)
        // Margins are reset on every bind through the helper it shares with SegmentsAdapter, so
        // recycled holders start from the same values.
        SegmentsAdapter.resetItemMargins(holder, ctx)
        holder.binding.tabBadge.rootLayout.visibility = View.GONE
        holder.binding.tabLayout.setOnClickListener(TabClickListener(position))
        // The location tab never gets a long-press listener, and other tabs do.
        holder.binding.tabLayout.setOnLongClickListener(if (position == 0) null else LongPressListener(this, position, 1))
        // The delete icon shows only on the tab the view model has selected, and never on the
        // location tab.
        holder.binding.tabDelete.visibility = if (viewModel.selectedIndex == position && position > 0) View.VISIBLE else View.GONE
        // The segment is wrapped in an ObjectRef holder before it is handed to the delete
        // listener; for position 0 its element is null.
        holder.binding.tabDelete.setOnClickListener(ActionClickListener(segment, position, 1, this))
        val selected = position == selectedPosition
        holder.binding.tabName.setTextColor(ContextCompat.getColor(ctx, if (selected) R.color.segment_tab_selected_text else R.color.segment_tab_text))
        holder.binding.tabLayout.setBackgroundResource(if (selected) R.drawable.segment_tab_selected_bg else android.R.color.transparent)
    }

    /** Redraws the tab; the alerts are marked read by SegmentsAdapter. */
    fun markSegmentRead(position: Int) {
        // Positions outside 0 until itemCount, such as -1, are ignored instead of being passed to
        // notifyItemChanged.
        if (position in 0 until itemCount) notifyItemChanged(position)
    }

    inner class TabClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            homeCallback.logic.homeFragment.selectPage(position)
            selectedPosition = position
            // Every row is rebound so that the previous tab loses its highlight and the new one
            // gains it.
            notifyDataSetChanged()
        }
    }
}
