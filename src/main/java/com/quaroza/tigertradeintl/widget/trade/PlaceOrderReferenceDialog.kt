/*
 * Shows a pre-trade reference dialog for one order: margin or short-selling status, cash balances,
 * contract margin terms and the margin impact the server predicts for the order. For options it
 * also shows breakeven, maximum profit and maximum loss, and a profit-and-loss curve. onCreate
 * inflates the layout and then runs initUI. initUI picks one of three branches (option, HK,
 * everything else), and a later cash-account block overrides parts of what those branches set.
 * Network results arrive through Rx chains that run on the io scheduler and are observed on the ui
 * scheduler. Their callbacks write straight into the same views, so a response can change
 * visibility that initUI set earlier.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.Currency
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.CurrencyModel
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.LimitOrder
import com.quaroza.tigertradeintl.widget.PnlCurveChart

import java.util.HashMap

import kotlinx.android.synthetic.main.dialog_place_order_reference.*

import timber.log.Timber

/**
 * @property isOption if the order is option
 * @property holdingPosition
 *      > 0  -> we have this stock,
 *      == 0 -> we don't have this stock,
 *      < 0  -> we have this stock and all short
 */
class PlaceOrderReferenceDialog(
        context: Context,
        val symbol: String,
        val isBuy: Boolean,
        val baseOrder: BaseOrder?,
        val orderId: Long,
        val isMargin: Boolean,
        val isShort: Boolean,
        val isPaper: Boolean = false,
        val accountId: String = "",
        val isOption: Boolean = false,
        val optionDetail: OptionDetail? = null,
        val holdingPosition: Int = 0,
        val isHK: Boolean = false,
        val isCash: Boolean = false,
        val paperCash: Double = 0.0
) : Dialog(context, R.style.my_dialog_style) {

    /**
     * The synthetic view references used in initUI are looked up in the content view, so
     * setContentView has to run before initUI.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_place_order_reference)
        initUI()
    }

    /**
     * Order matters here. The isCash block near the end overwrites visibility and texts set by the
     * branches above it. It also relies on those branches having already started any preview
     * request, whose callback applies the cash-specific layout again when it arrives.
     */
    private fun initUI() {
        // A buy labels the row as buying on margin with a green button, and a sell labels it as
        // short selling with a red button. For paper orders the button background is replaced
        // again further down.
        if (isBuy) {
            tv_dialog_place_order_reference_margin_short_title.text = getCompatString(R.string.basic_order_buying_on_margin)
            btn_dialog_place_order_reference_ok.setBackgroundResource(R.drawable.base_btn_green)
        } else {
            tv_dialog_place_order_reference_margin_short_title.text = getCompatString(R.string.basic_order_short_selling)
            btn_dialog_place_order_reference_ok.setBackgroundResource(R.drawable.base_btn_red)
        }
        
        // The USD/HKD cash row appears only for live accounts with HK stock trade permission. If
        // TradeModel.totalAssets is null, the row is shown but keeps its layout default texts.
        if (AuthModel.haveHKStockTradePermission() && !isPaper) {
            ll_place_order_reference_currency.visibility = View.VISIBLE
            TradeModel.totalAssets?.let { totalAssets ->
                tv_dialog_place_order_reference_currency_usd.text = totalAssets.usdCash.toString()
                tv_dialog_place_order_reference_currency_hkd.text = totalAssets.hkdCash.toString()
            }
        } else {
            ll_place_order_reference_currency.visibility = View.GONE
        }

        // The only button just closes the dialog and places nothing.
        btn_dialog_place_order_reference_ok.setOnClickListener { dismiss() }

        // Only the HKD case sets the label; any other main currency keeps the layout text. In a
        // cash account the isCash block later replaces this label in both cases.
        if (CurrencyModel.mainCurrency == Currency.HKD.name) {
            tv_dialog_place_order_reference_main_currency.text = getCompatString(R.string.basic_order_margin_impact_after_trading_hkd)
        }

        // Options skip the contract information section, so no contract request is made on this
        // path.
        if (isOption) {
            ll_place_order_reference_information.visibility = View.GONE
            // A null baseOrder means there is no price or quantity yet. The placeholder text is
            // shown instead of the margin impact, and no preview request is sent.
            if (baseOrder == null) {
                ll_place_order_reference_option.visibility = View.GONE
                tv_dialog_place_order_reference_no_price_qty.visibility = View.VISIBLE
                ll_dialog_place_order_reference_margin_impact.visibility = View.GONE
            } else {
                // The P&L section is hidden whenever optionDetail is null. Every order with a
                // detail goes on to showOptionPnl, which hides it unless the order is a market or
                // limit order.
                if (optionDetail == null) {
                    ll_place_order_reference_option.visibility = View.GONE
                } else {
                    ll_place_order_reference_option.visibility = View.VISIBLE
                    showOptionPnl(baseOrder, optionDetail)
                }
                // The margin impact is made visible before the preview returns. previewOrder may
                // swap it back to the placeholder if the server reports a non-zero ret.
                tv_dialog_place_order_reference_no_price_qty.visibility = View.GONE
                ll_dialog_place_order_reference_margin_impact.visibility = View.VISIBLE
                // Option orders are always previewed through the live trade service, using
                // buildOrderRequestParams.
                previewOrder(baseOrder.buildOrderRequestParams(orderId))
            }
        } else if (isHK) {
            ll_place_order_reference_option.visibility = View.GONE
            ll_place_order_reference_information.visibility = View.VISIBLE
            getContractInfo()
            if (baseOrder == null) {
                tv_dialog_place_order_reference_no_price_qty.visibility = View.VISIBLE
                ll_dialog_place_order_reference_margin_impact.visibility = View.GONE
            } else {
                tv_dialog_place_order_reference_no_price_qty.visibility = View.GONE
                ll_dialog_place_order_reference_margin_impact.visibility = View.VISIBLE
                previewOrder(baseOrder.buildOrderRequestParams(orderId))
            }
        } else {
            ll_place_order_reference_option.visibility = View.GONE
            ll_place_order_reference_information.visibility = View.VISIBLE
            // The paper style overrides the green or red background chosen at the top. Paper
            // accounts fetch contract info and previews from paperService, keyed by accountId.
            if (isPaper) {
                btn_dialog_place_order_reference_ok.setBackgroundResource(R.drawable.paper_btn)
                getPaperContractInfo(accountId)
            } else {
                getContractInfo()
            }
            if (baseOrder == null) {
                tv_dialog_place_order_reference_no_price_qty.visibility = View.VISIBLE
                ll_dialog_place_order_reference_margin_impact.visibility = View.GONE
            } else {
                tv_dialog_place_order_reference_no_price_qty.visibility = View.GONE
                ll_dialog_place_order_reference_margin_impact.visibility = View.VISIBLE
                if (isPaper) {
                    previewPaperOrder(baseOrder.buildPaperOrderRequestParams(orderId), accountId)
                } else {
                    previewOrder(baseOrder.buildOrderRequestParams(orderId))
                }
            }
        }

        // This runs after whichever branch ran above and overrides it for cash accounts. It hides
        // the information section and turns the currency row back on even in cases where the
        // permission check above hid it.
        if (isCash){
            ll_place_order_reference_information.visibility = View.GONE
            if (AuthModel.haveHKStockTradePermission() && !isPaper) {
                ll_place_order_reference_currency.visibility = View.VISIBLE
                TradeModel.totalAssets?.let { totalAssets ->
                    tv_dialog_place_order_reference_currency_usd.text = totalAssets.usdCash.toString()
                    tv_dialog_place_order_reference_currency_hkd.text = totalAssets.hkdCash.toString()
                }
            } else {
                // Without HK permission, or in paper mode, only the USD cell stays, relabelled as
                // a currency balance. The HKD cell is hidden.
                ll_place_order_reference_currency.visibility = View.VISIBLE
                fl_dialog_place_order_reference_currency_hkd.visibility = View.GONE
                tv_place_order_reference_currency.text = getCompatString(R.string.basic_order_currency_balance)
                // Paper mode shows the paperCash value passed in, formatted by NumberUtil. Live
                // mode shows totalAssets.usdCash through plain toString, and leaves the layout
                // text if totalAssets is null.
                if (isPaper) {
                    tv_dialog_place_order_reference_currency_usd.text = NumberUtil.formatNumber(paperCash)
                } else {
                    TradeModel.totalAssets?.let { totalAssets ->
                        tv_dialog_place_order_reference_currency_usd.text = totalAssets.usdCash.toString()
                    }
                }
            }

            if (CurrencyModel.mainCurrency == Currency.HKD.name) {
                tv_dialog_place_order_reference_main_currency.text = getCompatString(R.string.basic_order_available_balance_hkd)
            } else {
                tv_dialog_place_order_reference_main_currency.text = getCompatString(R.string.basic_order_available_balance_usd)
            }

            // Cash accounts never show the margin impact block. With an order, the available funds
            // row is shown and filled later by the preview callback from equityWithLoanMarginText.
            // Without an order, only the placeholder is shown.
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

        // The scroll view is revealed 200 ms later by a runnable posted to the view. That runnable
        // runs on the main thread after initUI returns.
        sv_place_order_reference.postDelayed({ sv_place_order_reference.visibility = View.VISIBLE }, 200)
    }
    
    /**
     * Fills the option P&L section, or hides it and returns early. Volume is contracts × 100,
     * signed positive for a long and negative for a short. For example, buying 2 contracts with
     * holdingPosition 0 gives volume 200.
     */
    private fun showOptionPnl(order: BaseOrder, optionDetail: OptionDetail) {
        
        val isBuyOrder = order.orientation == OrderOrientation.BUY
        
        val volume: Int
        // Only opening trades get a curve: a buy with no short holding, or a sell with no long
        // holding. A sell against a long position, or a buy against a short one, hides the section
        // and returns, so volume is never read unassigned. Market orders take the ask price (buy)
        // or bid price (sell) as cost. Every other order type starts at 0.00 here.
        val costPrice: Double = when {
            isBuyOrder && holdingPosition >= 0 -> {
                volume = order.quantity * 100
                if (order.orderType == OrderType.MKT) optionDetail.askPrice else 0.00
            }
            (!isBuyOrder) && holdingPosition <= 0 -> {
                volume = -order.quantity * 100
                if (order.orderType == OrderType.MKT) optionDetail.bidPrice else 0.00
            }
            else -> {
                ll_place_order_reference_option.visibility = View.GONE
                return
            }
        }
        
        // A LimitOrder always uses its own limitPrice as cost, replacing the 0.00 or quote price
        // chosen above.
        val costPriceFinal = if (order is LimitOrder) order.limitPrice else costPrice
        
        // A zero cost (for example a stop order that is not a LimitOrder) or a zero quantity hides
        // the section. This avoids showing a curve for a trade with no price or size.
        if (costPriceFinal == 0.00 || volume == 0) {
            ll_place_order_reference_option.visibility = View.GONE
            return
        }
        
        val isCall = order.isCall
        val strikePrice = NumberUtil.parseDouble(order.strike)
        
        // The breakeven is whatever PnlCurveChart.getBalance returns for this cost, strike, a
        // multiplier of 1.00 and the call/put flag. Volume does not enter into it.
        val breakevenPoint = PnlCurveChart.getBalance(costPriceFinal, strikePrice, 1.00, isCall)
        
        tv_dialog_place_order_reference_breakeven.text = NumberUtil.formatNumber(breakevenPoint, separateThousands = false)
        
        // This field always shows the strike price. The title set below decides whether it reads
        // as the max profit point or the max loss point.
        tv_dialog_place_order_reference_max_profit_point.text = NumberUtil.formatNumber(strikePrice, separateThousands = false)
        
        // For a long position, the max loss is the premium paid, -volume × cost. For example,
        // volume 200 at cost 1.5 gives -300. A long call shows unbounded profit. A long put shows
        // volume × breakeven, for example 200 × 48.5 = 9700.
        if (volume > 0) {
            tv_dialog_place_order_reference_max_profit_point_title.text = getCompatString(R.string.basic_order_max_profit_point)
            tv_dialog_place_order_reference_max_loss.text = NumberUtil.doubleToStringWithUnit(- volume * costPriceFinal, false)
            tv_dialog_place_order_reference_max_profit.text = if (isCall) {
                "+\u221e"
            } else {
                // put
                NumberUtil.doubleToStringWithUnit(1.00 * volume * breakevenPoint, false)
            }
        } else {
            // For a short position, the max profit is the premium received: volume -200 at cost
            // 1.5 gives 300. A short call shows unbounded loss. For a short put, volume ×
            // breakeven comes out negative, for example -200 × 48.5 = -9700.
            tv_dialog_place_order_reference_max_profit_point_title.text = getCompatString(R.string.basic_order_max_loss_point)
            tv_dialog_place_order_reference_max_profit.text = NumberUtil.doubleToStringWithUnit(- volume * costPriceFinal, false)
            tv_dialog_place_order_reference_max_loss.text = if (isCall) {
                "-\u221e"
            } else {
                // put
                NumberUtil.doubleToStringWithUnit(1.00 * volume * breakevenPoint, false)
            }
        }
        
        // The chart gets the same signed volume, final cost, strike and multiplier used for the
        // labels above, so the curve and the texts stay consistent.
        pnl_curce_chart_dialog_place_order_reference.show(volume.toDouble(), costPriceFinal, strikePrice, 1.00, isCall)
    }

    /**
     * Fetches the live contract for symbol and fills the initial margin, short fee rate and
     * shortable shares fields. A null response body makes the !! in map throw. That error, like
     * any other failure, goes to the error callback, which only logs it and leaves the layout
     * texts in place.
     */
    private fun getContractInfo() {
        MyApplication.appComponent.serviceManager().tradeService
                .getContract(symbol)
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe(
                        { res ->
                            tv_dialog_place_order_reference_initial_margin_req.text = String.format(getCompatString(R.string.basic_order_initial_margin_req_content),
                                    res.longInitialMarginPercentText,
                                    res.shortMarginPercentText)
                            // The live contract exposes feeRatePercentText and shortableText. The
                            // paper variant reads differently named fields.
                            tv_dialog_place_order_reference_short_rate.text = res.feeRatePercentText
                            tv_dialog_place_order_reference_shortable_shares.text = res.shortableText
                        },
                        {
                            Timber.e(it)
                        })
    }

    /**
     * Paper counterpart of getContractInfo, scoped to accountId. Its response wraps the contract
     * in data, so both body and data are unwrapped with !!, and a null in either goes to the
     * logging error callback.
     */
    private fun getPaperContractInfo(accountId: String) {
        MyApplication.appComponent.serviceManager().paperService
                .getContract(symbol, accountId)
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!!.data!! }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe(
                        { res ->
                            tv_dialog_place_order_reference_initial_margin_req.text = String.format(getCompatString(R.string.basic_order_initial_margin_req_content),
                                    res.longInitialMarginPercentText,
                                    res.shortMarginPercentText)
                            tv_dialog_place_order_reference_short_rate.text = res.feeRateString
                            tv_dialog_place_order_reference_shortable_shares.text = res.shortableString
                        },
                        {
                            Timber.e(it)
                        })
    }

    /**
     * Posts the order parameters for a live margin preview. When ret is 0, the response fills the
     * margin impact values and the margin/short row. Any other ret puts res.error into the
     * placeholder line and hides the margin impact. A failed request is only logged, so the
     * visibility set by initUI stays as it was.
     */
    private fun previewOrder(options: HashMap<String, Any>) {
        MyApplication.appComponent.serviceManager().tradeService
                .postPreviewOrder(options)
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe({ res ->
                            if (res.ret == 0) {
                                tv_dialog_place_order_reference_no_price_qty.visibility = View.GONE
                                ll_dialog_place_order_reference_margin_impact.visibility = View.VISIBLE
                                // In the live response, marginText goes to the value-change field
                                // and initMarginText to the initial margin field. The paper
                                // response maps these differently.
                                tv_dialog_place_order_reference_margin_value_change.text = res.marginText
                                tv_dialog_place_order_reference_initial_margin.text = res.initMarginText
                                tv_dialog_place_order_reference_equity_with_loan.text = res.equityWithLoanMarginText
                                // The row reads "yes" in red when a buy uses margin or a sell is a
                                // short. It reads "no" in muted colours otherwise. The title's
                                // colour follows the same rule.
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
                                // A cash account hides the margin impact that was made visible
                                // just above. It shows the equity-with-loan value as the available
                                // funds instead.
                                if (isCash){
                                    ll_dialog_place_order_reference_margin_impact.visibility = View.GONE
                                    tv_dialog_place_order_reference_available_funds.text = res.equityWithLoanMarginText
                                }
                            } else {
                                // A non-zero ret reuses the no-price placeholder to show the
                                // server's error text.
                                tv_dialog_place_order_reference_no_price_qty.visibility = View.VISIBLE
                                tv_dialog_place_order_reference_no_price_qty.text = res.error
                                ll_dialog_place_order_reference_margin_impact.visibility = View.GONE
                            }
                        }, { Timber.e(it) })
    }

    /**
     * Paper counterpart of previewOrder. Here the payload sits in a nullable data field, so every
     * text uses a safe call. A success with null data gives TextViews a null text, which displays
     * as empty.
     */
    private fun previewPaperOrder(options: HashMap<String, Any>, accountId: String) {
        MyApplication.appComponent.serviceManager().paperService
                .postPreviewOrder(options = options, accountId = accountId)
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe({ it ->
                            if (it.ret == 0) {
                                val res = it.data
                                tv_dialog_place_order_reference_no_price_qty.visibility = View.GONE
                                ll_dialog_place_order_reference_margin_impact.visibility = View.VISIBLE
                                // The paper payload maps initMarginText to the value-change field
                                // and initMarginReqText to the initial margin field.
                                tv_dialog_place_order_reference_margin_value_change.text = res?.initMarginText
                                tv_dialog_place_order_reference_initial_margin.text = res?.initMarginReqText
                                tv_dialog_place_order_reference_equity_with_loan.text = res?.equityWithLoanMarginText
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
                                // Same cash-account override as the live preview: the margin
                                // impact is hidden and the available funds come from
                                // equityWithLoanMarginText.
                                if (isCash){
                                    ll_dialog_place_order_reference_margin_impact.visibility = View.GONE
                                    tv_dialog_place_order_reference_available_funds.text = res?.equityWithLoanMarginText
                                }
                            } else {
                                tv_dialog_place_order_reference_no_price_qty.visibility = View.VISIBLE
                                // The server message replaces the placeholder only when it is
                                // non-empty. Otherwise the placeholder keeps its layout text.
                                if (!TextUtils.isEmpty(it.msg)) tv_dialog_place_order_reference_no_price_qty.text = it.msg
                                ll_dialog_place_order_reference_margin_impact.visibility = View.GONE
                            }
                        }, { Timber.e(it) })
    }
}
