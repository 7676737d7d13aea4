/*
 * Sets up a two-option BaseRadioView for choosing a chart period. It then restyles the views the
 * base class provides: elevations, the container background, an inset selection indicator and a
 * fixed container height. The restyling comes after super.initView because it looks those views up
 * by the base class's ids.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.ViewCompat

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.widget.base.BaseRadioView

/**
 * 图表周期Switch
 */
class OptionDetailChartPeriodSwitcher @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseRadioView(context, attrs, defStyle) {

    /**
     * Selected option text uses the main text color; unselected options use the third text color.
     */
    override val textSelectColor = getCompatColor(R.color.base_main_text)
    override val textColor = getCompatColor(R.color.base_third_text)

    fun initView(selection1: String, selection2: String, callback: ((Int) -> Unit)? = null) {
        super.initView(
            selection1, selection2,
            0,
            R.drawable.option_detail_price_trend_period_option_bg,
            109,
            109,
            callback
        )

        // The radios container gets a higher elevation than the selection view, 3dp against 2dp.
        ViewCompat.setElevation(findViewById(R.id.view_base_radio_view_select), dp2px(2.0f).toFloat())
        ViewCompat.setElevation(findViewById(R.id.view_base_radios), dp2px(3.0f).toFloat())
        findViewById<FrameLayout>(R.id.fl_base_radio_view_container).apply {
            background =
                context.getDrawable(R.drawable.option_detail_price_trend_period_switch_bg)
        }

        // A 2dp margin on all sides insets the selection view within the container; the cast
        // requires a FrameLayout parent.
        findViewById<View>(R.id.view_base_radio_view_select).apply {
            (layoutParams as FrameLayout.LayoutParams).setMargins(dp2px(2.0f), dp2px(2.0f), dp2px(2.0f), dp2px(2.0f))
        }
        val layoutParams = findViewById<FrameLayout>(R.id.fl_base_radio_view_container).layoutParams.apply {
            height = dp2px(27.0f)
        }
        // Setting the params again requests a new layout, so the 27dp height takes effect.
        findViewById<FrameLayout>(R.id.fl_base_radio_view_container).setLayoutParams(layoutParams)

    }
}
