/*
 * Shows the details of one paper-trading order. The account id and order id come from the
 * launching intent. When loadDataOnResume runs with a real order id, it asks
 * TradePaperOrderDetailPresenter for the order, and the result comes back through getOrderSuccess
 * or getOrderFail. On success, updateData fills the header fields and rebuilds the container of
 * title/value rows from scratch, so rows from an earlier load are dropped before new ones are
 * added. On failure the message is only shown as a toast.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.StatusBarUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.TradePaperOrderDetailContract
import com.quaroza.tigertradeintl.mvp.presenter.TradePaperOrderDetailPresenter
import kotlinx.android.synthetic.main.activity_trade_order_detail.*

class TradePaperOrderDetailActivity : BaseInjectActivity<TradePaperOrderDetailPresenter>(), TradePaperOrderDetailContract.View {
    private lateinit var accountId: String
    // -1 marks a missing id: getLongExtra returns it when no "orderId" extra was sent, and
    // loadDataOnResume then skips the request.
    private var orderId: Long = -1

    override fun showLoading() {
        // The qualified super call runs the implementation from
        // TradePaperOrderDetailContract.View; hideLoading below does the same.
        super<TradePaperOrderDetailContract.View>.showLoading()
    }

    override fun hideLoading() {
        super<TradePaperOrderDetailContract.View>.hideLoading()
    }

    override fun initVariables() {
        accountId = intent.getStringExtra("accountId")!!
        orderId = intent.getLongExtra("orderId", -1)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_trade_order_detail)
        StatusBarUtil.setStatusBar(this, getCompatColor(R.color.paper_statusbar), false, isFullMode())

        // paper trading colors
        fl_trade_order_detail_toolbar.setBackgroundResource(R.color.paper_statusbar)
        iv_trade_order_detail_back.setImageResource(R.mipmap.ic_base_paper_back)
        tv_trade_order_detail_status.setTextColor(getCompatColor(R.color.paper_main_text))

        iv_trade_order_detail_back.setOnClickListener { finish() }
    }

    override fun loadDataOnResume() {
        if (orderId != -1L) {
            // The safe call means nothing is requested while presenter is null.
            presenter?.getOrder(orderId, accountId)
        }
    }

    private fun updateData(order: OmnibusOrder) {
        tv_trade_order_detail_status.text = order.statusText
        tv_trade_order_detail_place_date.text = order.openTimeText
        tv_trade_order_detail_modify_date.text = order.lastModifiedTimeText
        tv_trade_order_detail_symbol.text = order.symbol
        tv_trade_order_detail_name.text = "(${order.nameCN})"
        // A remark is shown only for canceled or pending orders; for any other status the empty
        // string hides the message row.
        val remark = if (order.isCanceled() || order.isPending()) order.remarkInfo else ""
        if (TextUtils.isEmpty(remark)) {
            ll_trade_order_detail_message.visibility = View.GONE
        } else {
            ll_trade_order_detail_message.visibility = View.VISIBLE
            tv_trade_order_detail_message.text = remark
        }

        // addItem appends one full-width row, 50dp high, to the container. The value text color is
        // set only when color is given; otherwise the row layout's own color stays.
        fun addItem(title: String, value: String, color: Int? = null) {
            val item: View = LayoutInflater.from(this)
                .inflate(R.layout.list_item_trade_order_detail, null, false)
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(50f)
            )
            val tvTitle: TextView = item.findViewById(R.id.tv_item_trade_order_detail_title)
            val tvValue: TextView = item.findViewById(R.id.tv_item_trade_order_detail_value)
            tvTitle.text = title
            tvValue.text = value
            if (color != null) {
                tvValue.setTextColor(color)
            }
            ll_trade_order_detail_container.addView(item, lp)
        }

        // Old rows are cleared first because addItem only appends, and updateData can run again on
        // a later successful load.
        ll_trade_order_detail_container.removeAllViews()

        // The account row label depends on whether PaperAccountModel is in contest mode.
        if (PaperAccountModel.isContestMode) {
            addItem(getCompatString(R.string.paper_account), getCompatString(R.string.me_contest_trading_account))
        } else {
            addItem(
                getCompatString(R.string.paper_account),
                getCompatString(R.string.me_paper_trading_account)
            )
        }
        addItem(
            getCompatString(R.string.trade_order_direction),
            order.orientation.alias, getMarketColor(order.orientation == OrderOrientation.BUY)
        )

        addItem(getCompatString(R.string.trade_order_type), order.orderTypeText)
        addItem(
            getCompatString(R.string.trade_total_amount),
            order.totalQuantityText
        )
        addItem(
            getCompatString(R.string.trade_filled_amount),
            order.filledQuantityText
        )

        // orderType is matched against the enum constant names. MKT orders show only the average
        // fill price, LMT orders also show the limit price, and any other type adds no price row.
        when (order.orderType) {
            OrderType.MKT.name -> {
                addItem(
                    getCompatString(R.string.trade_order_deal_avg_price),
                    NumberUtil.formatPrice(order.avgFillPrice)
                )
            }
            OrderType.LMT.name -> {
                addItem(getCompatString(R.string.trade_order_limit), order.limitPriceText)
                addItem(
                    getCompatString(R.string.trade_order_deal_avg_price),
                    NumberUtil.formatPrice(order.avgFillPrice)
                )
            }
        }
        // The expiration row always shows good-for-day, whatever the order holds.
        addItem(
            getCompatString(R.string.basic_order_expiration),
            getCompatString(R.string.basic_order_good_for_day)
        )
        addItem(
            getCompatString(R.string.basic_order_execute_during),
            order.outsideRthText
        )
        addItem(
            getCompatString(R.string.trade_order_commission_detail),
            if (order.commission > Double.MIN_VALUE) order.commissionText else getCompatString(R.string.placehold_two)
        )
        addItem(
            getCompatString(R.string.trade_currency),
            if (!TextUtils.isEmpty(order.currency)) order.currency else getCompatString(R.string.placehold_two)
        )
    }

    override fun getOrderSuccess(order: OmnibusOrder) {
        updateData(order)
    }

    override fun getOrderFail(msg: String) {
        // A failed load leaves the rows already shown unchanged.
        ToastUtil.showToast(msg)
    }

}
