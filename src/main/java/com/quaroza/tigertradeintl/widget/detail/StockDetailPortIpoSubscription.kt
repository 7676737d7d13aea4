/*
 * A FrameLayout that shows three label/value rows for an IPO subscription in one of two states,
 * filled by calling setHasHit or setSubscribed after construction. The layout is inflated in init,
 * so the findViewById lookups in both setters find their rows. Each setter rewrites all six texts,
 * so whichever one is called last decides what is shown. Both setters show "--" for any null
 * count, price or date, and both make taps on the title frame open the subscription record page
 * for the given id.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import base.stock.chart.tools.NumberUtil
import com.jakewharton.rxbinding2.view.RxView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import java.util.concurrent.TimeUnit

class StockDetailPortIpoSubscription @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as root attaches the layout's rows directly under this FrameLayout,
     * and both setters depend on that for their lookups.
     */
    init {
        View.inflate(
            context,
            R.layout.layout_stock_detail_port_ipo_subscription,
            this
        )
    }

    /**
     * Shows the allotted result: subscribed shares, allotted (hit) shares and listing price. Each
     * count gets the shares unit string after it, so a subscribedCount of 500 shows "500 "
     * followed by that unit. The price is formatted by NumberUtil.doubleToStringWithUnit with
     * false as its second argument.
     */
    fun setHasHit(subscriptionId: String, subscribedCount: Int?, hitCount: Int?, listPrice: Double?) {

        findViewById<TextView>(R.id.vi_stock_detail_port_ipo_subscription_item1_key)
            .text = getCompatString(R.string.contract_detail_port_ipo_subscription_item_subscribed)
        findViewById<TextView>(R.id.vi_stock_detail_port_ipo_subscription_item1_value)
            .text = subscribedCount?.let { "$it ${getCompatString(R.string.contract_detail_ipo_subscribed_shares)}" } ?: "--"

        findViewById<TextView>(R.id.vi_stock_detail_port_ipo_subscription_item2_key)
            .text = getCompatString(R.string.contract_detail_port_ipo_subscription_item_allotment)
        findViewById<TextView>(R.id.vi_stock_detail_port_ipo_subscription_item2_value)
            .text = hitCount?.let { "$it ${getCompatString(R.string.contract_detail_ipo_subscribed_shares)}" } ?: "--"

        findViewById<TextView>(R.id.vi_stock_detail_port_ipo_subscription_item3_key)
            .text = getCompatString(R.string.contract_detail_port_ipo_subscription_item_listing_price)
        findViewById<TextView>(R.id.vi_stock_detail_port_ipo_subscription_item3_value)
            .text = listPrice?.let { "${NumberUtil.doubleToStringWithUnit(it, false)}" } ?: "--"

        // throttleFirst lets the first click through and drops any further clicks within 500 ms,
        // so a quick double tap opens the record page only once.
        RxView.clicks(findViewById<FrameLayout>(R.id.fl_fundamental_title))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                FlutterModel.openIpoSubscriptionRecordPage(context, subscriptionId)
            }
    }

    /**
     * Shows the pending state, with the same subscribed row, acknowledged shares in place of
     * allotted shares, and the allotment time in place of the listing price.
     */
    fun setSubscribed(subscriptionId: String, subscribedCount: Int?, ackCount: Int?, allotmentDate: Long?) {
        findViewById<TextView>(R.id.vi_stock_detail_port_ipo_subscription_item1_key)
            .text = getCompatString(R.string.contract_detail_port_ipo_subscription_item_subscribed)
        findViewById<TextView>(R.id.vi_stock_detail_port_ipo_subscription_item1_value)
            .text = subscribedCount?.let { "$it ${getCompatString(R.string.contract_detail_ipo_subscribed_shares)}" } ?: "--"

        findViewById<TextView>(R.id.vi_stock_detail_port_ipo_subscription_item2_key)
            .text = getCompatString(R.string.contract_detail_port_ipo_subscription_item_ack)
        findViewById<TextView>(R.id.vi_stock_detail_port_ipo_subscription_item2_value)
            .text = ackCount?.let { "$it ${getCompatString(R.string.contract_detail_ipo_subscribed_shares)}" } ?: "--"

        findViewById<TextView>(R.id.vi_stock_detail_port_ipo_subscription_item3_key)
            .text = getCompatString(R.string.contract_detail_port_ipo_subscription_item_allotment_time)
        // TimeUtil.toString is given the pattern "hh:mm a, MMM dd": 12-hour time with an AM/PM
        // marker, then month and day.
        findViewById<TextView>(R.id.vi_stock_detail_port_ipo_subscription_item3_value)
            .text = allotmentDate?.let { "${TimeUtil.toString(it, "hh:mm a, MMM dd")}" } ?: "--"

        // Uses the same throttled tap handling as setHasHit, opening the record page for this
        // call's subscriptionId.
        RxView.clicks(findViewById<FrameLayout>(R.id.fl_fundamental_title))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                FlutterModel.openIpoSubscriptionRecordPage(context, subscriptionId)
            }
    }
}
