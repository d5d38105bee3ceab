/*
 * Turns a list of silent-push alerts into RecyclerView rows, newest first, and binds each alert
 * row to an icon, a title and a weekday, date, time and area line. The constructor sorts a copy of
 * the input and builds the items list once. getItemViewType maps each row class to an integer
 * code, onCreateViewHolder inflates the layout for that code, and onBindViewHolder fills in only
 * alert and footer rows. The codes from getItemViewType must match the cases in
 * onCreateViewHolder, or creation throws. Taps on alert rows go to a ClickActionListener that
 * carries this adapter and the tapped item.
 */
package com.priribex.meserhadash.ui.alerts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.addlocation.ClickActionListener
import app.binding.SingleTextBinding
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.silent_push.SilentPushData
import com.priribex.meserhadash.ui.views.TextViewFixTouchConsume
import constraint.ItemAlertBinding
import app.util2.AlertType
import app.util2.DateFormats
import app.util2.ThreatType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale

class AlertsAdapter(val context: Context, list: ArrayList<SilentPushData>, @JvmField val listener: AlertsLogic.AlertClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Orders alerts newest first. Each time is reformatted to fixed-width yyyyMMddHHmmss digits,
     * so plain string order equals time order, and comparing o2 to o1 reverses it. For two alerts
     * on the same day at 09:30 and 10:15, the 10:15 string is greater, so it sorts first. A time
     * that reformatDate turns into null becomes an empty string, which is less than any digits, so
     * such alerts end up after all dated ones.
     */
    inner class AdapterTimeComparator : Comparator<SilentPushData> {
        override fun compare(o1: SilentPushData?, o2: SilentPushData?): Int {
            val o1Date = DateFormats.reformatDate(o1?.time, "yyyyMMddHHmmss") ?: ""
            val o2Date = DateFormats.reformatDate(o2?.time, "yyyyMMddHHmmss") ?: ""
            return o2Date.compareTo(o1Date)
        }
    }

    /**
     * Row model in display order, filled only by init. View types and binding both index into it
     * by adapter position.
     */
    val items: ArrayList<AdapterItem> = arrayListOf()

    init {
        // Sorting a copy leaves the caller's list in its original order.
        val sortedList = ArrayList(list)
        Collections.sort(sortedList, AdapterTimeComparator())
        for (i in sortedList.indices) {
            val item = sortedList[i]
            items.add(AlertItem(item))
            // Every alert but the last is followed by a divider, and the last by a LastAlertItem.
            // A single footer closes the list. Three alerts give seven rows: alert, divider,
            // alert, divider, alert, last, footer. An empty list gives only the footer.
            if (i != sortedList.size - 1) {
                items.add(DividerItem())
            } else {
                items.add(LastAlertItem())
            }
        }
        items.add(FooterItem())
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * PlaceholderItem and FooterItem both fall through to the footer code 754, since neither has
     * its own case.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is DividerItem -> {
                878
            }

            is HeaderItem -> {
                457
            }

            is AlertItem -> {
                856
            }

            is LastAlertItem -> {
                225
            }

            else -> {
                754
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // Divider, header and last rows are static layouts and get no binding here.
        when (item) {
            is AlertItem -> {
                holder as AlertViewHolder
                val alertData = item.data
                val time = DateFormats.reformatDate(alertData.time, "HH:mm")
                val date = DateFormats.reformatDate(alertData.time, "d/M/yyyy")
                val alertType = ThreatType.findByType(alertData.threatId)
                val isEndMessage =
                    alertData.type == AlertType.endAlert.type

                // End-of-alert messages always show the shelter icon. Other types use the history
                // icon of the threat type found by threatId.
                if (isEndMessage) {
                    holder.binding.icon.setImageResource(R.drawable.alert_history_shelter)
                } else {
                    holder.binding.icon.setImageResource(alertType.getHistoryListIcon())
                }

                holder.binding.title.text = alertData.title ?: ""
                // A second parse of the raw time, into a Hebrew-locale calendar, supplies the
                // weekday. The raw string has to match yyyy-MM-dd'T'HH:mm:ss, or parse throws
                // ParseException.
                val sdf = SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss",
                    Locale.forLanguageTag("he")
                )
                val d = sdf.parse(alertData.time)
                val cal: Calendar = Calendar.getInstance(Locale.forLanguageTag("he"))
                cal.time = d
                // The weekday is resolved to a string resource. DAY_OF_WEEK only yields Sunday
                // through Saturday, so the else branch, which falls back to Sunday, is not reached
                // for a normal date.
                val day = when (cal.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.SUNDAY -> {
                        context.getString(R.string.sunday)
                    }

                    Calendar.MONDAY -> {
                        context.getString(R.string.monday)
                    }

                    Calendar.TUESDAY -> {
                        context.getString(R.string.tuesday)
                    }

                    Calendar.WEDNESDAY -> {
                        context.getString(R.string.wednesday)
                    }

                    Calendar.THURSDAY -> {
                        context.getString(R.string.thursday)
                    }

                    Calendar.FRIDAY -> {
                        context.getString(R.string.friday)
                    }

                    Calendar.SATURDAY -> {
                        context.getString(R.string.saturday)
                    }

                    else -> {
                        context.getString(R.string.sunday)
                    }
                }

                // The row text reads weekday | d/M/yyyy | HH:mm | area name, using the reformatted
                // date and time from above.
                val text = "$day | $date | $time" + " | " + alertData.areaName
                holder.binding.text.text = text
                holder.itemView.setOnClickListener(ClickActionListener(this, item, 3))

                // Only the row at position 0 gets its title's top padding set to padding_20dp. Its
                // left, right and bottom padding are kept as they are.
                if (position == 0) {
                    val topMargin =
                        context.resources.getDimensionPixelSize(R.dimen.padding_20dp)
                    holder.binding.title.setPadding(
                        holder.binding.title.paddingLeft,
                        topMargin,
                        holder.binding.title.paddingRight,
                        holder.binding.title.paddingBottom
                    )
                }
            }

            is FooterItem -> {
                (holder as FooterViewHolder).footerBinding.titleText.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)

        // Each case builds the holder type that onBindViewHolder later casts to, so the
        // code-to-holder pairing here must agree with getItemViewType.
        return when (viewType) {
            225 -> {
                LastItemViewHolder(inflater.inflate(R.layout.item_last, parent, false) as ConstraintLayout)
            }

            457 -> {
                HeaderViewHolder(inflater.inflate(R.layout.item_header, parent, false) as ConstraintLayout)
            }

            754 -> {
                val v = inflater.inflate(R.layout.item_footer, parent, false)
                // Bindings are assembled by hand. findChildViewById looks up each required child,
                // and a missing one throws an exception naming that view's resource name.
                val titleText: TextView =
                    ViewBindings.findChildViewById(v, R.id.title_text)
                        ?: throw NullPointerException(
                            "Missing required view with ID: ".plus(
                                v.resources.getResourceName(R.id.title_text)
                            )
                        )
                val binding: SingleTextBinding =
                    SingleTextBinding(
                        v as ConstraintLayout,
                        titleText,
                        0
                    )
                FooterViewHolder(binding)
            }

            856 -> {
                val v = inflater.inflate(R.layout.item_alert, parent, false)
                val icon: ImageView = ViewBindings.findChildViewById(v, R.id.icon)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            v.resources.getResourceName(R.id.icon)
                        )
                    )
                val text: TextViewFixTouchConsume = ViewBindings.findChildViewById(v, R.id.text)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            v.resources.getResourceName(R.id.text)
                        )
                    )
                val title: TextView = ViewBindings.findChildViewById(v, R.id.title)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            v.resources.getResourceName(R.id.title)
                        )
                    )
                // binding is lateinit, so it is assigned in apply before the holder is returned,
                // because onBindViewHolder reads it straight away.
                AlertViewHolder(
                    v as ConstraintLayout
                ).apply {
                    binding = ItemAlertBinding(v, icon, text, title, 3)
                }
            }

            878 -> {
                DividerViewHolder(inflater.inflate(R.layout.item_divider, parent, false) as ConstraintLayout)
            }

            else -> {
                // Any code not produced by getItemViewType ends here with an exception.
                throw NullPointerException()
            }
        }
    }

    /**
     * Marker classes for row kinds. Only AlertItem carries data; the rest just select a view type.
     */
    open class AdapterItem
    class DividerItem : AdapterItem()
    class HeaderItem : AdapterItem()
    class AlertItem(val data: SilentPushData) : AdapterItem()
    class PlaceholderItem : AdapterItem()
    class LastAlertItem : AdapterItem()
    class FooterItem : AdapterItem()
    class LastItemViewHolder(v: View) : RecyclerView.ViewHolder(v)
    class FooterViewHolder(val footerBinding: SingleTextBinding) :
        RecyclerView.ViewHolder(footerBinding.root)

    class AlertViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        lateinit var binding: ItemAlertBinding
    }

    class HeaderViewHolder(v: View) : RecyclerView.ViewHolder(v)
    class DividerViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
