/*
 * Fills a StockAlertItemLayout and appends it to a container. It sets a title, a unit, two
 * colours, and the value and switch state captured when this object was built. One instance can
 * therefore set up several items that share the same value and state.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.widget.detail.StockAlertItemLayout

/**
 * 初始化提醒项
 */
internal class InitAlertItemFunction(private val activity: PriceAlertDetailActivity, private val alertValue: String, private val alertState: Boolean) {
    /**
     * Default arguments are evaluated on each call, so itemUnit reads the activity's current
     * currency and both colours are looked up again.
     */
    operator fun invoke(container: LinearLayout,
                        itemLayout: StockAlertItemLayout,
                        itemTitle: String,
                        itemUnit: String = activity.currency,
                        currencyColor: Int = getCompatColor(R.color.detail_price_alert_hint_text),
                        editTextColor: Int = getCompatColor(R.color.base_main_text)) {
        //设置提醒项内容并添加到容器中
        itemLayout.run {
            alertTitle = itemTitle
            // The qualified this is needed because, inside run, alertValue and alertState names
            // refer to the layout's own properties.
            alertValue = this@InitAlertItemFunction.alertValue
            switchState = this@InitAlertItemFunction.alertState
            currency = itemUnit
            this.currencyColor = currencyColor
            setEditTextColor(editTextColor)
            // addView runs last, so the item enters the container already filled in; Android
            // rejects adding a view that already has a parent.
            container.addView(this)
        }
    }
}
