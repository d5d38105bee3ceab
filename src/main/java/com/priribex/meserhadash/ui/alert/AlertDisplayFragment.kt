/*
 * Shows the pending alert from the activity-scoped MainViewModel as an AlertView placed in the
 * layout's container. Dismissing finishes the host activity; a link click logs an open-url
 * analytics event and then opens the link with ACTION_VIEW. After the view is added, an
 * AlertPresenter is created with this fragment as its lifecycle owner.
 */
package com.priribex.meserhadash.ui.alert

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import adapters.AlertPresenter
import app.ui.MainViewModel
import com.priribex.meserhadash.R
import fragments.FragmentAlertDisplayBinding
import app.util2.FirebaseAnalyticsManager

class AlertDisplayFragment : Fragment() {

    private lateinit var binding: FragmentAlertDisplayBinding
    private lateinit var viewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity lets this fragment read the pendingPush the host stored; it is
        // done in onCreate so it is ready before onViewCreated uses it.
        viewModel = ViewModelProvider(requireActivity())
                .get(MainViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAlertDisplayBinding.inflate(inflater, container, false)
        return binding.root
    }

    inner class AlertDisplayActionHandler : AlertView.AlertListener {
        override fun onDismiss() {
            activity?.finish()
        }

        override fun onLinkClick(link: String) {
            // If pendingPush or its buttonText is null, toString on the null value gives the text
            // "null", which is then logged as the instruction.
            val target = viewModel.pendingPush?.buttonText.toString()
            FirebaseAnalyticsManager.getInstance().AnalyticsEvent(this@AlertDisplayFragment.getString(R.string.open_url)).apply {
                putParam(
                    this@AlertDisplayFragment.getString(R.string.key_action),
                    this@AlertDisplayFragment.getString(R.string.action_open_url)
                )
                putParam(this@AlertDisplayFragment.getString(R.string.key_instruction), target)
                putParam(this@AlertDisplayFragment.getString(R.string.key_url), link)
                // The event is sent before the browser activity is started, so it is logged even
                // if the user never returns.
                sendEvent()
            }
            startActivity(Intent(Intent.ACTION_VIEW, link.toUri()))
        }
    }

    @SuppressLint("GestureBackNavigation")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.container.addView(
            context?.let {
                AlertView(
                    context = it,
                    pushData = viewModel.pendingPush,
                    listener = AlertDisplayActionHandler()
                )
            })

        // The presenter is not kept in a field; it gets the context, this fragment, its lifecycle
        // and the shared view model.
        AlertPresenter(requireContext(), this, lifecycleOwner = this, viewModel = viewModel)
    }
}
