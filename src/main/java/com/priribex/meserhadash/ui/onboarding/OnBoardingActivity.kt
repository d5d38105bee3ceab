/*
 * Runs the onboarding screen: a navigation host for the step fragments inside a scrolling area, a
 * pager-dot header, a main button, a loading footer and an underlined link. Clicks on the button
 * and the link go to the OnBoardingPresenter created in onCreate, and the public methods here
 * change that UI. Notification-permission results and the choices from OnboardingStepDialog each
 * end in one of two moves. One asks for POST_NOTIFICATIONS again. The other sets the Step4 dot,
 * shows loading and calls the presenter's loadData.
 */
package com.priribex.meserhadash.ui.onboarding

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.binding.StateViewBinding
import app.notifications.Constants
import app.ui.LocalizedActivity
import app.util2.FirebaseAnalyticsManager
import com.priribex.meserhadash.R
import com.priribex.meserhadash.location.LocationPermissions
import com.priribex.meserhadash.ui.main.MainActivity
import com.priribex.meserhadash.ui.views.BlueButton
import com.priribex.meserhadash.ui.views.LoadingAnimationView
import com.priribex.meserhadash.ui.views.PagerDots
import com.priribex.meserhadash.ui.views.shadow.ShadowWithRadiusLayout
import onboarding.OnBoardingPresenter
import onboarding.OnBoardingViewModel

