/*
 * Binds a list of alerts, plus an optional trailing footer row, into a RecyclerView. The item
 * count and the view type agree so that the footer sits at index alerts.size, and only when
 * showFooter is true. Each alert row gets a formatted date, one spannable line made of an optional
 * area name, the title and the description, and a click listener. The footer's title gets its own
 * click listener, and both listeners receive this adapter.
 */
package adapters

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.priribex.meserhadash.R
import app.addlocation.ClickActionListener
import app.binding.FooterMenuItemBinding
import app.binding.HomeListItemBinding
import alert.ClickDispatcher
import app.util2.DateFormats
import app.util2.RichTextFormatter
import com.priribex.meserhadash.data.silent_push.SilentPushData
import com.priribex.meserhadash.ui.views.CustomTypefaceSpan
import kotlin.jvm.internal.Ref.ObjectRef

class AlertsAdapter(
    private val context: Context?,
    private val alerts: List<SilentPushData>,
    private val showFooter: Boolean,
    @JvmField val callback: AlertPresenter?,
    private val showAreaName: Boolean
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val alertViewType = 856
    private val footerViewType = 878

    /**
     * With showFooter false no position ever equals alerts.size, so the footer view type is never
     * requested.
     */
    override fun getItemCount(): Int = when (showFooter) {
         true -> alerts.size +1
        false -> alerts.size
    }

    override fun getItemViewType(position: Int): Int = when (position) {
        // the position right after the last alert is the footer
        alerts.size -> footerViewType
        else -> alertViewType
    }

    /**
     * Any view type other than the two declared ones yields null, which the trailing !! turns into
     * a NullPointerException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
         footerViewType -> {
            val binding = FooterMenuItemBinding.inflate(LayoutInflater.from(context), parent, false)
            FooterViewHolder(binding)
        }
         alertViewType -> {
            val binding = HomeListItemBinding.inflate(LayoutInflater.from(context), parent, false)
            AlertViewHolder(binding)
        }
        else -> null
    }!!

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (getItemViewType(position)) {
         alertViewType -> {

            holder as AlertViewHolder
            // The alert is placed in a mutable ObjectRef box, and the row's click listener
            // receives that box rather than the alert itself.
            val alertRef = ObjectRef<SilentPushData>()
            alertRef.element = alerts[position]
            val alert = alertRef.element

            holder.binding.let { binding ->
                binding.captionText.text = DateFormats.reformatDate(alert.time, "dd/MM/yyyy | HH:mm")
                // prefix the area name when it is requested and present
                val alertContext = when {
                    // For example, area "North" and title "Rain" give the prefix "North, Rain: ".
                    // Without an area name, or with showAreaName false, the prefix is just "Rain:
                    // ".
                    showAreaName && !alert.areaName.isNullOrEmpty() -> "${alert.areaName}, ${alert.title}: "
                    else -> "${alert.title}: "
                }
                val spannableTitle = SpannableString("$alertContext${alert.desc}")
                // apply the custom typeface to the description only
                val typeface= context?.let { ResourcesCompat.getFont(it, R.font.helvetica_hebrew_light) }
                // The span runs from the end of the prefix to the end of the text. With prefix
                // "Rain: " (6 chars) and description "Heavy", it covers characters 6 to 11. With a
                // null context the typeface is null and the span is still attached.
                spannableTitle.setSpan(CustomTypefaceSpan(typeface), alertContext.length,spannableTitle.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
              // apply the alert's formatting data, if any
                alert.formatting?.let { format ->
                    val formattingInfo = RichTextFormatter.parseFormattingData(format)
                    // Formatting is applied only when parsing returns non-null. The prefix length
                    // is passed as the offset where the description starts inside spannableTitle.
                    // Context must be non-null here or !! throws.
                    formattingInfo?.let {
                        RichTextFormatter.applyFormatting(context!!, alert.desc, spannableTitle, alertContext.length, formattingInfo)
                    }
                }

                binding.textView.text = spannableTitle

                binding.dividerView.visibility = when (position) {
                    // INVISIBLE hides the divider on the last alert but keeps its layout space.
                    alerts.lastIndex -> View.INVISIBLE
                    else -> View.VISIBLE
                }
                // The listener gets this adapter, the alert box and the constant 5.
                holder.itemView.setOnClickListener(ClickActionListener(this, alertRef, 5))
            }
        }
         footerViewType -> {
            holder as FooterViewHolder
            holder.binding.titleText.setOnClickListener(ClickDispatcher(this, 2))
        }
        else -> {}
    }

    class AlertViewHolder(val binding: HomeListItemBinding): RecyclerView.ViewHolder(binding.root)
    class FooterViewHolder(val binding: FooterMenuItemBinding): RecyclerView.ViewHolder(binding.root)

}
