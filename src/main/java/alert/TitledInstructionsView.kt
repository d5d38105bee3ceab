/*
 * Builds a collapsible section with a title row, an optional header and a bulleted list of texts.
 * The init block inflates the item layout, looks up four required child views, and throws
 * NullPointerException naming the first one missing. Otherwise it wraps the views in a
 * PolymorphicBinding, sets the title font and text, fills the list, and attaches ClickDispatcher
 * kind 0. From then on, each tap on the title row reads and flips expanded and updates the
 * binding's views.
 */
package alert

import app.addlocation.ClickActionListener
import app.alerts.AlertsConstraintLayout
import app.binding.PolymorphicBinding
import app.util2.PrefKeys
import com.priribex.meserhadash.R
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBindings

class TitledInstructionsView(
    context: Context,
    val titleStr: String,
    texts: List<Pair<CharSequence, String>>,
    header: Pair<String, String>?
) : ConstraintLayout(context) {

    /**
     * Assigned only inside the deepest branch of init. Every other branch throws, which lets this
     * val be assigned exactly once.
     */
    val binding: PolymorphicBinding

    /**
     * Shared with ClickDispatcher kind 0, which reads it to choose between showing and hiding the
     * list and then inverts it.
     */
    var expanded = false

    init {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated with attachToRoot false and then added explicitly, so this view can be used as
        // the parent for layout params while the added view stays the inflated root.
        val inflate = layoutInflater.inflate(R.layout.titled_list_item, this, false)
        addView(inflate)

        // Each lookup runs only if the one before it succeeded, so at most one missing ID is
        // reported, the first one in the order image, certificates, provider_package, textView.
        var view = ViewBindings.findChildViewById<View>(inflate, R.id.image)
        if (view != null) {
            val imageView = view as ImageView
            view = ViewBindings.findChildViewById<View>(inflate, R.id.certificates)
            if (view != null) {
                val linearLayout = view as LinearLayout
                view = ViewBindings.findChildViewById<View>(inflate, R.id.provider_package)
                if (view != null) {
                    val constraintLayout = view as ConstraintLayout
                    view = ViewBindings.findChildViewById<View>(inflate, R.id.textView)
                    if (view != null) {
                        val titleView = view as TextView
                        val rootView = inflate as ConstraintLayout
                        binding = PolymorphicBinding(
                            rootView,
                            imageView,
                            linearLayout,
                            constraintLayout,
                            titleView,
                            0
                        )

                        val font = ResourcesCompat.getFont(context, R.font.open_sans)

                        val locale = PrefKeys.getLocale(context)
                        // Only the exact localWeb value "ar" selects the bold face. Any other
                        // value, or no stored locale, uses the regular open_sans font.
                        val isArabic = locale?.localWeb == "ar"

                        titleView.typeface = if (isArabic) ResourcesCompat.getFont(context, R.font.open_sans_bold) else font
                        titleView.text = titleStr
                        // The description starts with the collapse string while expanded is false.
                        // ClickDispatcher rewrites it on each tap.
                        titleView.contentDescription = titleStr + " " + context.getString(R.string.collapse)

                        // The header is shown only when its first element equals this section's
                        // title, so one header pair can be passed to several sections and appear
                        // under just the matching one. It is added before the bullets, so it sits
                        // at the top of the list.
                        if (header != null && header.first == titleStr) {
                            val fromHeader = LayoutInflater.from(context).inflate(R.layout.instructions_header, this, false)
                            val headerView = ViewBindings.findChildViewById<View>(fromHeader, R.id.title)
                            if (headerView != null) {
                                val headerText = headerView as TextView
                                val constraintLayoutHeader = fromHeader as ConstraintLayout
                                headerText.text = header.second
                                linearLayout.addView(constraintLayoutHeader)
                            } else {
                                throw NullPointerException(
                                    "Missing required view with ID: ${fromHeader.resources.getResourceName(
                                        R.id.title
                                    )}"
                                )
                            }
                        }

                        // Each pair is a display text and a URL, and rows are added in list order.
                        // An empty list leaves only the optional header inside the list.
                        for ((descText, url) in texts) {
                            val itemParent = AlertsConstraintLayout(context)

                            val inflateItem = LayoutInflater.from(context).inflate(R.layout.l_bullet, itemParent, false)
                            itemParent.addView(inflateItem)

                            val imageViewItem = ViewBindings.findChildViewById<View>(inflateItem, R.id.imageView) as ImageView?
                            if (imageViewItem == null) throw NullPointerException(
                                "Missing required view with ID: ${inflateItem.resources.getResourceName(
                                    R.id.imageView
                                )}"
                            )

                            // Each bullet must contain a title view. Inflation fails with the same
                            // NullPointerException message format as the main layout.
                            val textViewItem = ViewBindings.findChildViewById<View>(inflateItem, R.id.title)
                            if (textViewItem == null) throw NullPointerException(
                                "Missing required view with ID: ${inflateItem.resources.getResourceName(
                                    R.id.title
                                )}"
                            )

                            val itemText = textViewItem as TextView
                            val itemConstraint = inflateItem as ConstraintLayout

                            val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                            // Without accessibility services, the text keeps its spans and
                            // LinkMovementMethod, so links inside it can be tapped. With them on,
                            // the spans are dropped to plain text, and a non-empty URL instead
                            // makes the whole row clickable through ClickActionListener, with the
                            // upper_divider string added to its description.
                            if (!am.isEnabled) {
                                itemText.setText(descText, TextView.BufferType.SPANNABLE)
                                itemText.movementMethod = LinkMovementMethod.getInstance()
                            } else {
                                itemText.text = descText.toString()
                                if (url.isNotEmpty()) {
                                    itemText.setOnClickListener(ClickActionListener(url, context, 4))
                                    itemText.contentDescription =
                                        "$descText ${context.getString(R.string.upper_divider)}"
                                }
                            }

                            linearLayout.addView(itemParent)
                        }

                        // Only the row found by the provider_package ID toggles the section. Taps
                        // on the bullets or the header do not.
                        constraintLayout.setOnClickListener(ClickDispatcher(this, 0))
                    } else {
                        throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.textView)}")
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.provider_package)}")
                }
            } else {
                throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.certificates)}")
            }
        } else {
            throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.image)}")
        }
    }
}
