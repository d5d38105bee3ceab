/*
 * Holds a context and the contact fragment, and declares the activity-starting interface that
 * fragment implements.
 */
package com.priribex.meserhadash.ui.contact

import android.content.Context
import android.content.Intent

class ContactActions(
    val context: Context,
    val fragment: ContactFragment
) {
    interface ActivityStarter {
        fun startActivity(intent: Intent)
    }
}
