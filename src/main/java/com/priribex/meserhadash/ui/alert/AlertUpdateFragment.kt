/*
 * Shows the pending alert from the activity-scoped MainViewModel as an AlertView placed in the
 * button container, and acknowledges it to the server. Dismissing finishes the host activity, and
 * a link click logs an open-url analytics event before opening the link with ACTION_VIEW. Once the
 * view is added, an AckRequest carrying the device GUID and the alert id is enqueued on the app's
 * network manager. This fragment creates no presenter.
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
import app.ui.MainViewModel
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.ack.AckParam
import fragments.FragmentAlertUpdateBinding
import statistics.AckRequest
import app.util2.FirebaseAnalyticsManager
import app.util2.PrefKeys

class AlertUpdateFragment : Fragment() {

    private lateinit var binding: FragmentAlertUpdateBinding
    private lateinit var viewModel: MainViewModel;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model comes from the host activity, so pendingPush is the one the activity
        // stored; it must be set here before onViewCreated reads it.
        viewModel = ViewModelProvider(requireActivity())
            .get(MainViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentAlertUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    inner class AlertUpdateActionHandler : AlertView.AlertListener {
        override fun onDismiss() {
            activity?.finish()
        }

        override fun onLinkClick(link: String) {
            // A null pendingPush or buttonText becomes the text "null" in the logged instruction.
            val target = viewModel.pendingPush?.buttonText.toString()
            FirebaseAnalyticsManager.getInstance().AnalyticsEvent(this@AlertUpdateFragment.getString(R.string.open_url)).apply {
                putParam(
                    this@AlertUpdateFragment.getString(R.string.key_action),
                    this@AlertUpdateFragment.getString(R.string.action_open_url)
                )
                putParam(this@AlertUpdateFragment.getString(R.string.key_instruction), target)
                putParam(this@AlertUpdateFragment.getString(R.string.key_url), link)
                sendEvent()
            }

            startActivity(Intent(Intent.ACTION_VIEW, link.toUri()))
        }
    }

    @SuppressLint("GestureBackNavigation")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonContainer.addView(
            context?.let {
                AlertView(
                    context = it,
                    pushData = viewModel.pendingPush,
                    listener = AlertUpdateActionHandler()
                )
            })
        // The acknowledgement is sent every time the view is created, so a recreated view sends it
        // again. With no pending push, messageId is null.
        val ackReq = AckRequest(
            AckParam(
                deviceGUID = PrefKeys.getUuid(requireContext()),
                messageId = viewModel.pendingPush?.id
            )
        )
        // No callback is given to this request, so whether the acknowledgement succeeds is not
        // handled here.
        MHApplication.networkManager.enqueue(ackReq)
    }
}
