/*
 * Lists pushed messages as rows inflated from the text_block layout. Each bind reformats the
 * message time into the caption. It then builds one SpannableString from an optional area name,
 * the title and the description. The assistant typeface goes on the description part, and
 * RichTextFormatter adds styling from the message's formatting data. A row click hands the bound
 * message to the OnMessageClickListener given at construction.
 */
package adapters

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.TextBlockBinding
import app.util2.AlertType
import app.util2.DateFormats
import app.util2.RichTextFormatter
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.silent_push.SilentPushData
import com.priribex.meserhadash.ui.views.CustomTypefaceSpan
import com.priribex.meserhadash.ui.views.TextViewFixTouchConsume

class SilentPushAdapter(
    val context: Context?,
    @JvmField val listener: OnMessageClickListener,
    val items: ArrayList<SilentPushData>,
    val showArea: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class MessageViewHolder(val binding: TextBlockBinding) :
        RecyclerView.ViewHolder(binding.rootLayout)


    override fun getItemCount(): Int {
        return items.size
    }

    interface OnMessageClickListener {
        fun onMessageClick(messageInfo: SilentPushData)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: MessageViewHolder = holder as MessageViewHolder

        val message = items[position]
        // Shown as day/month/year, then a bar, then hour and minute.
        val messageTime =DateFormats.reformatDate( message.time ,"dd/MM/yyyy | HH:mm")

        viewHolder.binding.dividerText?.text = messageTime

        // Example: area "North", title "Alert" and desc "Go" with showArea give "North, Alert:
        // Go". titleText is 14 characters long, so the description starts at index 14.
        var titleText = message.title + ": "

        // If showArea is false, or the area name is null or empty, the prefix stays as the title
        // plus a colon.
        if(showArea)
            message.areaName?.let { name ->
                if(name.isNotEmpty())
                    titleText = name + ", " + titleText
            }

        val text = titleText + message.desc

        val spannableBuilder = SpannableString(text)
        val typeface = context?.let {ctx->
            ResourcesCompat.getFont(
            ctx,
            (R.font.assistant)
        )
        }
        // The typeface span covers only the description, from the prefix length to the end of the
        // text; in the example that is index 14 to 16.
        spannableBuilder.setSpan(CustomTypefaceSpan( typeface ) , titleText.length ,  text.length ,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Formatting gets the same prefix length as its offset. Context must be non-null here
        // because of the !!. A null parse result skips the styling.
        message.formatting?.let {formatting->
            val formatData = RichTextFormatter.parseFormattingData(formatting)

            formatData?.let { formatList ->

                RichTextFormatter.applyFormatting(
                    context!!,
                    message.desc,
                    spannableBuilder,
                    titleText.length,
                    formatList
                )

            }
        }
        viewHolder.binding.textView?.text = spannableBuilder


        if (position == items.size - 1)
            viewHolder.binding.dividerView?.visibility = View.GONE
        else
            viewHolder.binding.dividerView?.visibility = View.VISIBLE
        // Only this message type has an icon; a reused row drops the one it showed.
        if (AlertType.messageOrUpdate.type == message.type) {
            viewHolder.binding.iconImage?.setImageResource(R.drawable.upgrade_icon)
        } else {
            viewHolder.binding.iconImage?.setImageDrawable(null)
        }
        // Set on every bind so that a recycled row reports its current message, not the one it
        // showed before.
        viewHolder.itemView.setOnClickListener {
            listener.onMessageClick(message)
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout: View =
            LayoutInflater.from(context)
                .inflate(R.layout.text_block, parent, false)

        val binding = TextBlockBinding(
            layout as ConstraintLayout,
            layout.requireChild<ImageView>(R.id.icon_image),
            layout.requireChild<TextViewFixTouchConsume>(R.id.text_view),
            layout.requireChild<View>(R.id.divider_view),
            layout.requireChild<TextView>(R.id.caption_text),
            0
        )

        return MessageViewHolder(binding)
    }

}
