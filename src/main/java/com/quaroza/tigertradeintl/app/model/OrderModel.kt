/*
 * Runs the checks that gate opening, closing and previewing an order. It reads the cached account
 * assets, the holdings, the quotes and the server responses, then either lets the caller continue
 * or shows a toast or dialog. The callback-style checks nest each next step inside the previous
 * step's callback, so a step that shows only a toast or a dismiss-only dialog ends the flow
 * without calling the caller back. The Observable-style checks each emit a Boolean and are joined
 * with flatMap in noticeBeforePreview and noticePaperBeforePreview; a false stops the later stages
 * and is reported through the callback. The shared mutable state is the preview-in-flight flag and
 * the event subject.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import android.widget.Toast

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.OrderEvent
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.model.xlog.NativeLogModel
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.AttachedBracketOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.AttachedProfitTakerOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.AttachedStopLossOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.LimitOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.StopLimitOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.StopLossOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.TrailingStopOrder
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.util.Locale
import kotlin.math.roundToInt

/**
 * A singleton that keeps no state for any single order. Every check gets its order, details and
 * context as arguments, so screens share only isPreviewOrder and the event subject.
 */
object OrderModel {
    /**
     * Set when a large-order preview request is subscribed and cleared when that request
     * completes, fails or is disposed. While it is set, both noticePreviewOrderError overloads
     * skip the request.
     */
    var isPreviewOrder = false

    /**
     * A hot subject: a subscriber receives only the events sent after it subscribed, and nothing
     * is replayed or buffered.
     */
    private val subject = PublishSubject.create<OrderEvent>()

    /**
     * Exposes the subject only as an Observable. Outside code can listen, but must publish through
     * sendEvent.
     */
    val eventObservable: Observable<OrderEvent>
        get() = subject

    /**
     * Wraps the raw string in an OrderEvent and pushes it to the current subscribers on the
     * calling thread.
     */
    fun sendEvent(event: String) {
        subject.onNext(OrderEvent(event))
    }

    /**
     * 下单前检查:
     * 模拟盘: ETF杠杆 -> 未完成订单
     * 实盘: 港股货币 -> ETF杠杆 -> 未完成订单 -> 期权
     */
    fun noticeBeforeOrder(
        context: Context,
        symbol: String,
        isOption: Boolean = false,
        expiry: Long = 0,
        strike: String = "",
        right: String = "",
        etfLeveraged: Boolean,
        isPaper: Boolean = false,
        accountId: String = "",
        isHK: Boolean = false,
        currency: String,
        instantOrder: Boolean = false,
        isBuy: Boolean,
        callback: () -> Unit
    ) {

        // Paper accounts skip the HK currency check and the option-holding check. They pass
        // isPaper=true, so the ETF dialog uses paper styling and does not sign the ETF agreement,
        // and the open-order lookup goes to the paper service with accountId.
        if (isPaper) {
            checkEtfLeveraged(context, etfLeveraged, true) {
                checkUnfilledOrder(context, symbol, isOption, expiry, strike, right, true, accountId, instantOrder, callback)
            }
        } else {
            // Live checks run in order: currency, leveraged ETF, open orders, then option
            // holdings. Each step runs only if the one before it called its callback, so the
            // caller's callback is reached only after all four pass.
            checkHKCurrency(context, symbol, isHK, currency) {
                checkEtfLeveraged(context, etfLeveraged) {
                    checkUnfilledOrder(context, symbol, isOption, expiry, strike, right, instantOrder = instantOrder) {
                        forbidOptions(context, isBuy, symbol, expiry, strike, right, isOption, callback)
                    }
                }
            }
        }

        //日志记录
        NativeLogModel.nLog(
            "BeforeOrder",
            "symbol=$symbol isOption=$isOption expiry=$expiry strike=$strike right=$right " +
                    "etfLeveraged=$etfLeveraged instantOrder=$instantOrder isBuy=$isBuy isPaper=$isPaper"
        )

    }

    /**
     * 清仓前检查:
     * 模拟盘: 未完成订单
     * 实盘: 碎股 -> 港股货币 -> 未完成订单
     */
    fun noticeBeforeClose(
        context: Context,
        symbol: String,
        isOption: Boolean = false,
        expiry: Long = 0,
        strike: String = "",
        right: String = "",
        isPaper: Boolean = false,
        accountId: String = "",
        isHK: Boolean = false,
        currency: String = "HKD",
        holdingPosition: Double,
        callback: () -> Unit
    ) {
        // A paper close is blocked with a toast while an active paper order exists for the symbol.
        // If the lookup fails, the close proceeds instead of being blocked.
        if (isPaper) {
            hasUnfilledOBOrder(symbol, accountId)
                .subscribe({
                    if (it) {
                        Toast.makeText(context, getCompatString(R.string.trade_queue_open_order_close_notice), Toast.LENGTH_SHORT).show()
                    } else {
                        callback()
                    }
                },
                    {
                        callback()
                    })
        } else {
            // A live close stops first on a holding with a fractional part. instantOrder=false
            // makes sure the open-order lookup is always performed.
            isFractionalShare(context, holdingPosition) {
                checkHKCurrency(context, symbol, isHK, currency) {
                    checkUnfilledOrder(context, symbol, isOption, expiry, strike, right, instantOrder = false, callback = callback)
                }
            }
        }
        //日志记录
        NativeLogModel.nLog(
            "BeforeOrder",
            "symbol=$symbol isOption=$isOption expiry=$expiry strike=$strike right=$right " +
                    "isPaper=$isPaper" + ", holdingPosition=$holdingPosition"
        )
    }


