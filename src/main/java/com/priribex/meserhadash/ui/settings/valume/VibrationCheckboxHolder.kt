/*
 * A custom ConstraintLayout that inflates a button bar into itself and draws a vibration on/off
 * checkbox for one alert area. setArea records the area, reads whether vibration is enabled for it
 * from AlertSettings, and calls showOn or showOff. Those two methods set the checked or unchecked
 * icon and put the matching spoken description on the holder itself.
 */
package com.priribex.meserhadash.ui.settings.valume

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import alert.ClickDispatcher
import app.binding.include.ButtonBarBinding
import app.util2.AlertSettings

import com.priribex.meserhadash.R

class VibrationCheckboxHolder(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding: ButtonBarBinding = ButtonBarBinding.bind(
        LayoutInflater.from(context).inflate(
            R.layout.button_bar,
            this,
            false
        ).also {
            addView(it)
        }
    ).also {
        // With no parent yet, rootView is the holder itself. A tap toggles the stored setting for
        // selectedArea and redraws.
        rootView.setOnClickListener(ClickDispatcher(this, 9))
    }

    /**
     * Defaults to MyArea, so a tap before setArea toggles the MyArea setting.
     */
    var selectedArea: AlertSettings.VolumeArea = AlertSettings.VolumeArea.MyArea


    fun setArea(volumeArea: AlertSettings.VolumeArea)
    {
        selectedArea = volumeArea
        // The drawn state comes from the stored setting, not from the previous drawing, so calling
        // setArea again redraws from storage.
        if(AlertSettings.isVibrationEnabled(context!!, volumeArea))
            showOn()
        else
            showOff()
    }
    fun showOn()
    {
        binding.imageView.setImageResource(R.drawable.ic_radio_button_checked)
        // The description goes on the holder, the view that receives taps, rather than on the
        // inner image.
        setContentDescription( getContext().getString(R.string.r_s_vibrate_checkbox)+" , " + context.getString(R.string.r_s_select_text))
    }
    fun showOff(){
        binding.imageView.setImageResource(R.drawable.ic_radio_button_unchecked)
        setContentDescription( getContext().getString(R.string.r_s_vibrate_checkbox)+" , " + context.getString(R.string.r_s_unselect))
    }
    companion object {
        const val DEFAULT_INDEX = 0
    }
}
