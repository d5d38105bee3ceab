/*
 * Builds a card view for one pushed alert. It picks one of five layouts from the silent push data,
 * then fills in the title, area, body text, time, icon, dismiss button and an optional action
 * button. The constructor first decides the alert type, then inflates the matching binding and
 * adds it as its only child. The body is either set at once, with optional rich-text formatting,
 * or, for some missile alerts, left to a SegmentObserver that waits for a database segment and
 * writes the body from the first value it gets. segmentData holds that observed LiveData so the
 * observer can detach itself, and dismiss clicks go to the AlertListener.
 */
package com.priribex.meserhadash.ui.alert

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.data.silent_push.SilentPushData
import com.priribex.meserhadash.databinding.EndAlertCompartmentBinding
import com.priribex.meserhadash.databinding.GeneralAlertCompartmentBinding
import com.priribex.meserhadash.databinding.MyZoneAlertCompartmentBinding
import com.priribex.meserhadash.databinding.TestAlertCompartmentBinding
import com.priribex.meserhadash.databinding.UpdateAlertCompartmentBinding
import com.priribex.meserhadash.ui.views.BlueButton
import app.addlocation.ClickActionListener
import java.util.Locale
import app.util2.DateFormats
import app.util2.AlertType as PushType
import app.util2.RichTextFormatter
import app.util2.ThreatType

