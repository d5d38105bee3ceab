/*
 * Plays the animation for the always-allowed location step in onboarding. It inflates the shared
 * animation layout, chooses a JSON animation file by the saved app locale, starts playback at once
 * and returns the root view.
 */
package com.priribex.meserhadash.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.SimpleAnimationBinding
import app.util2.PrefKeys

class AllowedLocationAlwaysFragment : Fragment() {

    private lateinit var binding: SimpleAnimationBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = SimpleAnimationBinding.inflate(inflater,container,false)
        // The Hebrew file is used only when the locale is iw_IL, and any other locale gets the
        // English one; despite its name, the value is an asset file name and not a resource id.
        val animationResId = if (PrefKeys.getLocale(requireContext()) == PrefKeys.AppLocale.iw_IL) {
            "allowedLocationAlwaysAnimation_heb.json"
        } else {
            "allowedLocationAlwaysAnimation_en.json"
        }
        binding.animationView.setAnimation(animationResId)
        binding.animationView.playAnimation()
        return binding.root
    }
}
