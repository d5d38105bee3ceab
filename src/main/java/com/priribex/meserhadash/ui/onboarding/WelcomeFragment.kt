/*
 * Welcome page of onboarding: it inflates its layout and, once the view exists, gets the
 * OnBoardingViewModel shared by the fragments of its activity.
 */
package com.priribex.meserhadash.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import onboarding.OnBoardingViewModel

class WelcomeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // With attachToRoot set to false, the container only supplies layout params; the fragment
        // manager attaches the view.
        val view: View = inflater.inflate(2131558563, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Obtains the activity-scoped onboarding view model
        val viewModel = ViewModelProvider(requireActivity())[OnBoardingViewModel::class.java]
    }
}
