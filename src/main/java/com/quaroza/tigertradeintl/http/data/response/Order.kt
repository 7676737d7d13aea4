/*
 * Holds one order as the server returns it and derives from those raw fields the status checks,
 * display text, estimated amounts and sort order the trading screens use. Every derived property
 * is recomputed on each read from constructor fields, so a copy with changed fields gives new
 * results without any cache to reset. Attached orders point to their main order through parentId,
 * while a main order stores the ids of its profit and loss children. The only mutable state is
 * bracket and parentLatestTime, and the second one is read by COMPARATOR_TIME_REVERSE_WITH_ATTACH
 * when it orders orders from different families.
 */
package com.quaroza.tigertradeintl.http.data.response

import android.text.TextUtils
import base.stock.chart.tools.ResourceUtil
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.SecType
import com.quaroza.tigertradeintl.app.enum_.AttachedOrderType
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderStatus
import com.quaroza.tigertradeintl.app.enum_.OrderTrailType
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import java.util.Comparator
import java.util.Locale
import kotlin.math.floor
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

/**
 * 服务器返回的订单数据
 * @property market String 市场（HK或US)
 * @property originSymbol String 原始 symbol
 * @property localSymbol String 本地 symbol
 * @property currency String 货币名称
 * @property commission Double 预估佣金
 * @property remark String? 订单备注：为空时撤单视为手动撤单，非空时视为系统撤单
 * @property nameCN String 代码中文名称
 * @property latestPrice Double 当前最新价格
 * @property orderType String 订单类型
 * @property limitPrice Double? 限价
 * @property auxPrice Double? 止损价格或追踪金额
 * @property filledQuantity Double 已成交数量
 * @property avgFillPrice Double 平均成交价
 * @property timeInForce String 有效期类型
 * @property outsideRth Boolean 是否允许盘前盘后交易
 * @property liquidation Boolean 是否强平单，强平单用户无法改单、撤单
 *
 * @property attachType String 关联订单类型：main（母单），PROFIT（止盈），LOSS（止损），HEDGE（对冲单）
 * @property parentId Long 订单关联的母单 id
 * @property profitTakerOrderId Long 止盈订单 id
 * @property profitTakerPrice Double 止盈价格
 * @property profitTakerTif String 止盈单有效期类型
 * @property profitTakerRth Boolean 止盈单是否盘前盘后
 * @property stopLossOrderId Long 止损订单 id
 * @property stopLossPrice Double 止损价格
 * @property stopLossTif String 止损单有效期类型
 *
 * @property expiry String? 行权日期
 * @property strike String? 行权价格
 * @property right String? CALL/PUT
 * @property multiplier Int 合约乘数
 *
 */
