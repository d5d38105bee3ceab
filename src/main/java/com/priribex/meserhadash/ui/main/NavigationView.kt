package com.priribex.meserhadash.ui.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.priribex.meserhadash.R

/**
 * The main screen's tab bar: one button per [NavigationType]. A tap selects its tab and tells the
 * listener; setting [selected] only marks the tab.
 */
class NavigationView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    enum class NavigationType { HomePage, Alerts, Portal, Contact, Setting }

    interface OnNavigationTypeListener {
        fun onNavigationTypeSelected(navigationType: NavigationType)
    }

    private val buttonIds = intArrayOf(R.id.tab_home, R.id.tab_alerts, R.id.tab_portal, R.id.tab_contact, R.id.tab_settings)
    private var listener: OnNavigationTypeListener? = null

    var selected: NavigationType = NavigationType.HomePage
        set(value) {
            field = value
            NavigationType.values().forEach { getButtonFor(it).isSelected = it == value }
        }

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.navigation_view, this)
        NavigationType.values().forEach { type -> getButtonFor(type).setOnClickListener { select(it) } }
        selected = NavigationType.HomePage
    }

    fun getButtonFor(type: NavigationType): View = findViewById(buttonIds[type.ordinal])

    /** Selects the tab of [button] as a tap does. */
    fun select(button: View) {
        selected = NavigationType.values()[buttonIds.indexOf(button.id)]
        listener?.onNavigationTypeSelected(selected)
    }

    fun setOnClickNavigationListener(listener: OnNavigationTypeListener) {
        this.listener = listener
    }
}
