/*
 * Inflates the static notification-permission layout with no logic of its own, passing
 * attachToRoot false so the fragment manager attaches the returned view itself.
 */
package com.priribex.meserhadash.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.priribex.meserhadash.R

class NotificationPermissionFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        inflater.inflate(R.layout.fragment_permission_notification, container, false)
}
