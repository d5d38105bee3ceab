/*
 * Shows a dialog that cannot be cancelled, in which the user picks how long alerts stay muted.
 * onCreateDialog inflates the layout, underlines the title and gives three views click listeners
 * coded 0, 1 and 2. It then reads the stored mute duration as an enum ordinal from a named
 * preferences file and checks the matching radio button. onStart makes the window full width with
 * a transparent background.
 */
package com.priribex.meserhadash.ui.settings.valume

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioButton

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import app.binding.HomePageBinding
import app.util2.AlertSettings
import app.util2.PrefKeys

import com.priribex.meserhadash.R

import app.volume.NoVolumeClickListener
import app.volume.VolumeViewModel

class NoVolumePopUp: DialogFragment() {
    lateinit var viewModel: VolumeViewModel
    lateinit var binding: HomePageBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        val window = dialog.window
        window?.requestFeature(Window.FEATURE_NO_TITLE) //hide the title bar
        binding = HomePageBinding.inflateMutePopup(layoutInflater, null, false)
        dialog.setContentView(binding.root)
        // Neither the back button nor an outside tap closes this dialog; it closes only when code
        // dismisses it.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        val content = SpannableString(binding.titleText.text)
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        binding.titleText.text = content

        viewModel = ViewModelProvider(requireActivity()).get(VolumeViewModel::class.java)

        binding.closeView.setOnClickListener(NoVolumeClickListener(this,0))
        binding.titleText.setOnClickListener (NoVolumeClickListener(this,1))
       (binding.submitButton).setOnClickListener(NoVolumeClickListener(this,2))

        // The file name comes from R.string.saved_area_key, so whatever writes muteForKey must use
        // the same file.
        val sharedPreferences =
            requireContext().getSharedPreferences(resources.getString(R.string.saved_area_key), Context.MODE_PRIVATE)
        // When the key is missing, the NoMute ordinal is used, so a fresh install starts at
        // NoMute.
        val storedOrdinal= sharedPreferences.getInt(
            PrefKeys.muteForKey, AlertSettings.MuteDuration.NoMute.ordinal)
        // The value is stored as an ordinal, so reordering MuteDuration changes what saved numbers
        // mean. An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
        val muteDuration : AlertSettings.MuteDuration = AlertSettings.MuteDuration.values().get(storedOrdinal)



        // These checks set only the starting state; nothing in this method listens for radio
        // changes.
        when (muteDuration) {
            AlertSettings.MuteDuration.NoMute ->{
                (binding.noMuteRadio as RadioButton).isChecked=true
            }
            AlertSettings.MuteDuration.Day ->{
                (binding.noMuteRadio as RadioButton).isChecked=true
            }
            AlertSettings.MuteDuration.Week ->{
                (binding.weekRadio as RadioButton).isChecked=true
            }
            AlertSettings.MuteDuration.Month ->{
                (binding.monthRadio as RadioButton).isChecked=true
            }
            AlertSettings.MuteDuration.Year ->{
                (binding.yearRadio as RadioButton).isChecked=true
            }
        }



        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Setting the size in onStart, after the window exists, overrides the dialog's default
        // width. The !! throws if there is no dialog or window.
        dialog?.window!!.setLayout(
            (ViewGroup.LayoutParams.MATCH_PARENT),
            (ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))



    }



}
