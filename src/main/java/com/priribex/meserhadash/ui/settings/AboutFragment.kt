/*
 * Shows an about screen. onCreateView inflates the layout, checks a fixed sequence of child views
 * by numeric id and keeps eight of them in a StateViewBinding. onViewCreated then attaches two
 * click dispatchers and fills three text views with a version label, the platform release string
 * and the value from PrefKeys.getUuid. binding is lateinit and is set only when every lookup
 * succeeds, so onViewCreated depends on onCreateView having returned normally. A missing child
 * stops creation with a NullPointerException naming its resource.
 */
package com.priribex.meserhadash.ui.settings

import about.AboutClickDispatcher
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.binding.StateViewBinding
import app.util2.PrefKeys
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.ui.views.shadow.ShadowWithRadiusLayout
import strings.StringFormat
import androidx.viewbinding.ViewBindings

class AboutFragment : Fragment() {
    /**
     * Holds only the views stored at the end of onCreateView; the children that are merely checked
     * are not reachable through it.
     */
    lateinit var binding: StateViewBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container.
        val view = inflater.inflate(R.layout.settings_about_fragment, container, false)
        // Each required child is looked up in turn; the id of the first missing one is reported
        var id = 2131361801
        val titleView = ViewBindings.findChildViewById<ImageView>(view, id)
        if (titleView != null) {
            id = 2131361802
            // Several children, like this one, must exist but are not passed to the binding.
            if ((ViewBindings.findChildViewById<TextView>(view, id)) != null) {
                id = 2131361803
                if ((ViewBindings.findChildViewById<TextView>(view, id)) != null) {
                    id = 2131361944
                    val iconView = ViewBindings.findChildViewById<ImageView>(view, id)
                    if (iconView != null) {
                        id = 2131361999
                        val closeView = ViewBindings.findChildViewById<ImageView>(view, id)
                        if (closeView != null) {
                            id = 2131362014
                            val infoText = ViewBindings.findChildViewById<TextView>(view, id)
                            if (infoText != null) {
                                id = 2131362088
                                // The check also fixes the expected type of this child as
                                // ShadowWithRadiusLayout.
                                if ((ViewBindings.findChildViewById<ShadowWithRadiusLayout>(view, id)) != null) {
                                    id = 2131362109
                                    if ((ViewBindings.findChildViewById<LinearLayout>(view, id)) != null) {
                                        id = 2131362110
                                        if ((ViewBindings.findChildViewById<TextView>(view, id)) != null) {
                                            id = 2131362111
                                            val footerView = ViewBindings.findChildViewById<TextView>(view, id)
                                            if (footerView != null) {
                                                id = 2131362286
                                                if ((ViewBindings.findChildViewById<LinearLayout>(view, id)) != null) {
                                                    id = 2131362287
                                                    if ((ViewBindings.findChildViewById<TextView>(view, id)) != null) {
                                                        id = 2131362288
                                                        val headerView = ViewBindings.findChildViewById<TextView>(view, id)
                                                        if (headerView != null) {
                                                            id = 2131362510
                                                            if ((ViewBindings.findChildViewById<TextView>(view, id)) != null) {
                                                                id = 2131362555
                                                                if ((ViewBindings.findChildViewById<LinearLayout>(view, id)) != null) {
                                                                    id = 2131362556
                                                                    if ((ViewBindings.findChildViewById<TextView>(view, id)) != null) {
                                                                        id = 2131362557
                                                                        val rightView =
                                                                            ViewBindings.findChildViewById<TextView>(view, id)
                                                                        if (rightView != null) {
                                                                            // The root must be a ConstraintLayout or the cast
                                                                            // throws, and the eight stored views must follow the
                                                                            // order of StateViewBinding's constructor.
                                                                            binding = StateViewBinding(
                                                                                view as ConstraintLayout, titleView,
                                                                                iconView, closeView, infoText,
                                                                                footerView, headerView, rightView
                                                                            )
                                                                            // The root returned is the one held by the binding.
                                                                            return binding.rootLayout
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup, with id still holding that child's id. For example, if
        // every child before 2131362109 is found but that one is missing, the message names the
        // resource of 2131362109.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both listeners use AboutClickDispatcher with this fragment, one with argument 0 and the
        // other with argument 1.
        binding.rightView.setOnClickListener(AboutClickDispatcher(this, 0))
        // After the listeners are set, three bound views get text. The first is a version label
        // whose second part is empty unless MHApplication.isDebug() is true and whose third part
        // is empty unless isProduction() is false. The second is Build.VERSION.RELEASE, and the
        // third is what PrefKeys.getUuid returns for this context.
        binding.titleText.setOnClickListener(AboutClickDispatcher(this, 1))
        (binding.closeView as TextView).text =
            StringFormat.buildVersionLabel(
                "1.18.0",
                if (MHApplication.isDebug()) " 218" else "",
                if (!MHApplication.isProduction()) " dev" else ""
            )
        (binding.headerView as TextView).text = Build.VERSION.RELEASE
        (binding.footerView as TextView).text = PrefKeys.getUuid(requireContext())
    }
}
