/*
 * Builds a pre-trade reference dialog for one order: the title and button colour follow the trade
 * side, the contract margin info is fetched for non-option orders, and the margin impact comes
 * from a preview-order request. For option orders that are not limit orders, it also shows a
 * payoff summary and chart. initUI decides which sections are visible from isOption, whether
 * baseOrder exists and isCash. The isCash block runs last, so it overrides the earlier choices.
 * Both requests run on the io scheduler and update views on the ui scheduler, and their
 * subscriptions are collected in disposables and cleared when the dialog detaches.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.model.ob.OBTradeModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.LimitOrder
import com.quaroza.tigertradeintl.widget.PnlCurveChart
import kotlinx.android.synthetic.main.dialog_place_order_reference.*
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * holdingPosition is read only by showOptionPnl, where its sign decides whether the order opens a
 * position. isMargin and isShort only affect the yes/no row filled after a successful preview.
 */
class OBPlaceOrderReferenceDialog(
    context: Context,
    val symbol: String,
    val isBuy: Boolean,
    val baseOrder: BaseOrder?,
    val orderId: Long,
    val isMargin: Boolean,
    val isShort: Boolean,
    val isOption: Boolean = false,
    val optionDetail: OptionDetail? = null,
    val holdingPosition: Int = 0,
    val isCash: Boolean = false) : Dialog(context, R.style.my_dialog_style) {

    /**
     * Holds the contract and preview subscriptions so that clearing them on detach stops results
     * from being applied after the dialog is gone.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initUI, because the synthetic view accessors resolve against this
        // inflated layout.
        setContentView(R.layout.dialog_place_order_reference)

        initUI()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    private fun initUI() {
        //title
        if (isBuy) {
            // Only the label is set here; the yes/no value beside it is filled later by
            // previewOBOrder.
            tv_dialog_place_order_reference_margin_short_title.text = getCompatString(R.string.basic_order_buying_on_margin)
            btn_dialog_place_order_reference_ok.setBackgroundResource(R.drawable.base_btn_green)
        } else {
            tv_dialog_place_order_reference_margin_short_title.text = getCompatString(R.string.basic_order_short_selling)
            btn_dialog_place_order_reference_ok.setBackgroundResource(R.drawable.base_btn_red)
        }

        //隐藏币种
        ll_place_order_reference_currency.visibility = View.GONE
        // The OK button does nothing but close the dialog.
        btn_dialog_place_order_reference_ok.setOnClickListener { dismiss() }

        if (isOption) {
            ll_place_order_reference_information.visibility = View.GONE
            // With no order there is no price or quantity, so a placeholder message replaces the
            // margin impact section.
            if (baseOrder == null) {
                ll_place_order_reference_option.visibility = View.GONE
                tv_dialog_place_order_reference_no_price_qty.visibility = View.VISIBLE
                ll_dialog_place_order_reference_margin_impact.visibility = View.GONE
            } else {
                // The payoff section needs optionDetail for its bid and ask prices, and it is
                // skipped for LMT order types.
                if (baseOrder.orderType == OrderType.LMT || optionDetail == null) {
                    ll_place_order_reference_option.visibility = View.GONE
                } else {
                    ll_place_order_reference_option.visibility = View.VISIBLE
                    showOptionPnl(baseOrder, optionDetail)
                }

                tv_dialog_place_order_reference_no_price_qty.visibility = View.GONE
                ll_dialog_place_order_reference_margin_impact.visibility = View.VISIBLE
                //预览保证金
                previewOBOrder(baseOrder.buildOBOrderRequestParams(orderId))
            }
        } else {
            ll_place_order_reference_option.visibility = View.GONE
            ll_place_order_reference_information.visibility = View.VISIBLE
            // Contract info is fetched for every non-option order, whether or not an order exists.
            getOBContractInfo()
            if (baseOrder == null) {
                tv_dialog_place_order_reference_no_price_qty.visibility = View.VISIBLE
                ll_dialog_place_order_reference_margin_impact.visibility = View.GONE
            } else {
                //预览保证金
                tv_dialog_place_order_reference_no_price_qty.visibility = View.GONE
                ll_dialog_place_order_reference_margin_impact.visibility = View.VISIBLE
                previewOBOrder(baseOrder.buildOBOrderRequestParams(orderId))
            }
        }

        // This block runs after the branches above and overrides them. It hides contract info,
        // shows the USD balance and hides margin impact even when an order exists. Available funds
        // are shown only when there is an order.
        if (isCash) {
            ll_place_order_reference_information.visibility = View.GONE
            ll_place_order_reference_currency.visibility = View.VISIBLE
            fl_dialog_place_order_reference_currency_hkd.visibility = View.GONE
            tv_place_order_reference_currency.text = getCompatString(R.string.basic_order_currency_balance)
            // When omnibusAssets is null, the USD text keeps its layout value.
            OBTradeModel.omnibusAssets?.let {
                //美金
                tv_dialog_place_order_reference_currency_usd.text = "${it.cashBalance}"
            }
            tv_dialog_place_order_reference_main_currency.text = getCompatString(R.string.basic_order_available_balance_usd)
            if (baseOrder == null) {
                tv_dialog_place_order_reference_no_price_qty.visibility = View.VISIBLE
                ll_dialog_place_order_reference_margin_impact.visibility = View.GONE
                fl_dialog_place_order_reference_available_funds.visibility = View.GONE
            } else {
                tv_dialog_place_order_reference_no_price_qty.visibility = View.GONE
                ll_dialog_place_order_reference_margin_impact.visibility = View.GONE
                fl_dialog_place_order_reference_available_funds.visibility = View.VISIBLE
            }
        }

        //延迟200ms后再显示内容
        sv_place_order_reference.postDelayed({
            // Posted to the scroll view, so the content appears 200 ms after initUI has finished
            // all the visibility choices above.
            sv_place_order_reference.visibility = View.VISIBLE
        }, 200)
    }

    /**
     * Computes a signed share quantity and a unit price, then fills the break-even, max profit and
     * max loss fields and draws the curve. It hides the section when the order would close part of
     * a holding or has no usable price.
     */
    private fun showOptionPnl(order: BaseOrder, optionDetail: OptionDetail) {
        val isBuyOrder = { order.orientation == OrderOrientation.BUY }
        var quantity = 0
        var unitPrice = 0.0
        // Only opening trades are charted: a buy when flat or long, or a sell when flat or short.
        // For example, buying 2 contracts with holding 0 gives 200, and selling 3 with holding -1
        // gives -300. Selling with holding 5 hides the section.
        if (isBuyOrder() && holdingPosition >= 0) {
            quantity = order.quantity * 100
            // A market order uses the ask price for buys and the bid price for sells. Other
            // non-limit types stay at 0 unless the check below applies.
            if (order.orderType == OrderType.MKT) {
                unitPrice = optionDetail.askPrice
            }
        } else if (!isBuyOrder() && holdingPosition <= 0) {
            quantity = -order.quantity * 100
            if (order.orderType == OrderType.MKT) {
                unitPrice = optionDetail.bidPrice
            }
        } else {
            ll_place_order_reference_option.visibility = View.GONE
            return
        }
        // A LimitOrder instance always overrides the price with its limit price.
        if (order is LimitOrder) {
            unitPrice = order.limitPrice
        }
        // A zero price, for example from an order type that is neither market nor LimitOrder, or a
        // zero quantity hides the section.
        if (unitPrice == 0.0 || quantity == 0) {
            ll_place_order_reference_option.visibility = View.GONE
            return
        }

        val isCall = order.isCall
        // Kept at 1.0 because quantity already includes the ×100 per contract.
        val multiple = 1.0
        val strike = NumberUtil.parseDouble(order.strike)

        //买call 或者卖call
        val prompt = PnlCurveChart.getBalance(unitPrice, strike, multiple, isCall)

        // The break-even comes from PnlCurveChart.getBalance, and the strike is shown as the max
        // profit or max loss point depending on the side.
        tv_dialog_place_order_reference_breakeven.text = NumberUtil.formatNumber(prompt, separateThousands = false)
        tv_dialog_place_order_reference_max_profit_point.text = NumberUtil.formatNumber(strike, separateThousands = false)

        // Long position: the max loss is the premium paid, for example 200 × 1.5 shown as -300.
        // The max profit is unbounded for a call. For a put it is quantity × break-even, for
        // example 200 × 48.5 = 9700.
        if (quantity > 0) {
            tv_dialog_place_order_reference_max_profit_point_title.text = getCompatString(R.string.basic_order_max_profit_point)
            tv_dialog_place_order_reference_max_loss.text = "${NumberUtil.doubleToStringWithUnit(-quantity * unitPrice,
                isInteger = false)}"
            tv_dialog_place_order_reference_max_profit.text = if (isCall) {

                "+\u221E"
            } else {
                "${NumberUtil.doubleToStringWithUnit(quantity * (prompt * multiple),
                    isInteger = false)}"
            }
        } else {
            // Short position: the max profit is the premium received, for example -(-300) × 1.5 =
            // 450. The max loss is unbounded for a call. For a put it is the negative quantity ×
            // break-even.
            tv_dialog_place_order_reference_max_profit_point_title.text = getCompatString(R.string.basic_order_max_loss_point)
            tv_dialog_place_order_reference_max_profit.text = "${NumberUtil.doubleToStringWithUnit(-quantity * unitPrice,
                isInteger = false)}"

            tv_dialog_place_order_reference_max_loss.text = if (isCall) {
                "-\u221E"
            } else {
                "${NumberUtil.doubleToStringWithUnit(quantity * (prompt * multiple),
                    isInteger = false)}"
            }
        }
        // The chart gets the signed quantity, so a negative value draws the short payoff.
        pnl_curce_chart_dialog_place_order_reference.show(quantity.toDouble(), unitPrice, strike, multiple, isCall)
    }

    /**
     * Requests stock contract data with the option fields null. If the body or data is null, the
     * `!!` throws inside map, the error handler only logs it, and the three fields keep their
     * layout text.
     */
    private fun getOBContractInfo() {
        disposables.add(MyApplication.appComponent.serviceManager().obService.getContract(
            symbol = symbol,
            sec_type = "STK",
            right = null,
            expiry = null,
            strike = null
        )
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(this@OBPlaceOrderReferenceDialog::class.java.name))
            .map { it.body()!!.data!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe({ omnibusContract ->
                //初始保证金要求
                tv_dialog_place_order_reference_initial_margin_req.text =
                    String.format(getCompatString(R.string.basic_order_initial_margin_req_content),
                        omnibusContract.longInitialMarginPercentText,
                        omnibusContract.shortMarginPercentText)
                // Shown as returned, with no local formatting.
                tv_dialog_place_order_reference_short_rate.text = omnibusContract.feeRateString
                tv_dialog_place_order_reference_shortable_shares.text = omnibusContract.shortableString
            }, { Timber.e(it) }))
    }

    /**
     * Sends the order parameters for a margin preview. A ret of 0 counts as success, and any other
     * value shows the server message in place of the margin impact.
     */
    private fun previewOBOrder(options: HashMap<String, Any>) {
        disposables.add(MyApplication.appComponent.serviceManager().obService
            .postPreviewOrder(options = options)
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(this@OBPlaceOrderReferenceDialog::class.java.name))
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe({ response ->
                if (response.ret == 0) {
                    //成功
                    val data = response.data
                    // Re-shows the margin section on success, even if an earlier visibility choice
                    // had it hidden.
                    tv_dialog_place_order_reference_no_price_qty.visibility = View.GONE
                    ll_dialog_place_order_reference_margin_impact.visibility = View.VISIBLE

                    //账户初始保证金要求本单影响
                    tv_dialog_place_order_reference_margin_value_change.text = data?.initMarginText ?: ""

                    //下单后,预计账户初始保证金
                    tv_dialog_place_order_reference_initial_margin.text = data?.initMarginReqText ?: ""

                    //下单后,预计有效保证金
                    tv_dialog_place_order_reference_equity_with_loan.text = data?.equityWithLoanMarginText ?: ""

                    // Buys report isMargin and sells report isShort. "Yes" turns both the title
                    // and the value red, and "no" uses the secondary text colours.
                    if (isBuy) {
                        if (isMargin) {
                            tv_dialog_place_order_reference_margin_short.text = getCompatString(R.string.yes)
                            tv_dialog_place_order_reference_margin_short_title.setTextColor(getCompatColor(R.color.base_markets_red))
                            tv_dialog_place_order_reference_margin_short.setTextColor(getCompatColor(R.color.base_markets_red))
                        } else {
                            tv_dialog_place_order_reference_margin_short.text = getCompatString(R.string.no)
                            tv_dialog_place_order_reference_margin_short_title.setTextColor(getCompatColor(R.color.base_third_text))
                            tv_dialog_place_order_reference_margin_short.setTextColor(getCompatColor(R.color.base_secondary_text))
                        }
                    } else {
                        if (isShort) {
                            tv_dialog_place_order_reference_margin_short.text = getCompatString(R.string.yes)
                            tv_dialog_place_order_reference_margin_short_title.setTextColor(getCompatColor(R.color.base_markets_red))
                            tv_dialog_place_order_reference_margin_short.setTextColor(getCompatColor(R.color.base_markets_red))
                        } else {
                            tv_dialog_place_order_reference_margin_short.text = getCompatString(R.string.no)
                            tv_dialog_place_order_reference_margin_short_title.setTextColor(getCompatColor(R.color.base_third_text))
                            tv_dialog_place_order_reference_margin_short.setTextColor(getCompatColor(R.color.base_secondary_text))
                        }
                    }

                    // Hides margin impact again, because the lines above just made it visible.
                    // Available funds receive equityWithLoanMarginText, which may be null.
                    if (isCash) {
                        ll_dialog_place_order_reference_margin_impact.visibility = View.GONE
                        tv_dialog_place_order_reference_available_funds.text = data?.equityWithLoanMarginText
                    }
                } else {
                    //不成功
                    tv_dialog_place_order_reference_no_price_qty.visibility = View.VISIBLE
                    // An empty message keeps the placeholder's existing text.
                    if (!TextUtils.isEmpty(response.msg)) {
                        tv_dialog_place_order_reference_no_price_qty.text = response.msg
                    }
                    // On failure the margin impact stays hidden, so only the placeholder message
                    // remains.
                    ll_dialog_place_order_reference_margin_impact.visibility = View.GONE
                }
            }, { Timber.e(it) }))
    }
}