    /**
     * 下单预览前依次检查:
     * tick size, lot size, 最大可买数量, 现金买入, 现金卖出,
     * 大额订单预览, 高级单触发价, 限价, 市价单支持, 做空提示
     */
    fun noticeBeforePreview(
        context: Context,
        baseOrder: BaseOrder?,
        stockDetail: StockDetail?,
        optionDetail: OptionDetail?,
        holdingPosition: Int,
        strike: String,
        right: String,
        expiry: Long,
        orderId: Long,
        isAdvance: Boolean,
        isModify: Boolean = false,
        triggerOrder: BaseOrder? = null,
        instantOrder: Boolean = false,
        callback: (Boolean, Int) -> Unit
    ) {

        // A missing order or quote fails the preview at once with code 0, before any dialog or
        // request.
        if (null == baseOrder || null == stockDetail) {
            callback(false, 0)
            return
        }
        // Each stage turns a false from the stage before into callback(false, 0) plus an empty
        // Observable, so no later stage runs. For example, when checkLotSize emits false, the next
        // flatMap reports the failure and checkMarginBuyLargest is never subscribed.
        checkTickSize(context, baseOrder.isHK, stockDetail, baseOrder, triggerOrder).flatMap {
            if (it) checkLotSize(context, baseOrder.isHK, stockDetail, baseOrder)
            else {
                callback(false, 0)
                Observable.empty<Boolean>()
            }
        }.flatMap {
            if (it) checkMarginBuyLargest(context, stockDetail, baseOrder, strike, right, expiry, holdingPosition)
            else {
                callback(false, 0)
                Observable.empty<Boolean>()
            }
        }.flatMap {
            if (it) checkCashPay(context, baseOrder.orientation == OrderOrientation.BUY, baseOrder, baseOrder.isHK)
            else {
                callback(false, 0)
                Observable.empty<Boolean>()
            }
        }.flatMap {
            if (it) checkCashSell(context, stockDetail, baseOrder, holdingPosition, strike, right, expiry)
            else {
                callback(false, 0)
                Observable.empty<Boolean>()
            }
        }.flatMap {
            if (it) noticePreviewOrderError(context, baseOrder, orderId)
            else {
                callback(false, 0)
                Observable.empty<Boolean>()
            }
        }.flatMap {
            // The stop-trigger check compares against the regular-session latestPriceText.
            // attentionLimitPrice, by contrast, uses the extended-hours price in pre- and
            // post-market.
            if (it) noticeStopOrder(context, baseOrder, NumberUtil.parseDouble(stockDetail.latestPriceText), isAdvance, triggerOrder)
            else {
                callback(false, 0)
                Observable.empty<Boolean>()
            }
        }.flatMap {
            // isPaper=false gives the limit-price dialog its live styling.
            if (it) attentionLimitPrice(context, stockDetail, baseOrder, optionDetail, instantOrder, false)
            else {
                callback(false, 0)
                Observable.empty<Boolean>()
            }
        }.flatMap {
            if (it) isSupportMarketOrder(context, baseOrder, isAdvance, isModify)
            else {
                callback(false, 0)
                Observable.empty<Boolean>()
            }
        }.flatMap {
            if (it) noticeShortOrder(context, baseOrder, holdingPosition)
            else {
                callback(false, 0)
                Observable.empty<Boolean>()
            }
        }
            .subscribe({
                // A true means every stage passed. A false here comes from the last stage, the
                // short-selling notice, being cancelled.
                callback(it, 0)
            }, {
                // Any error that reaches the outer subscriber, such as a failed preview request
                // that passes handleGlobalError, is reported as a failure with code 0.
                callback(false, 0)
            })
    }


    fun noticePaperBeforePreview(
        context: Context,
        baseOrder: BaseOrder?,
        stockDetail: StockDetail?,
        holdingPosition: Int,
        asset: OmnibusAsset?,
        isModify: Boolean,
        accountId: String,
        callback: (Boolean, Int) -> Unit
    ) {
        //优先判断 钱能不能买
        if (baseOrder == null || stockDetail == null || asset == null) {
            // Paper previews also need the OmnibusAsset. Without it, the preview fails at once
            // with code 0.
            callback(false, 0)
            return
        }
        // The paper chain checks money first and lot size later. It reads the paper buying power
        // from the OmnibusAsset rather than from TradeModel.totalAssets.
        checkMarginBuyLargest(context, stockDetail, baseOrder, asset, holdingPosition)
            .flatMap {
                if (it) checkCashPay(context, baseOrder.orientation == OrderOrientation.BUY, baseOrder, baseOrder.isHK, asset)
                else {
                    callback(false, 0)
                    Observable.empty<Boolean>()
                }
            }.flatMap {
                if (it) checkCashSell(context, stockDetail, baseOrder, holdingPosition, asset)
                else {
                    callback(false, 0)
                    Observable.empty<Boolean>()
                }
            }.flatMap {
                if (it) checkLotSize(context, baseOrder.isHK, stockDetail, baseOrder)
                else {
                    callback(false, 0)
                    Observable.empty<Boolean>()
                }
            }.flatMap {
                if (it) isSupportPaperMarketOrder(context, baseOrder, isModify)
                else {
                    callback(false, 0)
                    Observable.empty<Int>()
                }
            }.flatMap {
                // 非0表示高级单不支持, 把结果码交给回调
                if (it == 0) forbidShortSelling(context, baseOrder, holdingPosition, accountId)
                else {
                    // The non-zero code, -1 from isSupportPaperMarketOrder, is passed as the
                    // second callback argument. This lets the caller tell it apart from the code 0
                    // that other failures report.
                    callback(false, it)
                    Observable.empty<Boolean>()
                }
            }.flatMap {
                // Two short-selling steps run in turn. forbidShortSelling has already consulted
                // the contract's shortability, and checkShortSelling now looks at the account
                // setting before noticeShortOrder shows the paper short notice.
                if (it) checkShortSelling(context, asset, baseOrder, holdingPosition)
                else {
                    callback(false, 0)
                    Observable.empty<Boolean>()
                }
            }
            .flatMap {
                if (it) noticeShortOrder(context, baseOrder, holdingPosition, true)
                else {
                    callback(false, 0)
                    Observable.empty<Boolean>()
                }
            }
            .subscribe({
                callback(it, 0)
            }, {
                callback(false, 0)
            })
    }


