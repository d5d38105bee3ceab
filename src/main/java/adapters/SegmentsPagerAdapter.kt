/*
 * Supplies ViewPager2 pages from a segment list, building a new fragment with an arguments bundle
 * for each requested position.
 */
package adapters

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.util2.PrefKeys
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.ui.home_page.HomePageFragment

class SegmentsPagerAdapter(
    val context: Context?,
    fm: HomePageFragment,
    val segments: ArrayList<Segment>
) : FragmentStateAdapter(fm) {



    /**
     * Page 0 shows the user's own location, the next pages one segment each,
     * and the last page a prompt fragment.
     */
    override fun createFragment(position: Int): Fragment {
        val isYourLocation = position == 0

        // With 3 segments, getItemCount is 5. Positions 0 to 3 pass this check, and from position
        // 1 they read segments[position - 1]. Position 4 gets the PromptFragment.
        if (position < segments.size + 1) {
            val segmentId = (if (isYourLocation) {
                // A null context or a null stored id falls through to the empty string from the
                // elvis below.
                context?.let { PrefKeys.getSegmentId(it) }
            } else {
                segments[position - 1].id
            }) ?: ""

            val fragment = SegmentFragment()
            val args = Bundle()
            args.putString(SegmentFragment.ARG_SEGMENT_ID, segmentId)
            args.putBoolean(SegmentFragment.ARG_IS_YOUR_LOCATION, isYourLocation)
            args.putInt(SegmentFragment.ARG_POSITION, position)

            fragment.arguments = args

            return fragment
        }else{

            val fragment = PromptFragment()
            val args = Bundle()
            args.putInt(PromptFragment.ARG_POSITION, position)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Two more than the segment count: one page for the user's location and one for the prompt.
     */
    override fun getItemCount(): Int {
        return segments.size + 2
    }
}
