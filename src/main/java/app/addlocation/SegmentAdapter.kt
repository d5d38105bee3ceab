/*
 * Lists segments by name, narrowed by a text filter, with the matching text in bold and the user's
 * distance on each row. SegmentFilter builds the matching list off the main thread into
 * filteredSegments, which counting and binding read, and stores the text in query for the
 * highlight. Distances come from a DistanceTask per row that fills distanceCache and then redraws
 * the list.
 */
package app.addlocation

import android.os.AsyncTask
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.res.ResourcesCompat
import app.addlocation.AddLocationLogic.SegmentItemListener
import app.util2.MapIcons
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.add_area.LocationData
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.ui.addLocation.AddLocationActivity
import com.priribex.meserhadash.utils.CustomTypeface
import java.util.Collections
import java.util.Locale

class SegmentAdapter(
    private val activity: AddLocationActivity,
    private val locations: List<Segment>,
    var userLocation: LocationData?,
    @JvmField val listener: SegmentItemListener
) : RecyclerView.Adapter<SegmentAdapter.SegmentViewHolder>(), Filterable {

    private var query: String? = null
    /**
     * Holds every segment, named or not, until the first filter result replaces it.
     */
    private var filteredSegments: List<Segment>
        = locations
    private val filter: Filter = SegmentFilter()
    /**
     * Synchronized because DistanceTask writes from background threads while binding reads on the
     * main thread; an empty value marks a distance that could not be formatted.
     */
    private val distanceCache: MutableMap<String?, String> = Collections.synchronizedMap(HashMap())

    override fun getFilter(): Filter {
        return filter
    }

    override fun getItemCount(): Int {
        return filteredSegments.size
    }

    override fun onBindViewHolder(holder: SegmentViewHolder, position: Int) {
        var spannableName: SpannableString?
        val segment = filteredSegments[position]
        val name = segment.name
        val view = holder.itemView

        if (name != null) {
            spannableName = SpannableString(name)
            // Before the first filter pass there is no query: the row is shown unmarked.
            val inputQuery: String? = query ?: ""

            if (inputQuery != null) {
                // Case-insensitive in the default locale, bolding only the first occurrence: for
                // the name Old Port and query port, the span covers 4 to 8.
                if (inputQuery.isNotEmpty() && name.lowercase(Locale.getDefault()).contains(inputQuery.lowercase(Locale.getDefault()))) {
                    val start = name.lowercase(Locale.getDefault()).indexOf(inputQuery.lowercase(Locale.getDefault()))
                    val typeface = ResourcesCompat.getFont(activity, R.font.sf_hebrew_bold)
                    spannableName.setSpan(CustomTypeface(typeface), start, inputQuery.length + start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }

                view.findViewById<TextView>(R.id.itemName).text = spannableName
                // null means not computed yet, so the row stays blank and a task starts if the
                // user location is known; empty means no result; anything else fills the distance
                // format.
                var distance = distanceCache[segment.id]
                val distanceView = view.findViewById<TextView>(R.id.itemDistance)

                when {
                    distance == null -> {
                        distanceView.text = "";
                        if (userLocation != null) {
                            DistanceTask().execute(segment);
                        }
                    }
                    distance.isEmpty() -> {
                        distanceView.text = distance;
                    }
                    else -> {
                        distanceView.text = activity.getString(R.string.distance_fmt, distance);
                    }
                }

                view.setOnClickListener(ClickActionListener(this, segment, 0))
            }

            // Hides the divider under the last row only.
            view.findViewById<View>(R.id.divCat).visibility = if (position == filteredSegments.size - 1) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SegmentViewHolder {
        return SegmentViewHolder(
            LayoutInflater.from(this.activity).inflate(
                R.layout.lay_add_location_item,
                parent,
                false
            )
        );
    }

    class SegmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private inner class DistanceTask : AsyncTask<Segment, Void?, Void?>() {

        override fun doInBackground(vararg segments: Segment): Void? {
            // Reads userLocation once so the check and the coordinates use the same value.
            val locationData = userLocation;
            if (locationData != null) {
                // Center Y and X go beside latitude and longitude, a missing one counting as 0.0;
                // a null result is stored as empty so the row is not requested again.
                distanceCache[segments[0].id] = MapIcons.formatDistanceKm(
                    segments[0].centerY?.toDouble() ?: 0.0,
                    segments[0].centerX?.toDouble() ?: 0.0,
                    locationData.latitude,
                    locationData.longitude
                ) ?: "";
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            // Runs on the main thread and rebinds every row so the new cache entry shows.
            notifyDataSetChanged()
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }
    }

    private inner class SegmentFilter : Filter() {

        /**
         * Runs off the main thread; an empty query keeps every named segment, while segments
         * without a name never match.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults();
            query = ""
            if (constraint.toString().isNotEmpty()) {
                query = constraint.toString()
            }

            val query = query

            if (query != null) {
                val filteredSegmentList = ArrayList<Segment>()
                for (segment in locations) {
                    if (segment.name != null && segment.name!!.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))) {
                        filteredSegmentList.add(segment)
                    }
                }
                results.count = filteredSegmentList.size
                results.values = filteredSegmentList
            }

            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Runs on the main thread, replacing the shown list.
            filteredSegments = results?.values as ArrayList<Segment>
            notifyDataSetChanged()
        }
    }
}
