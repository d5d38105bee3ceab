/*
 * Inflates the network banner layout and, only when the stored locale is ar_EG, sets the first
 * banner text to the jfflatarbbold font; other locales keep the layout's typeface.
 */
package com.priribex.meserhadash.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import app.util2.PrefKeys
import com.priribex.meserhadash.R
import com.priribex.meserhadash.databinding.NetworkBannerBinding

class NetworkBanner(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    init {
        val binding = NetworkBannerBinding.inflate(LayoutInflater.from(context), this, true)
        if (PrefKeys.getLocale(context) == PrefKeys.AppLocale.ar_EG)
            binding.bannerTxt1.typeface = ResourcesCompat.getFont(context, R.font.jfflatarbbold)
    }
}
