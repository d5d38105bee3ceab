/*
 * Shows a dialog that cannot be cancelled, in which the user picks the alert sound for the area
 * held in the shared VolumeViewModel. onCreateDialog inflates the layout, underlines the title and
 * wires the click listeners. It then checks the radio button that matches the stored sound and
 * colours a phrase in one option's label, chosen by area, before attaching the radio group
 * listener. onStart stretches the window to full width on a transparent background. onDismiss
 * stops the application's shared media player if it is still playing.
 */
package com.priribex.meserhadash.ui.settings.valume

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import app.binding.StateViewBinding
import app.util2.AlertSettings
import com.priribex.meserhadash.MHApplication
import app.util2.PrefKeys

import com.priribex.meserhadash.R
import com.priribex.meserhadash.ui.views.BlueButton

import app.volume.SoundPopupClickListener
import app.volume.SoundRadioListener
import app.volume.VolumeViewModel

class ChoseSoundPopup: DialogFragment() {
    lateinit var viewModel: VolumeViewModel
    /**
     * Assigned in onCreateDialog; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: StateViewBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        val window = dialog.window
        // requestFeature must run before setContentView on the next lines; calling it after
        // content is set throws.
        window?.requestFeature(Window.FEATURE_NO_TITLE) //hide the title bar
        binding = StateViewBinding.inflate(layoutInflater, null, false)
        dialog.setContentView(binding.root)
        // Both flags together mean that neither the back button nor a tap outside closes the
        // dialog, so only code can dismiss it.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        // The layout's title text is wrapped so an underline can span its whole length, from 0 to
        // content.length.
        val content = SpannableString(binding.titleText.text)
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        binding.titleText.text = content

        // The view model is scoped to the activity, so this dialog sees the same selectedArea as
        // any other fragment of that activity that asks for it.
        viewModel = ViewModelProvider(requireActivity()).get(VolumeViewModel::class.java)

        // Each of the three views gets its own listener instance holding this fragment and a
        // distinct code: 0, 1 or 2.
        binding.leftView.setOnClickListener(SoundPopupClickListener(this,0))
        binding.titleText.setOnClickListener (SoundPopupClickListener(this,1))
       (binding.rightView as BlueButton).setOnClickListener(SoundPopupClickListener(this,2))


        // The boolean is true only for MyArea; every other area value passes false.
        val activeSound = PrefKeys.getSoundSetting(requireContext(),viewModel.selectedArea==AlertSettings.VolumeArea.MyArea)
        // The mapping follows view names, not layout order: Sound1 checks centerView, Sound2
        // checks footerView and Sound3 checks headerView.
        when (activeSound) {
            AlertSettings.SoundFile.Sound1 ->{
                (binding.centerView as RadioButton).isChecked=true
            }
            AlertSettings.SoundFile.Sound2 ->{
                (binding.footerView as RadioButton).isChecked=true
            }
            AlertSettings.SoundFile.Sound3 ->{
                (binding.headerView as RadioButton).isChecked=true
            }
        }

        // For MyArea the combined label goes on centerView, the Sound1 option; otherwise it goes
        // on headerView, the Sound3 option.
        if(viewModel.selectedArea == AlertSettings.VolumeArea.MyArea)
        {
            val text = getString(R.string.r_s_suggested)+" "+ getString(R.string.r_s_one_sound)
            val builder = SpannableString(text)
            // indexOf finds the first match. If the first string has 9 characters, the phrase
            // starts at 10, after the space, and ends at 10 plus its length. If the phrase also
            // occurs inside the first string, the colour lands there instead.
            val startIndexOfLink = text.indexOf(getString(R.string.r_s_one_sound))
            val endIndexOfLink =  text.indexOf(getString(R.string.r_s_one_sound)) + getString(
                R.string.r_s_one_sound).length
            // With an inclusive-inclusive span, text inserted at either edge would also take the
            // blue colour.
            builder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(),R.color.blue)),
                startIndexOfLink, endIndexOfLink,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            (binding.centerView as RadioButton).text = builder

        }
        else
        {
            val text = getString(R.string.r_s_sound_2)+" "+ getString(R.string.r_s_one_sound)
            val builder = SpannableString(text)
            val startIndexOfLink = text.indexOf(getString(R.string.r_s_one_sound))
            val endIndexOfLink =  text.indexOf(getString(R.string.r_s_one_sound)) + getString(
                R.string.r_s_one_sound).length
            builder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(),R.color.blue)),
                startIndexOfLink, endIndexOfLink,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            (binding.headerView as RadioButton).text = builder
        }



        (binding.closeView as RadioGroup).setOnCheckedChangeListener(SoundRadioListener(this))


        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // The player comes from the application's notifications handler and may be created by this
        // call. The null check and isPlaying check mean stop runs only on a player that is
        // playing.
        val mp = MHApplication.notificationsHandler.getOrCreatePlayer(requireContext())
        if(mp != null && mp.isPlaying) {
            mp.stop()
        }

    }
    override fun onStart() {
        super.onStart()
        // onStart runs once the dialog window exists, so this width and height replace the default
        // size. The !! throws if there is no dialog or window.
        dialog?.window!!.setLayout(
            (ViewGroup.LayoutParams.MATCH_PARENT),
            (ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // A transparent window background lets the layout's own background show at its edges.
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))



    }



}
