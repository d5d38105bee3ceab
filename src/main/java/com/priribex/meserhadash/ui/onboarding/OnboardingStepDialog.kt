/*
 * Builds a non-cancelable onboarding dialog whose content depends on the step passed to the
 * constructor, and hands its clicks to StepClickListener instances. onAttach stores the host as a
 * StepDialogListener. onCreateDialog inflates the layout, checks every required child view, and
 * assembles ButtonGroupBinding from two PolymorphicBinding groups plus the button, link text and
 * back button. It then fills in the texts for Step2 or Step4. onStart runs after the dialog exists
 * and widens its window, and show adds the fragment through its own back-stack transaction.
 */
package com.priribex.meserhadash.ui.onboarding

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.airbnb.lottie.LottieAnimationView
import com.priribex.meserhadash.ui.views.BlueButton
import com.priribex.meserhadash.ui.views.PagerDots

import androidx.viewbinding.ViewBindings
import utils.AnalyticsLogger
import app.util2.PrefKeys
import app.binding.ButtonGroupBinding
import app.binding.PolymorphicBinding
import onboarding.StepClickListener

/**
 * stepNumber defaults to Step1. Only Step2 and Step4 change texts and visibility below, so any
 * other step shows the layout as inflated.
 */
class OnboardingStepDialog(val stepNumber: PagerDots.PagerStep = PagerDots.PagerStep.Step1) : DialogFragment() {

