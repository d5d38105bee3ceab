/*
 * Shows page-indicator dots whose images switch between active and inactive drawables per step.
 * Which dots appear depends on the platform level: the query dot only from Android 12 (S), the
 * certificates dot only from Android 13 (TIRAMISU), and both are hidden below 12.
 */
package com.priribex.meserhadash.ui.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.PolymorphicBinding
import com.priribex.meserhadash.R

class PagerDots(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    enum class PagerStep {
        Step0,
        Step1,
        Step2,
        Step3 ,
        Step4
    }

    private val binding: PolymorphicBinding =
        PolymorphicBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Set only in init; setStepActive neither reads nor updates it, so callers track the step
     * themselves.
     */
    var currentStep: PagerStep = PagerStep.Step0

    fun setStepActive(step: PagerStep, active: Boolean) {
        val iconResId = if (active) R.drawable.ic_active_dot else R.drawable.ic_inactive_dot
        when (step) {
            // Step0 changes no image.
            PagerStep.Step0 -> {}
            // Each step maps to one fixed view, e.g. Step3 with active true sets the certificates
            // image to ic_active_dot.
            PagerStep.Step1 -> (binding.providerPackage as ImageView).setImageResource(iconResId)
            PagerStep.Step2 -> binding.query.setImageResource(iconResId)
            PagerStep.Step3 -> (binding.certificates as ImageView).setImageResource(iconResId)
            PagerStep.Step4 -> (binding.secondaryView as ImageView).setImageResource(iconResId)
        }
    }

    init {
        binding.apply {

            currentStep = PagerStep.Step0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                query.visibility = View.VISIBLE
                certificates.visibility =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) View.VISIBLE else View.GONE
            } else {
                certificates.visibility = View.GONE
                query.visibility = View.GONE
            }
        }
    }
}
