/*
 * Shows the details of one trade order, whose id arrives in the launching Intent. initVariables
 * reads the id. Each resume asks the presenter to fetch the order, and the presenter answers
 * through getOrderSuccess or getOrderFail. On success, updateData fills the fixed header views and
 * rebuilds a container of title/value rows. Which rows appear depends on the order type, whether
 * the order is an option, and its region. A guide tip is queued at creation and runs once the main
 * thread goes idle.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.model.guide.GuideHelper
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.TradeOrderDetailContract
import com.quaroza.tigertradeintl.mvp.presenter.TradeOrderDetailPresenter

class TradeOrderDetailActivity : BaseInjectActivity<TradeOrderDetailPresenter>(), TradeOrderDetailContract.View {

    companion object {

        /**
         * Stores the id under the key "orderId", which initVariables reads back with the same key,
         * so the two strings must stay equal.
         */
        fun buildIntent(context: Context, orderId: Long) = Intent(context, TradeOrderDetailActivity::class.java).apply {
            putExtra("orderId", orderId)
        }

    }

    /**
     * -1 means no id was supplied; in that case loadDataOnResume never fetches and the layout
     * keeps its default contents.
     */
    private var orderId = -1L


    override fun initVariables() {
        orderId = intent.getLongExtra("orderId", -1L)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_trade_order_detail)
        findViewById<ImageView>(R.id.iv_trade_order_detail_back).setOnClickListener {
            finish()
        }
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        // The idle handler runs when the main message queue has nothing pending, so the tip waits
        // until startup work is drained; returning false unregisters it, so it fires once per
        // creation.
        Looper.myQueue().addIdleHandler {
            GuideHelper.showContestInformationTips(this)
            false
        }
    }

    /**
     * Runs on every resume, so coming back from another screen fetches the order again and redraws
     * it through getOrderSuccess.
     */
    override fun loadDataOnResume() {
        if (orderId != -1L) {
            getPresenter()?.getOrder(orderId)
        }
    }

    private fun updateData(order: Order) {
        findViewById<TextView>(R.id.tv_trade_order_detail_status).text = order.statusText
        findViewById<TextView>(R.id.tv_trade_order_detail_place_date).text = order.openTimeText
        findViewById<TextView>(R.id.tv_trade_order_detail_modify_date).text = order.lastModifiedTimeText

        // An option shows its title and subtitle joined by one space and blanks the name view; any
        // other order shows showSymbol with nameCN wrapped in parentheses.
        if (order.isOption()) {
            //为期权订单
            val desc = order.optionTitle + " " + order.optionSubTitle
            findViewById<TextView>(R.id.tv_trade_order_detail_symbol).text = desc
            findViewById<TextView>(R.id.tv_trade_order_detail_name).text = ""
        } else {
            findViewById<TextView>(R.id.tv_trade_order_detail_symbol).text = order.showSymbol
            findViewById<TextView>(R.id.tv_trade_order_detail_name).text = "(${order.nameCN})"
        }

        // The message row appears only for canceled or pending orders that have a non-empty
        // remark; any other status hides it even when remarkInfo is set.
        val reason = if (order.orderStatus.isCanceled || order.orderStatus.isPending) order.remarkInfo else ""
        if (TextUtils.isEmpty(reason)) {
            findViewById<LinearLayout>(R.id.ll_trade_order_detail_message).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_trade_order_detail_message).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_trade_order_detail_message).text = reason
        }

        // The container is emptied first because updateData runs after every successful fetch;
        // without this, each resume would append a second copy of every row.
        findViewById<LinearLayout>(R.id.ll_trade_order_detail_container).removeAllViews()

        // Inflates one row with no parent and adds it with MATCH_PARENT width and a fixed 50dp
        // height. The optional color is applied only to the value text, so a null color keeps the
        // layout's default.
        fun addDetailItem(title: String, value: String, color: Int? = null) {
            val view = LayoutInflater.from(this).inflate(R.layout.list_item_trade_order_detail, null, false)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.height = dp2px(50F).toInt()
            view.findViewById<TextView>(R.id.tv_item_trade_order_detail_title).text = title
            view.findViewById<TextView>(R.id.tv_item_trade_order_detail_value).text = value
            if (color != null) {
                view.findViewById<TextView>(R.id.tv_item_trade_order_detail_value).setTextColor(color)
            }
            findViewById<LinearLayout>(R.id.ll_trade_order_detail_container).addView(view, lp)
        }

        // The label chooses the buy string only when the orientation's alias equals "Buy". The row
        // color is decided separately, by passing whether the orientation is BUY to
        // getMarketColor.
        val sideText = if (order.orientation.alias == "Buy") {
            getCompatString(R.string.trade_buy)
        } else {
            getCompatString(R.string.trade_sell)
        }
        addDetailItem(getCompatString(R.string.trade_order_direction), sideText, getMarketColor(order.orientation == OrderOrientation.BUY))
        addDetailItem(getCompatString(R.string.trade_order_type), order.orderTypeText)
        addDetailItem(getCompatString(R.string.trade_total_amount), order.totalQuantityText)
        addDetailItem(getCompatString(R.string.trade_filled_amount), order.filledQuantityText)

        // Every listed type adds the average fill price, formatted with HK rules when the region
        // is HK; any other type adds no price rows. STP_LMT lists the stop price, then the average
        // price, then the limit price. The other types put their own price row before the average.
        when (order.type) {
            OrderType.MKT -> { //市价单
                addDetailItem(getCompatString(R.string.trade_order_deal_avg_price), NumberUtil.formatPrice(order.avgFillPrice, isHK = order.region == Region.HK))
            }
            OrderType.LMT -> { //限价单
                //订单价格
                addDetailItem(getCompatString(R.string.trade_order_limit), order.getLimitPriceText(order.region == Region.HK))
                addDetailItem(getCompatString(R.string.trade_order_deal_avg_price), NumberUtil.formatPrice(order.avgFillPrice, isHK = order.region == Region.HK))
            }
            OrderType.STP -> { //止损单
                //止损价
                addDetailItem(getCompatString(R.string.advanced_order_stop_price), order.getStopPriceText(order.region == Region.HK))
                addDetailItem(getCompatString(R.string.trade_order_deal_avg_price), NumberUtil.formatPrice(order.avgFillPrice, isHK = order.region == Region.HK))
            }
            OrderType.STP_LMT -> { //止损限价单
                //止损价
                addDetailItem(getCompatString(R.string.advanced_order_stop_price), order.getStopPriceText(order.region == Region.HK))
                addDetailItem(getCompatString(R.string.trade_order_deal_avg_price), NumberUtil.formatPrice(order.avgFillPrice, isHK = order.region == Region.HK))
                //订单价格
                addDetailItem(getCompatString(R.string.trade_order_limit), order.getLimitPriceText(order.region == Region.HK))

            }
            OrderType.TRAIL_PERCENT -> { //追踪止损单-按比例
                addDetailItem(getCompatString(R.string.advanced_order_trailing_stop_order_trailing_percentage), order.getTrailText(order.region == Region.HK))
                addDetailItem(getCompatString(R.string.trade_order_deal_avg_price), NumberUtil.formatPrice(order.avgFillPrice, isHK = order.region == Region.HK))
            }
            OrderType.TRAIL_DIFF -> { //Trailing stop orders
                addDetailItem(getCompatString(R.string.advanced_order_trailing_stop_order_trailing_amount), order.getStopPriceText(order.region == Region.HK))
                addDetailItem(getCompatString(R.string.trade_order_deal_avg_price), NumberUtil.formatPrice(order.avgFillPrice, isHK = order.region == Region.HK))
            }
            else -> {
            }
        }

        // The STP_LMT branch and the else branch add the same rows in the same order: expiration,
        // then the execute-during row for non-option US orders, then commission and currency.
        if (order.type == OrderType.STP_LMT) {
            if (order.isOption()) {
                addDetailItem(getCompatString(R.string.basic_order_expiration), order.validTime.displayName)
                // Double.MIN_VALUE is the smallest positive double, so only a commission above
                // zero shows commissionText. For example, 0.0 shows the placeholder string and 1.5
                // shows the formatted commission.
                addDetailItem(getCompatString(R.string.trade_order_commission_detail), if (order.commission > Double.MIN_VALUE) order.commissionText else getCompatString(R.string.placehold_two))
                // An empty currency shows the placeholder; otherwise getCurrency maps the code to
                // a display name.
                addDetailItem(getCompatString(R.string.trade_currency), if (!TextUtils.isEmpty(order.currency)) getCurrency(order.currency) else getCompatString(R.string.placehold_two))
            } else {
                addDetailItem(getCompatString(R.string.basic_order_expiration), order.validTime.displayName)
                if (order.region == Region.US) {
                    addDetailItem(getCompatString(R.string.basic_order_execute_during), order.outsideRthText)
                }
                addDetailItem(getCompatString(R.string.trade_order_commission_detail), if (order.commission > Double.MIN_VALUE) order.commissionText else getCompatString(R.string.placehold_two))
                addDetailItem(getCompatString(R.string.trade_currency), if (!TextUtils.isEmpty(order.currency)) getCurrency(order.currency) else getCompatString(R.string.placehold_two))
            }
        } else {
            if (order.isOption()) {
                //到期时间
                addDetailItem(getCompatString(R.string.basic_order_expiration), order.validTime.displayName)
                addDetailItem(getCompatString(R.string.trade_order_commission_detail), if (order.commission > Double.MIN_VALUE) order.commissionText else getCompatString(R.string.placehold_two))
                addDetailItem(getCompatString(R.string.trade_currency), if (!TextUtils.isEmpty(order.currency)) getCurrency(order.currency) else getCompatString(R.string.placehold_two))
            } else {
                //到期时间
                addDetailItem(getCompatString(R.string.basic_order_expiration), order.validTime.displayName)
                // The row built from outsideRthText is added only for US-region orders that are
                // not options.
                if (order.region == Region.US) {
                    addDetailItem(getCompatString(R.string.basic_order_execute_during), order.outsideRthText)
                }
                addDetailItem(getCompatString(R.string.trade_order_commission_detail), if (order.commission > Double.MIN_VALUE) order.commissionText else getCompatString(R.string.placehold_two))
                addDetailItem(getCompatString(R.string.trade_currency), if (!TextUtils.isEmpty(order.currency)) getCurrency(order.currency) else getCompatString(R.string.placehold_two))
            }
        }
    }

    /**
     * Turns the codes USD and HKD into localized names; any other code is returned unchanged, so
     * "EUR" is shown as "EUR".
     */
    private fun getCurrency(currency: String): String {
        return when (currency) {
            "USD" -> {
                getCompatString(R.string.us_dollar)
            }
            "HKD" -> {
                getCompatString(R.string.hk_dollar)
            }
            else -> currency
        }
    }

    /**
     * Called by the presenter after getOrder succeeds; it rebuilds the whole screen from the
     * returned order.
     */
    override fun getOrderSuccess(order: Order) {
        updateData(order)
    }

    /**
     * A failed fetch only shows a toast, so the views keep whatever an earlier successful fetch
     * displayed, or the layout defaults if none has succeeded.
     */
    override fun getOrderFail(msg: String) {
        ToastUtil.showToast(msg)
    }


}