    /**
     * 订单数量大于1000时请求预览, 需要时弹框确认
     */
    fun noticePreviewOrderError(
        context: Context,
        baseOrder: BaseOrder?,
        orderId: Long,
        callback: (Boolean) -> Unit
    ) {
        // Only quantities above 1000 go to the server preview. A quantity of exactly 1000, or a
        // null order, continues with callback(true).
        if (baseOrder != null && baseOrder.quantity > 1000) {
            //正在预览时不重复请求
            if (isPreviewOrder)
                // While a preview is in flight, this overload returns without calling callback, so
                // the caller's flow does not continue from this call.
                return

            // The flag is set when the request is subscribed and reset in doFinally. doFinally
            // also runs on error and on disposal, so the flag cannot stay set after the request
            // ends.
            MyApplication.appComponent.serviceManager().tradeService.postPreviewOrder(baseOrder.buildOrderRequestParams(orderId))
                .doOnSubscribe {
                    isPreviewOrder = true
                }
                .doFinally {
                    isPreviewOrder = false
                }
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // A missing body, or a flag that is false or absent, counts as needing no
                    // confirmation, and the order proceeds.
                    it.body()?.euRequireConfirmation == true
                }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe({
                    if (it) {
                        // When confirmation is required, the dialog decides: success continues
                        // with true, and cancel stops with false.
                        TradePlaceOrderPregressDialog(context).run {
                            setOnSuccess {
                                callback(true)
                            }
                            setOnCancel {
                                callback(false)
                            }
                            show()
                        }
                    } else callback(true)
                }, {
                    // A failed preview request lets the order continue with true instead of
                    // blocking it.
                    callback(true)
                })
        } else callback(true)
    }


    internal fun noticePreviewOrderError(context: Context, baseOrder: BaseOrder, orderId: Long): Observable<Boolean> {
        // The flag is read when this method is called, not when the result is subscribed. If a
        // preview is already in flight, this overload passes with just(true), where the callback
        // overload stays silent.
        if (!isPreviewOrder && baseOrder.quantity > 1000) {
            return MyApplication.appComponent.serviceManager().tradeService.postPreviewOrder(baseOrder.buildOrderRequestParams(orderId))
                .doOnSubscribe {
                    isPreviewOrder = true
                }
                .doFinally {
                    isPreviewOrder = false
                }
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    it.body()?.euRequireConfirmation == true
                }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .flatMap {
                    if (it) {
                        // The confirmation dialog becomes an Observable that emits the user's
                        // choice through onNext only. It never completes, so the result is always
                        // taken from the emitted value.
                        Observable.create<Boolean> { emitter ->
                            TradePlaceOrderPregressDialog(context).run {
                                setOnSuccess {
                                    emitter.onNext(true)
                                }
                                setOnCancel {
                                    emitter.onNext(false)
                                }
                                show()
                            }
                        }
                    } else Observable.just(true)
                }
        } else {
            // Small orders, and calls made while another preview is running, pass without any
            // request.
            return Observable.just(true)
        }
    }

    //卖出数量大于持仓时的做空提示
    internal fun noticeShortOrder(
        context: Context,
        baseOrder: BaseOrder,
        holdingPosition: Int,
        isPaper: Boolean = false
    ): Observable<Boolean> {
        // The "don't remind me" preference is read once, when this Observable is built. A later
        // change to it does not affect a chain that has already been built.
        val ignore = DBUtil.getBoolean("PLACE_ORDER_IGNORE_SHORT_SELLING_NOTICE", false)
        // The dialog emits true to continue and false to stop. It is created only if the flatMap
        // below chooses it, so no dialog exists for orders that pass.
        val dialogObservable = Observable.create<Boolean> { emitter ->
            TradePlaceOrderShortDialog(context, baseOrder.symbol, isPaper).run {
                setOnSuccess {
                    emitter.onNext(true)
                }
                setOnCancel {
                    emitter.onNext(false)
                }
                show()
            }
        }
        // Starting from just("begin") with subscribeOn the main thread makes the flatMap run on
        // the Android main thread, so the dialog is built there even when the chain is subscribed
        // from elsewhere. The same pattern is used by most of the checks below.
        return Observable.just("begin")
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // The notice appears only when the preference is off and the sale exceeds the
                // holding. For example, holding 100 and selling 150 gives 100-150=-50<0, so the
                // dialog is shown; selling 100 gives 0 and passes.
                if (!ignore && baseOrder.orientation == OrderOrientation.SELL && holdingPosition - baseOrder.quantity < 0)
                    dialogObservable
                else
                    Observable.just(true)
            }
    }

    //高级单(止损)触发价提示
    internal fun noticeStopOrder(
        context: Context,
        baseOrder: BaseOrder,
        latestPrice: Double,
        isAdvance: Boolean,
        triggerOrder: BaseOrder?
    ): Observable<Boolean> {
        // Only standalone advanced orders are checked. A basic order, or one with an attached
        // triggerOrder, passes straight through.
        return if (isAdvance && triggerOrder == null) {
            // 触发价
            val price = when (baseOrder) {
                is StopLossOrder -> baseOrder.auxPrice
                is StopLimitOrder -> baseOrder.auxPrice
                else -> 0.0
            }

            // need is true for a buy trigger below the latest price or a sell trigger above it.
            // For example, a sell stop at 105 with the latest price at 100 needs the warning.
            // Order types other than stop-loss and stop-limit get price 0.0, which fails the
            // price>0 test below.
            val need =
                ((baseOrder.orientation == OrderOrientation.BUY && price < latestPrice) || (baseOrder.orientation == OrderOrientation.SELL && price > latestPrice))


            // Buy orders get the "below" text and sell orders the "above" text, matching the two
            // cases of need.
            val text = if (baseOrder.orientation == OrderOrientation.BUY)
                getCompatString(R.string.advanced_order_below)
            else
                getCompatString(R.string.advanced_order_above)

            val dialogObservable = Observable.create<Boolean> { emitter ->
                val dialog = BaseDialog(context)
                dialog.setTitle(getCompatString(R.string.discover_warning))
                dialog.setContent(text)
                dialog.setBtnLeftText(getCompatString(R.string.trade_cancel))
                dialog.setBtnRightText(getCompatString(R.string.place_order_text_continue))
                dialog.setOnSuccess {
                    emitter.onNext(true)
                }
                dialog.setOnCancel {
                    emitter.onNext(false)
                }
                dialog.show()
            }

            Observable.just("begin")
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // A missing quote or a zero trigger price skips the warning even when need is
                    // true.
                    if (need && price > 0 && latestPrice > 0)
                        dialogObservable
                    else
                        Observable.just(true)
                }


        } else
            Observable.just(true)
    }

    internal fun checkEtfLeveraged(
        context: Context,
        etfLeveraged: Boolean,
        isPaper: Boolean = false,
        callback: () -> Unit
    ) {
        // The dialog appears only for a leveraged ETF when the ETF agreement has not been signed.
        // No cancel handler is set, so closing the dialog any other way leaves callback uncalled
        // and the order flow ends.
        if (etfLeveraged && !(AuthModel.isSignETF)) {
            val dialog = BaseDialog(context)
            dialog.setTitle(getCompatString(R.string.basic_order_etf_leveraged_notice_title))
            dialog.setContent(getCompatString(R.string.basic_order_etf_leveraged_notice_content))
            dialog.setBtnLeftText(getCompatString(R.string.trade_cancel))
            dialog.setBtnRightText(getCompatString(R.string.place_order_text_continue))
            dialog.setPaperDialog(isPaper)
            dialog.setOnSuccess {
                dialog.dismiss()
                if (!isPaper) {
                    // Continuing in live mode also sends the ETF agreement request. callback runs
                    // at once and does not wait for that request.
                    putAuthEtf()
                }
                callback()
            }
            dialog.show()
        } else {
            callback()
        }
    }

    //检查未完成的订单
    internal fun checkUnfilledOrder(
        context: Context,
        symbol: String,
        isOption: Boolean = false,
        expiry: Long = 0,
        strike: String = "",
        right: String = "",
        isPaper: Boolean = false,
        accountId: String = "",
        instantOrder: Boolean,
        callback: () -> Unit
    ) {

        // An instant order skips the open-order lookup entirely.
        if (instantOrder) callback()
        else if (isPaper) {
            // In paper mode, an active paper order blocks with a toast. A failed lookup continues
            // rather than blocking.
            hasUnfilledOBOrder(symbol, accountId)
                .subscribe({
                    if (it)
                        Toast.makeText(context, getCompatString(R.string.order_open_exists), Toast.LENGTH_SHORT).show()
                    else
                        callback()
                },
                    {
                        callback()
                    })
        } else {
            // In live mode, any unfilled order on the symbol, or on the option's composite key,
            // blocks with a toast. A failed lookup lets the order continue.
            hasUnfilledOrder(symbol, isOption, expiry, strike, right)
                .subscribe({
                    if (!it) callback() else Toast.makeText(context, getCompatString(R.string.advanced_order_unfilled_not_support), Toast.LENGTH_SHORT).show()
                }, {
                    callback()
                })
        }

    }


    internal fun checkDayTrade(context: Context, callback: () -> Unit) {
        // The warning appears only when TradeModel.checkDayTradeNoResidual() is true. Only the
        // cancel handler is attached, and it is the one that continues; no success handler is set.
        if (TradeModel.checkDayTradeNoResidual()) {

            val dialog = BaseDialog(context)
            dialog.setTitle(getCompatString(R.string.discover_warning))
            dialog.setContent(getCompatString(R.string.basic_order_day_trades_notice_content))
            dialog.setBtnLeftText(getCompatString(R.string.basic_order_continue_anyway))
            dialog.setBtnRightText(getCompatString(R.string.trade_cancel))
            // 左侧按钮为"仍然继续"
            dialog.setOnCancel {
                dialog.dismiss()
                callback()
            }
            dialog.show()
        } else {
            callback()
        }
    }

    //实盘现金买入检查
    internal fun checkCashPay(context: Context, isBuy: Boolean, baseOrder: BaseOrder, isHK: Boolean): Observable<Boolean> {
        // This uses the cached TradeModel.totalAssets. When no assets are loaded, the check
        // passes.
        val assets = TradeModel.totalAssets
        return if (assets != null) {
            // CashPayDialog hands back a Boolean itself, and that value is forwarded unchanged as
            // the step's result.
            val dialogObservable = Observable.create<Boolean> { emitter ->
                CashPayDialog(context, baseOrder.price * baseOrder.quantity, assets.getBuyingPower(isHK))
                    .run {
                        //true 代表是continue按钮, false代表是cancel按钮
                        setOnSuccess {
                            emitter.onNext(it)
                        }
                        show()
                    }
            }
            Observable.just("begin").subscribeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // Only buys in a non-HK market by a non-margin account are checked. For
                    // example, price 10 × quantity 200 costs 2000: with buying power 1500 the
                    // dialog opens, and with 2500 the step passes.
                    if (isBuy && !isHK && !assets.isMargin() && baseOrder.price * baseOrder.quantity > assets.getBuyingPower(isHK))
                        dialogObservable
                    else
                        Observable.just(true)
                }
        } else
            Observable.just(true)
    }


    //模拟盘现金买入检查
    internal fun checkCashPay(
        context: Context,
        isBuy: Boolean,
        baseOrder: BaseOrder,
        isHK: Boolean,
        assets: OmnibusAsset
    ): Observable<Boolean> {
        // The amount available to a paper buy is paperBuyingPower plus the order's originalCost.
        // The same sum is shown in the dialog and used in the test below.
        val dialogObservable = Observable.create<Boolean> { emitter ->
            CashPayDialog(context, baseOrder.price * baseOrder.quantity, assets.paperBuyingPower + baseOrder.originalCost).run {
                //true 代表是continue按钮, false代表是cancel按钮
                setOnSuccess {
                    emitter.onNext(it)
                }
                show()
            }
        }
        return Observable.just("begin").subscribeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // For example, paperBuyingPower 1000 plus originalCost 500 gives 1500. An order of
                // 10×160=1600 exceeds it and opens the dialog, while 10×150=1500 passes.
                if (isBuy && baseOrder.price * baseOrder.quantity > assets.paperBuyingPower + baseOrder.originalCost)
                    dialogObservable
                else
                    Observable.just(true)
            }
    }

    //港股 lot size 检查
    internal fun checkLotSize(context: Context, isHK: Boolean, stockDetail: StockDetail, baseOrder: BaseOrder): Observable<Boolean> {
        // The lot-size dialog has only a confirm button, and it emits false. A quantity that is
        // not a whole number of HK lots therefore always stops the chain.
        val dialogObservable = Observable.create<Boolean> { emitter ->
            val dialog = BaseExplainDialog(context)
            dialog.setTitle(getCompatString(R.string.discover_warning))
            dialog.setContent(
                String.format(
                    getCompatString(R.string.basic_order_lot_size_content),
                    stockDetail.symbol,
                    stockDetail.hkLotSize,
                    baseOrder.quantity
                )
            )
            dialog.setBtnText(getCompatString(R.string.me_ok))
            dialog.setOnConfirm {
                emitter.onNext(false)
            }
            dialog.show()
        }
        return Observable.just("begin").subscribeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // With lot 500, quantity 1200 leaves 1200 % 500 = 200, so the dialog opens; 1500
                // passes. A lot size of 0 or below skips the test, which also keeps the modulo
                // from dividing by zero.
                if (isHK && stockDetail.hkLotSize > 0 && baseOrder.quantity % stockDetail.hkLotSize != 0)
                    dialogObservable
                else
                    Observable.just(true)
            }
    }

    //tick size 检查, 只有港股需要提示
    private fun checkTickSize(
        context: Context,
        isHK: Boolean,
        stockDetail: StockDetail,
        baseOrder: BaseOrder,
        triggerOrder: BaseOrder?
    ): Observable<Boolean> {
        //triggerOrder为空时检查主订单的价格, 否则检查附加订单的价格
        var checkPrice = 0.0
        // For a standalone stop-limit, the trigger price is checked if it is off-step, otherwise
        // the limit price, so whichever is misaligned reaches the dialog. Trailing orders are
        // checked only for TRAIL_DIFF. Other types leave checkPrice at 0, which skips the dialog.
        if (triggerOrder == null) {
            when (baseOrder) {
                is LimitOrder -> checkPrice = baseOrder.limitPrice
                is StopLossOrder -> checkPrice = baseOrder.auxPrice
                is StopLimitOrder -> checkPrice = if ((baseOrder.auxPrice * 1000).roundToInt() % (NumberUtil.getHKStep(baseOrder.auxPrice) * 1000).roundToInt() != 0) baseOrder.auxPrice else baseOrder.limitPrice
                is TrailingStopOrder -> if (baseOrder.orderType == OrderType.TRAIL_DIFF) {
                    checkPrice = baseOrder.auxPrice
                }
            }
        } else {
            // With an attached order, an off-step parent limit price takes priority. Otherwise the
            // attached price is checked; a bracket checks its profit-taker price first and falls
            // back to its stop-loss price.
            when (triggerOrder) {
                is AttachedProfitTakerOrder ->
                    checkPrice = if (baseOrder is LimitOrder && (baseOrder.limitPrice * 1000).roundToInt() % (NumberUtil.getHKStep(baseOrder.limitPrice) * 1000).roundToInt() != 0) {
                        baseOrder.limitPrice
                    } else
                        triggerOrder.profitTakerPrice
                is AttachedStopLossOrder ->
                    checkPrice = if (baseOrder is LimitOrder && (baseOrder.limitPrice * 1000).roundToInt() % (NumberUtil.getHKStep(baseOrder.limitPrice) * 1000).roundToInt() != 0) {
                        baseOrder.limitPrice
                    } else
                        triggerOrder.stopLossPrice
                is AttachedBracketOrder ->
                    checkPrice = if (baseOrder is LimitOrder && (baseOrder.limitPrice * 1000).roundToInt() % (NumberUtil.getHKStep(baseOrder.limitPrice) * 1000).roundToInt() != 0) {
                        baseOrder.limitPrice
                    } else {
                        if ((triggerOrder.profitTakerPrice * 1000).roundToInt() % (NumberUtil.getHKStep(triggerOrder.profitTakerPrice) * 1000).roundToInt() != 0) triggerOrder.profitTakerPrice else triggerOrder.stopLossPrice
                    }
            }
        }
        // TickSizeDialog receives the chosen price, so the user sees the one value that failed the
        // step test. Success continues and cancel stops.
        val dialogObservable = Observable.create<Boolean> { emitter ->
            TickSizeDialog(context, stockDetail, checkPrice).run {
                setOnSuccess {
                    emitter.onNext(true)
                }
                setOnCancel {
                    emitter.onNext(false)
                }
                show()
            }
        }
        return Observable.just("begin").subscribeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // Prices and steps are scaled by 1000 and rounded to Int so that the modulo works
                // on whole numbers rather than doubles. For example, if getHKStep returned 0.02
                // for 10.05, then 10050 % 20 = 10 is off-step, while 10.04 gives 10040 % 20 = 0
                // and passes.
                if (isHK && checkPrice > 0 && (checkPrice * 1000).roundToInt() % (NumberUtil.getHKStep(checkPrice) * 1000).roundToInt() != 0)
                    dialogObservable
                else
                    Observable.just(true)
            }
    }

    //净资产检查
    fun checkNlv(context: Context, callback: () -> Unit) {
        // Funded accounts are tested on net liquidation. Only exactly 0.0 shows the dialog, whose
        // right button (make deposit) continues through callback; cancel only dismisses. When no
        // assets are loaded, callback runs.
        if (AuthModel.isDeposit()) {
            val assets = TradeModel.totalAssets
            if (null != assets) {
                if (assets.netLiquidation == 0.0) {
                    val dialog = BaseDialog(context)
                    dialog.setTitle(getCompatString(R.string.basic_order_insufficient_funds))
                    dialog.setContent(getCompatString(R.string.basic_order_insufficient_funds_content))
                    dialog.setBtnLeftText(getCompatString(R.string.trade_cancel))
                    dialog.setBtnRightText(getCompatString(R.string.basic_order_make_deposit))
                    dialog.setOnSuccess {
                        dialog.dismiss()
                        callback()
                    }
                    dialog.setOnCancel {
                        dialog.dismiss()
                    }
                    dialog.show()
                } else {
                    callback()
                }
            } else callback()
        } else {
            // Accounts without a deposit always get the dialog, and neither button calls callback,
            // so the flow ends here.
            val dialog = BaseDialog(context)
            dialog.setTitle(getCompatString(R.string.basic_order_insufficient_funds))
            dialog.setContent(getCompatString(R.string.basic_order_insufficient_funds_content))
            dialog.setBtnLeftText(getCompatString(R.string.trade_cancel))
            dialog.setBtnRightText(getCompatString(R.string.basic_order_make_deposit))
            dialog.setOnSuccess {
                dialog.dismiss()
            }
            dialog.setOnCancel {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    //港股货币检查
    internal fun checkHKCurrency(context: Context, symbol: String, isHK: Boolean, currency: String, callback: () -> Unit) {
        // An HK symbol priced in any currency other than HKD gets a dialog that only dismisses, so
        // the flow stops. Non-HK symbols pass whatever their currency.
        if (isHK && currency != "HKD") {

            val dialog = BaseExplainDialog(context)
            dialog.setTitle(getCompatString(R.string.basic_order_unsupported_currency))
            dialog.setContent(String.format(getCompatString(R.string.basic_order_unsupported_currency_content), symbol, currency))
            dialog.setBtnText(getCompatString(R.string.me_ok))
            dialog.setOnConfirm {
                dialog.dismiss()
            }

            dialog.show()
        } else {
            callback()
        }
    }

    //检查最大可买数量
    internal fun checkMarginBuyLargest(
        context: Context,
        stockDetail: StockDetail,
        baseOrder: BaseOrder,
        strike: String,
        right: String,
        expiry: Long,
        holdingPosition: Int
    ): Observable<Boolean> {
        val hkLotSize = stockDetail.hkLotSize
        val price = baseOrder.price
        val hk = baseOrder.isHK
        val option = baseOrder.isOption
        val quantity = baseOrder.quantity

        val assets = TradeModel.totalAssets
        return if (assets != null) {
            // The maximum buyable quantity is truncated to Int. Options use the full buying power
            // for level-1 margin accounts and a quarter of it otherwise, divided by
            // 100×price+0.7429. At price 2 with buying power 10000, that gives 49 for level-1
            // margin and 12 otherwise.
            var operQty = if (option) {
                // 期权每手100股
                ((if (assets.isMargin() && assets.level == 1) assets.getBuyingPower(hk) else assets.getBuyingPower(hk) * 0.25) / (100 * price + 0.7429)).toInt()
            }
            // 港股按 lot size 取整
            else if (hk) {
                ((assets.getBuyingPower(hk) - 0.5) / (1.002297 * price) / hkLotSize).toInt() * hkLotSize
            }
            //美股股票
            else {
                (assets.getBuyingPower(hk) / (price + 0.000119)).toInt()
            }
            // A negative result, for example from negative buying power, is clamped to 0. Any buy
            // then exceeds the maximum and opens the dialog.
            operQty = if (operQty > 0) operQty else 0
            val dialogObservable = Observable.create<Boolean> { emitter ->
                val text = if (option)
                    "${stockDetail.symbol} ${TimeUtil.toString(expiry, "yyyyMMdd")} $strike ${right.uppercase(Locale.US)}"
                else
                    stockDetail.symbol

                // The dialog is given the computed maximum and a label. For options, the label is
                // "SYMBOL yyyyMMdd strike RIGHT"; otherwise it is the bare symbol.
                TradePlaceOrderDialog(context, operQty.toDouble(), text, holdingPosition).run {
                    setOnSuccess {
                        emitter.onNext(true)
                    }
                    setOnCancel {
                        emitter.onNext(false)
                    }
                    show()
                }
            }
            Observable.just("begin").subscribeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // Only buys larger than the maximum open the dialog. Sells always pass this
                    // step.
                    if (baseOrder.orientation == OrderOrientation.BUY && quantity > operQty)
                        dialogObservable
                    else
                        Observable.just(true)
                }
        } else
            Observable.just(true)
    }

    //模拟盘检查能买多少
    private fun checkMarginBuyLargest(
        context: Context,
        stockDetail: StockDetail,
        baseOrder: BaseOrder,
        assets: OmnibusAsset,
        holdingPosition: Int
    ): Observable<Boolean> {
        val price = baseOrder.price
        val quantity = baseOrder.quantity

        // The paper maximum is (paperBuyingPower + originalCost) / price, truncated, with nothing
        // added per share. For example, 1000 at price 30 gives 33.3, so 33.
        val operQty =
            ((assets.paperBuyingPower + baseOrder.originalCost) / (price + 0)).toInt()
        val dialogObservable = Observable.create<Boolean> { emitter ->
            val dialog = BaseExplainDialog(context)
            dialog.setTitle(getCompatString(R.string.basic_order_insufficient_funds))
            dialog.setContent(
                String.format(
                    getCompatString(R.string.basic_order_max_quantity_content),
                    stockDetail.symbol,
                    operQty
                )
            )
            dialog.setBtnText(getCompatString(R.string.me_ok))
            // Confirm emits false, so the paper maximum-quantity dialog always blocks the order.
            dialog.setOnConfirm {
                emitter.onNext(false)
            }
            dialog.show()
        }
        return Observable.just("begin").subscribeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // A paper buy of more than the maximum stops here; sells and smaller buys pass.
                if (baseOrder.orientation == OrderOrientation.BUY && quantity > operQty) {
                    dialogObservable
                } else {
                    Observable.just(true)
                }
            }

    }

    //实盘现金账户卖出检查
    internal fun checkCashSell(
        context: Context,
        stockDetail: StockDetail,
        baseOrder: BaseOrder,
        holdingPosition: Int,
        strike: String,
        right: String,
        expiry: Long
    ): Observable<Boolean> {
        // This uses the cached live assets. When none are loaded, the check passes.
        val assets = TradeModel.totalAssets
        return if (assets != null) {
            val dialogObservable = Observable.create<Boolean> { emitter ->
                val text = if (baseOrder.isOption)
                    "${stockDetail.symbol} ${TimeUtil.toString(expiry, "yyyyMMdd")} $strike ${right.uppercase(Locale.US)}"
                else
                    stockDetail.symbol
                // The dialog shows the current holding as the quantity that can be sold.
                TradePlaceOrderDialog(context, holdingPosition.toDouble(), text, holdingPosition).run {
                    setOnSuccess {
                        emitter.onNext(true)
                    }
                    setOnCancel {
                        emitter.onNext(false)
                    }
                    show()
                }
            }
            Observable.just("begin").subscribeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // Only sells in non-margin accounts that exceed the holding open the dialog.
                    // For example, holding 100 and selling 120 gives -20. Margin accounts pass
                    // here and reach the short-selling notice later.
                    if (baseOrder.orientation == OrderOrientation.SELL && !assets.isMargin() && holdingPosition - baseOrder.quantity < 0)
                        dialogObservable
                    else
                        Observable.just(true)
                }
        } else
            Observable.just(true)
    }

    //模拟盘卖出检查
    internal fun checkCashSell(
        context: Context,
        stockDetail: StockDetail,
        baseOrder: BaseOrder,
        holdingPosition: Int,
        assets: OmnibusAsset
    ): Observable<Boolean> {
        val dialogObservable = Observable.create<Boolean> { emitter ->
            TradePlaceOrderDialog(context, holdingPosition.toDouble(), stockDetail.symbol, holdingPosition).run {
                setOnSuccess {
                    emitter.onNext(true)
                }
                setOnCancel {
                    emitter.onNext(false)
                }
                show()
            }
        }
        return Observable.just("begin").subscribeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // A paper sell needs a positive holding to be checked here. A sell with no
                // position at all passes, and is left to the short-selling steps.
                if (baseOrder.orientation == OrderOrientation.SELL && holdingPosition > 0 && holdingPosition - baseOrder.quantity < 0)
                    dialogObservable
                else
                    Observable.just(true)
            }
    }

    //限价与最新价的提示
    internal fun attentionLimitPrice(
        context: Context,
        stockDetail: StockDetail,
        baseOrder: BaseOrder,
        optionDetail: OptionDetail?,
        instantOrder: Boolean,
        isPaper: Boolean
    ): Observable<Boolean> {

        // An option order without option details passes, because there is no price to compare
        // against.
        if (baseOrder.isOption && optionDetail == null) return Observable.just(true)
        val limit = (if (baseOrder is LimitOrder) baseOrder.limitPrice else 0.0)
        // The non-null assertion is backed by the guard above. Stocks use the extended-hours price
        // in pre- and post-market, and latestPriceText otherwise.
        val current = (if (baseOrder.isOption) optionDetail!!.latestPrice else {
            if (stockDetail.isPostMarket) NumberUtil.parseDouble(stockDetail.hourTradingPriceText)
            else if (stockDetail.isPreMarket) NumberUtil.parseDouble(stockDetail.hourTradingPriceText)
            else NumberUtil.parseDouble(stockDetail.latestPriceText)
        })

        // The emitter here is the implicit it. Cancel emits false and success emits true.
        val dialogObservable = Observable.create<Boolean> {
            TradePlaceLimitOrderDialog(context, isPaper).run {
                setOnCancel {
                    it.onNext(false)
                }
                setOnSuccess {
                    it.onNext(true)
                }
                show()
            }
        }
        return Observable.just("begin")
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // 限价偏离最新价(买入高于/卖出低于)时提示
                if (!instantOrder && baseOrder is LimitOrder && current > 0 &&
                    ((baseOrder.orientation == OrderOrientation.BUY && limit > current) ||
                            (baseOrder.orientation == OrderOrientation.SELL && limit < current))
                )
                    // The warning appears for a buy limit above the current price or a sell limit
                    // below it. For example, a buy at 10.5 against 10 opens the dialog, and so
                    // does a sell at 9.5. A current price of 0 passes, as do instant orders.
                    dialogObservable
                else
                    Observable.just(true)
            }
    }

    //确定是否退市
    fun isDelisted(context: Context, stockDetail: StockDetail?, callback: () -> Unit) {
        // A null stockDetail calls back at once. A delisted stock shows a dismiss-only dialog
        // through safeShow, and the flow stops.
        stockDetail?.run {
            if (!isDelisted) {
                callback()
            } else {
                val dialog = BaseExplainDialog(context)
                dialog.setTitle(getCompatString(R.string.trade_delisted_stock))
                dialog.setContent(getCompatString(R.string.trade_delisted_stoek_content))
                dialog.setBtnText(getCompatString(R.string.trade_risk_dismiss))
                dialog.setOnConfirm {
                    dialog.dismiss()
                }
                dialog.safeShow(context)
            }
        } ?: callback()
    }

    //碎股的检查
    private fun isFractionalShare(context: Context, holdingPosition: Double, callback: () -> Unit) {
        // The fractional part is taken by subtracting the truncated value. For example, 10.25
        // gives 0.25 and shows the dialog, with values to four decimals. 10.0 passes, and -2.5
        // gives -0.5, which also shows the dialog.
        val fractionalPart = holdingPosition - holdingPosition.toInt()
        if (fractionalPart == 0.0) {
            callback()
        } else {
            val dialog = BaseExplainDialog(context)
            dialog.setTitle(getCompatString(R.string.trade_fractional_share))
            dialog.setContent(
                String.format(
                    getCompatString(R.string.trade_fractional_share_content),
                    NumberUtil.decimalTwoDigital(holdingPosition, 4),
                    NumberUtil.decimalTwoDigital(fractionalPart, 4)
                )
            )
            dialog.setBtnText(getCompatString(R.string.trade_risk_dismiss))
            dialog.setOnConfirm {
                dialog.dismiss()
            }
            dialog.safeShow(context)
        }

    }

    //根据期权持仓判断是否允许下单
    internal fun forbidOptions(
        context: Context,
        isBuy: Boolean,
        symbol: String,
        expiry: Long,
        strike: String,
        right: String,
        isOption: Boolean,
        callback: () -> Unit
    ) {
        // Non-option orders pass at once.
        if (!isOption) {
            callback()
            return
        }
        // When no assets are cached, callback runs without the holding lookup.
        TradeModel.totalAssets?.let { assets ->
            val key =
                "${symbol} ${TimeUtil.toString(expiry, "yyyyMMdd")} $strike ${right.uppercase(Locale.US)}"
            // The position is looked up by the composite option key. A failed lookup lets the
            // order continue.
            getOptionHoldingPositions(key).subscribe({ holding ->
                // 非保证金账户卖出未持有的期权
                if (!isBuy && holding.position <= 0 && !assets.isMargin()) {
                    // A sell in a non-margin account, with no positive holding of this option, is
                    // blocked by this toast.
                    Toast.makeText(context, getCompatString(R.string.trade_order_optionInit), Toast.LENGTH_SHORT).show()
                } else {
                    callback()
                }
            }, {
                callback()
            })
        } ?: callback()
    }


    fun isSupportTrade(symbol: String, callback: (Boolean) -> Unit) {
        // In contest mode, every symbol is treated as tradable without a network request.
        if (PaperAccountModel.isContestMode) {
            callback(true)
        } else {
            MyApplication.appComponent.serviceManager().tradeService.getContract(symbol)
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // A symbol counts as tradable when the contract response has a body. A failed
                    // request reports false.
                    it.body() != null
                }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe({
                    callback(it)
                }, {
                    callback(false)
                })
        }
    }


    //期权高级单的市价/跟踪单不支持
    internal fun isSupportMarketOrder(
        context: Context,
        baseOrder: BaseOrder,
        isAdvance: Boolean,
        isModify: Boolean
    ): Observable<Boolean> {
        // The dialog's only button emits false, so a blocked order cannot continue from here.
        val dialogObservable = Observable.create<Boolean> { emitter ->
            val dialog = BaseExplainDialog(context)
            dialog.setTitle(getCompatString(R.string.algo_order_support_trade))
            val text = getCompatString(R.string.order_advanced_support)
            dialog.setContent(String.format(text, baseOrder.symbol))

            dialog.setBtnText(getCompatString(R.string.me_ok))
            dialog.setOnConfirm {
                emitter.onNext(false)
            }
            dialog.show()
        }
        return Observable.just("begin").subscribeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // Only new advanced orders (not modifications) on non-HK options of trailing or
                // market type are blocked. HK options and stocks pass.
                if (baseOrder.isOption && !baseOrder.isHK && (baseOrder is TrailingStopOrder || baseOrder.orderType == OrderType.MKT) && !isModify && isAdvance)
                    dialogObservable
                else
                    Observable.just(true)
            }
    }


    //模拟盘的市价/跟踪单不支持, 返回-1
    internal fun isSupportPaperMarketOrder(
        context: Context,
        baseOrder: BaseOrder,
        isModify: Boolean
    ): Observable<Int> {
        // Confirm emits -1. noticePaperBeforePreview hands this code to its callback.
        val dialogObservable = Observable.create<Int> { emitter ->
            val dialog = BaseExplainDialog(context)
            dialog.setTitle(getCompatString(R.string.algo_order_support_trade))
            val text = getCompatString(R.string.turn_on_off_advanced_order_permission)
            dialog.setContent(String.format(text, getCompatString(R.string.home_hq_fragment_more)))

            dialog.setBtnText(getCompatString(R.string.turn_on_off_advanced_order_permission_btnText))
            dialog.setOnConfirm {
                emitter.onNext(-1)
            }
            dialog.show()
        }
        return Observable.just("begin").subscribeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // This applies to any paper order type that matches, advanced or not. Only
                // TRAIL_DIFF and MKT match, and modifications pass with 0.
                if ((baseOrder.orderType == OrderType.TRAIL_DIFF || baseOrder.orderType == OrderType.MKT) && !isModify)
                    dialogObservable
                else
                    Observable.just(0)
            }
    }

    //模拟盘做空提示
    internal fun checkShortSelling(
        context: Context,
        assets: OmnibusAsset,
        baseOrder: BaseOrder,
        holdingPosition: Int
    ): Observable<Boolean> {
        val dialogObservable = Observable.create<Boolean> { emitter ->
            val dialog = BaseDialog(context)
            dialog.setTitle(getCompatString(R.string.discover_warning))
            dialog.setContent(getCompatString(R.string.place_order_short_selling_notice))
            dialog.setBtnLeftText(getCompatString(R.string.trade_cancel))
            dialog.setBtnRightText(getCompatString(R.string.place_order_text_continue))
            dialog.setPaperDialog(true)
            dialog.setOnSuccess {
                emitter.onNext(true)
            }
            dialog.setOnCancel {
                emitter.onNext(false)
            }
            dialog.show()
        }
        return Observable.just("begin").subscribeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // The warning shows when a paper sell exceeds the holding and
                // settledLongPositionForShort is anything but the exact string "true". That
                // includes null.
                if (baseOrder.orientation == OrderOrientation.SELL && holdingPosition - baseOrder.quantity < 0 && "true" != assets.settledLongPositionForShort)
                    dialogObservable
                else
                    Observable.just(true)
            }
    }

    //模拟盘卖出超过持仓时, 根据合约是否可做空决定是否提示
    internal fun forbidShortSelling(
        context: Context,
        baseOrder: BaseOrder,
        holdingPosition: Int,
        accountId: String
    ): Observable<Boolean> {
        // Buys and covered sells pass. They still go through the main thread, like the other
        // branches, so the stages that follow keep running there.
        if (baseOrder.orientation == OrderOrientation.BUY) {
            return Observable.just("begin").subscribeOn(AndroidSchedulers.mainThread())
                .flatMap<Boolean> {
                    Observable.just(true)
                }
        }
        if (holdingPosition - baseOrder.quantity >= 0) {
            return Observable.just("begin").subscribeOn(AndroidSchedulers.mainThread())
                .flatMap<Boolean> {
                    Observable.just(true)
                }
        }
        val dialogObservable = Observable.create<Boolean> { emitter ->
            PaperTradeSellNoticeDialog(context, baseOrder.symbol).run {
                setOnSuccess {
                    emitter.onNext(isAgree)
                }
                show()
            }
        }
        // A shortable contract passes. Otherwise, PaperTradeSellNoticeDialog emits its isAgree
        // value on success. A failed lookup turns into an error that ends the paper chain with
        // callback(false, 0).
        return getContract(baseOrder.symbol, accountId)
            .flatMap { omnibusContract ->
                if (omnibusContract.isShortableInOmnibus())
                    Observable.just(true)
                else
                    dialogObservable
            }
    }

    //签署ETF协议
    internal fun putAuthEtf() {
        // The request is fire-and-forget. Its result is mapped to isSuccessful, but both
        // subscriber handlers are empty, so success and failure are both ignored.
        MyApplication.appComponent.serviceManager().portalService.putAuthEtf()
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                it.isSuccessful
            }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe({ }, { })
    }

    //是否有未完成的订单
    internal fun hasUnfilledOrder(
        symbol: String,
        isOption: Boolean = false,
        expiry: Long = 0,
        strike: String = "",
        right: String = ""
    ): Observable<Boolean> {
        var sym = symbol
        // Options are looked up by "SYMBOL yyyyMMdd strike RIGHT". The right is upper-cased with
        // Locale.US, so the key does not depend on the device locale.
        if (isOption) {
            sym = "$symbol ${TimeUtil.toString(expiry, "yyyyMMdd")} $strike ${right.uppercase(Locale.US)}"
        }
        // The open-order response is turned into a Boolean by HasUnfilledOrderFunction and
        // delivered on the ui scheduler.
        return MyApplication.appComponent.serviceManager().tradeService.getIndividualOpenOrder(sym)
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map(HasUnfilledOrderFunction)
            .observeOn(
                MyApplication.appComponent.schedulerProvider().ui()
            )
    }

    //判断是否存在未完成的模拟盘订单
    private fun hasUnfilledOBOrder(symbol: String, accountId: String): Observable<Boolean> {
        // Active paper orders are fetched for the symbol within the given account, and mapped to a
        // Boolean by HasUnfilledOBOrderFunction.
        return MyApplication.appComponent.serviceManager().paperService.getActiveOrder(
            symbol = symbol,
            accountId = accountId
        )
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map(HasUnfilledOBOrderFunction)
            .observeOn(
                MyApplication.appComponent.schedulerProvider().ui()
            )
    }

    //获取期权的持仓
    private fun getOptionHoldingPositions(optionKey: String): Observable<Holding> {
        // The position for the composite option key is mapped to a Holding by
        // GetOptionHoldingPositionsFunction, then delivered on the ui scheduler.
        return MyApplication.appComponent.serviceManager().tradeService.getIndividualPosition(optionKey)
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map(GetOptionHoldingPositionsFunction)
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
    }

    private fun getContract(symbol: String, accountId: String): Observable<OmnibusContract> {
        // The paper contract is fetched on io, mapped by GetContractFunction, and delivered on the
        // ui scheduler.
        return MyApplication.appComponent.serviceManager().paperService.getContract(symbol, accountId)
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map(GetContractFunction)

            .observeOn(
                MyApplication.appComponent.schedulerProvider().ui()
            )
    }

}
