/*
 * Holds one order ticket and turns it into key/value request maps for several order endpoints. The
 * constructor fixes the instrument and order terms, and afterwards only quantity, isAttachOrder
 * and orderId can change. Each build method fills a new HashMap, so the builders can be called in
 * any order and more than once. Market, currency and exchange start as the US values, and the main
 * builder replaces them for option or HK orders.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import com.quaroza.tigertradeintl.app.data.Currency
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.SecType
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

import java.io.Serializable
import java.util.Locale

/**
 * The expiry, strike and right parameters are read only when isOption is true, and expiry is
 * formatted with the yyyyMMdd pattern.
 */
open class BaseOrder(val symbol: String,val name: String, val orderType: OrderType, val orientation: OrderOrientation, var quantity: Int, val validTime: OrderValidTime, val estCost: Double,
                     val isOption: Boolean = false, val expiry: Long = 0, val strike: String = "", val right: String = "", val estCostWithCommission: Double = 0.0,
                     val isHK: Boolean = false,
                     val price: Double = 0.0,val originalCost: Double = 0.0, val originalPrice: Double = 0.0) : Serializable {
    var isAttachOrder = false
    var orderId: Long? = null
    open fun buildOrderRequestParams(orderId: Long): HashMap<String, Any> {
        val options = HashMap<String, Any>()
        options["orderId"] = orderId
        options["source"] = "android"
        options["symbol"] = symbol
        options["exchange"] = "SMART"
        options["market"] = Region.US.name
        options["currency"] = Currency.USD.name
        options["action"] = orientation.value
        options["orderType"] = orderType.value
        options["totalQuantity"] = quantity
        options["timeInForce"] = validTime.value
        // isOption is checked before isHK, so an order with both flags set is sent as an option
        // with USD, SMART and the US market.
        when {
            isOption -> {
                options["secType"] = SecType.OPT
                options["expiry"] = TimeUtil.toString(expiry, "yyyyMMdd")
                options["strike"] = strike
                // Upper-casing with Locale.US turns "call" into "CALL" whatever the device locale
                // is.
                options["right"] = right.uppercase(Locale.US)
                // A multiplier is added only in this builder, not in the OB variant.
                options["multiplier"] = 100
            }
            isHK -> {
                options["secType"] = SecType.STK
                options["market"] = Region.HK.name
                options["currency"] = Currency.HKD.name
                options["exchange"] = "SEHK"

            }
            else -> {
                options["secType"] = SecType.STK
            }
        }
        return options
    }

    /**
     * This map uses snake_case keys and sends orderId as a string under external_id.
     */
    open fun buildOBOrderRequestParams(orderId: Long): HashMap<String, Any> {
        val options = HashMap<String, Any>()
        options["external_id"] = orderId.toString()
        options["source"] = "android"
        options["symbol"] = symbol
        options["sec_type"] = SecType.STK
        options["action"] = orientation.value
        options["quantity"] = quantity
        options["exchange"] = "SMART"
        options["market"] = Region.US.name
        options["currency"] = Currency.USD.name
        options["order_type"] = orderType.value
        options["time_in_force"] = validTime.value
        // if is option
        if (isOption) {
            options["expiry"] = TimeUtil.toString(expiry, "yyyyMMdd")
            options["strike"] = strike
            options["right"] = right.uppercase(Locale.US)
            // This overwrites the STK default that was set above.
            options["sec_type"] = SecType.OPT
        }
        return options
    }

    /**
     * Only identity, side, size and type are sent, with no validity, market or option fields.
     */
    open fun buildPaperOrderRequestParams(orderId: Long): HashMap<String, Any> {
        val options = HashMap<String, Any>()
        options["external_id"] = orderId.toString()
        options["symbol"] = symbol
        options["sec_type"] = SecType.STK
        options["action"] = orientation.value
        options["quantity"] = quantity
        options["order_type"] = orderType.value
        return options
    }

    /**
     * Modify maps send the numeric id together with the current quantity, which is the mutable
     * field.
     */
    open fun buildPaperOrderModifyRequestParams(orderId: Long): HashMap<String, Any> {
        val options = HashMap<String, Any>()
        options["id"] = orderId
        options["quantity"] = quantity
        return options
    }

    open fun buildOBOrderModifyRequestParams(orderId: Long): HashMap<String, Any> {
        val options = HashMap<String, Any>()
        options["id"] = orderId
        options["quantity"] = quantity
        return options
    }

    /**
     * The map is returned unchanged, and the method is open so subclasses can add attached-order
     * entries.
     */
    open fun buildOrderWithAttachedOrder(options: HashMap<String, Any>): HashMap<String, Any> {
        return options
    }

    /**
     * Upper-casing makes "call" and "Call" match too, while an empty right gives false.
     */
    val isCall: Boolean get() {
        return right.uppercase(Locale.US) == "CALL"
    }

    /**
     * HK symbols get a suffix for display, for example 700 becomes "700.HK", while the request
     * maps use the bare symbol.
     */
    val showSymbol: String get() {
        return if (isHK) {
            "$symbol.HK"
        } else symbol
    }
}
