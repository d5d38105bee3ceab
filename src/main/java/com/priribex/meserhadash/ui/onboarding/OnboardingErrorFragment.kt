package com.priribex.meserhadash.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.priribex.meserhadash.R

/**
 * The onboarding error destination: shows the message passed as "errorMsg". The continue button
 * below it tries the step again.
 */
class OnboardingErrorFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_onboarding_error, container, false)
        view.findViewById<TextView>(R.id.errorText).text = arguments?.getString("errorMsg")
        return view
    }
}
