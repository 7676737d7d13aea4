/*
 * Builds a two-option switcher on BaseRadioView with its own text colours, backgrounds and sizing.
 * initView hands the labels, default index and callback to the base setup. It then restyles the
 * views that setup produced, so this styling has to run after super.initView.
 */
package com.quaroza.tigertradeintl.widget.discover

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.ViewCompat

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.widget.base.BaseRadioView

class ShortNewsTypeSwitcher @JvmOverloads constructor(context: Context, attrs : AttributeSet? = null, defStyle :Int = 0) : BaseRadioView(context, attrs, defStyle) {

    override val textSelectColor = getCompatColor(R.color.base_main_text)

    override val textColor = getCompatColor(R.color.base_third_text)

    fun initView(
        selection1: String,
        selection2: String,
        defaultSelection: Int = 0,
        callback: ((Int) -> Unit)? = null
    ) {
        super.initView(
            selection1,
            selection2,
            defaultSelection,
            R.drawable.short_news_switcher_option_bg,
            58,
            58,
            callback
        )

        // The radio row gets a higher elevation than the selection indicator, so the labels draw
        // above the sliding indicator.
        ViewCompat.setElevation(findViewById<View>(R.id.view_base_radio_view_select), dp2px(2f).toFloat())
        ViewCompat.setElevation(findViewById<LinearLayout>(R.id.view_base_radios), dp2px(3f).toFloat())
        // The container gets the switcher background. The indicator below is inset 2dp on every
        // side, so that background shows around it.
        findViewById<FrameLayout>(R.id.fl_base_radio_view_container).background = context.getDrawable(R.drawable.short_news_switcher_bg)

        (findViewById<View>(R.id.view_base_radio_view_select).layoutParams as FrameLayout.LayoutParams).setMargins(
            dp2px(2f),
            dp2px(2f),
            dp2px(2f),
            dp2px(2f)
        )

        // Gives the container a fixed 27dp height and reassigns layoutParams so the change is
        // applied.
        findViewById<FrameLayout>(R.id.fl_base_radio_view_container).layoutParams.apply {
            height = dp2px(27f)
            findViewById<FrameLayout>(R.id.fl_base_radio_view_container).layoutParams = this
        }
    }
}
