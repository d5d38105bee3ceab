/*
 * Turns a JSON list of formatting entries into spans on a SpannableString. parseFormattingData
 * decodes the JSON with Gson. applyFormatting then walks the entries in order, one entry per
 * newline-separated paragraph of the source text, and places color, underline, font and link
 * spans. LinkSpan opens its URL when the span is clicked.
 */
package app.util2

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.silent_push.FormattingData
import com.priribex.meserhadash.ui.views.CustomTypefaceSpan

class RichTextFormatter {

    companion object {

        fun parseFormattingData(formatting: String): ArrayList<FormattingData>? {
            return try {
                val token = object : TypeToken<ArrayList<FormattingData>>() {}.type
                // A parse error of any Throwable type gives null instead of throwing.
                Gson().fromJson(formatting, token)
            } catch (_: Throwable) {
                null
            }
        }

        fun applyFormatting(context: Context, source: String?, spannableSource: SpannableString,
                            attrOffset: Int, formattingList: ArrayList<FormattingData>) {
            // A null source adds no spans.
            if (source != null) {
                val paragraphs = source.split("\n")
                // offset is where the current paragraph starts in spannableSource, and attrOffset
                // is where the source text itself starts there.
                var offset = attrOffset
                var paragraphIndex = 0
                formattingList.forEach { formattingInfo ->
                    formattingInfo.style?.forEach { styleInfo ->
                        val characterStyle = when (styleInfo.tag) {
                            SpanTag.Color.value -> ForegroundColorSpan(Color.parseColor(styleInfo.value))
                            SpanTag.Underline.value -> UnderlineSpan()
                            SpanTag.Italic.value -> CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.helvetica_hebrew_light_oblique))
                            SpanTag.Bold.value -> CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.helvetica_hebrew_heavy))
                            SpanTag.BoldItalic.value -> CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.helvetica_hebrew_heavy_oblique))
                            SpanTag.Link.value -> LinkSpan(context, styleInfo.value)
                            else -> null
                        }
                        // Start and end are relative to the paragraph, and missing or non-numeric
                        // values count as 0. Example: for source "ab\ncde" with attrOffset 0, a
                        // second entry with start 1 and end 2 gets offset 3 and a span over 4..5,
                        // the letter d.
                        val start = (styleInfo.start?.toIntOrNull() ?: 0) + offset
                        val end = (styleInfo.end?.toIntOrNull() ?: 0) + offset
                        // Spans outside 0..length are skipped. INCLUSIVE_EXCLUSIVE lets text
                        // inserted at the span's start join the span, but not text inserted at its
                        // end.
                        if (start >= 0 && end <= spannableSource.length)
                            spannableSource.setSpan(characterStyle, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    // Adding 1 skips the newline that split removed. Once entries outnumber
                    // paragraphs, the offset stops moving and later entries share the last
                    // paragraph's start.
                    if (paragraphs.size > paragraphIndex) {
                        offset += paragraphs[paragraphIndex].length + 1
                    }
                    paragraphIndex++
                }
            }
        }

        class LinkSpan(private val context: Context, private val url: String?) : ClickableSpan() {
            override fun onClick(widget: View) {
                url?.let {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    ContextCompat.startActivity(context, browserIntent, null)
                }
            }
        }

    }

    // Enum to represent different HTML-like formatting tags.
    enum class SpanTag(var value: String) {
        Link("A"),          // Anchor (link)
        Bold("B"),          // Bold text
        Italic("I"),        // Italic text
        Underline("U"),     // Underline text
        Color("FONT"),      // Font with color attribute
        BoldItalic("BI")    // Bold and Italic text
    }
}
