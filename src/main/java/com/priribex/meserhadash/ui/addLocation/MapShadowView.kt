/*
 * Inflates the map_view_shadow layout and attaches its views directly to this ConstraintLayout
 * when the view is constructed.
 */
package com.priribex.meserhadash.ui.addLocation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.priribex.meserhadash.R

class MapShadowView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.map_view_shadow, this, true)
    }
}
