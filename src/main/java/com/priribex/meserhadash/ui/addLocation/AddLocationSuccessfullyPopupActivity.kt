/*
 * Shows a full-screen popup confirming that an area was added and returns one of three results to
 * its caller. Close returns RESULT_CANCELED, ok returns RESULT_OK, and move-back returns
 * RESULT_CANCELED with a "moveback" extra set to true. The area name comes from the "area" extra,
 * and the ok choice is offered only while fewer than AppLimits.MAX_SEGMENTS segments are saved.
 */
package com.priribex.meserhadash.ui.addLocation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.ui.LocalizedActivity
import com.priribex.meserhadash.R
import layouts.AddLocationSuccessfullyPopupBinding
import app.util2.PrefKeys
import app.util2.AppLimits

class AddLocationSuccessfullyPopupActivity : LocalizedActivity() {

    private lateinit var binding: AddLocationSuccessfullyPopupBinding
    private var areaName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(resources.getString(R.string.AddAreasActivityTitle));
        binding = AddLocationSuccessfullyPopupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Makes the popup window fill the whole screen in both directions.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        val extras = intent.extras

        if (extras != null) {
            areaName = extras.getString("area")
        }

        // With no "area" extra, areaName stays null and Kotlin's string concatenation inserts the
        // text "null" between the two message parts.
        val successMessage =
            getString(R.string.addAreaSuccessMessageStart) + " " +
                    areaName + " " + getString(R.string.addAreaSuccessMessageEnd)
        binding.popupMessage.setText(
            successMessage
        )

        binding.closeButton.setOnClickListener(CloseClickListener())
        val segmentsList = PrefKeys.getSegmentList(this)

        // At or above AppLimits.MAX_SEGMENTS saved segments, the ok button is hidden and gets no
        // listener, so RESULT_OK cannot be returned.
        if (segmentsList.size >= AppLimits.MAX_SEGMENTS)
            binding.ok.visibility = View.INVISIBLE
        else
            binding.ok.setOnClickListener(ConfirmClickListener())
        binding.moveBackButton.setOnClickListener(MoveBackClickListener())
    }


    inner class CloseClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val returnIntent = Intent()
            setResult(Activity.RESULT_CANCELED, returnIntent)
            finish()
        }

    }

    inner class ConfirmClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val returnIntent = Intent()
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }

    }

    /**
     * Uses the same result code as close, so callers can tell the two apart only by checking the
     * "moveback" extra.
     */
    inner class MoveBackClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val returnIntent = Intent()
            returnIntent.putExtra("moveback", true)
            setResult(Activity.RESULT_CANCELED, returnIntent)
            finish()
        }
    }

    companion object

}
