/*
 * Shows two alert status views, one for shabat and one for sleep, wires each to a
 * StatusIconClickListener and binds them to an activity-scoped MainViewModel. After loadSettings,
 * three LiveData streams are observed through AlertsStatusBinder instances told apart by index 0
 * to 2. The binding exists only between onCreateView and onDestroyView.
 */
package com.priribex.meserhadash.ui.settings.alertsStatuses

import alertdialogs.AlertsStatusBinder
import alertdialogs.StatusIconClickListener

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import app.binding.StateViewBinding

import app.ui.MainViewModel

class AlertsStatusesFragment : Fragment() {

    /**
     * Nullable so onDestroyView can drop the view references; the !! reads rely on running within
     * the view's lifetime.
     */
    @JvmField
    var binding: StateViewBinding? = null
    lateinit var mainViewModel: MainViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StateViewBinding.inflate(inflater, container, false)
        // Return this fragment's root view
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment instance can outlive its view, so clearing here stops it from holding
        // destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Index 0 goes to the shabat view and 1 to the sleep view.
        binding!!.shabatStatusView.setOnClickListener(
            StatusIconClickListener(
                this,
                0
            )
        )
        binding!!.sleepStatusView.setOnClickListener(
            StatusIconClickListener(
                this,
                1
            )
        )

        // Scoped to the activity, so fragments of the same activity share one MainViewModel and
        // its data.
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        // Runs before the observers are added; LiveData still hands its current value to each
        // observer once it becomes active.
        mainViewModel.loadSettings(requireContext())

        // Indices 0, 1 and 2 pair with shabat active, sleep active and sleep time text;
        // viewLifecycleOwner ends the observation when the view is destroyed.
        mainViewModel.shabatActiveData.observe(
            viewLifecycleOwner,
            AlertsStatusBinder(
                this,
                0
            )
        )

        mainViewModel.sleepActiveData.observe(
            viewLifecycleOwner,
            AlertsStatusBinder(
                this,
                1
            )
        )

        mainViewModel.sleepTimeTextData.observe(
            viewLifecycleOwner,
            AlertsStatusBinder(
                this,
                2
            )
        )
    }
}