class OnBoardingActivity : LocalizedActivity(), OnboardingStepDialog.StepDialogListener {
    lateinit var binding: StateViewBinding
    /**
     * Assigned in onCreate, and every use goes through flow?., so a callback arriving while it is
     * null does nothing.
     */
    private var flow: OnBoardingPresenter? = null
    private lateinit var viewModel: OnBoardingViewModel

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every result goes to LocationPermissions first; the block below reacts only to
        // Constants.NOTIFICATION_PERMISSION_CODE.
        flow?.run { LocationPermissions.onPermissionsResult(requestCode, permissions, grantResults, PermissionResultCallback(), activity) }
        flow?.run {
            if (requestCode == Constants.NOTIFICATION_PERMISSION_CODE) {
                // A refusal goes to the else branch, and so does an empty grantResults array, as
                // when the request is cancelled. Index DEFAULT_START is read because this request
                // asks for that single permission only.
                if (grantResults.isNotEmpty() && grantResults[DEFAULT_START] == PackageManager.PERMISSION_GRANTED) {
                    // The live permission state decides on top of the result: while it is not
                    // granted the request is repeated, and once it is, Step4 becomes active,
                    // loading shows and the presenter's data load starts.
                    if (ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.POST_NOTIFICATIONS,
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        view.requestPermissions(
                            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                            Constants.NOTIFICATION_PERMISSION_CODE,
                        )
                    } else {
                        if (ContextCompat.checkSelfPermission(
                                activity,
                                Manifest.permission.POST_NOTIFICATIONS,
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            view.setStep(PagerDots.PagerStep.Step4, true)
                            view.showLoading()
                            loadData()
                        } else {
                            view.requestPermissions(
                                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                                Constants.NOTIFICATION_PERMISSION_CODE,
                            )
                        }
                    }
                } else {
                    // The step dialog is shown only on the first refusal; later refusals move on.
                    if (viewModel.checkInitialization()) {
                        view.setStep(PagerDots.PagerStep.Step4, false)
                        loadData()
                        view.showLoading()
                    } else {
                        // Before the dialog opens, the link and button get their visible, enabled
                        // look back; setInitialization makes the next refusal take the branch
                        // above.
                        view.showContent()
                        view.viewModel.setInitialization()
                        val currentStepDialog =
                            OnboardingStepDialog(PagerDots.PagerStep.Step4)
                        currentStepDialog.show(view.supportFragmentManager, "")
                    }
                }
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onBack() {
        flow?.apply {
            when {
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so there the Step2
                // and Step3 dots are cleared and Step4 is saved as the current step. Older
                // versions have no notification step and go straight to loading.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    this.view.setStep(PagerDots.PagerStep.Step2, false)
                    this.view.setStep(PagerDots.PagerStep.Step3, false)
                    viewModel.saveStep(
                        activity,
                        PagerDots.PagerStep.Step4,
                    )
                }

                else -> {
                    // Only a current Step2 or Step3 has its dot cleared; any other step, or a null
                    // value, leaves the dots as they are.
                    when (viewModel.getCurrentStep().value) {
                        PagerDots.PagerStep.Step2 -> view.setStep(PagerDots.PagerStep.Step2, false)
                        PagerDots.PagerStep.Step3 -> view.setStep(PagerDots.PagerStep.Step3, false)
                        else -> {}
                    }
                    view.showLoading()
                    this@apply.loadData()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StateViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads only the top, by the system-bar inset: a 24px status bar gives 24px of top padding.
        // The insets are returned unchanged, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, systemBars.top, 0, 0)
            insets
        }

        viewModel = ViewModelProvider(this)[OnBoardingViewModel::class.java]
        flow = OnBoardingPresenter(this@OnBoardingActivity, this, viewModel, this)
        binding.rightView.setOnClickListener { flow?.onClick() }
        // The shadows depend on scroll position and on whether the content overflows. So they are
        // recomputed after the first layout, on every scroll and on every global layout, such as
        // when a new step changes the content height.
        binding.closeView.post {
            updateShadows()
        }

        binding.closeView.setOnScrollChangeListener { _, _, _, _, _ ->
            updateShadows()
        }

        binding.closeView.viewTreeObserver.addOnGlobalLayoutListener(
            ViewTreeObserver.OnGlobalLayoutListener {
                updateShadows()
            },
        )
        // A single UnderlineSpan from 0 to the full length underlines the whole link text.
        val spannableString = android.text.SpannableString(binding.titleText.text)
        spannableString.setSpan(UnderlineSpan(), DEFAULT_START, spannableString.length, 0)
        binding.titleText.text = spannableString
        binding.titleText.setOnClickListener { flow?.openLink() }
    }

    /**
     * Left empty without calling super, so the system Back button does not close onboarding.
     */
    override fun onBackPressed() {
    }

    fun setButtonLabel(label: String) {
        (binding.rightView as BlueButton).setButtonText(label)
    }

    fun disableButton() {
        (binding.rightView as BlueButton).apply {
            // The page root takes the disabled colour and the shadow turns transparent; isEnabled
            // inside apply is the button's own, so a disabled button no longer runs flow.onClick.
            binding.rootLayout.setBackgroundResource(R.color.colorButtonDisabled)
            binding.shadowLayout.shadowColor =
                ContextCompat.getColor(context, android.R.color.transparent)
            isEnabled = false
        }
    }

    fun navigateTo(id: Int) {
        Navigation.findNavController(this, R.id.onboarding_host_fragment).navigate(id, null)
    }

    fun showLoading() {
        (binding.footerView as LoadingAnimationView).showLoading()
    }

    fun showContent() {
        binding.titleText.visibility = View.VISIBLE
        (binding.rightView as BlueButton).applyEnabledStyle()
    }

    /**
     * A plain String replaces the span set in onCreate, so the underline comes back through the
     * paint flag instead.
     */
    fun setLinkText(it: String) {
        binding.titleText.text = it
        binding.titleText.paint?.isUnderlineText = true
        binding.titleText.visibility = View.VISIBLE
    }

    fun setStep(
        stepNumber: PagerDots.PagerStep,
        active: Boolean,
    ) {
        (binding.headerView as PagerDots).setStepActive(stepNumber, active)
    }

    fun updateShadows() {
        // Example: at the top of content taller than the viewport, scrollY is 0 and
        // canScrollVertically(1) is true, so the center shadow is white and the left is
        // colorLeftView1. Scrolled to the end, they become colorCloseView1 and white.
        if (binding.closeView.scrollY ==
            DEFAULT_START
        ) {
            (binding.centerView as ShadowWithRadiusLayout).shadowColor = ContextCompat.getColor(this, R.color.white)
        } else {
            (binding.centerView as ShadowWithRadiusLayout).shadowColor =
                ContextCompat.getColor(this, R.color.colorCloseView1)
        }
        if (binding.closeView.canScrollVertically(1)) {
            (binding.leftView as ShadowWithRadiusLayout).shadowColor = ContextCompat.getColor(this, R.color.colorLeftView1)
        } else {
            (binding.leftView as ShadowWithRadiusLayout).shadowColor = ContextCompat.getColor(this, R.color.white)
        }
    }

    /**
     * Shows the pager dots for a step from Step1 on, with the new step's content scrolled to the
     * top.
     */
    fun showStepCoroutine(step: PagerDots.PagerStep) {
        (binding.headerView as PagerDots).apply {
            visibility = View.VISIBLE
            currentStep = step
        }
        // Resetting scrollY to DEFAULT_START makes the following updateShadows choose the
        // top-of-content colours.
        binding.closeView.scrollTo(0, DEFAULT_START)
        updateShadows()
    }

    fun openMainScreen() {
        FirebaseAnalyticsManager.getInstance().AnalyticsEvent(getString(R.string.activation_finished)).sendEvent()
        val mainIntent = Intent(this, MainActivity::class.java)
        startActivity(mainIntent)
        // finish() takes onboarding off the back stack, so Back from MainActivity does not return
        // here.
        finish()
    }

    override fun onContinue() {
        flow?.run {
            // If the permission is already granted, Step4 becomes active and loading starts.
            // Otherwise POST_NOTIFICATIONS is requested, and the answer arrives in
            // onRequestPermissionsResult under NOTIFICATION_PERMISSION_CODE.
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.POST_NOTIFICATIONS,
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                if (ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.POST_NOTIFICATIONS,
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    view.setStep(PagerDots.PagerStep.Step4, true)
                    view.showLoading()
                    loadData()
                } else {
                    view.requestPermissions(
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        Constants.NOTIFICATION_PERMISSION_CODE,
                    )
                }
            } else {
                view.requestPermissions(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    Constants.NOTIFICATION_PERMISSION_CODE,
                )
            }
        }
    }

    override fun onOpenSettings() {
        flow?.run {
            LocationPermissions.requestLocationPermissions(PermissionResultCallback(), activity)
        }
    }

    override fun onClose() {
        flow?.run {
            // Closing ends like a later refusal: the Step4 dot stays inactive, loading shows and
            // the data load starts.
            view.setStep(PagerDots.PagerStep.Step4, false)
            view.showLoading()
            loadData()
        }
    }

    companion object {
        /**
         * Zero, used as the first index into grantResults, the underline span start, the top
         * scroll offset and the scrollY tested in updateShadows.
         */
        const val DEFAULT_START = 0
    }
}