data class Order(val orderId: Long,
                 val symbol: String,
                 val originSymbol: String,
                 val localSymbol: String,
                 val market: String,
                 val secType: String,
                 val currency: String,
                 val discount: Int,
                 val commission: Double,
                 val remark: String?,
                 val liquidation: Boolean,
                 val nameCN: String,
                 val latestPrice: Double,
                 val action: String,
                 val orderType: String,
                 val limitPrice: Double?,
                 val auxPrice: Double?,
                 val trailingPercent: Double?,
                 val totalQuantity: Double,
                 val filledQuantity: Double,
                 val avgFillPrice: Double,
                 val timeInForce: String,
                 val outsideRth: Boolean,
                 val status: Int, //订单状态
                 val openTime: Long,
                 val latestTime: Long,

                 /* Order 附加字段  */
                 val attachType: String = "",
                 val parentId: Long = 0,
                 val profitTakerOrderId: Long = 0,
                 val profitTakerPrice: Double = 0.0,
                 val profitTakerTif: String = "",
                 val profitTakerRth: Boolean = false,
                 val stopLossOrderId: Long = 0, val stopLossPrice: Double = 0.0,
                 val stopLossTif: String = "",

                 //以下为期权单字段
                 val expiry: String?,
                 val strike: String?,
                 val right: String?,
                 val multiplier: Int = 100,
                 ) {


    //附加单类型文本是否带括号单前缀
    private var bracket = false

    //母单最新时间，排序时优先使用
    internal var parentLatestTime = INVALID_ORDER_ID

    // A non-empty market string decides the region; only when it is null or empty is the region
    // worked out from the symbol.
    val region: Region
        get() = if (!TextUtils.isEmpty(market)) {
            Region.fromString(market)
        } else {
            Region.getRegionBySymbol(symbol)
        }

    val orderStatus: OrderStatus
        get() = OrderStatus.fromInt(status)

    val orientation: OrderOrientation
        get() = OrderOrientation.valueOfOrientation(action)

    val validTime: OrderValidTime
        get() = OrderValidTime.valueOfTimeInForce(timeInForce)

    val profitValidTime: OrderValidTime
        get() = OrderValidTime.valueOfTimeInForce(profitTakerTif)

    val lossValidTime: OrderValidTime
        get() = OrderValidTime.valueOfTimeInForce(stopLossTif)

    // A non-zero trailingPercent selects percentage trailing; null or 0.0 falls back to amount
    // trailing. For example, trailingPercent 5.0 gives PERCENT with trailValue 5.0, while a null
    // trailingPercent with auxPrice 0.3 gives AMOUNT with trailValue 0.3.
    private val trailType: OrderTrailType
        get() = if ((trailingPercent ?: 0.0) != 0.0) OrderTrailType.PERCENT else OrderTrailType.AMOUNT

    private val trailValue: Double
        get() = if ((trailingPercent ?: 0.0) != 0.0) trailingPercent ?: 0.0 else auxPrice ?: 0.0

    // The trail kind derived above is passed along with the raw type string, so two orders with
    // the same orderType can resolve differently.
    val type: OrderType
        get() = OrderType.valueOf(orderType, trailType)

    // Compares the raw market string with the enum name exactly and case-sensitively, unlike
    // region, which parses it through Region.fromString.
    fun isHK(): Boolean = market == Region.HK.name

    val showSymbol: String
        get() = if (isHK()) "$symbol.HK" else symbol

    // Any non-zero parentId marks an attached order; getMajorId, addiOrderType and both
    // comparators depend on this test.
    fun isAdditional(): Boolean {
        return parentId != INVALID_ORDER_ID
    }

    /**
     * 是否为母单（与Order的id无关）
     */
    val isMainOrder: Boolean get() {
        // Independent of parentId: an order counts as a main order if it has a profit or loss
        // child id, or if attachType equals "main" in any letter case.
        return hasAddiOrder() || "main".equals(attachType, true)
    }

    private fun isLossAdditional(): Boolean {
        return ATTACH_TYPE_LOSS.equals(attachType, true)
    }

    fun isProfitAdditional(): Boolean {
        return ATTACH_TYPE_PROFIT.equals(attachType, true)
    }

    /**
     * 是否是对冲单
     */
    private fun isHedgeAdditional(): Boolean {
        return ATTACH_TYPE_HEDGE.equals(attachType, true)
    }

    /**
     * 是否要隐藏
     */
    val isHide: Boolean get() {
        return orderStatus.hide()
    }

    /**
     * 是否完成
     */
    fun isComplete(): Boolean {
        // The raw quantities are compared, so a fractional remainder keeps the order open.
        return filledQuantity == totalQuantity
    }

    /**
     * 是否为活跃状态且已有成交
     */
    fun isActive(): Boolean {
        // The fill is truncated to Int, so an order with only 0.5 filled counts as having no fill
        // here.
        return orderStatus.isActive && filledQuantity.toInt() != 0
    }

    /**
     * 是否已撤单
     */
    fun isCanceled(): Boolean {
        return orderStatus.isCanceled
    }

    /**
     * 是否部分成交
     */
    fun isPartiallySettled(): Boolean {
        // Integer parts are compared, so filled 3.0 of 10.0 is partial, but filled 10.4 of 10.0 is
        // not, because both truncate to 10.
        return orderStatus == OrderStatus.Submitted && filledQuantity.toInt() != 0 && filledQuantity.toInt() != totalQuantity.toInt()
    }


    /**
     * 是否有优惠
     */
    fun isDiscount(): Boolean {
        // Any discount code other than 0 counts as a discount; code 1, for example, gives true
        // here but false from isCommissionWaived.
        return discount != DISCOUNT_NONE
    }


    /**
     * 佣金是否全免
     */
    fun isCommissionWaived(): Boolean {
        return discount == DISCOUNT_WAIVED
    }

    fun hasAddiOrder(): Boolean {
        // An order with only one child (profit or loss) still counts as having attached orders.
        return profitTakerOrderId != 0L || stopLossOrderId != 0L
    }

    /**
     * 是否可以修改
     */
    private fun canModify(): Boolean {
        // InnerPending blocks modification but not cancellation, while PendingCancel and
        // liquidation block both.
        return orderStatus != OrderStatus.InnerPending && orderStatus != OrderStatus.PendingCancel
                && !liquidation
    }


    /**
     * 是否可以撤销
     */
    private fun canCancel(): Boolean {
        return orderStatus != OrderStatus.PendingCancel && !liquidation
    }

    /**
     * 获取主订单 id
     */
    fun getMajorId(): Long {
        // A main order and its children share one major id: orderId 42 with parentId 0 gives 42,
        // and a child with parentId 42 also gives 42.
        return if (parentId == INVALID_ORDER_ID) orderId else parentId
    }


    // A server remark always wins. Every state that blocks cancelling also blocks modifying, so
    // the fallback text appears exactly when canModify() is false.
    val remarkInfo: String get() {
        return if (!TextUtils.isEmpty(remark)) {
            remark!!
        } else {
            if (!canModify() || !canCancel()) {
                operateStateText
            } else {
                ""
            }
        }
    }

    // Reached only when modification is blocked: liquidation is checked first, InnerPending gives
    // the cannot-modify text, and the remaining case, PendingCancel, gives the cannot-cancel text.
    private val operateStateText: String
        get() = if (liquidation) {
            getCompatString(R.string.trade_force_to_liquidation_order)
        } else if (orderStatus == OrderStatus.InnerPending) {
            getCompatString(R.string.trade_order_cannot_modify)
        } else {
            getCompatString(R.string.trade_order_cannot_cancel)
        }

    // Only orders with a parentId get a child kind; attachType is matched in any letter case, and
    // unknown values, such as "main", give NULL.
    private val addiOrderType: AttachedOrderType
        get() {
            return if (isAdditional()) {
                when {
                    isProfitAdditional() -> {
                        AttachedOrderType.PROFIT
                    }
                    isLossAdditional() -> {
                        AttachedOrderType.LOSS
                    }
                    isHedgeAdditional() -> {
                        AttachedOrderType.HEDGE_OPTION
                    }
                    else -> AttachedOrderType.NULL
                }
            } else {
                AttachedOrderType.NULL
            }
        }

    fun getLimitPriceText(isHK: Boolean = false): String {
        // A null limit price is formatted as 0.0 rather than left blank.
        return NumberUtil.formatPrice(limitPrice ?: 0.0, isHK = isHK)
    }

    fun getTrailingPercentText(): String {
        // A null percentage prints "0%", and 5.0 prints "5.0%", because the Double is put into the
        // string unformatted.
        return "${trailingPercent ?: 0}%"
    }

    fun getStopPriceText(isHK: Boolean = false): String {
        // auxPrice backs both the stop price and the trailing amount, so this text serves stop,
        // stop-limit and amount-trailing orders.
        return NumberUtil.formatPrice(auxPrice ?: 0.0, isHK = isHK)
    }

    fun getLimitPriceOriginInput(): String {
        // Uses formatNumber with 0 and 6 instead of formatPrice, so the text follows the raw
        // number rather than the market's price format.
        return NumberUtil.formatNumber(limitPrice ?: 0.0, 0, 6)
    }

    fun getStopPriceOriginInput(): String {
        return NumberUtil.formatNumber(auxPrice ?: 0.0, 0, 6)
    }

    val commissionText: String get() {
        return NumberUtil.formatNumber(commission)
    }

    fun getTrailText(isHK: Boolean = false): String {
        // For example, amount trailing with trailValue 0.5 prints the formatted 0.5, a space, then
        // the display name of AMOUNT.
        return "${NumberUtil.formatPrice(trailValue, isHK = isHK)} ${trailType.displayName}"
    }

    private val fullAdditionalTypeText: String
        get() {
            // The bracket prefix is added only while the private bracket flag is true; it starts
            // out false.
            return (if (bracket) {
                ResourceUtil.getString(R.string.trade_bracket)
            } else {
                ""
            }) + addiOrderTypeText
        }

    private val addiOrderTypeText: String
        get() {
            // Hedge and covered-call children show the market-order text whatever their own
            // orderType is; all other children show their order type.
            return when (addiOrderType) {
                AttachedOrderType.HEDGE_OPTION, AttachedOrderType.COVERED_CALL_OPTION -> {
                    ResourceUtil.getString(R.string.trade_order_type_mkt)
                }
                else -> {
                    type.text()
                }
            }
        }

    fun getTypeText(): String {
        // Attached orders show the same full text in the long and short forms; only standalone
        // orders get type.shortText().
        return if (isAdditional()) {
            fullAdditionalTypeText
        } else {
            type.text()
        }
    }

    fun getTypeShortText(): String {
        return if (isAdditional()) {
            fullAdditionalTypeText
        } else {
            type.shortText()
        }
    }

    // Unlike isProfitAdditional, attachType is matched case-sensitively here and parentId is not
    // checked. Any exception thrown while building the text falls back to the plain type text.
    val orderTypeText: String get() {
        return try {
            when (attachType) {
                ATTACH_TYPE_PROFIT -> {
                    getCompatString(R.string.trade_additional_order_type_stop_profit)
                }
                ATTACH_TYPE_LOSS -> {
                    getCompatString(R.string.trade_additional_order_type_stop_loss)
                }
                else -> {
                    type.text()
                }
            }
        } catch (e: Exception) {
            type.text()
        }

    }

    fun getOrderPriceText(isHK: Boolean = false): String {
        // A profit child shows its limit price and a loss child shows its stop price (auxPrice);
        // every other child shows the placeholder.
        return if (isAdditional()) {
            when (addiOrderType) {
                AttachedOrderType.PROFIT -> getLimitPriceText(isHK)
                AttachedOrderType.LOSS -> getStopPriceText(isHK)
                AttachedOrderType.HEDGE_OPTION -> getCompatString(R.string.placehold_two)
                else -> getCompatString(R.string.placehold_two)
            }
        } else {
            when (type) {
                OrderType.MKT -> getCompatString(R.string.trade_order_best_available_price)
                OrderType.LMT -> getLimitPriceText(isHK)
                OrderType.STP -> getStopPriceText(isHK)
                // Stop-limit orders show the stop price here, not the limit price.
                OrderType.STP_LMT -> getStopPriceText(isHK)
                OrderType.TRAIL_PERCENT -> getTrailingPercentText()
                OrderType.TRAIL_DIFF -> getStopPriceText(isHK)
                else -> return getCompatString(R.string.placehold_two)
            }
        }
    }

    val orderPriceTitleText: String get() {
        // Keep these branches in step with getOrderPriceText so each title labels the value shown
        // beside it.
        return if (isAdditional()) {
            when (addiOrderType) {
                AttachedOrderType.PROFIT -> getCompatString(R.string.advanced_order_limit_price)
                AttachedOrderType.LOSS -> getCompatString(R.string.advanced_order_stop_price)
                AttachedOrderType.HEDGE_OPTION -> getCompatString(R.string.placehold_two)
                else -> return getCompatString(R.string.placehold_two)
            }
        } else {
            when (type) {
                OrderType.MKT -> getCompatString(R.string.basic_order_market_price)
                OrderType.LMT -> getCompatString(R.string.advanced_order_limit_price)
                OrderType.STP -> getCompatString(R.string.advanced_order_stop_price)
                OrderType.STP_LMT -> getCompatString(R.string.advanced_order_stop_price)
                OrderType.TRAIL_PERCENT -> getCompatString(R.string.advanced_order_trailing_stop_order_trailing_percentage)
                OrderType.TRAIL_DIFF -> getCompatString(R.string.advanced_order_trailing_stop_order_trailing_amount)
                else -> return getCompatString(R.string.placehold_two)
            }
        }
    }

    val outsideRthText: String get() {
        return getCompatString(
                if (outsideRth) {
                    R.string.basic_order_extended_hours
                } else {
                    R.string.basic_order_market_hours
                })
    }

    val statusText: String get() {
        // A partial fill outranks the status name, and a canceled order is split into manual or
        // system cancel by its remark.
        return when {
            isPartiallySettled() -> {
                ResourceUtil.getString(R.string.trade_order_partially_settled)
            }
            orderStatus.isCanceled -> {
                getCancelText()
            }
            else -> {
                orderStatus.displayName
            }
        }
    }

    private fun getCancelText(): String {
        // A null or empty remark means the user canceled the order; any remark means the system
        // did.
        return if (TextUtils.isEmpty(remark)) {
            ResourceUtil.getString(R.string.trade_order_manual_canceled)
        } else {
            ResourceUtil.getString(R.string.trade_order_system_canceled)
        }
    }

    val openTimeText: String get() {
        // Formats as month name, day, year, 12-hour time with AM/PM marker and time zone.
        return TimeUtil.toString(openTime, "MMM dd, yyyy hh:mm:ss a z")
    }

    val lastModifiedTimeText: String get() {
        return TimeUtil.toString(latestTime, "MMM dd, yyyy hh:mm:ss a z")
    }

    //主单可以新增止盈，反之不可以
    fun isValidProfitOrder(): Boolean {
        // True while no profit child exists (id 0), so a new take-profit order may still be
        // attached.
        return profitTakerOrderId == INVALID_ORDER_ID
    }

    //主单可以新增止损，反之不可以
    fun isValidLossOrder(): Boolean {
        return stopLossOrderId == INVALID_ORDER_ID
    }

    /**
     * 买、卖的预计金额
     */
    fun getTotalPrice(): Double {
        // The full totalQuantity is used even when the order is only partly filled. The first
        // matching case picks the price: a complete order uses avgFillPrice, then limit types use
        // limitPrice, STP uses auxPrice, trailing types use the computed trail stop, and anything
        // else uses latestPrice. For example, 100 shares with a 12.5 limit gives 1250.0.
        val currentQuantity = totalQuantity
        val price = when {
            isComplete() -> {
                avgFillPrice
            }
            type.hasLimit() -> {
                limitPrice ?: 0.0
            }
            type == OrderType.STP -> {
                auxPrice ?: 0.0
            }
            type.isTrail -> {
                getTrailStopPrice(latestPrice, trailValue, orientation, trailType)
            }
            else -> {
                latestPrice
            }
        }
        return currentQuantity * price
    }

    private fun getTrailStopPrice(latestPrice: Double, trailValue: Double, orientation: OrderOrientation, trailType: OrderTrailType): Double {
        // A sell trails below the latest price and a buy trails above it, so the trail value is
        // negated for sells.
        val value = if (orientation == OrderOrientation.SELL) {
            -trailValue
        } else {
            trailValue
        }
        return when (trailType) {
            OrderTrailType.PERCENT -> {
                // Percentage example: latest 200.0, trail 5.0, SELL gives 200 + (-5 × 200 / 100) =
                // 190.0. Amount example: latest 20.0, trail 0.5, BUY gives 20.5.
                latestPrice + value * latestPrice / 100
            }
            else -> {
                latestPrice + value
            }
        }
    }


    fun isOption(): Boolean {
        return secType == SecType.OPT.value
    }

    val optionTitle: String get() {
        // The doubled dollar sign prints a literal "$" before the strike, giving text such as
        // "AAPL $150 CALL"; a null strike or right is printed as "null".
        return "$symbol $$strike $right"
    }

    val optionSubTitle: String get() {
        return getExpiryDateText() + " Exp"
    }

    val expiryLong: Long get() {
        // A null or empty expiry gives 0. An eight-character expiry is read as yyyyMMdd through
        // TimeUtil, and any other length is parsed directly as a Long.
        return if (expiry.isNullOrEmpty()) {
            0
        } else {
            if (expiry.length == 8) {
                TimeUtil.fromString(expiry, "yyyyMMdd")
            } else {
                NumberUtil.parseLong(expiry)
            }
        }
    }

    fun isDoomOption(): Boolean {
        // Both dates are taken in the New York zone, so the result is true when expiry falls
        // before the day fifteen days from today: an expiry 14 days away gives true, one 15 days
        // away gives false. A missing expiry (0) also gives true.
        return LocalDate(expiryLong, DateTimeZone.forID("America/New_York")).compareTo(
                LocalDate.now(DateTimeZone.forID("America/New_York")).plusDays(15)) < 0
    }

    fun getExpiryDateText(): String {
        val result = TimeUtil.toString(expiryLong, "MMM dd, yyyy")
        // The year is dropped whenever the formatted text contains the current year string.
        return if (result.contains(TimeUtil.getCurrentYear())) {
            TimeUtil.toString(expiryLong, "MMM dd")
        } else {
            result
        }
    }

    val filledQuantityInteger: Int get() {
        return filledQuantity.toInt()
    }

    val filledQuantityText: String get() {
        // Whole finite numbers print with no decimals and all others with three. For example, 12.0
        // prints with no decimals and 0.5 prints with three. Infinity passes the floor test, so
        // the isInfinite check sends it to the three-decimal branch; NaN fails the floor test and
        // goes there too.
        return if (filledQuantity == floor(filledQuantity) && !filledQuantity.isInfinite()) {
            NumberUtil.formatNumber(filledQuantity, 0, 0)
        } else {
            NumberUtil.formatNumber(filledQuantity, 3, 3)
        }
    }


    val totalQuantityInteger: Int get() {
        return totalQuantity.toInt()
    }

    val totalQuantityText: String get() {
        return if (totalQuantity == floor(totalQuantity) && !totalQuantity.isInfinite()) {
            NumberUtil.formatNumber(totalQuantity, 0, 0)
        } else {
            NumberUtil.formatNumber(totalQuantity, 3, 3)
        }
    }


    val strikeText: String get() {
        // Null strikes show as "0.0", which is the same default getStrikeDouble parses.
        return strike ?: "0.0"
    }

    fun getStrikeDouble(): Double {
        // Thousands separators are removed before parsing, so "1,250.5" becomes 1250.5.
        return if (!TextUtils.isEmpty(strike) && strike!!.contains(",")) {
            NumberUtil.parseDouble(strike.replace(",".toRegex(), ""))
        } else {
            NumberUtil.parseDouble(strike ?: "0.0")
        }
    }


    val rightUpperCase: String get() {
        // Locale.US keeps the upper-casing free of locale-specific letter rules, and a null right
        // defaults to "CALL".
        return if (right != null) {
            right.uppercase(Locale.US)
        } else {
            "CALL"
        }
    }

    companion object {

        /**
         * attachType values are matched in any letter case by the is...Additional checks, but
         * orderTypeText compares them exactly.
         */
        private const val ATTACH_TYPE_PROFIT = "PROFIT"
        private const val ATTACH_TYPE_LOSS = "LOSS"

        private const val ATTACH_TYPE_HEDGE = "HEDGE"

        /**
         * Zero serves as "no parent" for parentId, "no child" for the child ids, and "not set" for
         * parentLatestTime.
         */
        const val INVALID_ORDER_ID = 0L

        const val DISCOUNT_NONE = 0
        const val DISCOUNT_WAIVED = 2



        /**
         * Newer orders come first: with latestTime 100 for o1 and 200 for o2, the difference is
         * 100 and the result is 1, so o1 sorts after o2.
         */
        internal val COMPARATOR_TIME_REVERSE = Comparator { o1: Order, o2: Order ->
            val time = (o2.latestTime - o1.latestTime)
            when {
                time > 0L -> {
                    1
                }
                time < 0L -> {
                    -1
                }
                else -> {
                    0
                }
            }
        }

        /**
         * Two standalone orders are ordered only by time. As soon as either is an attached order,
         * family grouping applies, and a main order compared with its own child lands in the
         * same-family branch because both give the same major id.
         */
        val COMPARATOR_TIME_REVERSE_WITH_ATTACH = Comparator { o1: Order, o2: Order ->
            if (!o1.isAdditional() && !o2.isAdditional()) {
                COMPARATOR_TIME_REVERSE.compare(o1, o2)
            } else {
                if (o1.getMajorId() == o2.getMajorId()) {
                    // Inside one family the ranks are: main order 2, profit child 1, any other
                    // child 0. The higher rank sorts first, so the main order comes before its
                    // take-profit, which comes before the loss or hedge children; two rank-0
                    // children compare equal.
                    val o1Result = when {
                        o1.hasAddiOrder() -> {
                            2
                        }
                        o1.isProfitAdditional() -> {
                            1
                        }
                        else -> {
                            0
                        }
                    }
                    val o2Result = when {
                        o2.hasAddiOrder() -> {
                            2
                        }
                        o2.isProfitAdditional() -> {
                            1
                        }
                        else -> {
                            0
                        }
                    }
                    o2Result - o1Result
                } else {
                    // A child placed by its parent's time keeps the family together in the time
                    // order; when parentLatestTime is unset (0), the order's own latestTime is
                    // used.
                    val o1Time = if (o1.parentLatestTime != INVALID_ORDER_ID) o1.parentLatestTime else o1.latestTime
                    val o2Time = if (o2.parentLatestTime != INVALID_ORDER_ID) o2.parentLatestTime else o2.latestTime
                    // Taking the sign of the difference keeps the result at -1, 0 or 1, where a
                    // plain conversion of the Long difference to Int could wrap around.
                    Math.signum((o2Time - o1Time).toDouble()).toInt()
                }
            }
        }

    }
}
