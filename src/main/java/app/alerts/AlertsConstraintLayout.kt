/*
 * A ConstraintLayout subclass built from a Context only, adding no behaviour.
 */
package app.alerts

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout

class AlertsConstraintLayout(

    context: Context

) : ConstraintLayout(context)
