/*
 * Wraps one order record from a response, with timestamps in seconds, and derives display text,
 * colours and state flags from its raw string and number fields. Most getters compute on each
 * access, and none cache. The status text checks partial fill, then cancellation, then the plain
 * status name. The remark text combines the message with the modify and cancel flags. Option
 * orders get a title and an expiry label built from symbol, strike, right and expiry. A companion
 * comparator sorts lists so the newest update comes first.
 */
package com.quaroza.tigertradeintl.http.data.response

import android.text.TextUtils
import base.stock.chart.tools.ResourceUtil
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.SecType
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import java.util.Comparator
import java.util.Locale

data class OmnibusOrder(
        val id: Long,
        val idStr: String,
        val secType: String,

        val symbol: String,
        val expiry: String?,
        val strike: String?,
        val right: String?,

        val currency: String,
        val nameCN: String,
        val action: String,
        val orderType: String,
        val totalQuantity: Double,
        val filledQuantity: Double,
        val avgFillPrice: Double,
        val onlyRth: Boolean,
        val discount: Int,
        val status: String,
        val statusDesc: String,
        val price: Double?,
        val stopPrice: Double?,
        val latestPrice: Double?,
        val realizedPnl: Double?,
        val liquidation: Boolean,
        val commission: Double,
        val message: String?,
        val statusUpdatedAt: Long?,
        val createdAt: Long,
        val updatedAt: Long) {
    /**
     * Looks up the constant by exact name; orderTypeText and getPriceAndTypeText match the raw
     * string instead, so they reach their else branch for names this lookup lacks.
     */
    val type: OrderType
        get() = OrderType.valueOf(orderType)
    val orientation: OrderOrientation
        get() = OrderOrientation.valueOfOrientation(action)
    /**
     * The server times are in seconds, so multiplying by 1000 gives the milliseconds that TimeUtil
     * formats.
     */
    val updatedTime: Long
        get() = updatedAt * 1000L
    val createdTime: Long
        get() = createdAt * 1000L
    /**
     * A missing status update time becomes 0, the epoch, rather than null.
     */
    val statusUpdatedTime: Long
        get() = (statusUpdatedAt ?: 0L) * 1000L

    val openTimeText: String get() {
        return TimeUtil.toString(createdTime, "MMM dd, yyyy hh:mm:ss a z")
    }

    val lastModifiedTimeText: String get() {
        return TimeUtil.toString(updatedTime, "MMM dd, yyyy hh:mm:ss a z")
    }


    /**
     * Only limit and market orders get text, for example the limit label followed by the formatted
     * price; stop types get an empty string.
     */
    fun getPriceAndTypeText(): String {
        return when (orderType) {
            OrderType.LMT.name -> getCompatString(R.string.trade_order_limit) + " " + limitPriceText
            OrderType.MKT.name -> getCompatString(R.string.trade_order_market)
            else -> ""
        }
    }


    val orderTypeText: String get() {
        return when (orderType) {
            OrderType.LMT.name -> getCompatString(R.string.trade_order_type_lmt)
            OrderType.MKT.name -> getCompatString(R.string.trade_order_type_mkt)
            OrderType.STP.name -> getCompatString(R.string.basic_order_stop_loss_order)
            OrderType.STP_LMT.name -> getCompatString(R.string.basic_order_stop_limit_order)
            else -> ""
        }
    }

    fun getTypeTextColor(): Int {
        return when (orderType) {
            OrderType.LMT.name -> getCompatColor(R.color.base_link_color)
            OrderType.MKT.name -> getCompatColor(R.color.base_markets_red)
            else -> getCompatColor(R.color.base_third_text)
        }
    }

    /**
     * 根据Order Type，获取第一行右侧显示的价格
     */
    val orderPriceText: String get() {
        // Stop and stop-limit orders both show the stop price, not the limit price.
        return when (type) {
            OrderType.LMT -> limitPriceText
            OrderType.MKT -> getCompatString(R.string.trade_order_best_available_price)
            OrderType.STP -> stopPriceText
            OrderType.STP_LMT -> stopPriceText
            else -> getCompatString(R.string.placehold_two)
        }
    }

    /**
     * 根据Order Type，获取第二行左侧标题
     */
    val orderPriceTitleText: String get() {
        return when (type) {
            OrderType.LMT -> getCompatString(R.string.advanced_order_limit_price)
            OrderType.MKT -> getCompatString(R.string.basic_order_market_price)
            OrderType.STP -> getCompatString(R.string.advanced_order_stop_price)
            OrderType.STP_LMT -> getCompatString(R.string.advanced_order_stop_price)
            else -> getCompatString(R.string.placehold_two)
        }
    }

    /**
     * A null price is formatted as 0.0, so callers cannot tell a missing price from a zero price.
     */
    val limitPriceText: String
        get() = NumberUtil.formatPrice(price ?: 0.0)
    val stopPriceText: String
        get() = NumberUtil.formatPrice(stopPrice ?: 0.0)

    /**
     * toInt truncates toward zero, so 2.7 becomes 2. The partial-fill check below compares these
     * truncated values, not the raw doubles.
     */
    val filledQuantityInteger: Int get() {
        return filledQuantity.toInt()
    }

    val filledQuantityText: String get() {
        // A whole finite value such as 5.0 is formatted with 0 fraction digits, and 2.5 with 3.
        // Infinity equals its own floor, so the isInfinite test sends it to the 3-digit branch,
        // and NaN never equals its floor.
        return if (filledQuantity == Math.floor(filledQuantity) && !filledQuantity.isInfinite()) {
            NumberUtil.formatNumber(filledQuantity, 0, 0)
        } else {
            NumberUtil.formatNumber(filledQuantity, 3, 3)
        }
    }

    val totalQuantityInteger: Int get() {
        return totalQuantity.toInt()
    }

    val totalQuantityText: String get() {
        return if (totalQuantity == Math.floor(totalQuantity) && !totalQuantity.isInfinite()) {
            NumberUtil.formatNumber(totalQuantity, 0, 0)
        } else {
            NumberUtil.formatNumber(totalQuantity, 3, 3)
        }
    }

    /**
     * 部分成交
     */
    fun isPartiallySettled(): Boolean {
        // With status New and total 10, a fill of 0.5 truncates to 0 and gives false, while a fill
        // of 2.7 truncates to 2 and gives true.
        return status == "New" && filledQuantityInteger != 0 && filledQuantityInteger != totalQuantityInteger
    }


    /**
     * 已取消
     */
    fun isCanceled(): Boolean {
        // These three statuses count as cancelled, but statusDisplayName labels Rejected and
        // Expired as inactive, not cancelled.
        return status == "Canceled" ||
                status == "Rejected" ||
                status == "Expired"
    }

    /**
     * 全部成交
     */
    fun isComplete(): Boolean {
        // Status is not checked. The raw quantities are compared, so 0 of 0 returns true.
        return filledQuantity == totalQuantity
    }

    /**
     * 待审核
     */
    fun isPending(): Boolean {
        // PendingNew orders cannot be modified, as canModify shows, but they can still be
        // cancelled.
        return status == "PendingNew"
    }

    /**
     * 修改
     */
    fun canModify(): Boolean {
        return status != "PendingNew" && !liquidation
    }

    /**
     * 撤销
     */
    fun canCancel(): Boolean {
        return !liquidation
    }


    /**
     * 已撤销的文本：无消息为手动撤销，否则为系统撤销。
     */
    fun getCancelText(): String {
        // Manual and system cancellation are told apart only by whether message is null or empty.
        return if (TextUtils.isEmpty(message)) ResourceUtil.getString(R.string.trade_order_manual_canceled) else ResourceUtil.getString(R.string.trade_order_system_canceled)
    }

    /**
     * 各种状态的文本展示
     */
    val statusText: String
        get() {
            // Partial fill is checked first, so a New order with some fills shows the partial
            // label instead of its submitted name.
            return when {
                isPartiallySettled() -> ResourceUtil.getString(R.string.trade_order_partially_settled)
                isCanceled() -> getCancelText()
                else -> statusDisplayName
            }
        }

    /**
     * 各状态的显示名称
     */
    private val statusDisplayName: String
        get() {
            // Any status not listed here, including one with different case, gives an empty
            // string.
            return when (status) {
                "PendingNew" -> ResourceUtil.getString(R.string.trade_order_status_pending)
                "Rejected", "Expired" -> ResourceUtil.getString(R.string.trade_order_status_inactive)
                "Canceled" -> ResourceUtil.getString(R.string.trade_order_status_canceled)
                "New" -> ResourceUtil.getString(R.string.trade_order_status_submitted)
                "Filled" -> ResourceUtil.getString(R.string.trade_order_status_filled)
                else -> ""

            }
        }

    val remarkInfo: String get() {
        // A message that is not empty is shown as is. Otherwise the text is empty when the order
        // can be both modified and cancelled, and the operate text is shown for a PendingNew or
        // liquidation order.
        return if (TextUtils.isEmpty(message)) {
            if (canModify() && canCancel()) "" else operateStateText
        } else message!!
    }

    private val operateStateText: String
        get() = when {
            // Liquidation is checked first, so a liquidation order shows the liquidation text even
            // when it is also PendingNew.
            liquidation -> getCompatString(R.string.trade_force_to_liquidation_order)
            isPending() -> getCompatString(R.string.trade_order_cannot_modify)
            else -> getCompatString(R.string.trade_order_cannot_cancel)

        }

    fun isDiscount(): Boolean {
        // Any value other than 0 counts as a discount, not just the two named constants.
        return discount != DISCOUNT_NONE
    }

    fun isCommissionWaived(): Boolean {
        return discount == DISCOUNT_WAIVED
    }

    val outsideRthText: String get() {
        return getCompatString(if (onlyRth) R.string.basic_order_market_hours else R.string.basic_order_extended_hours)
    }

    val commissionText: String
        get() = NumberUtil.formatNumber(commission)

    val isOption: Boolean
        get() = secType == SecType.OPT.value
    val strikeText: String
        get() = strike ?: "0.0"
    val rightUpperCase: String
        get() = right?.toUpperCase(Locale.US) ?: "CALL"
    val expiryLong: Long
        get() = when {
            expiry.isNullOrEmpty() -> 0
            // An eight-character expiry such as 20240119 is parsed as yyyyMMdd. Any other
            // non-empty value is parsed as a number of milliseconds.
            expiry.length == 8 -> TimeUtil.fromString(expiry, "yyyyMMdd")
            else -> NumberUtil.parseLong(expiry)
        }
    val expiryDateText: String
        get() {
            val text = TimeUtil.toString(expiryLong, "MMM dd, yyyy")
            // The year is left out when the formatted date contains the current year string.
            return if (text.contains(TimeUtil.getCurrentYear())) TimeUtil.toString(expiryLong, "MMM dd") else text
        }
    val optionTitle: String
        get() = "$symbol $${strike} $right"
    val optionSubTitle: String
        get() = expiryDateText + " Exp"

    companion object {
        /**
         * The arguments are reversed, so with updatedAt values 100 and 200, the order at 200 sorts
         * first.
         */
        val COMPARATOR_TIME_REVERSE: Comparator<OmnibusOrder> = Comparator { order1, order2 ->
            (order2.updatedAt - order1.updatedAt).compareTo(0)
        }

        /**
         * The discount field is compared against these codes. NONE disables the discount flag and
         * WAIVED means the commission is waived.
         */
        private const val DISCOUNT_NONE = 0
        private const val DISCOUNT_PENDING = 1
        private const val DISCOUNT_WAIVED = 2
    }
}