    private lateinit var binding: ButtonGroupBinding
    /**
     * Null until onAttach runs; after that it holds the host context.
     */
    private var listener: StepDialogListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement StepDialogListener, or this cast throws
        // ClassCastException when the fragment attaches.
        listener = context as StepDialogListener
    }


    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Logs an analytics event named by a string resource each time onCreateDialog runs.
        AnalyticsLogger.log(context, resources.getString(2131886354))

        val dialog = Dialog(requireContext())
        val window = dialog.window
        // requestFeature must come before setContentView, or the window throws. Removing the title
        // leaves the inflated layout as the whole window content.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Inflated with no parent, which the InflateParams suppression above allows. The window
        // size is applied later, in onStart.
        val view: View = this@OnboardingStepDialog.layoutInflater.inflate(2131558532, null, false)

        // Each required view is looked up the same way. A missing ID throws NullPointerException
        // naming the resource, and a view of another type fails the cast with ClassCastException.
        val dialogButton = ViewBindings.findChildViewById<View>(view, 2131361804) as BlueButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361804))


        // step1 and step2 are sub-layouts, and their children are searched inside them rather than
        // in the whole dialog view.
        val step1 = ViewBindings.findChildViewById<View>(view, 2131361927)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361927))

        val dialogStep1NumberButton = ViewBindings.findChildViewById<View>(step1, 2131361969) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + step1.resources.getResourceName(2131361969))
        val dialogStep1NumberLottie = ViewBindings.findChildViewById<View>(step1, 2131362174) as LottieAnimationView?
            ?: throw NullPointerException("Missing required view with ID: " + step1.resources.getResourceName(2131362174))
        val dialogStep1NumberTextView = ViewBindings.findChildViewById<View>(step1, 2131362337) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + step1.resources.getResourceName(2131362337))
        val dialogStep1DescriptionTextView = ViewBindings.findChildViewById<View>(step1, 2131362513) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + step1.resources.getResourceName(2131362513))
        // step1 must be a ConstraintLayout or this cast throws.
        val dialogStep1Binding = PolymorphicBinding(
            step1 as ConstraintLayout,
            dialogStep1NumberButton,
            dialogStep1NumberLottie,
            dialogStep1NumberTextView,
            dialogStep1DescriptionTextView,
            2
        )


        val continueToStep = ViewBindings.findChildViewById<View>(view, 2131361971) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361971))
        val backButton = ViewBindings.findChildViewById<View>(view, 2131362062) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362062))


        val step2 = ViewBindings.findChildViewById<View>(view, 2131362105)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362105))

        val dialogStep2NumberButton = ViewBindings.findChildViewById<View>(step2, 2131361968) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + step2.resources.getResourceName(2131361968))
        val dialogStep2Image = ViewBindings.findChildViewById<View>(step2, 2131362103) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + step2.resources.getResourceName(2131362103))
        val dialogStep2NumberTextView = ViewBindings.findChildViewById<View>(step2, 2131362336) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + step2.resources.getResourceName(2131362336))
        val dialogStep2DescriptionTextView = ViewBindings.findChildViewById<View>(step2, 2131362512) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + step2.resources.getResourceName(2131362512))
        val dialogStep2Binding = PolymorphicBinding(
            step2 as ConstraintLayout,
            dialogStep2NumberButton,
            dialogStep2Image,
            dialogStep2NumberTextView,
            dialogStep2DescriptionTextView
        )


        // This view is only checked for presence; it is not kept in any binding.
        if (ViewBindings.findChildViewById<View>(view, 2131362114) as ConstraintLayout? == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362114))
        }

        // The root must be a ConstraintLayout. binding has to be assigned here, because the step
        // branches and click listeners below read from it.
        binding = ButtonGroupBinding(
            view as ConstraintLayout,
            dialogButton,
            dialogStep1Binding,
            continueToStep,
            backButton,
            dialogStep2Binding
        )

        dialog.setContentView(view)

        // Together with setCanceledOnTouchOutside(false), this keeps back presses and outside taps
        // from dismissing the dialog.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()


        // Step2 shows the animation group and hides the image group. Step4 does the reverse and
        // also hides the image group's illustration and first text, leaving its title.
        if (stepNumber == PagerDots.PagerStep.Step2) {
            binding.imageStep.root.isGone = true
            binding.animationStep.root.isVisible = true

            binding.animationStep.titleText.text = getString(2131886368)
            binding.animationStep.firstText.text = getString(2131886364)
            binding.animationStep.secondText.text = getString(2131886367)

            // Only the iw_IL locale selects the _heb asset; every other locale uses the _en asset.
            val lottie =
                if (PrefKeys.getLocale(requireContext()) == PrefKeys.AppLocale.iw_IL) "locationErrorPopupAnimation_heb.json" else "locationErrorPopupAnimation_en.json"
            // The cast requires this group's illustration to be a LottieAnimationView.
            val lottieView = binding.animationStep.illustration as LottieAnimationView
            lottieView.setAnimation(lottie)

            lottieView.playAnimation()


            val continueToSettingsText = SpannableString(getString(2131886365))
            // The span runs from 0 to the full length, so the whole link text is underlined; an
            // empty string leaves nothing to underline.
            continueToSettingsText.setSpan(UnderlineSpan(), 0, continueToSettingsText.length, 0)
            binding.continueText.text = continueToSettingsText
            binding.blueButton.setButtonText(getString(2131886366))
        } else if (stepNumber == PagerDots.PagerStep.Step4) {
            binding.animationStep.root.isGone = true
            binding.imageStep.root.isVisible = true

            binding.imageStep.titleText.text = getString(2131886370)
            binding.imageStep.illustration.isGone = true
            binding.imageStep.firstText.isGone = true

            val continueToSettingsText = SpannableString(getString(2131886363))
            continueToSettingsText.setSpan(UnderlineSpan(), 0, continueToSettingsText.length, 0)
            binding.continueText.text = continueToSettingsText
            binding.blueButton.setButtonText(getString(2131886369))
        }

        // These are set after the step branches, so they apply for every step. Each listener gets
        // this dialog and a distinct int.
        binding.continueText.setOnClickListener(StepClickListener(this, 0))
        binding.blueButton.setOnClickListener(StepClickListener(this, 1))
        binding.backButton.setOnClickListener(StepClickListener(this, 2))

        return dialog
    }

    override fun onStart() {
        super.onStart()

        val width = ConstraintLayout.LayoutParams.MATCH_PARENT
        val height = ConstraintLayout.LayoutParams.WRAP_CONTENT

        // The !! operators throw if there is no dialog or window; onStart runs after
        // onCreateDialog, so the dialog exists here. A transparent background shows only the
        // inflated layout, without the default window background.
        dialog?.window!!.setLayout(width, height)
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Builds the transaction itself instead of calling super.show. Adding it to the back
            // stack lets a later pop remove the dialog.
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.addToBackStack(null)
            // Allows state loss when the manager has already saved its state
            if (manager.isStateSaved) {
                // Once the manager has saved its state, plain commit() would throw
                // IllegalStateException.
                ft.commitAllowingStateLoss()
            } else {
                ft.commit()
            }
        } catch (_: Throwable) {
            // Failures while showing the dialog are ignored
        }
    }

    /**
     * Callbacks the hosting context must implement, as the cast in onAttach requires.
     */
    interface StepDialogListener {
        fun onContinue()
        fun onBack()
        fun onOpenSettings()
        fun onClose()
    }
}
