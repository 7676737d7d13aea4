/*
 * Fills the limit-order price field of a LimitOrderFragment from a bottom sheet that offers
 * market, bid and ask prices. On click it builds three titles and three descriptions, each
 * description formatted with a label for the instrument, and passes both arrays to
 * showBottomSelectContentSheetDialog on the fragment's childFragmentManager. The chosen index
 * takes a price from fragment.optionDetail when fragment.isOption is true, else from
 * fragment.stockDetail. It writes that price into edt_limit_order_price using the input filter's
 * digitsAfterDot and moves the cursor to the end. The sheet is dismissed after every choice, even
 * when the detail is null and the field is left unchanged.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.view.View
import android.widget.EditText
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.OptionModel
import com.quaroza.tigertradeintl.app.utils.fromHtml
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.moveSelectionToLast
import com.quaroza.tigertradeintl.app.utils.showBottomSelectContentSheetDialog
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import java.util.Locale

/**
 * Keeps only the fragment reference and reads the fragment's state inside onClick and onSelect, so
 * details loaded after construction are still used.
 */
class LimitOrderPriceChoiceClickListener(private val fragment: LimitOrderFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Order matters here: index 0 is market, 1 is bid and 2 is ask, and both descList and the
        // which values in onSelect follow it, so reordering one array without the other maps a
        // title to the wrong price.
        val items = arrayOf(
            getCompatString(R.string.basic_order_market_price),
            getCompatString(R.string.basic_order_bid_price),
            getCompatString(R.string.basic_order_ask_price)
        )

        // Label put into each description; it stays null when the needed detail is not set, and
        // the descriptions then show "--".
        var symbol: String? = null
        if (fragment.isOption) {
            val optionDetail = fragment.optionDetail
            // The option label joins symbol, strike with a leading $, the right uppercased under
            // Locale.US so the result does not depend on the device locale, and the expiry as MMM
            // dd, yyyy. When OptionModel.isDoomOption holds for the expiry, the date string goes
            // through fromHtml first.
            symbol = optionDetail?.let {
                "${it.symbol} $${it.strike} ${it.right.toString().uppercase(Locale.US)} ${
                    if (OptionModel.isDoomOption(it.expiry)) fromHtml(
                        TimeUtil.toString(
                            it.expiry, "MMM dd, yyyy"
                        )
                    ) else TimeUtil.toString(it.expiry, "MMM dd, yyyy")
                }"
            }
        } else {
            val stockDetail = fragment.stockDetail
            symbol = stockDetail?.symbol
        }

        // String.format fills each resource string with the label or "--"; a resource that needs
        // more arguments than this one would throw at click time.
        val descList = arrayOf(
            String.format(getCompatString(R.string.basic_order_market_price_content), symbol ?: "--"),
            String.format(getCompatString(R.string.basic_order_bid_price_content), symbol ?: "--"),
            String.format(getCompatString(R.string.basic_order_ask_price_content), symbol ?: "--"),
        )

        // Showing the sheet through childFragmentManager ties it to this fragment; onSelect
        // receives the dialog and the tapped index.
        fragment.childFragmentManager.showBottomSelectContentSheetDialog(
            titleText = getCompatString(R.string.basic_order_target_price_choose),
            selections = items,
            contents = descList,
            onSelect = { dialog, which ->
                when (which) {
                    // Market price is the one choice whose source differs by instrument; bid and
                    // ask read a numeric field directly.
                    0 -> {
                        // Market price
                        if (fragment.isOption) {
                            // Option 当前 market price使用 latestPrice
                            val optionDetail = fragment.optionDetail
                            // A null optionDetail skips the fill and keeps whatever price the user
                            // typed.
                            optionDetail?.let {
                                // requireView throws IllegalStateException if the fragment has no
                                // view when the choice arrives. digitsAfterDot is passed for both
                                // digit arguments so the filled price uses the same decimal
                                // setting as the field's filter.
                                fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_price)
                                    .setText(
                                        NumberUtil.formatNumber(
                                            it.latestPrice,
                                            fragment.inputFilter.digitsAfterDot,
                                            fragment.inputFilter.digitsAfterDot, false
                                        )
                                    )
                                // Puts the cursor behind the new text so that further typing
                                // appends to the filled price.
                                fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_price).moveSelectionToLast()
                            }
                        } else {
                            // Stock非盘中时间段 限价单pre_market或者post_market时使用stockDetail.hour_trading_latest_price
                            val stockDetail = fragment.stockDetail
                            stockDetail?.let {
                                // Both post-market and pre-market read hourTradingPriceText;
                                // latestPriceText is used only when neither flag is set.
                                val price =
                                    if (it.isPostMarket) {
                                        it.hourTradingPriceText
                                    } else if (it.isPreMarket) {
                                        it.hourTradingPriceText
                                    } else {
                                        it.latestPriceText
                                    }
                                // The chosen text price is parsed with parseDouble and then
                                // formatted again, so text and numeric sources end up with the
                                // same digit count in the field.
                                fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_price)
                                    .setText(
                                        NumberUtil.formatNumber(
                                            NumberUtil.parseDouble(price),
                                            fragment.inputFilter.digitsAfterDot,
                                            fragment.inputFilter.digitsAfterDot, false
                                        )
                                    )
                                fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_price).moveSelectionToLast()
                            }
                        }
                    }
                    // Bid price: options and stocks both read a numeric bidPrice, with the same
                    // formatting and cursor handling as the market choice.
                    1 -> {
                        // Bid price
                        if (fragment.isOption) {
                            val optionDetail = fragment.optionDetail
                            optionDetail?.let {
                                fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_price)
                                    .setText(
                                        NumberUtil.formatNumber(
                                            it.bidPrice,
                                            fragment.inputFilter.digitsAfterDot,
                                            fragment.inputFilter.digitsAfterDot, false
                                        )
                                    )
                                fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_price).moveSelectionToLast()
                            }
                        } else {
                            val stockDetail = fragment.stockDetail
                            stockDetail?.let {
                                fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_price)
                                    .setText(
                                        NumberUtil.formatNumber(
                                            it.bidPrice,
                                            fragment.inputFilter.digitsAfterDot,
                                            fragment.inputFilter.digitsAfterDot, false
                                        )
                                    )
                                fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_price).moveSelectionToLast()
                            }
                        }
                    }
                    // Ask price works like the bid branch but reads askPrice.
                    2 -> {
                        // Ask price
                        if (fragment.isOption) {
                            val optionDetail = fragment.optionDetail
                            optionDetail?.let {
                                fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_price)
                                    .setText(
                                        NumberUtil.formatNumber(
                                            it.askPrice,
                                            fragment.inputFilter.digitsAfterDot,
                                            fragment.inputFilter.digitsAfterDot, false
                                        )
                                    )
                                fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_price).moveSelectionToLast()
                            }
                        } else {
                            val stockDetail = fragment.stockDetail
                            stockDetail?.let {
                                fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_price)
                                    .setText(
                                        NumberUtil.formatNumber(
                                            it.askPrice,
                                            fragment.inputFilter.digitsAfterDot,
                                            fragment.inputFilter.digitsAfterDot, false
                                        )
                                    )
                                fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_price).moveSelectionToLast()
                            }
                        }
                    }
                }
                dialog.dismiss()
            }
        )
    }

}
