/*
 * Runs the checks that come before placing, closing and previewing an order; it shows a dialog
 * when a check stops the flow and otherwise calls the caller's continuation. noticeBeforeOrder and
 * noticeBeforeClose both start with isTradingHours and pass a chain object on as its continuation.
 * noticeBeforePreview links the Observable checks with flatMap in a fixed order and reports
 * through a (Boolean, Int) callback. Most Observable checks have one shape: a dialog Observable
 * from Observable.create, which does nothing until subscribed, and a "begin" seed subscribed on
 * the main thread whose flatMap function gets the inputs and that dialog Observable. Account
 * figures come from the shared OBTradeModel.omnibusAssets, and network lookups run on the io
 * scheduler and deliver on the ui scheduler.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.OrderEvent
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.model.xlog.NativeLogModel
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.LimitOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.StopLimitOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.StopLossOrder
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

import io.reactivex.Observable
import kotlin.jvm.internal.Ref
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.util.Collections
import java.util.Locale
import kotlin.math.roundToInt

object OBOrderModel {

    fun noticeBeforeOrder(
        context: Context,
        symbol: String,
        isOption: Boolean = false,
        expiry: Long = 0,
        strike: String = "",
        right: String = "",
        etfLeveraged: Boolean,
        instantOrder: Boolean = false,
        isBuy: Boolean,
        fromPosition: Boolean = false,
        callback: () -> Unit
    ) {
        // BeforeOrderCheckChain is built before isTradingHours runs, as the continuation.
        // That continuation runs only if the trading-hours check lets the flow through.
        isTradingHours(
            context, symbol, fromPosition, BeforeOrderCheckChain(
                context, etfLeveraged, symbol, isOption, expiry, strike, right, instantOrder, isBuy, callback
            )
        )
        // This log is written as soon as isTradingHours returns. That can be before any dialog is
        // answered or the position lookup ends, so the entry does not show that the checks passed.
        NativeLogModel.nLog(
            "BeforeOrder",
            "symbol=$symbol isOption=$isOption expiry=$expiry strike=$strike right=$right etfLeveraged=$etfLeveraged instantOrder=$instantOrder isBuy=$isBuy fromPosition=$fromPosition"
        )
    }

    fun noticeBeforeClose(
        context: Context,
        symbol: String,
        holdingPosition: Double,
        isOption: Boolean = false,
        expiry: Long = 0,
        strike: String = "",
        right: String = "",
        fromPosition: Boolean = false,
        callback: () -> Unit
    ) {
        isTradingHours(
            context, symbol, fromPosition, BeforeCloseCheckChain(
                context, holdingPosition, symbol, isOption, expiry, strike, right, callback
            )
        )
        // The tag here is "beforeOrder" in lower case, while noticeBeforeOrder uses "BeforeOrder",
        // so a search by tag needs both spellings.
        NativeLogModel.nLog(
            "beforeOrder",
            "symbol = $symbol isOption = $isOption expiry = $expiry strike = $strike right = $right holdingPosition = $holdingPosition fromPosition = $fromPosition}"
        )
    }

    /**
     * Preview gate. Each check is an Observable stage, and the caller learns the outcome only
     * through callback. Nothing is returned, and a failure in the chain ends in an empty error
     * handler.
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
        isAdvance: Boolean,
        isModify: Boolean = false,
        instantOrder: Boolean = false,
        tickSizes: List<OmnibusContract.RangeResp>? = null,
        callback: (Boolean, Int) -> Unit
    ) {
        // Without an order or a stock detail none of the checks can run, so the caller gets
        // (false, 0) at once and no dialog is shown.
        if (baseOrder == null || stockDetail == null) {
            callback.invoke(false, 0)
            return
        }
        // The order of the flatMap stages is the order in which the checks run, starting with the
        // tick size. Each stage gets the value emitted by the stage before it, and every stage
        // holds the same callback. Moving a stage changes which dialog the user can meet first.
        checkSuitTickSize(context, baseOrder, tickSizes, expiry, strike, right)
            .flatMap(
                BeforePreviewCheckMarginBuyLargest(
                    callback,
                    context,
                    stockDetail,
                    baseOrder,
                    strike,
                    right,
                    expiry,
                    holdingPosition
                )
            )
            .flatMap(BeforePreviewCheckCashPay(callback, context, baseOrder))
            .flatMap(BeforePreviewCheckCashSell(callback, context, stockDetail, baseOrder, holdingPosition))
            .flatMap(BeforePreviewNoticeStopOrder(callback, context, baseOrder, stockDetail, isAdvance))
            .flatMap(BeforePreviewAttentionLimitPrice(callback, context, stockDetail, baseOrder, optionDetail, instantOrder))
            .flatMap(BeforePreviewMarketOrderSupport(callback, context, baseOrder, isModify))
            .flatMap(BeforePreviewForbidShortSelling(callback, context, baseOrder, holdingPosition, expiry, strike, right))
            .flatMap(BeforePreviewCheckShortSelling(callback, context, baseOrder, holdingPosition))
            .flatMap(BeforePreviewNoticeShortOrder(callback, context, baseOrder, holdingPosition))
            .subscribe(BeforePreviewSuccessConsumer(callback), { })
    }

    /**
     * Short-order notice check. It returns an Observable, so nothing is shown until the preview
     * chain subscribes.
     */
    internal fun noticeShortOrder(context: Context, baseOrder: BaseOrder, holdingPosition: Int): Observable<Boolean> {

        // The stored flag is read once per call. A change saved while the Observable is pending is
        // not seen by this run.
        val ignore = DBUtil.getBoolean("PLACE_ORDER_IGNORE_SHORT_SELLING_NOTICE", false)
        // Observable.create only records the dialog logic. It runs at subscribe time, so the
        // dialog appears only if the filter below subscribes to this Observable.
        @Suppress("NAME_SHADOWING")
        val observable = Observable.create(ShortOrderDialogObservable(holdingPosition, baseOrder, context))
        // Subscribing the "begin" seed on the main thread means the seed emits there. flatMap
        // therefore subscribes any returned dialog Observable on the UI thread.
        @Suppress("NAME_SHADOWING")
        val observable1 = Observable.just("begin")
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap(
                NoticeShortOrderFilter(baseOrder, ignore, holdingPosition, observable)

            )
        return observable1
    }

    /**
     * Stop-price warning. It applies only to advanced orders and compares the stop (aux) price
     * with latestPrice.
     */
    internal fun noticeStopOrder(
        context: Context,
        baseOrder: BaseOrder,
        latestPrice: Double,
        isAdvance: Boolean
    ): Observable<Boolean> {

        // Non-advanced orders skip this check entirely and emit true.
        if (!isAdvance) {
            return Observable.just(true)
        }

        // Only StopLossOrder and StopLimitOrder carry an aux price, and every other order type
        // falls back to 0.0.
        val auxPrice = when (baseOrder) {
            is StopLossOrder -> {
                baseOrder.auxPrice
            }
            is StopLimitOrder -> {
                baseOrder.auxPrice
            }
            else -> {
                0.0
            }
        }

        // A buy stop under the market or a sell stop over it counts as danger. With latestPrice
        // 100, a BUY with aux 95 gives true, and a SELL with aux 105 gives true. Equal prices give
        // false.
        val danger = when {
            baseOrder.orientation == OrderOrientation.BUY && auxPrice < latestPrice -> {
                true
            }
            baseOrder.orientation == OrderOrientation.SELL && auxPrice > latestPrice -> {
                true
            }
            else -> {
                false
            }
        }

        // The message picks the "below" text for BUY and the "above" text for every other
        // orientation.
        val str =
            if (baseOrder.orientation == OrderOrientation.BUY) {
                getCompatString(R.string.advanced_order_below)
            } else {
                getCompatString(R.string.advanced_order_above)
            }

        @Suppress("NAME_SHADOWING")
        val observable = Observable.create(StopOrderDialogObservable(context, str))
        @Suppress("NAME_SHADOWING")
        val observable1 = Observable.just("begin")
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap(
                StopOrderFilter(auxPrice, latestPrice, danger, observable)

            )
        return observable1
    }

    /**
     * Shows the leveraged-ETF notice only when the symbol is leveraged and AuthModel.isSignETF is
     * false. In every other case callback runs at once.
     */
    internal fun checkEtfLeveraged(
        context: Context,
        etfLeveraged: Boolean,
        isPaper: Boolean = false,
        callback: () -> Unit
    ) {
        // If the user continues, EtfLeveragedContinueAction holds the callback. Cancel leaves the
        // flow stopped.
        if (etfLeveraged && !AuthModel.isSignETF) {
            val dialog = BaseDialog(context)
            dialog.setTitle(getCompatString(R.string.basic_order_etf_leveraged_notice_title))
            dialog.setContent(getCompatString(R.string.basic_order_etf_leveraged_notice_content))
            dialog.setBtnLeftText(getCompatString(R.string.trade_cancel))
            dialog.setBtnRightText(getCompatString(R.string.place_order_text_continue))
            dialog.setPaperDialog(isPaper)
            dialog.setOnSuccess(
                EtfLeveragedContinueAction(dialog, isPaper, callback)
            )
            dialog.show()
        } else {
            callback.invoke()
        }
    }

    /**
     * Looks for open orders on the same contract before the flow goes on.
     */
    internal fun checkUnfilledOrder(
        context: Context,
        symbol: String,
        isOption: Boolean = false,
        expiry: Long = 0,
        strike: String = "",
        right: String = "",
        instantOrder: Boolean,
        callback: () -> Unit
    ) {
        // Instant orders skip the network lookup and continue straight away.
        if (instantOrder) {
            callback.invoke()
            return
        }
        // Both the success and the error consumer hold callback, so a failed lookup does not by
        // itself leave the flow stuck.
        hasUnfilledOrder(symbol, isOption, expiry, strike, right).subscribe(
            UnfilledOrderCheckConsumer(context, callback), UnfilledOrderErrorConsumer(callback)
        )
    }

    /**
     * Day-trade warning, shown when OBTradeModel.checkDayTradeNoResidual() returns true.
     */
    internal fun checkDayTrade(
        context: Context,
        callback: () -> Unit
    ) {
        if (OBTradeModel.checkDayTradeNoResidual()) {
            val dialog = BaseDialog(context)
            dialog.setTitle(getCompatString(R.string.discover_warning))
            dialog.setContent(getCompatString(R.string.basic_order_day_trades_notice_content))
            dialog.setBtnLeftText(getCompatString(R.string.basic_order_continue_anyway))
            dialog.setBtnRightText(getCompatString(R.string.trade_cancel))
            // Here the buttons are the other way round: "continue anyway" is the left text and
            // "cancel" the right. The continuation is registered with setOnCancel, not
            // setOnSuccess as in the other dialogs in this object, so swapping the texts alone
            // would break the flow.
            dialog.setOnCancel(
                DayTradeContinueAnywayAction(dialog, callback)
            )
            dialog.show()
        } else {
            callback.invoke()
        }
    }

    //check cash pay
    internal fun checkCashPay(context: Context, isBuy: Boolean, baseOrder: BaseOrder): Observable<Boolean> {
        // With no asset snapshot loaded, the cash-pay check passes as true.
        val omnibusAssets = OBTradeModel.omnibusAssets ?: return Observable.just(true)

        @Suppress("NAME_SHADOWING")
        val observable = Observable.create(CashPayDialogObservable(omnibusAssets, context, baseOrder, isBuy))
        @Suppress("NAME_SHADOWING")
        val observable1 = Observable.just("begin")
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap(CashPayCheck(omnibusAssets, observable, context, baseOrder, isBuy)
            )
        return observable1
    }

    //检查是否存入资金
    fun checkNlv(context: Context, callback: () -> Unit) {
        // With no asset snapshot there is nothing to compare, so the flow continues. The return
        // passes on callback's Unit result.
        val omnibusAssets = OBTradeModel.omnibusAssets ?: return callback.invoke()

        // Only an exact 0.0 counts as no deposit, so any positive net liquidation, however small,
        // continues. The make-deposit action holds callback, and cancel only dismisses.
        if (omnibusAssets.netLiquidation == 0.0) {
            val dialog = BaseDialog(context)
            dialog.setTitle(getCompatString(R.string.basic_order_insufficient_funds))
            dialog.setContent(getCompatString(R.string.basic_order_insufficient_funds_content))
            dialog.setBtnLeftText(getCompatString(R.string.trade_cancel))
            dialog.setBtnRightText(getCompatString(R.string.basic_order_make_deposit))
            dialog.setOnSuccess(
                NlvMakeDepositAction(dialog, context, callback)
            )
            dialog.setOnCancel(
                OBOrderModelCheckNlvDismiss(dialog)
            )
            dialog.show()
        } else {
            callback.invoke()
        }
    }

    //购买时检查，最大购买数量是否超过购买力
    internal fun checkMarginBuyLargest(
        context: Context, stockDetail: StockDetail, baseOrder: BaseOrder, strike: String,
        right: String, expiry: Long, holdingPosition: Int
    ): Observable<Boolean> {
        // Price, option flag and quantity are read once here. Both the dialog Observable and the
        // filter receive these values, not the live order fields.
        val price = baseOrder.price
        val option = baseOrder.isOption
        val quantity = baseOrder.quantity
        // Missing assets let the buy pass. For an option on a level-1 margin account with
        // buyingPowerOB 10000, originalCost 0 and price 2.0, the result is 10000 / 200.2938 =
        // 49.9, which truncates to 49. Any other account uses a quarter of the buying power: 2500
        // / 200.2938 = 12.
        val omnibusAssets = OBTradeModel.omnibusAssets
            ?: return Observable.just(true)
        //期权：每张合约100股，另加每张0.2938
        val maxQuantity = if (option) {
            (if (omnibusAssets.isMargin && omnibusAssets.level == 1) {
                (omnibusAssets.buyingPowerOB + baseOrder.originalCost) / (100 * price + 0.2938)
            } else {
                (omnibusAssets.buyingPowerOB * 0.25 + baseOrder.originalCost) / (100 * price + 0.2938)
            }).toInt()
        } else {
            // For stock, buying power plus the order's originalCost is divided by price. For
            // example 10000 / 25 gives 400. A price of 0 makes a Double infinity, and toInt turns
            // it into Int.MAX_VALUE.
            val maxBuyingPower = omnibusAssets.buyingPowerOB
            ((maxBuyingPower + baseOrder.originalCost) / (0 + price)).toInt()
        }
        // Negative results clamp to 0. The IntRef lets the dialog Observable and the filter share
        // one mutable value, so a change made by either one is seen by the other.
        val maxQuantity1 = Ref.IntRef().apply { element = if (maxQuantity > 0) maxQuantity else 0 }
        //超过此限制购买力 弹出
        val observable = Observable.create(
            MarginBuyLargestDialogObservable(
                maxQuantity1, option, baseOrder, price, context, stockDetail,
                strike, right, expiry, holdingPosition, quantity
            )
        )
        // The filter also receives the asset snapshot and the dialog Observable, together with the
        // same order inputs.
        val observable1 = Observable.just("begin")
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap(
                MarginBuyLargestFilter(
                    maxQuantity1, omnibusAssets, observable, option, baseOrder, price,
                    context, stockDetail, strike, right, expiry, holdingPosition, quantity
                )
            )
        return observable1
    }

    internal fun checkCashSell(
        context: Context,
        stockDetail: StockDetail,
        baseOrder: BaseOrder,
        holdingPosition: Int
    ): Observable<Boolean> {
        // With no asset snapshot loaded, the cash-sell check passes as true.
        val omnibusAssets = OBTradeModel.omnibusAssets ?: return Observable.just(true)

        // The dialog Observable and the filter get the same holding, detail and order.
        // omnibusAssets goes only to the filter.
        val observable = Observable.create(CashSellDialogObservable(context, holdingPosition, stockDetail, baseOrder))
        val observable1 = Observable.just("begin")
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap(
                CashSellFilter(omnibusAssets, observable, context, holdingPosition, stockDetail, baseOrder)

            )
        return observable1


    }

    //attention limit price
    internal fun attentionLimitPrice(
        context: Context, stockDetail: StockDetail, baseOrder: BaseOrder, optionDetail: OptionDetail?,
        instantOrder: Boolean
    ): Observable<Boolean> {

        // An option without an option quote can't be compared, so the check passes. This guard is
        // also what makes the !! below safe.
        if (baseOrder.isOption && optionDetail == null) {
            return Observable.just(true)
        }

        // Only a LimitOrder has a limit price here, so other types compare 0.0.
        val limitPrice = if (baseOrder is LimitOrder) baseOrder.limitPrice else 0.0
        // The reference price follows the session. Options use the option quote. Pre-market and
        // post-market stock use hourTradingPriceText, and regular hours use latestPriceText. Both
        // text fields are parsed by NumberUtil.parseDouble.
        val latestPrice = if (baseOrder.isOption) {
            optionDetail!!.latestPrice
        } else if (stockDetail.isPostMarket) {
            NumberUtil.parseDouble(stockDetail.hourTradingPriceText)
        } else if (stockDetail.isPreMarket) {
            NumberUtil.parseDouble(stockDetail.hourTradingPriceText)
        } else {
            NumberUtil.parseDouble(stockDetail.latestPriceText)
        }

        @Suppress("NAME_SHADOWING")
        val observable = Observable.create(
            AttentionLimitDialogObservable(context, baseOrder)
        )
        @Suppress("NAME_SHADOWING")
        val observable1 = Observable.just("begin")
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap(
                AttentionLimitPriceCheck(instantOrder, baseOrder, limitPrice, latestPrice, observable)

            )
        return observable1
    }


    //是否退市
    fun isDelisted(context: Context, stockDetail: StockDetail?, callback: () -> Unit) {
        // A null detail or a listed stock continues. A delisted stock shows an explain dialog
        // whose only action dismisses it, so callback is never called on that branch.
        if (stockDetail != null) {
            if (!stockDetail.isDelisted) {
                callback.invoke()
            } else {
                //提示
                val dialog = BaseExplainDialog(context)
                dialog.setTitle(getCompatString(R.string.trade_delisted_stock))
                dialog.setContent(getCompatString(R.string.trade_delisted_stoek_content))
                dialog.setBtnText(getCompatString(R.string.trade_risk_dismiss))
                dialog.setOnConfirm(
                    DismissDelistedExplainAction(dialog)
                )
                dialog.safeShow(context)
            }
        } else {
            callback.invoke()
        }

    }

    //碎股交易提示
    internal fun isFractionalShare(context: Context, holdingPosition: Double, callback: () -> Unit) {
        // A whole position continues. 10.0 - 10 is 0.0 and passes, while 10.5 gives a fraction of
        // 0.5 and shows the dialog. That dialog only dismisses, so callback does not run there.
        if (holdingPosition - holdingPosition.toInt() == 0.0) {
            callback.invoke()
        } else {
            //提示
            val dialog = BaseExplainDialog(context)
            dialog.setTitle(getCompatString(R.string.trade_fractional_share))
            // The message fills in the full holding and its fractional part, each given to
            // decimalTwoDigital with 4. For 10.5 these are 10.5 and 0.5.
            val text = String.format(
                getCompatString(R.string.trade_fractional_share_content),
                NumberUtil.decimalTwoDigital(holdingPosition, 4),
                NumberUtil.decimalTwoDigital(holdingPosition - holdingPosition.toInt(), 4)
            )
            dialog.setContent(text)
            dialog.setBtnText(getCompatString(R.string.trade_risk_dismiss))
            dialog.setOnConfirm(
                DismissFractionalShareExplainAction(dialog)
            )
            dialog.safeShow(context)
        }
    }

    /**
     * Trading-hours gate that every notice flow starts with. Order screens use the local US clock
     * check, while position flows fetch the stock detail first.
     */
    private fun isTradingHours(context: Context, symbol: String, fromPosition: Boolean, callback: () -> Unit) {
        if (!fromPosition) {
            // When it is outside US trading hours the dialog only dismisses and callback is
            // dropped, so the order flow ends here.
            if (QuoteTime.isUSNonTradingHours()) {
                val dialog = BaseExplainDialog(context)
                dialog.setTitle(getCompatString(R.string.trade_non_trading_hours))
                dialog.setContent(getCompatString(R.string.trade_non_trading_hours_content))
                dialog.setBtnText(getCompatString(R.string.trade_risk_dismiss))
                dialog.setOnConfirm(
                    DismissNonTradingHoursExplainAction(dialog)
                )
                dialog.safeShow(context)
            } else {
                callback.invoke()
            }
        } else {
            // For flows started from a position, the fetched StockDetail goes to
            // PositionTradingHoursConsumer. Its error consumer also holds callback.
            val observable = OBOrderModel.getDetail(symbol)
            observable.subscribe(
                PositionTradingHoursConsumer(context, callback), PositionTradingHoursErrorConsumer(callback)
            )
        }
    }

    /**
     * Option-only check. Stocks and a missing asset snapshot continue at once, and otherwise the
     * current option holding is fetched first.
     */
    internal fun forbidOptions(
        context: Context, isBuy: Boolean, symbol: String, expiry: Long, strike: String, right: String,
        isOption: Boolean, callback: () -> Unit
    ) {
        if (!isOption) {
            callback.invoke()
            return
        }
        val omnibusAssets = OBTradeModel.omnibusAssets
        if (omnibusAssets == null) {
            callback.invoke()
            return
        }
        // The expiry is sent as yyyyMMdd. The right is upper-cased with Locale.US so that device
        // locales such as Turkish cannot change the letters, for example "call" becomes "CALL".
        getOptionHoldingPositions(
            symbol, TimeUtil.toString(expiry, "yyyyMMdd"),
            strike, right.uppercase(Locale.US)
        ).subscribe(
            ForbidOptionsConsumer(
                omnibusAssets, symbol, expiry, strike, right, isBuy,
                context, callback
            ),
            ForbidOptionsErrorConsumer(symbol, expiry, strike, right, isBuy, context, callback)
        )
    }

    //是否支持交易

    fun isSupportTrade(symbol: String, callback: (Boolean) -> Unit) {
        // Contest mode reports every symbol as tradable without a network call.
        if (PaperAccountModel.isContestMode) {
            callback.invoke(true)
            return
        }
        // The contract lookup always asks for secType "STK" with no expiry, strike or right, so
        // this check covers stock contracts.
        val apiLogin = MyApplication.appComponent.serviceManager().obService.getContract(symbol, "STK", null, null, null).subscribeOn(
            MyApplication
                .appComponent.schedulerProvider().io()
        )
        apiLogin
            .compose(handleGlobalError(javaClass.name))
            .map(IsSupportTradeMapper)
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe(
                IsSupportTradeConsumer(callback),
                IsSupportTradeErrorConsumer(callback)
            )
    }

    /**
     * Market-order check. Unlike the other checks it emits Int, so the preview chain's next stage
     * receives an Int, not a Boolean.
     */
    internal fun isSupportMarketOrder(context: Context, baseOrder: BaseOrder, isModify: Boolean): Observable<Int> {

        @Suppress("NAME_SHADOWING")
        val observable = Observable.create(MarketOrderDialogObservable(context, baseOrder))
        @Suppress("NAME_SHADOWING")
        val observable1 = Observable.just("begin")
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap(
                IsSupportMarketOrderMapper(isModify, baseOrder, observable)

            )
        return observable1


    }

    internal fun checkShortSelling(context: Context, baseOrder: BaseOrder, holdingPosition: Int): Observable<Boolean> {
        // With no asset snapshot loaded, the margin short-selling check passes as true.
        val omnibusAssets = OBTradeModel.omnibusAssets ?: return Observable.just(true)

        val observable = Observable.create(MarginShortSellingDialogObservable(context, baseOrder, holdingPosition))
        val observable1 = Observable.just("begin")
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap(
                MarginShortSellingFilter(omnibusAssets, observable, context, baseOrder, holdingPosition)

            )
        return observable1
    }


    internal fun forbidShortSelling(
        context: Context, baseOrder: BaseOrder, holdingPosition: Int,
        expiry: Long,
        strike: String,
        right: String
    ): Observable<Boolean> {
        // A buy cannot open a short position, so it takes ShortSellingAllowedSymbol without a
        // contract lookup.
        if (baseOrder.orientation == OrderOrientation.BUY) {
            return Observable.just("begin")
                .subscribeOn(AndroidSchedulers.mainThread()).flatMap(
                    ShortSellingAllowedSymbol

                )

        } else if ((holdingPosition - baseOrder.quantity) >= 0) {
            // A sell that stays within the holding is not a short sale. Holding 100 and selling
            // 100 gives 0 and takes this branch, while selling 150 gives -50 and goes on to the
            // contract lookup.
            return Observable.just("begin")
                .subscribeOn(AndroidSchedulers.mainThread()).flatMap(
                    ShortSellingAllowedFallback

                )
        }
        // This dialog Observable is only a recipe. ShortSellingContractCheck decides, once the
        // contract arrives, whether to use it.
        val observable = Observable.create(
            ForbidShortSellingDialogObservable(
                expiry, baseOrder, strike,
                right, context
            )
        )
        // Absent option fields are sent as null. An expiry of 0 becomes null, which makes
        // getContract ask for "STK".
        return getContract(
            baseOrder.symbol,
            if (expiry == 0L) null else TimeUtil.toString(expiry, "yyyyMMdd"),
            if (strike.isNotBlank()) strike else null,
            if (right.isNotBlank()) right.uppercase(Locale.US) else null
        ).flatMap(ShortSellingContractCheck(observable))
    }


    //最小报价
    //tick size
    //价格必须是最小报价单位步长的整数倍
    //修改订单中也需要检查报价单位
    private fun checkSuitTickSize(
        context: Context, baseOrder: BaseOrder, tickSizes: List<OmnibusContract.RangeResp>?,
        expiry: Long,
        strike: String,
        right: String
    ): Observable<Boolean> {

        // Without tick ranges there is nothing to check against, so the price passes.
        if (tickSizes == null) {
            return Observable.just(true)
        }

        // Picks the one price to check for each order type. Limit orders use limitPrice, stop-loss
        // orders use auxPrice, and types with no price use 0.0.
        val price = if (baseOrder is LimitOrder) {
            baseOrder.limitPrice
        } else if (baseOrder is StopLossOrder) {
            baseOrder.auxPrice
        } else if (baseOrder is StopLimitOrder) {
            // Both sides are scaled by 1000 and rounded, so only three decimal places count. If
            // the aux price is already on its step, the limit price is checked next; otherwise the
            // aux price is checked. For example, if getHKStep gave 0.01 for an aux of 10.005, then
            // 10005 % 10 = 5, so auxPrice is checked.
            if ((baseOrder.auxPrice * 1e3).roundToInt() % (NumberUtil.getHKStep(baseOrder.auxPrice) * 1e3).roundToInt() == 0) {
                baseOrder.limitPrice
            } else {
                baseOrder.auxPrice
            }
        } else {
            0.0
        }
        //判断tickSIze
        val observable = Observable.create(
            TickSizeDialogSubscribe(
                expiry, baseOrder, strike, right, context, tickSizes,
                price
            )
        )


        // The filter receives the chosen price, the ranges and the dialog Observable. The dialog
        // subscriber also gets the same price, so both judge one value.
        val observable1 = Observable.just("begin")
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap(
                TickSizeCheckFunction(price, tickSizes, observable)

            )
        return observable1

    }

    //get tickSize by price
    internal fun getTickSize(
        tickSizes: List<OmnibusContract.RangeResp>?,
        target: Double,
        defaultStep: Double
    ): Double {
        // A null list means no ranges, so the caller's default step is used.
        tickSizes ?: return defaultStep
        // Ranges are scanned in list order and the first match wins. Where two ranges overlap, the
        // earlier one decides.
        for (resp in tickSizes) {
            // The type sets which ends are inclusive: CLOSED is [begin, end], OPEN is (begin,
            // end), OPEN_CLOSED is (begin, end] and CLOSED_OPEN is [begin, end). Take target 1.0
            // with CLOSED_OPEN 0–1 followed by CLOSED 1–1000. The first range fails because 1.0 <
            // 1 is false, and the second one matches. Unknown types are skipped.
            when (resp.type) {
                "OPEN_CLOSED" -> {
                    if (target > NumberUtil.parseDouble(resp.begin) && target <= NumberUtil.parseDouble(resp.end)) {
                        return resp.tickSize
                    }
                }
                "CLOSED" -> {
                    if (target >= NumberUtil.parseDouble(resp.begin) && target <= NumberUtil.parseDouble(resp.end)) {
                        return resp.tickSize
                    }
                }
                "OPEN" -> {
                    if (target > NumberUtil.parseDouble(resp.begin) && target < NumberUtil.parseDouble(resp.end)) {
                        return resp.tickSize
                    }
                }
                "CLOSED_OPEN" -> {
                    if (target >= NumberUtil.parseDouble(resp.begin) && target < NumberUtil.parseDouble(resp.end)) {
                        return resp.tickSize
                    }
                }
            }
        }
        return defaultStep //默认精度
    }

    /**
     * Sends the ETF authorisation to the portal service. The result only goes to PutAuthEtfLogger,
     * and errors end in an empty handler, so callers get no outcome back.
     */
    internal fun putAuthEtf() {
        val apiLogin =
            MyApplication.appComponent.serviceManager().portalService.putAuthEtf().subscribeOn(MyApplication
                .appComponent.schedulerProvider().io())
        apiLogin.compose(handleGlobalError(javaClass.name))
            .map(
                PutAuthEtfResponseMapper
            )
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe(
                PutAuthEtfLogger, { }
            )
    }


    /**
     * Emits on the caller's thread with no scheduler. Only observers already subscribed to
     * eventObservable receive the event.
     */
    fun sendEvent(event: String) {
        subject.onNext(OrderEvent(event))
    }

    /**
     * A PublishSubject keeps no past events, so a late subscriber misses anything sent before it
     * subscribed.
     */
    private val subject = PublishSubject.create<OrderEvent>()

    /**
     * This exposes the subject only as an Observable, so callers go through sendEvent to emit.
     */
    val eventObservable: Observable<OrderEvent>
        get() = subject

    private fun hasUnfilledOrder(
        symbol: String,
        isOption: Boolean = false,
        expiry: Long = 0,
        strike: String = "",
        right: String = ""
    ): Observable<Boolean> {

        // Options query active orders by expiry (yyyyMMdd), strike, upper-cased right and "OPT",
        // and stocks query by symbol alone. In both cases onErrorReturn turns an upstream failure
        // into a normal emission, so the caller's success consumer handles it.
        return if (isOption) {
            MyApplication.appComponent.serviceManager().obService.getActiveOrder(
                symbol,
                TimeUtil.toString(expiry, "yyyyMMdd"),
                strike, right.uppercase(Locale.US), "OPT"
            )
                .subscribeOn(
                    MyApplication
                        .appComponent.schedulerProvider().io()
                )
                .compose(handleGlobalError(javaClass.name))
                .map(HasUnfilledOrderMapper)
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .onErrorReturn(
                    HasUnfilledOrderErrorHandler
                )

        } else {
            MyApplication.appComponent.serviceManager().obService.getActiveOrder(symbol)
                .subscribeOn(
                    MyApplication
                        .appComponent.schedulerProvider().io()
                )
                .compose(handleGlobalError(javaClass.name))
                .map(HasUnfilledStockOrderMapper)
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .onErrorReturn(
                    HasUnfilledStockOrderErrorHandler
                )
        }
    }


    /**
     * Fetches the single option position for one contract, with secType "OPT". It maps the
     * response to a Holding and delivers it on the ui scheduler.
     */
    private fun getOptionHoldingPositions(symbol: String, expiry: String, strike: String, right: String):
            Observable<Holding> {
        val apiLogin =
            MyApplication.appComponent.serviceManager().obService.getSinglePortfolioPosition(
                symbol, expiry, strike,
                right, "OPT"
            ).subscribeOn(MyApplication
                .appComponent.schedulerProvider().io())
        return apiLogin
            .compose(handleGlobalError(javaClass.name))
            .map(
                GetOptionHoldingPositionsMapper

            )
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())

    }

    /**
     * Quote detail for one symbol. The response goes through GetDetailMapper and is delivered on
     * the ui scheduler.
     */
    private fun getDetail(symbol: String): Observable<StockDetail> {
        val quoteService = MyApplication.appComponent.serviceManager().quoteService
        // The detail request takes a list, so the single symbol is wrapped in a one-element list.
        val apiLogin = quoteService.getDetail(BaseItems(Collections.singletonList(Symbol(symbol))))
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
        return apiLogin.compose(handleGlobalError(javaClass.name))
            .map(
                GetDetailMapper
            )
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
    }

    private fun getContract(symbol: String, expiry: String?, strike: String?, right: String?): Observable<OmnibusContract> {
        // An expiry that is null or empty selects stock ("STK"), and any other value selects
        // option ("OPT"). Strike and right are passed on unchanged.
        val secType = if (expiry.isNullOrEmpty()) "STK" else "OPT"
        val apiLogin =
            MyApplication.appComponent.serviceManager().obService.getContract(symbol, secType, expiry, strike, right)
                .subscribeOn(MyApplication
                    .appComponent.schedulerProvider().io())
        return apiLogin.compose(handleGlobalError(javaClass.name))
            .map(
                GetContractMapper
            )
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
    }
}
