/*
 * Shows one alert, read from the "selsected_alert" extra into the activity's MainViewModel, so
 * fragments that get MainViewModel from this activity read the same pendingPush. The layout is
 * chosen by alert type, and the background colour is chosen from the alert's instance and type.
 */
package com.priribex.meserhadash.ui.alert

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.LocalizedActivity
import app.ui.MainViewModel
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import common.SystemBarsInsetsListener
import layouts.AlertDisplayBinding
import layouts.AlertDisplayEndBinding
import layouts.AlertDisplayUpdateBinding
import app.util2.AlertType

class AlertDisplayActivity : LocalizedActivity() {

    @SuppressLint("GestureBackNavigation")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        viewModel.pendingPush = intent.getParcelableExtra("selsected_alert")

        // endAlert and messageOrUpdate get their own layouts; any other type, and a missing alert
        // whose type is null, fall through to the default layout.
        val binding = when (viewModel.pendingPush?.type) {
            AlertType.endAlert.type -> AlertDisplayEndBinding.inflate(layoutInflater).apply {
                setContentView(this.root)
            }

            AlertType.messageOrUpdate.type -> {
                AlertDisplayUpdateBinding.inflate(layoutInflater).apply {
                    setContentView(this.root)
                }
            }

            else -> AlertDisplayBinding.inflate(layoutInflater).apply {
                setContentView(this.root)
            }
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, SystemBarsInsetsListener(5))

        // The instance check comes first: a non-null instance that differs from the hash-code
        // string of MHApplication.flavor.reality gives dark gray for any type. Otherwise update
        // and end alerts are light blue and every other case is light red, including a null
        // pendingPush.
        if (viewModel.pendingPush?.instance != null && viewModel.pendingPush?.instance != MHApplication.flavor
                .reality.hashCode().toString()
        ) {
            binding.root.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.alert_popup_dark_gray
                )
            )
        } else if (viewModel.pendingPush?.type == AlertType.messageOrUpdate.type || viewModel.pendingPush?.type == AlertType.endAlert.type)
            binding.root.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.alert_popup_light_blue
                )
            )
        else
            binding.root.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.alert_pupup_light_red
                )
            )
    }
}
