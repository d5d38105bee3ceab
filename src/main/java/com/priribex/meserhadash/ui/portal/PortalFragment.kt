/*
 * Builds the portal screen. onCreateView inflates the layout, checks each required child in a
 * fixed order and wraps the found views in a PortalBinding. onViewCreated then sets up the list,
 * the arrow, the scroll view, the view model, the articles controller and the button listener. The
 * three lateinit fields exist only after these two callbacks have run in that order, so calling
 * showContent, startLoading or stopLoading earlier throws UninitializedPropertyAccessException.
 * The view model comes from the hosting activity, so every fragment of that activity asking for
 * PortalViewModel gets the same instance.
 */
package com.priribex.meserhadash.ui.portal

import alert.ClickDispatcher
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.alerts.ActionRunnable
import app.binding.PortalBinding
import articles.PortalArticlesController
import articles.PortalViewModel
import articles.SpacingItemDecoration
import com.priribex.meserhadash.R
import com.priribex.meserhadash.ui.views.ArrowView
import com.priribex.meserhadash.ui.views.BlueButton
import com.priribex.meserhadash.ui.views.LoadingAnimationView
import com.priribex.meserhadash.ui.views.ScrollViewWithAnimation
import androidx.viewbinding.ViewBindings

class PortalFragment : Fragment() {
    /**
     * Set in onViewCreated from the context, this fragment (passed twice) and the shared view
     * model, so it cannot exist before the view model does.
     */
    lateinit var adapter: PortalArticlesController
    lateinit var viewModel: PortalViewModel
    /**
     * Assigned only when every required child is found; otherwise onCreateView throws first, so
     * later code never sees a partly built binding.
     */
    lateinit var binding: PortalBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; container is still passed so the root's layout params resolve against it.
        val view = inflater.inflate(R.layout.portal, container, false)
        // Each required child is looked up in turn; the id of the first missing one is reported
        var id = R.id.portal_arrow
        // The nullable cast means a missing child yields null and reaches the error below, while a
        // child of the wrong type throws ClassCastException here instead.
        val arrowView = ViewBindings.findChildViewById<View>(view, id) as ArrowView?
        if (arrowView != null) {
            id = R.id.seg_logo_image
            val imageView = ViewBindings.findChildViewById<View>(view, id) as ImageView?
            if (imageView != null) {
                id = R.id.portal_float_layout
                val floatLayout = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout?
                if (floatLayout != null) {
                    id = R.id.portal_title_text
                    // The title and subtitle are only checked for presence; they are not kept in
                    // the binding.
                    if ((ViewBindings.findChildViewById<View>(view, id) as TextView?) != null) {
                        id = R.id.portal_subtitle_text
                        if ((ViewBindings.findChildViewById<View>(view, id) as TextView?) != null) {
                            id = R.id.portal_articles_placeholder
                            val contentLayout = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout?
                            if (contentLayout != null) {
                                id = R.id.portal_placeholder_image
                                val loadingImage = ViewBindings.findChildViewById<View>(view, id) as ImageView?
                                if (loadingImage != null) {
                                    id = R.id.portal_loading_view
                                    val loadingView = ViewBindings.findChildViewById<View>(view, id) as LoadingAnimationView?
                                    if (loadingView != null) {
                                        id = R.id.portal_placeholder_text
                                        // Like the title texts, the placeholder text must exist
                                        // but is not stored.
                                        if ((ViewBindings.findChildViewById<View>(view, id) as TextView?) != null) {
                                            id = R.id.portal_articles_list
                                            val recyclerView = ViewBindings.findChildViewById<View>(view, id) as RecyclerView?
                                            if (recyclerView != null) {
                                                id = R.id.portal_retry_button
                                                val closeButton = ViewBindings.findChildViewById<View>(view, id) as BlueButton?
                                                if (closeButton != null) {
                                                    id = R.id.portal_scroll
                                                    val scrollView =
                                                        ViewBindings.findChildViewById<View>(view, id) as ScrollViewWithAnimation?
                                                    if (scrollView != null) {
                                                        id = R.id.portal_footer_image
                                                        val footerImage = ViewBindings.findChildViewById<View>(view, id) as ImageView?
                                                        if (footerImage != null) {
                                                            // The root cast requires the layout's top element to
                                                            // be a ConstraintLayout, and the arguments must
                                                            // follow the order of PortalBinding's constructor.
                                                            binding = PortalBinding(
                                                                view as ConstraintLayout, arrowView, imageView,
                                                                floatLayout, contentLayout, loadingImage,
                                                                loadingView, recyclerView, closeButton,
                                                                scrollView, footerImage
                                                            )
                                                            return binding.root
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
        // Reached only when a lookup returned null, and id still holds that child's id. For
        // example, if the arrow is found but the logo image is not, id is seg_logo_image and the
        // message names that resource.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The list cannot lay out items until it has a layout manager.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Each item gets bottom spacing from the spacing_small dimension, rounded to whole pixels.
        binding.recyclerView.addItemDecoration(
            SpacingItemDecoration(bottomSpacing = resources.getDimensionPixelSize(R.dimen.spacing_small))
        )
        // post runs the action later on the view's message queue, after this method returns,
        // rather than during setup.
        binding.arrowView.post(ActionRunnable(this, 5))
        binding.scrollView.floatAnimationView = binding.floatLayout
        // Scoped to the activity, not the fragment, so the instance outlives this fragment's view
        // and is shared with the activity's other users.
        viewModel = ViewModelProvider(requireActivity()).get(PortalViewModel::class.java)
        // Must come after the view model assignment above, because the controller receives it.
        adapter = PortalArticlesController(requireContext(), this, this, viewModel)
        binding.closeButton.setOnClickListener(ClickDispatcher(this, 4))
    }

    fun showContent() {
        binding.contentLayout.visibility = View.VISIBLE
        // GONE rather than INVISIBLE, so the list also gives up its space in the layout.
        binding.recyclerView.visibility = View.GONE
    }

    fun startLoading() {
        binding.loadingView.showLoading()
    }

    fun stopLoading() {
        binding.loadingView.hideLoading()
    }
}
