/*
 * Shows one order's details, fetched by the id passed in the launch intent. buildIntent stores the
 * id under "orderId", initVariables reads it back, and each resume asks the presenter for the
 * order when the id is valid. The presenter answers through getOrderSuccess, which rebuilds the
 * status header, message and a list of rows in updateData, or through getOrderFail, which shows a
 * toast. Price rows depend on the order type, and extra rows depend on whether the order is an
 * option.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.model.guide.GuideHelper
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.TradeOBOrderDetailContract
import com.quaroza.tigertradeintl.mvp.presenter.TradeOBOrderDetailPresenter
import kotlinx.android.synthetic.main.activity_trade_order_detail.*

/**
 *   OmnibusOrder detail
 */
class TradeOBOrderDetailActivity : BaseInjectActivity<TradeOBOrderDetailPresenter>(),
  TradeOBOrderDetailContract.View {

  // -1 means no id was supplied; in that case no fetch is made and the screen keeps its layout
  // defaults.
  private var orderId = -1L

  override fun initVariables() {
    // The key must match the one written by buildIntent.
    orderId = intent.getLongExtra("orderId", -1L)
  }

  override fun initViews(savedInstanceState: Bundle?) {
    setContentView(R.layout.activity_trade_order_detail)
    initEvents()

  }

  override fun loadDataOnCreate() {
    super.loadDataOnCreate()
    // Runs once the main message queue has no pending work, so the guide tips appear after startup
    // messages; returning false removes the handler after its first run.
    Looper.myQueue().addIdleHandler(object: MessageQueue.IdleHandler {
      override fun queueIdle(): Boolean {
        GuideHelper.showContestInformationTips(this@TradeOBOrderDetailActivity)
        return false
      }
    })
  }

  override fun loadDataOnResume() {
    // Runs on every resume, so details are refreshed after returning from another screen.
    if (orderId != -1L) {
      presenter?.getOrder(orderId)
    }
  }


  private fun initEvents() {

    iv_trade_order_detail_back.setOnClickListener {
      finish()
    }
  }

  // ******************** Methods ********************

  private fun updateData(order: OmnibusOrder) {

    // The row is inflated without a parent, so explicit layout params (full width, 50dp high) are
    // supplied when adding it; the value text is recolored only when a color is given.
    fun addItem(title: String, value: String, color: Int? = null) {
      val itemView = LayoutInflater.from(this).inflate(R.layout.list_item_trade_order_detail, null, false)
      val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(50F))
      val tvTitle = itemView.findViewById<TextView>(R.id.tv_item_trade_order_detail_title)
      val tvValue = itemView.findViewById<TextView>(R.id.tv_item_trade_order_detail_value)

      tvTitle.text = title
      tvValue.text = value
      color?.let { tvValue.setTextColor(it) }

      ll_trade_order_detail_container.addView(itemView, params)
    }

    tv_trade_order_detail_status.text = order.statusText
    tv_trade_order_detail_place_date.text = order.openTimeText
    tv_trade_order_detail_modify_date.text = order.lastModifiedTimeText

    // Options show their title and subtitle as the symbol and leave the name line empty.
    if(order.isOption){
      tv_trade_order_detail_symbol.text = order.optionTitle + " " + order.optionSubTitle
      tv_trade_order_detail_name.text = ""
    } else {
      tv_trade_order_detail_symbol.text = order.symbol
      tv_trade_order_detail_name.text = "(${order.nameCN})"
    }

    // A remark is shown only for canceled or pending orders; for other states, or an empty remark,
    // the message block is hidden.
    val message = if (order.isCanceled() || order.isPending()) {
      order.remarkInfo
    } else {
      ""
    }
    if (TextUtils.isEmpty(message)) {
      ll_trade_order_detail_message.visibility = View.GONE
    } else {
      ll_trade_order_detail_message.visibility = View.VISIBLE
      tv_trade_order_detail_message.text = message
    }

    // Cleared first because updateData runs again on each resume, and otherwise rows would stack
    // up.
    ll_trade_order_detail_container.removeAllViews()

    // The label compares the alias text with "Buy", while the color compares the enum against BUY.
    val buySellInfo = if (order.orientation.alias == "Buy") getCompatString(R.string.trade_buy) else getCompatString(R.string.trade_sell)
    addItem(getCompatString(R.string.trade_order_direction), buySellInfo, getMarketColor(order.orientation == OrderOrientation.BUY))
    addItem(getCompatString(R.string.trade_order_type), order.orderTypeText)
    addItem(getCompatString(R.string.trade_total_amount), order.totalQuantityText)
    addItem(getCompatString(R.string.trade_filled_amount), order.filledQuantityText)

    // MKT adds the average fill price; LMT adds limit then average; STP adds stop then average;
    // STP_LMT adds stop, average, then limit; other types add no price rows.
    when(order.type){
      OrderType.MKT -> {
        addItem(getCompatString(R.string.trade_order_deal_avg_price), NumberUtil.formatPrice(order.avgFillPrice))
      }

      OrderType.LMT -> {
        addItem(getCompatString(R.string.trade_order_limit), order.limitPriceText)
        addItem(getCompatString(R.string.trade_order_deal_avg_price), NumberUtil.formatPrice(order.avgFillPrice))
      }

      OrderType.STP -> {
        addItem(getCompatString(R.string.advanced_order_stop_price), order.stopPriceText)
        addItem(getCompatString(R.string.trade_order_deal_avg_price), NumberUtil.formatPrice(order.avgFillPrice))
      }

      OrderType.STP_LMT -> {
        addItem(getCompatString(R.string.advanced_order_stop_price), order.stopPriceText)
        addItem(getCompatString(R.string.trade_order_deal_avg_price), NumberUtil.formatPrice(order.avgFillPrice))
        addItem(getCompatString(R.string.trade_order_limit), order.limitPriceText)
      }

      else -> {}
    }

    // In both branches, options get commission and currency rows, and other orders get an
    // extended-hours row before those two.
    if(order.type == OrderType.STP_LMT){
      if(order.isOption){
        // Double.MIN_VALUE is the smallest positive double, so a commission of 0.0 or less shows
        // the placeholder, while 1.5 shows commissionText.
        addItem(getCompatString(R.string.trade_order_commission_detail), if(order.commission > Double.MIN_VALUE) order.commissionText else getCompatString(R.string.placehold_two))
        addItem(getCompatString(R.string.trade_currency), if (!TextUtils.isEmpty(order.currency)) getCurrency(order.currency) else getCompatString(R.string.placehold_two))
      }else{
        addItem(getCompatString(R.string.basic_order_execute_during), order.outsideRthText)
        addItem(getCompatString(R.string.trade_order_commission_detail), if(order.commission > Double.MIN_VALUE) order.commissionText else getCompatString(R.string.placehold_two))
        addItem(getCompatString(R.string.trade_currency), if (!TextUtils.isEmpty(order.currency)) getCurrency(order.currency) else getCompatString(R.string.placehold_two))
      }
    }else {
      if(order.isOption){
        addItem(getCompatString(R.string.trade_order_commission_detail), if(order.commission > Double.MIN_VALUE) order.commissionText else getCompatString(R.string.placehold_two))
        addItem(getCompatString(R.string.trade_currency), if (!TextUtils.isEmpty(order.currency)) getCurrency(order.currency) else getCompatString(R.string.placehold_two))
      }else{
        addItem(getCompatString(R.string.basic_order_execute_during), order.outsideRthText)
        addItem(getCompatString(R.string.trade_order_commission_detail), if(order.commission > Double.MIN_VALUE) order.commissionText else getCompatString(R.string.placehold_two))
        addItem(getCompatString(R.string.trade_currency), if (!TextUtils.isEmpty(order.currency)) getCurrency(order.currency) else getCompatString(R.string.placehold_two))
      }
    }
  }

  // Maps USD and HKD to localized names; any other code, for example "EUR", is returned unchanged.
  private fun getCurrency(currency: String): String{
    return when(currency) {
      "USD" -> getCompatString(R.string.us_dollar)
      "HKD" -> getCompatString(R.string.hk_dollar)
      else -> currency
    }
  }

  companion object {
    fun buildIntent(context: Context, orderId: Long): Intent {
      val intent = Intent(context, TradeOBOrderDetailActivity::class.java)
      intent.putExtra("orderId", orderId)
      return intent
    }
  }

  override fun getOrderSuccess(order: OmnibusOrder) {
    updateData(order)
  }

  override fun getOrderFail(msg: String) {
    // Only a toast is shown; rows from an earlier successful load stay on screen.
    ToastUtil.showToast(msg)
  }


}
