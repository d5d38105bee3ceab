/*
 * A custom button that inflates its own layout, takes its initial label from the buttonText
 * styleable attribute, and can switch to an enabled style or another background.
 */
package com.priribex.meserhadash.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.constraint.BlueButtonBinding
import com.priribex.meserhadash.R

class BlueButton(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    val binding: BlueButtonBinding =
        BlueButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Stored label; currentButtonText reads and writes only this field, while setButtonText
     * updates both it and the text view.
     */
    private var buttonText: String = ""

    var currentButtonText: String
        get() = buttonText
        set(value) {
            buttonText = value
        }

    /**
     * A null argument is ignored, leaving both the stored label and the shown text unchanged.
     */
    fun setButtonText(buttonText: String?) {
        if (buttonText != null) {
            this.buttonText = buttonText
            binding.textView.text = buttonText
        }
    }

    /**
     * Applies the blue background, the active shadow color and isEnabled together.
     */
    fun applyEnabledStyle() {
        binding.rootLayout.setBackgroundResource(R.color.blue_button_bg)
        val color = ContextCompat.getColor(context, R.color.menu_active)
        binding.shadowLayout.setShadowColor(color)
        isEnabled = true
    }

    fun setButtonBackground(resourceId: Int) {
        binding.rootLayout.setBackgroundResource(resourceId)
    }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BlueButton)
        val textAttr = typedArray.getString(R.styleable.BlueButton_buttonText)

        // A missing attribute yields an empty label. The text view is only filled in the posted
        // callback 10 ms later, so it shows whatever currentButtonText holds at that moment.
        buttonText = textAttr ?: ""

        // show the text from the layout attributes once the view is set up
        postDelayed({
            setButtonText(currentButtonText)
        }, 10)
    }
}
