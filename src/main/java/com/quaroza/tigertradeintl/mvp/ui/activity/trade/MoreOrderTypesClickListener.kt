/*
 * Builds and shows a bottom sheet of extra order types from a basic order screen, then opens the
 * advanced order flow for the row the user picks. Each listener reads the activity's state at
 * click time (option or stock, buy or sell, and for the omnibus screen which stop types are
 * allowed) and builds three parallel arrays: labels, description texts and icons. It passes them
 * to showBottomSelectContentPicSheetDialog, and the selection callback maps the row index back to
 * an advanced order type code for placeAdvancedOrder. Row i's label, text, icon and type code must
 * stay in the same order across all these places.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.OptionModel
import com.quaroza.tigertradeintl.app.utils.fromHtml
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.showBottomSelectContentPicSheetDialog
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.mvp.ui.placeAdvancedOrder
import java.util.Locale

/**
 * Handles taps on the basic order screen's more-order-types control. It holds the activity and
 * reads its fields on every click, so the sheet reflects the current contract and side.
 */
class MoreOrderTypesClickListener internal constructor(private val activity: PlaceBasicOrderActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val title: String = getCompatString(R.string.basic_order_more_order_types)
        val item: Array<String>
        // Options get two rows (stop loss, stop limit). Stocks get four, adding trailing stop and
        // OTO in positions 2 and 3.
        item = if (activity.isOption) {
            arrayOf(getCompatString(R.string.basic_order_stop_loss_order),
                    getCompatString(R.string.basic_order_stop_limit_order))
        } else {
            arrayOf(getCompatString(R.string.basic_order_stop_loss_order),
                    getCompatString(R.string.basic_order_stop_limit_order),
                    getCompatString(R.string.basic_order_trailing_stop_order),
                    getCompatString(R.string.advanced_order_oto))
        }

        // "--" is used when stockDetail is null. The same value is shown in the texts and passed
        // to placeAdvancedOrder.
        val symbol = activity.stockDetail?.symbol ?: "--"
        // Option label is symbol, $strike, right upper-cased with Locale.US and expiry as "MMM dd,
        // yyyy". Only when isDoomOption(expiry) holds is the date passed through fromHtml. The
        // result is null when optionDetail is null.
        val optionStr = activity.optionDetail?.let { "${it.symbol} $${it.strike} ${it.right.toString().toUpperCase(Locale.US)} ${if (OptionModel.isDoomOption(it.expiry)) fromHtml(TimeUtil.toString(it.expiry, "MMM dd, yyyy")) else TimeUtil.toString(it.expiry, "MMM dd, yyyy")}" }

        // Buy orders use the rises-above wording and sell orders falls-below. highestText likewise
        // picks lowest for buy and highest for sell, and only the trailing stop text uses it.
        val priceText =  getCompatString(if (activity.isBuy) R.string.advanced_order_rises_above else R.string.advanced_order_falls_below)
        val highestText = getCompatString(if (activity.isBuy) R.string.advanced_order_lowest else R.string.advanced_order_highest)
        val content: Array<String>
        content = if (activity.isOption) {
            // Options describe the contract with optionStr and stocks with symbol. Each entry's
            // position matches the label at the same index in item.
            arrayOf(String.format(getCompatString(R.string.advanced_order_stop_loss_order_content), optionStr, priceText),
                    String.format(getCompatString(R.string.advanced_order_stop_limit_order_content), optionStr, priceText)
            )
        } else {
            arrayOf(String.format(getCompatString(R.string.advanced_order_stop_loss_order_content), symbol, priceText),
                    String.format(getCompatString(R.string.advanced_order_stop_limit_order_content), symbol, priceText),
                    String.format(getCompatString(R.string.advanced_order_trailing_stop_order_content), symbol, priceText, highestText),
                    getCompatString(R.string.advanced_order_oto_content))
        }

        val icon: Array<Int>
        // Both branches hold four icons in the same type order as the stock rows, so the first two
        // line up with the two option rows.
        icon = if (activity.isBuy) {
            arrayOf(R.mipmap.ic_buy_stop_loss,
                    R.mipmap.ic_buy_stop_limit,
                    R.mipmap.ic_buy_tradiling_stop,
                    R.mipmap.ic_buy_oto)
        } else {
            arrayOf(R.mipmap.ic_sell_stop_loss,
                    R.mipmap.ic_sell_stop_limit,
                    R.mipmap.ic_sell_trailing_stop,
                    R.mipmap.ic_sell_oto)
        }

        // The callback receives the dialog and the tapped row index.
        activity.supportFragmentManager.showBottomSelectContentPicSheetDialog(title, item, content, icon, { dialog, which ->
            when(which) {
                // For this screen the row index equals the advanced order type code: 0 stop loss,
                // 1 stop limit, 2 trailing stop, 3 OTO. Rows 2 and 3 exist only for stocks.
                0 -> placeAdvancedOrder(activity, symbol, 0, activity.isOption, activity.expiry, activity.strike, activity.right, activity.isHK, activity.isBuy)
                1 -> placeAdvancedOrder(activity, symbol, 1, activity.isOption, activity.expiry, activity.strike, activity.right, activity.isHK, activity.isBuy)
                2 -> placeAdvancedOrder(activity, symbol, 2, activity.isOption, activity.expiry, activity.strike, activity.right, activity.isHK, activity.isBuy)
                // The OTO row passes isOption false, expiry 0 and empty strike and right, so it
                // always opens with only the symbol and market and side flags, regardless of the
                // activity's contract fields.
                3 -> placeAdvancedOrder(activity, symbol, 3, false, 0, "", "", activity.isHK, activity.isBuy)
            }
            // The sheet is dismissed after any row, including an index the when does not match.
            dialog.dismiss()
        })
        // Logged on every click that opens the sheet, not when a type is chosen.
        FirebaseAnalyticsModel.logEvent("trade_orderType")
    }
}

