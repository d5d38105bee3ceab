/*
 * newInstance puts the message in the arguments Bundle and onCreateDialog reads it back from
 * there, so the text survives the fragment being recreated.
 */
package com.priribex.meserhadash.ui.main

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** A dialog that shows one error message with an OK button. */
class ErrorPopup : DialogFragment() {
    companion object {
        private const val MESSAGE_KEY = "message"

        @JvmStatic
        fun newInstance(message: String): ErrorPopup =
            ErrorPopup().apply { arguments = Bundle().apply { putString(MESSAGE_KEY, message) } }
    }

    /**
     * requireArguments throws unless the fragment was made through newInstance; the null listener
     * lets OK simply dismiss.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString(MESSAGE_KEY))
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
