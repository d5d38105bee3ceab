/*
 * Shows a full-screen confirmation for deleting one area, built from the "area" Parcelable and
 * "index" int in the launching intent's extras. Confirming logs an analytics event with the
 * current count of saved areas, then finishes with RESULT_OK and returns the same index and area
 * to the caller. The negative and close buttons only finish, which leaves the result canceled.
 */
package com.priribex.meserhadash.ui.settings.areas

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.binding.ErasePopupBinding
import app.ui.LocalizedActivity
import app.util2.FirebaseAnalyticsManager
import app.util2.PrefKeys.PrefsAccess
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.segments.Segment

class EraseAreaPopupActivity : LocalizedActivity() {
    lateinit var binding: ErasePopupBinding
    var area: Segment? = null
    var index: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(
            resources.getString(R.string.outlying_neighborhoods)
        )
        val inflater = layoutInflater
        binding = ErasePopupBinding.inflate(inflater, null, false)
        val view: View = binding.getRoot()
        setContentView(view)
        // Applied after setContentView so the dialog window fills the screen.
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val bundle: Bundle? = getIntent().getExtras()
        if (bundle != null) {
            area = bundle.getParcelable<Segment?>("area")
            // Bundle.getInt gives 0 when "index" is missing, so a missing index reads as the first
            // position; index stays null only when there are no extras at all.
            index = bundle.getInt("index")
        }

        // The name below comes from the area property, and a null area
        // appears as "null" in the message.
        val deleteText = getString(R.string.delete_the_area)
        val userMsg = deleteText + " " + area?.name + " " + getString(R.string.warning)
        binding.erasePopupTextView.setText(userMsg)
        binding.erasePopupPositiveBtn.setOnClickListener(ConfirmClickListener())
        binding.erasePopupNegativeBtn.setOnClickListener(CloseClickListener())
        binding.erasePopupCloseBtn.setOnClickListener(CloseClickListener())
    }

    inner class CloseClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            finish()
        }
    }

    inner class ConfirmClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // The count is read before the caller removes this area, so with three saved areas the
            // event carries "3".
            val amount: String =
                PrefsAccess.getSegmentList(getBaseContext()).size.toString()
            val analytics = FirebaseAnalyticsManager.getInstance()
            val event = analytics.AnalyticsEvent(getString(R.string.manage_location_choose_area))
            event.putParam("item_id", getString(R.string.custom_area))
            event.putParam(getString(R.string.event_value_desired_area_amount), amount)
            event.sendEvent()
            val intent = Intent()
            // These extras use the same keys read in onCreate, so the caller gets back exactly
            // what it passed in.
            intent.putExtra("index", index)
            intent.putExtra("area", area)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    companion object
}