/**
 * The omnibus-account order screen's counterpart: offers only the stop order types the contract
 * allows.
 */
internal class OBMoreOrderTypesClickListener(
    private val activity: PlaceOBBasicOrderActivity
) : View.OnClickListener {

    /**
     * Each of the three arrays and the selection mapping repeat the same three-way test on
     * containSTP_LMT and containSTP, so the branches must be kept in step.
     */
    override fun onClick(v: View) {
        val labels = getCompatString(R.string.basic_order_more_order_types)
        // Only stop limit allowed gives one stop limit row, and only stop loss allowed gives one
        // stop loss row. Both flags set, or both clear, falls to else and shows both rows.
        val optionSelects = when {
            activity.containSTP_LMT && !activity.containSTP -> {
                arrayOf(getCompatString(R.string.basic_order_stop_limit_order))
            }
            activity.containSTP && !activity.containSTP_LMT -> {
                arrayOf(getCompatString(R.string.basic_order_stop_loss_order))
            }
            else -> {
                arrayOf(
                    getCompatString(R.string.basic_order_stop_loss_order),
                    getCompatString(R.string.basic_order_stop_limit_order))
                }
            }
        // Falls back to "--" without stockDetail. It is used for stock texts and passed to
        // placeAdvancedOrder.
        val code: String = activity.stockDetail?.symbol ?: "--"
        // Same label format as the basic screen's listener: symbol, $strike, upper-cased right,
        // and expiry, with fromHtml applied only when isDoomOption holds.
        val optionDetail: String? = activity.optionDetail?.let {
            "${it.symbol} $${it.strike} ${it.right.toString().toUpperCase(Locale.US)} ${if (OptionModel.isDoomOption(it.expiry)) fromHtml(TimeUtil.toString(it.expiry, "MMM dd, yyyy")) else TimeUtil.toString(it.expiry, "MMM dd, yyyy")}"
        }
        // Rises-above wording for buy, falls-below for sell. There is no trailing stop row here,
        // so there is no lowest/highest text.
        val tip = getCompatString(if (activity.isBuy) R.string.advanced_order_rises_above else R.string.advanced_order_falls_below)
        // Option texts name the contract with optionDetail and stock texts with code. The branch
        // picked yields as many entries as optionSelects.
        val answers = if (activity.isOption) {
                when {
                    activity.containSTP_LMT && !activity.containSTP -> {
                        arrayOf(String.format(getCompatString(R.string.advanced_order_stop_limit_order_content), optionDetail, tip))
                    }
                    activity.containSTP && !activity.containSTP_LMT -> {
                        arrayOf(String.format(getCompatString(R.string.advanced_order_stop_loss_order_content), optionDetail, tip))
                    }
                    else -> {
                        arrayOf(
                            String.format(getCompatString(R.string.advanced_order_stop_loss_order_content), optionDetail, tip),
                            String.format(getCompatString(R.string.advanced_order_stop_limit_order_content), optionDetail, tip))
                    }
                }
            } else {
                when {
                    activity.containSTP_LMT && !activity.containSTP -> {
                        arrayOf(String.format(getCompatString(R.string.advanced_order_stop_limit_order_content), code, tip))
                    }
                    activity.containSTP && !activity.containSTP_LMT -> {
                        arrayOf(String.format(getCompatString(R.string.advanced_order_stop_loss_order_content), code, tip))
                    }
                    else -> {
                        arrayOf(
                            String.format(getCompatString(R.string.advanced_order_stop_loss_order_content), code, tip),
                            String.format(getCompatString(R.string.advanced_order_stop_limit_order_content), code, tip))
                    }
                }
            }
        // Icons follow the same flag test so that each icon sits beside its row; buy and sell use
        // different image sets.
        val optionPicRes = if (activity.isBuy) {
            when {
                activity.containSTP_LMT && !activity.containSTP -> arrayOf(R.mipmap.ic_buy_stop_limit)
                activity.containSTP && !activity.containSTP_LMT -> arrayOf(R.mipmap.ic_buy_stop_loss)
                else -> arrayOf(R.mipmap.ic_buy_stop_loss, R.mipmap.ic_buy_stop_limit)
            }
        } else {
            when {
                activity.containSTP_LMT && !activity.containSTP -> arrayOf(R.mipmap.ic_sell_stop_limit)
                activity.containSTP && !activity.containSTP_LMT -> arrayOf(R.mipmap.ic_sell_stop_loss)
                else -> arrayOf(R.mipmap.ic_sell_stop_loss, R.mipmap.ic_sell_stop_limit)
            }
        }
        activity.supportFragmentManager.showBottomSelectContentPicSheetDialog(
            labels,
            optionSelects,
            answers,
            optionPicRes,
            { dialog, i ->
                // advanced order type 0 is stop loss, 1 is stop limit
                when {
                    // With only stop limit allowed there is a single row, so index 0 maps to type
                    // 1. For example, containSTP_LMT true and containSTP false sends type 1.
                    activity.containSTP_LMT && !activity.containSTP -> {
                        when (i) {
                            0 -> placeAdvancedOrder(activity, code, 1, activity.isOption, activity.expiry, activity.strike, activity.right, activity.isHK, activity.isBuy)
                        }
                    }
                    // With only stop loss allowed, row 0 maps to type 0.
                    activity.containSTP && !activity.containSTP_LMT -> {
                        when (i) {
                            0 -> placeAdvancedOrder(activity, code, 0, activity.isOption, activity.expiry, activity.strike, activity.right, activity.isHK, activity.isBuy)
                        }
                    }
                    else -> {
                        // When both rows are shown, the row index equals the type code.
                        when (i) {
                            0 -> placeAdvancedOrder(activity, code, 0, activity.isOption, activity.expiry, activity.strike, activity.right, activity.isHK, activity.isBuy)
                            1 -> placeAdvancedOrder(activity, code, 1, activity.isOption, activity.expiry, activity.strike, activity.right, activity.isHK, activity.isBuy)
                        }
                    }
                }
                // Dismisses whether or not a type was placed.
                dialog.dismiss()
            }
        )
    }
}