class AlertView(
    context: Context,
    @JvmField val pushData: SilentPushData?,
    @JvmField val listener: AlertListener
) : ConstraintLayout(context) {

    /**
     * Set only when a branch starts observing a segment from the database, and null otherwise.
     * SegmentObserver reads it to remove itself.
     */
    private var segmentData: LiveData<Segment>? = null

    init {
        // Aoi is the fallback when the alert belongs to the current reality and is not for the
        // user's location.
        var alertType = AlertType.Aoi
        // An alert from another instance than the current reality is a test alert
        if (pushData?.instance?.let {
                // The instance is compared with the current flavor's reality hash code written as
                // a decimal string. A null pushData or null instance makes the let yield null, and
                // null != false is true, so such alerts are not treated as test alerts.
                it == MHApplication.flavor.reality.hashCode()
                    .toString()
            } != false) {
            alertType =
                if (pushData?.isForYourLocation?.lowercase(Locale.getDefault()) == "true") {
                    AlertType.My_Zone
                } else {
                    alertType
                }
        } else {
            alertType = AlertType.Test
        }
        // These checks run last and override the earlier choice. An end-alert push type wins over
        // everything, then an update threat id, even for test instances.
        if (PushType.endAlert.type == pushData?.type) {
            alertType = AlertType.End_Alert
        } else if (pushData?.threatId == ThreatType.Update.type) {
            alertType = AlertType.Update
        }


        when (alertType) {
            AlertType.My_Zone -> {
                // Inflated without attaching so it can be added explicitly as this layout's child.
                val binding = MyZoneAlertCompartmentBinding.inflate(LayoutInflater.from(context), this, false)
                addView(binding.root)
                binding.alertTitle.text = pushData?.title
                binding.locationNameBody.text = pushData?.areaName

                // start stays 0 unless a time-to-shelter prefix is put in front of desc.
                var string = SpannableString(pushData?.desc)
                var start = 0
                if (ThreatType.Missiles.type == pushData?.threatId ||
                    ThreatType.UnconventionalMissile.type == pushData?.threatId
                ) {
                    val timeToSafeSpace: String? = pushData?.timeToProtectedSpace
                    if (!timeToSafeSpace.isNullOrEmpty()) {
                        val timeToSafeSpaceString =
                            context.getString(R.string.time_to_safeSpace) + " " + pushData?.timeToProtectedSpace + ".\n"
                        string = SpannableString(timeToSafeSpaceString + pushData?.desc)
                        // start records the prefix length, so the formatting call gets the offset
                        // where the original desc begins in the combined text; a 25-character
                        // prefix gives start 25.
                        start = timeToSafeSpaceString.length
                    }
                }

                // Formatting is applied only when formatting data exists and parses to non-null.
                // Only then does the body get LinkMovementMethod, so that its link spans respond
                // to taps.
                pushData?.formatting?.let {
                    RichTextFormatter.parseFormattingData(it)?.let { formattedText ->
                        RichTextFormatter.applyFormatting(
                            context, pushData.desc, string, start, formattedText
                        )
                        binding.alertBody.movementMethod = LinkMovementMethod.getInstance()
                    }

                }
                // Set after formatting so the view receives the spanned string.
                binding.alertBody.text = string

                binding.timeBody.text =
                    context.getString(R.string.reported_at) + " " + getTime()

                binding.geoAlertIcon.setImageResource(getIconRes(alertType))
                binding.detail.dismissButton.setOnClickListener { listener.onDismiss() }
                // false keeps the button's default background, while End_Alert and Update pass
                // true.
                bindButton(false)
            }


            AlertType.Test -> {
                val binding = TestAlertCompartmentBinding.inflate(LayoutInflater.from(context), this, false)
                addView(binding.root)
                binding.alertTitle.text = pushData?.title
                binding.locationNameBody.text = pushData?.areaName
                var string = SpannableString(pushData?.desc)
                var start = 0
                if (ThreatType.Missiles.type == pushData?.threatId ||
                    ThreatType.UnconventionalMissile.type == pushData?.threatId
                ) {
                    // Exact string match, unlike the lowercased check used to choose My_Zone.
                    val isForYouLocation = pushData?.isForYourLocation == "true"
                    if (isForYouLocation) {
                        val timeToProtectedSpace =
                            pushData?.timeToProtectedSpace

                        if (!timeToProtectedSpace.isNullOrEmpty()) {
                            val timeToSafeSpaceString =
                                context.getString(R.string.time_to_safeSpace) + " " + pushData?.timeToProtectedSpace + ".\n"
                            string = SpannableString(timeToSafeSpaceString + pushData?.desc)
                            start = timeToSafeSpaceString.length
                        }
                    } else {
                        // Not for the user's location, so the time to shelter comes from the
                        // segment record instead of the push.
                        val segmentId = pushData?.segmentsId
                        if (segmentId != null) {
                            val liveData = MHApplication.database.segmentDao().observeById(segmentId)
                            segmentData = liveData
                            // observeForever is not tied to a lifecycle, so SegmentObserver
                            // removes itself when the first value arrives.
                            liveData.observeForever(SegmentObserver(binding.alertBody))
                            // The observer fills in the body once the segment is loaded
                            string = SpannableString("")
                            // The body stays empty for now, and -1 marks that formatting is left
                            // to the observer, so the block below is skipped.
                            start = -1
                        }
                    }
                }
                if (start >= 0) {
                    pushData?.formatting?.let {
                        RichTextFormatter.parseFormattingData(it)?.let { formattedText ->
                            RichTextFormatter.applyFormatting(context, pushData.desc, string, start, formattedText)
                            binding.alertBody.movementMethod = LinkMovementMethod.getInstance()
                        }
                    }
                }
                binding.alertBody.text = string


                // Unlike the other types, the time is shown without the reported-at label.
                binding.timeBody.text = getTime()

                binding.geoAlertIcon.setImageResource(getIconRes(AlertType.Test))
                binding.detail.dismissButton.setOnClickListener { listener.onDismiss() }
                bindButton(false)
            }

            AlertType.Aoi -> {
                val binding = GeneralAlertCompartmentBinding.inflate(LayoutInflater.from(context), this, false)
                addView(binding.root)
                binding.alertTitle.text = pushData?.title
                binding.locationNameBody.text = pushData?.areaName

                // Only missile or unconventional-missile alerts look up a segment; other threats
                // use desc directly.
                val segmentId: String? =
                    if (ThreatType.Missiles.type == pushData?.threatId ||
                        ThreatType.UnconventionalMissile.type == pushData?.threatId
                    ) pushData?.segmentsId else null

                if (segmentId != null) {
                    // The observer fills in the body once the segment is loaded
                    val liveData = MHApplication.database.segmentDao().observeById(segmentId)
                    segmentData = liveData
                    liveData.observeForever(SegmentObserver(binding.alertBody))
                } else {
                    // No prefix here, so formatting starts at offset 0.
                    val string = SpannableString(pushData?.desc)
                    pushData?.formatting?.let {
                        RichTextFormatter.parseFormattingData(it)?.let { formattedText ->
                            RichTextFormatter.applyFormatting(
                                context, pushData.desc, string, 0,
                                formattedText
                            )
                            binding.alertBody.movementMethod = LinkMovementMethod.getInstance()
                        }

                    }

                    binding.alertBody.text = string
                }

                binding.timeBody.text =
                    context.getString(R.string.reported_at) + " " + getTime()

                binding.geoAlertIcon.setImageResource(getIconRes(AlertType.Aoi))
                binding.detail.dismissButton.setOnClickListener { listener.onDismiss() }
                bindButton(false)

            }

            AlertType.End_Alert -> {
                val binding = EndAlertCompartmentBinding.inflate(LayoutInflater.from(context), this, false)
                addView(binding.root)
                // In this layout the title goes into locationNameBody and areaName into
                // locationName.
                binding.locationNameBody.text = pushData?.title ?: ""
                // True only when an instance is present and differs from the current reality hash.
                // A null instance yields null, which does not equal true.
                val isBaseVersion =
                    pushData?.instance?.let { it != MHApplication.flavor.reality.hashCode().toString() } == true
                if (isBaseVersion) {
                    binding.cardView.setBackgroundResource(R.drawable.rounded_corner_dark_blue)
                }

                binding.alertType.text =
                    ThreatType.findByType(pushData?.threatId).getName(context, isBaseVersion)

                val string = SpannableString(pushData?.desc)
                pushData?.formatting?.let {
                    RichTextFormatter.parseFormattingData(it)?.let { formattedText ->
                        RichTextFormatter.applyFormatting(
                            context, pushData.desc, string, 0,
                            formattedText
                        )
                        binding.alertBody.movementMethod = LinkMovementMethod.getInstance()

                    }

                }

                binding.alertBody.text = string


                binding.locationName.text = pushData?.areaName

                binding.timeBody.text =
                    context.getString(R.string.reported_at) + " " + getTime()

                binding.geoAlertIcon.setImageResource(R.drawable.end_events_flag)
                binding.detail.dismissButton.setOnClickListener { listener.onDismiss() }
                bindButton(true)
            }

            AlertType.Update -> {
                val binding = UpdateAlertCompartmentBinding.inflate(LayoutInflater.from(context), this, false)
                addView(binding.root)
                val isBaseVersion =
                    pushData?.instance?.let { it != MHApplication.flavor.reality.hashCode().toString() } == true
                if (isBaseVersion) {
                    binding.cardView2.setBackgroundResource(R.drawable.rounded_corner_dark_blue)
                }

                binding.locationNameBody.text = pushData?.title
                binding.locationName.text = pushData?.areaName

                // Unlike the other branches, a null desc becomes an empty string here and in the
                // formatting call.
                val string = SpannableString(pushData?.desc ?: "")
                pushData?.formatting?.let {
                    RichTextFormatter.parseFormattingData(it)?.let { formattedText ->
                        RichTextFormatter.applyFormatting(
                            context, pushData.desc ?: "", string, 0,
                            formattedText
                        )
                        binding.alertBody.movementMethod = LinkMovementMethod.getInstance()
                    }

                }
                binding.alertBody.text = string


                binding.timeBody.text =
                    context.getString(R.string.reported_at) + " " + getTime()

                binding.geoAlertIcon.setImageResource(R.drawable.update_flag)
                binding.detail.dismissButton.setOnClickListener { listener.onDismiss() }
                bindButton(true)

            }
        }

    }


    /**
     * Reformats the push time into the pattern hour:minute:second | day/month/year. The result is
     * nullable.
     */
    private fun getTime(): CharSequence? =
        DateFormats.reformatDate(pushData?.time, "HH:mm:ss | dd/MM/yyyy")


    /**
     * Maps the card type to the matching icon of the threat. End_Alert and Update return 0 because
     * their branches set fixed flag drawables instead.
     */
    fun getIconRes(type: AlertType): Int {
        val threatType = ThreatType.findByType(pushData?.threatId)
        return when (type) {
            AlertType.My_Zone -> threatType.getMyZoneIcon()
            AlertType.Test -> threatType.getTestIcon()
            AlertType.Aoi -> threatType.getAoiIcon()
            else -> 0
        }
    }

    fun bindButton(general: Boolean) {
        // Looks up the action button inside whichever layout was inflated; if there is none,
        // nothing happens. Inside apply, binding refers to the button's own binding.
        findViewById<BlueButton>(R.id.action_button)?.apply {
            val params = binding.parentView.layoutParams
            val containerParams = binding.containerView.layoutParams
            // The button's parent and container are both stretched to full width, and their layout
            // params are assigned back so the change takes effect.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            binding.parentView.layoutParams = params
            binding.containerView.layoutParams = containerParams
            if (general) setButtonBackground(R.drawable.blue_button_no_opacity_background)


            // The button shows only when both the text and the URI are non-empty; otherwise isGone
            // removes it from the layout.
            if (pushData?.buttonText.isNullOrEmpty() || pushData?.buttonUri.isNullOrEmpty()) {
                isGone = true
            } else {
                isVisible = true
                setButtonText(pushData?.buttonText)
                // The click handler receives this alert view and the button, and the third
                // argument is passed as it stands.
                setOnClickListener(ClickActionListener(this@AlertView, this, 2))
            }
        }
    }

    inner class SegmentObserver(val textView: TextView) :
        Observer<Segment?> {
        /**
         * Runs on each emission but removes itself first, so only the first segment value fills
         * the body.
         */
        override fun onChanged(segment: Segment?) {
            segmentData?.removeObserver(this)

            val sz = segment?.sz

            var start = 0
            // A non-empty sz on the segment becomes the time-to-shelter prefix, built the same way
            // as the push-based one. A null segment or empty sz leaves desc alone with start 0.
            val message = if (sz != null && sz.isNotEmpty()) {
                val timeToSafeSpace = context.getString(R.string.time_to_safeSpace) + " " + sz + ".\n"
                start = timeToSafeSpace.length
                timeToSafeSpace + pushData?.desc
            } else {
                pushData?.desc
            }

            val string = SpannableString(message)
            pushData?.formatting?.let {
                RichTextFormatter.parseFormattingData(it)?.let { formattedText ->
                    RichTextFormatter.applyFormatting(context, pushData.desc, string, start, formattedText)
                    textView.movementMethod = LinkMovementMethod.getInstance()

                }
            }
            textView.text = string

        }
    }

    /**
     * onDismiss is wired to the dismiss button of every layout.
     */
    interface AlertListener {
        fun onDismiss()
        fun onLinkClick(url: String)
    }

    /**
     * Card variants chosen in init, each backed by its own binding.
     */
    enum class AlertType {
        My_Zone,
        Test,
        Aoi,
        End_Alert,
        Update
    }
}
