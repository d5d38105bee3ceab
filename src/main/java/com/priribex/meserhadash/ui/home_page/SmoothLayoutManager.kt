/*
 * Lays out a list horizontally, and after a user drag settles it finds the child whose leading
 * edge lies nearest a fixed anchor. It then pushes that child's position into the fragment's pager
 * and scroll state. Smooth scrolls to a position align the target to the start edge plus the start
 * margin and use a speed that scales with screen density. Right-to-left layouts mirror the anchor,
 * the offset and the snap side.
 */
package com.priribex.meserhadash.ui.home_page

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSmoothScroller
import com.priribex.meserhadash.R
import kotlin.math.abs

class SmoothLayoutManager(
    val context: Context,
    val recyclerView: RecyclerView,
    val scrollCallback: HomePageFragment.ScrollCallback
) : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
    /**
     * Set only on a drag and cleared at the next idle state. Code-driven smooth scrolls, which
     * settle without a drag, therefore never trigger the snap.
     */
    private var pendingSnap = false

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && pendingSnap) {
            pendingSnap = false

            // Get target center
            var sectionWidth = (context.resources.getDimension(R.dimen.start_margin).toInt()
                    + context.resources.getDimension(R.dimen.empty_section_size).toInt())
            if(context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL){
                sectionWidth = recyclerView.width - sectionWidth
            }

            var bestIndex = 0
            // Starting at the list width means only a closer child can win. With no children, page
            // 0 is chosen.
            var bestDistance = recyclerView.width

            val childCount = recyclerView.childCount
            for (i in 0 until childCount) {
                val child = recyclerView.getChildAt(i)
                // Despite the name, this measures the leading edge: the decorated left in LTR and
                // the decorated right in RTL.
                var childCenter = getDecoratedLeft(child)
                if(context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL){
                    childCenter = getDecoratedRight(child)
                }

                val distance = abs(childCenter - sectionWidth)
                if (distance < bestDistance) {
                    bestDistance = distance
                    bestIndex = recyclerView.getChildLayoutPosition(child)
                }
            }

            scrollCallback.fragment.apply {
                // Setting currentItem fires the fragment's PagerChangeListener, which also updates
                // both adapters' selection.
                binding.wrapHeightViewPager.viewPager.currentItem = bestIndex
                HomePageFragment.scrollToArrow(this)
                scrollToPage(bestIndex)
            }

        }

        if(state == RecyclerView.SCROLL_STATE_DRAGGING){
            pendingSnap = true
        }

    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {

            val configuration = context.resources.configuration

            // Returns vector direction of scroll
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? =
                this@SmoothLayoutManager.computeScrollVectorForPosition(targetPosition)

            // Shifts snap alignment by a fixed offset
            override fun calculateDtToFit(
                viewStart: Int,
                viewEnd: Int,
                boxStart: Int,
                boxEnd: Int,
                snapPreference: Int
            ): Int {
                val fixedOffset =  context.resources.getDimension(R.dimen.start_margin).toInt()
                // Shifts the base alignment by start_margin, negated in RTL, so the target lands
                // on the same anchor the drag snap measures against.
                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference) + (if(configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) -fixedOffset else fixedOffset)
            }

            // Controls scroll speed
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                SCROLL_SPEED_FACTOR / displayMetrics.densityDpi

            // Determines snap position for the item
            override fun getHorizontalSnapPreference(): Int = if(configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) 1 else -1
        }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }


    companion object SmoothLayoutDefaults{
        const val SCROLL_SPEED_FACTOR = 150f
    }
}
