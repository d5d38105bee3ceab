/*
 * Wraps an inflated input field and keeps its clear button in step with the text: invisible while
 * the enabled field is empty, visible otherwise. A click on the clear button goes through
 * ClickDispatcher with code 11. resetField restores the field's drawable, re-enables it and clears
 * textChanged.
 */
package com.priribex.meserhadash.ui.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import alert.ClickDispatcher
import app.viewbinding.InputFieldBinding
import com.priribex.meserhadash.R

class LocationCustomEditText(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0) {

    @JvmField val binding: InputFieldBinding =
        InputFieldBinding.inflate(LayoutInflater.from(context), this, true)

    val editText: AppCompatEditText
        get() = binding.fieldEditText

    val clearButton: View
        get() = binding.clearButton

    /**
     * Set when a parent area is picked (ClickActionListener kind 0); cleared by resetField.
     */
    var textChanged = false

    inner class ClearButtonWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // While the field is disabled, text changes leave the clear button as it is; a null
            // Editable counts as non-empty and shows the button.
            if (editText.isEnabled) {
                if (s != null && s.isEmpty()) {
                    binding.clearButton.visibility = View.INVISIBLE
                } else {
                    binding.clearButton.visibility = View.VISIBLE
                }
            }
        }
    }

    fun resetField() {
        binding.layout.background = context.getDrawable(R.drawable.state_edittext)
        editText.isEnabled = true
        val s = editText.text
        // Visibility is recomputed here because re-enabling the field fires no text change; null
        // text shows the button.
        if (s != null && s.length == 0) binding.clearButton.visibility = View.INVISIBLE
        else binding.clearButton.visibility = View.VISIBLE
        textChanged = false
    }

    init {
        clearButton.setOnClickListener(ClickDispatcher(this, 11))
        editText.addTextChangedListener(ClearButtonWatcher())
    }
}
