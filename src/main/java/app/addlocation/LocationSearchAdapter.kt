/*
 * Shows street names in a RecyclerView and narrows them with a Filter as the user types.
 * performFiltering stores the typed text in the shared query field and builds the matching list,
 * and publishResults swaps that list into filteredItems and redraws. onBindViewHolder then reads
 * the same query to bold the matched part of each row. Each row gets a click listener built from
 * its item text.
 */
package app.addlocation

import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.addlocation.AddLocationLogic.StreetItemListener
import app.binding.include.LocationItemBinding
import com.priribex.meserhadash.R
import com.priribex.meserhadash.ui.addLocation.AddLocationActivity
import com.priribex.meserhadash.utils.CustomTypeface
import java.util.Locale

class LocationSearchAdapter(
    val activity: AddLocationActivity,
    val allItems: ArrayList<String>,
    @JvmField val listener: StreetItemListener,
) : RecyclerView.Adapter<LocationSearchAdapter.LocationViewHolder>(), Filterable {

    private val filter = SearchFilter()
    /**
     * Last filter text: null until the first filter pass, and "" after an empty constraint.
     */
    var query: String? = null
    /**
     * Starts as the full list, so every item shows before any filtering.
     */
    var filteredItems: ArrayList<String>? = allItems

    override fun getFilter(): Filter = filter

    /**
     * Zero when the filter published no list.
     */
    override fun getItemCount(): Int = filteredItems?.size ?: 0

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        val item = filteredItems?.get(position) ?: ""
        val ss = SpannableString(item)
        // Before the first filter pass there is no query: the row is shown and clickable unmarked.
        (query ?: "").let { currentQuery ->
            var query = currentQuery
            if (query.isNotEmpty()) {
                var hasLastSpace = false
                // A trailing space is dropped; the rest must then equal the item exactly
                if (query[query.length - 1] == ' ') {
                    query = query.slice(0 until query.length - 1)
                    hasLastSpace = item == query
                }

                if (item.contains(query, ignoreCase = true) || hasLastSpace) {
                    // Finds the first case-insensitive match, e.g. item "Oak Street" and query
                    // "st" give startPos 4, so characters 4–5 are bolded.
                    val startPos = item.lowercase(Locale.getDefault()).indexOf(query.lowercase(Locale.getDefault()))
                    val typeface = ResourcesCompat.getFont(activity, R.font.roboto_bold)
                    ss.setSpan(
                        CustomTypeface(typeface),
                        startPos,
                        startPos + query.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
            }
            holder.binding.streetName.text = ss
            holder.itemView.setOnClickListener(ClickActionListener(this, item, 1))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder = LocationViewHolder(
        LocationItemBinding.inflate(LayoutInflater.from(activity), parent, false)
    )

    inner class SearchFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            // Reset first, so an empty constraint clears the highlight used by onBindViewHolder.
            query = ""

            if (constraint.toString().isNotEmpty()) {
                query = constraint.toString()
            }

            val query = query ?: return results
            val checked = ArrayList<String>()
            allItems.forEach {
                if (it.isNotEmpty()) {
                    // With an empty query every non-empty item matches, since any string contains
                    // "". The checked.contains test drops duplicates.
                    if (it.contains(query, ignoreCase = true) && !checked.contains(it)) {
                        checked.add(it)
                    }

                    // The typed text itself is offered when it starts with an item and goes beyond it
                    val queryTemp = query
                    val changed = !queryTemp.equals(it, ignoreCase = true)
                    val equalForCompareLength = queryTemp.startsWith(it, ignoreCase = true)

                    // For example, item "Herzl" and query "Herzl 12" add "Herzl 12" once, while a
                    // query equal to the item adds nothing extra.
                    if (changed && equalForCompareLength && queryTemp.contains(it, ignoreCase = true) && !checked.contains(
                            queryTemp
                        )
                    ) {
                        checked.add(queryTemp)
                    }
                }

                // Set inside the loop, so an empty allItems leaves values null.
                results.count = checked.size
                results.values = checked
            }

            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Null values leave filteredItems null, which getItemCount reports as zero rows.
            filteredItems = results?.values as ArrayList<String>?
            notifyDataSetChanged()
        }
    }

    /**
     * Keeps the binding so onBindViewHolder can reach streetName.
     */
    class LocationViewHolder(val binding: LocationItemBinding) : RecyclerView.ViewHolder(binding.root)
}
