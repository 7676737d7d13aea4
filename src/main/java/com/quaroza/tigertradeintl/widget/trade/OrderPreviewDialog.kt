/*
 * Shows a confirmation dialog that previews a stock or option order before it is placed or
 * modified, filling the layout from the given BaseOrder and constructor flags. onCreate calls
 * initUI once. initUI picks the visible price rows and a summary text for each order subclass, and
 * every summary goes through showSummary, which may add a single warning line. The confirm button
 * passes the order to callback and switches to a loading state. Result events, received from
 * OrderModel or OBOrderModel between onStart and onStop, then move the button to success or
 * failure, or close the dialog; listener.onCompleted fires only when the success animation ends.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.enum_.OrderValidTime
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.OptionModel
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.app.model.ob.OBOrderModel
import com.quaroza.tigertradeintl.app.model.ob.OBTradeModel
import com.quaroza.tigertradeintl.app.utils.getTopActivity
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getColorText
import com.quaroza.tigertradeintl.app.utils.fromHtml
import com.quaroza.tigertradeintl.app.utils.monitorTextViewFullShow
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceAdvancedOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceBasicOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceOBAdvancedOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceOBBasicOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlacePaperBasicOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.LimitOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.MarketOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.StopLimitOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.StopLossOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.TrailingStopOrder
import com.quaroza.tigertradeintl.widget.MyImageSpan

import io.reactivex.disposables.Disposable
import java.util.Locale
import kotlin.math.abs

/**
 * holdingPosition is a signed share count that is compared with order.quantity for the short and
 * borrow-fee checks. isModify changes the wording and the confirm label. isPaper changes styling,
 * summary strings, analytics event names and the big-position rule, which uses omnibusAsset. isHK
 * changes the currency prefix, price formatting, the leverage check and summary trimming.
 * decimalCount sets the digits in the price rows. isHTB and shortFeeRate drive the borrow-fee
 * notice. callback receives the order when the user confirms.
 */
class OrderPreviewDialog constructor(
        context: Context,
        val order: BaseOrder,
        private val holdingPosition: Int,
        private val isModify: Boolean = false,
        val isPaper: Boolean = false,
        val omnibusAsset: OmnibusAsset? = null,
        val isHK: Boolean = false,
        val decimalCount: Int,
        val isHTB: Boolean = false,
        val shortFeeRate: Double? = null,
        val listener: OnOrderPreviewDialogListener,
        val callback: (order: BaseOrder) -> Unit) : Dialog(context, R.style.my_dialog_style) {

    /**
     * Implemented by the caller to learn that a submission finished successfully.
     */
    interface OnOrderPreviewDialogListener {
        /**
         * Called only from the success animation's end listener, after the dialog has already been
         * dismissed.
         */
        fun onCompleted()
    }

    /**
     * Sets the content view before initUI runs, because every findViewById call in this class
     * looks up views in that layout and finds nothing without it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_base_order_preview)
        initUI()
    }

    /**
     * Fills every row once from the order, then wires the two buttons and the borrow-fee notice.
     * Later status changes come only through changeSubmitBtnStatus.
     */
    @SuppressLint("SetTextI18n")
    private fun initUI() {

        // The orientation sets three things together: the cost title (estimated cost for a buy,
        // estimated credit for a sell), the direction text and its colour, and the confirm button
        // background.
        if (order.orientation == OrderOrientation.BUY) {
            findViewById<TextView>(R.id.tv_dialog_base_order_preview_est_cost_title).text = getCompatString(R.string.basic_order_est_cost)
            findViewById<TextView>(R.id.tv_dialog_base_order_preview_orientation).text = getCompatString(R.string.basic_order_buy)
            findViewById<TextView>(R.id.tv_dialog_base_order_preview_orientation).setTextColor(getCompatColor(R.color.base_markets_green))
            findViewById<Button>(R.id.btn_dialog_base_order_preview_ok).setBackgroundResource(R.drawable.base_btn_green)
        } else {
            findViewById<TextView>(R.id.tv_dialog_base_order_preview_est_cost_title).text = getCompatString(R.string.basic_order_est_credit)
            findViewById<TextView>(R.id.tv_dialog_base_order_preview_orientation).text = getCompatString(R.string.basic_order_sell)
            findViewById<TextView>(R.id.tv_dialog_base_order_preview_orientation).setTextColor(getCompatColor(R.color.base_markets_red))
            findViewById<Button>(R.id.btn_dialog_base_order_preview_ok).setBackgroundResource(R.drawable.base_btn_red)
        }

        // Runs after the orientation block so that paper trading replaces the green or red colour
        // and button with neutral paper styling. Moving it earlier would let the orientation
        // styling win.
        if (isPaper) {
            findViewById<TextView>(R.id.tv_dialog_base_order_preview_orientation).setTextColor(getCompatColor(R.color.base_main_text))
            findViewById<Button>(R.id.btn_dialog_base_order_preview_ok).setBackgroundResource(R.drawable.paper_btn)
        }

        // An option shows symbol, strike and uppercased right on one line, for example symbol
        // "XYZ", strike 150 and right "call" give "XYZ $150 CALL". Locale.US keeps the uppercasing
        // independent of the device locale.
        if (order.isOption) {
            findViewById<TextView>(R.id.tv_dialog_base_order_preview_symbol).text = "${order.symbol} $${order.strike} ${order.right.uppercase(Locale.US)}"
            findViewById<TextView>(R.id.tv_dialog_base_order_preview_option_expiry).visibility = View.VISIBLE
            // When OptionModel.isDoomOption accepts the expiry, the date is wrapped in colour
            // markup and rendered with fromHtml. Otherwise it is plain text.
            if (OptionModel.isDoomOption(order.expiry)) {
                val hintText = "Expire on ${getColorText("#F5524C", OptionDetail.getExpiryDateText(order.expiry))}"
                findViewById<TextView>(R.id.tv_dialog_base_order_preview_option_expiry).text = fromHtml(hintText)
            } else {
                findViewById<TextView>(R.id.tv_dialog_base_order_preview_option_expiry).text = "Expire on ${OptionDetail.getExpiryDateText(order.expiry)}"
            }
            // Options hide the name row, and the quantity row is retitled to express contracts
            // instead of shares.
            findViewById<FrameLayout>(R.id.fl_dialog_base_order_preview_name).visibility = View.GONE
            findViewById<TextView>(R.id.tv_dialog_base_order_preview_shares_title).text = getCompatString(R.string.options_contracts_hundred_shares)
        } else {
            findViewById<TextView>(R.id.tv_dialog_base_order_preview_symbol).text = order.showSymbol
            findViewById<TextView>(R.id.tv_dialog_base_order_preview_name).text = order.name
        }

        findViewById<TextView>(R.id.tv_dialog_base_order_preview_order_type).text = order.orderType.text()
        // The quantity is shown as is. For options it is the contract count, and getOptionSummary
        // multiplies it by 100 where shares are described.
        findViewById<TextView>(R.id.tv_dialog_base_order_preview_shares).text = "${order.quantity}"

        // Every price row uses the prefix from getRegion followed by NumberUtil.formatNumber, with
        // decimalCount passed for both digit arguments. For example, with isHK true the text
        // starts with "HK$".
        findViewById<TextView>(R.id.tv_dialog_base_order_preview_est_cost).text = "${getRegion()}${NumberUtil.formatNumber(order.estCost, decimalCount, decimalCount)}"

        // Smart-casts the order to its concrete type. Only the five listed subclasses set price
        // rows and a summary. Any other BaseOrder leaves the layout's default rows and no summary
        // text.
        when (order) {
            is MarketOrder -> {
                // A market order has no trigger price or limit price, so both rows are hidden.
                findViewById<FrameLayout>(R.id.fl_dialog_base_order_preview_stop_trigger_price).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_dialog_base_order_preview_limit_price).visibility = View.GONE
                // Every option order, whatever its type, takes its summary from getOptionSummary
                // instead of the stock format strings.
                if (order.isOption) {
                    showSummary(getOptionSummary(), findViewById<TextView>(R.id.tv_dialog_base_order_preview_summary))
                } else {
                    // The summary is built from strings chosen in a fixed order: placing or
                    // modifying, buy or sell, quantity, symbol, then day or good-til-canceled. The
                    // argument order has to match the placeholders of the chosen resource.
                    showSummary(String.format(getCompatString(if (isPaper) R.string.basic_order_paper_market_summary else R.string.basic_order_market_summary),
                            if (isModify) getCompatString(R.string.basic_order_modifying) else getCompatString(R.string.basic_order_placing),
                            if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.basic_order_summary_buy) else getCompatString(R.string.basic_order_summary_sell),
                            order.quantity,
                            order.showSymbol,
                            if (order.validTime == OrderValidTime.DAY) getCompatString(R.string.basic_order_summary_good_for_day) else getCompatString(R.string.basic_order_summary_good_til_canceled)), findViewById(R.id.tv_dialog_base_order_preview_summary))
                }
            }
            is LimitOrder -> {
                findViewById<FrameLayout>(R.id.fl_dialog_base_order_preview_stop_trigger_price).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_dialog_base_order_preview_limit_price).visibility = View.VISIBLE
                // A limit order shows only the limit price row.
                findViewById<TextView>(R.id.tv_dialog_base_order_preview_limit_price).text =
                        "${getRegion()}${NumberUtil.formatNumber(order.limitPrice, decimalCount, decimalCount)}"
                // Both branches use the same resource but pass arguments in different orders. For
                // en_US, the region and limit price come after the symbol. Otherwise they come
                // right after the placing or modifying word. Each order must match the localized
                // format string it is paired with.
                if (LanguageUtil.getAppLanguage() == "en_US") {
                    if (order.isOption) {
                        showSummary(getOptionSummary(), findViewById<TextView>(R.id.tv_dialog_base_order_preview_summary))
                    } else {
                        showSummary(String.format(getCompatString(if (isPaper) R.string.basic_order_paper_limit_summary else R.string.basic_order_limit_summary),
                                if (isModify) getCompatString(R.string.basic_order_modifying) else getCompatString(R.string.basic_order_placing),
                                if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.basic_order_summary_buy) else getCompatString(R.string.basic_order_summary_sell),
                                order.quantity,
                                order.showSymbol,
                                getRegion(),
                                NumberUtil.formatPrice(order.limitPrice, isHK = isHK),
                                if (order.outsideRth) getCompatString(R.string.basic_order_summary_extended_hours) else getCompatString(R.string.basic_order_summary_market_hours),
                                if (order.validTime == OrderValidTime.DAY) getCompatString(R.string.basic_order_summary_good_for_day) else getCompatString(R.string.basic_order_summary_good_til_canceled)), findViewById(R.id.tv_dialog_base_order_preview_summary))
                    }
                } else {
                    if (order.isOption) {
                        showSummary(getOptionSummary(), findViewById<TextView>(R.id.tv_dialog_base_order_preview_summary))
                    } else {
                        showSummary(String.format(getCompatString(if (isPaper) R.string.basic_order_paper_limit_summary else R.string.basic_order_limit_summary),
                                if (isModify) getCompatString(R.string.basic_order_modifying) else getCompatString(R.string.basic_order_placing),
                                getRegion(),
                                NumberUtil.formatPrice(order.limitPrice, isHK = isHK),
                                if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.basic_order_summary_buy) else getCompatString(R.string.basic_order_summary_sell),
                                order.quantity,
                                order.showSymbol,
                                if (order.outsideRth) getCompatString(R.string.basic_order_summary_extended_hours) else getCompatString(R.string.basic_order_summary_market_hours),
                                if (order.validTime == OrderValidTime.DAY) getCompatString(R.string.basic_order_summary_good_for_day) else getCompatString(R.string.basic_order_summary_good_til_canceled)), findViewById(R.id.tv_dialog_base_order_preview_summary))
                    }
                }
            }
            is StopLossOrder -> {
                // A stop-loss order shows auxPrice as the trigger price and hides the limit row.
                findViewById<FrameLayout>(R.id.fl_dialog_base_order_preview_stop_trigger_price).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_dialog_base_order_preview_limit_price).visibility = View.GONE
                findViewById<TextView>(R.id.tv_dialog_base_order_preview_stop_trigger_price).text =
                        "${getRegion()}${NumberUtil.formatNumber(order.auxPrice, decimalCount, decimalCount)}"
                if (order.isOption) {
                    showSummary(getOptionSummary(), findViewById<TextView>(R.id.tv_dialog_base_order_preview_summary))
                } else {
                    // Buy orders are described against the ask and "above" the trigger, and sell
                    // orders against the bid and "below" it. The summary takes auxPrice formatted
                    // with isHK.
                    showSummary(String.format(getCompatString(R.string.advanced_order_stop_loss_summary),
                            if (isModify) getCompatString(R.string.basic_order_modifying) else getCompatString(R.string.basic_order_placing),
                            if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.basic_order_summary_buy) else getCompatString(R.string.basic_order_summary_sell),
                            order.quantity,
                            order.showSymbol,
                            if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.advanced_order_ask) else getCompatString(R.string.advanced_order_bid),
                            if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.advanced_order_above) else getCompatString(R.string.advanced_order_below),
                            getRegion(),
                            NumberUtil.formatPrice(order.auxPrice, isHK = isHK),
                            if (order.validTime == OrderValidTime.DAY) getCompatString(R.string.basic_order_summary_good_for_day) else getCompatString(R.string.basic_order_summary_good_til_canceled)),
                            findViewById(R.id.tv_dialog_base_order_preview_summary))
                }
            }
            is StopLimitOrder -> {
                // A stop-limit order shows both rows: auxPrice as the trigger and limitPrice as
                // the limit.
                findViewById<FrameLayout>(R.id.fl_dialog_base_order_preview_stop_trigger_price).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_dialog_base_order_preview_limit_price).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_dialog_base_order_preview_stop_trigger_price).text =
                        "${getRegion()}${NumberUtil.formatNumber(order.auxPrice, decimalCount, decimalCount)}"
                findViewById<TextView>(R.id.tv_dialog_base_order_preview_limit_price).text =
                        "${getRegion()}${NumberUtil.formatNumber(order.limitPrice, decimalCount, decimalCount)}"

                if (order.isOption) {
                    showSummary(getOptionSummary(), findViewById<TextView>(R.id.tv_dialog_base_order_preview_summary))
                } else {
                    // The region prefix is passed twice, once before the trigger price and once
                    // before the limit price, so the format string has two currency slots.
                    showSummary(String.format(getCompatString(R.string.advanced_order_stop_limit_summary),
                            if (isModify) getCompatString(R.string.basic_order_modifying) else getCompatString(R.string.basic_order_placing),
                            if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.basic_order_summary_buy) else getCompatString(R.string.basic_order_summary_sell),
                            order.quantity,
                            order.showSymbol,
                            if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.advanced_order_ask) else getCompatString(R.string.advanced_order_bid),
                            if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.advanced_order_above) else getCompatString(R.string.advanced_order_below),
                            getRegion(),
                            NumberUtil.formatPrice(order.auxPrice, isHK = isHK),
                            getRegion(),
                            NumberUtil.formatPrice(order.limitPrice, isHK = isHK),
                            if (order.outsideRth) getCompatString(R.string.basic_order_summary_extended_hours) else getCompatString(R.string.basic_order_summary_market_hours),
                            if (order.validTime == OrderValidTime.DAY) getCompatString(R.string.basic_order_summary_good_for_day) else getCompatString(R.string.basic_order_summary_good_til_canceled)),
                            findViewById(R.id.tv_dialog_base_order_preview_summary))
                }
            }
            is TrailingStopOrder -> {
                // A percent trailing stop shows the trailingPercent row. Any other trailing order
                // type takes the amount branch, which shows auxPrice as the trailing amount. Both
                // branches show initPrice as the initial stop and use the same summary resource,
                // which receives no price.
                if (order.orderType == OrderType.TRAIL_PERCENT) {
                    // 百分比尾随
                    findViewById<FrameLayout>(R.id.fl_dialog_base_order_preview_stop_trigger_price).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_dialog_base_order_preview_limit_price).visibility = View.GONE
                    // Only the trailing branches make the trailing and initial-stop rows visible.
                    // Other order types leave those rows as the layout defines them.
                    findViewById<FrameLayout>(R.id.fl_dialog_base_order_preview_trailing_percent).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_dialog_base_order_preview_initial_stop_price).visibility = View.VISIBLE

                    // The percent value is printed as is, with a "%" appended, and is not passed
                    // through formatNumber.
                    findViewById<TextView>(R.id.tv_dialog_base_order_preview_trailing_percent).text = "${order.trailingPercent}%"
                    findViewById<TextView>(R.id.tv_dialog_base_order_preview_initial_stop_price).text =
                            "${getRegion()}${NumberUtil.formatNumber(order.initPrice, decimalCount, decimalCount)}"

                    if (order.isOption) {
                        showSummary(getOptionSummary(), findViewById<TextView>(R.id.tv_dialog_base_order_preview_summary))
                    } else {
                        showSummary(String.format(getCompatString(R.string.advanced_order_trailing_stop_summary),
                                if (isModify) getCompatString(R.string.basic_order_modifying) else getCompatString(R.string.basic_order_placing),
                                if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.basic_order_summary_buy) else getCompatString(R.string.basic_order_summary_sell),
                                order.quantity,
                                order.showSymbol,
                                if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.advanced_order_ask) else getCompatString(R.string.advanced_order_bid),
                                if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.advanced_order_above) else getCompatString(R.string.advanced_order_below),
                                if (order.validTime == OrderValidTime.DAY) getCompatString(R.string.basic_order_summary_good_for_day) else getCompatString(R.string.basic_order_summary_good_til_canceled)), findViewById(R.id.tv_dialog_base_order_preview_summary))
                    }
                } else {
                    //金额尾随
                    findViewById<FrameLayout>(R.id.fl_dialog_base_order_preview_stop_trigger_price).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_dialog_base_order_preview_limit_price).visibility = View.GONE
                    // In the amount branch, auxPrice is the trailing amount, not a trigger price,
                    // so the stop trigger row stays hidden.
                    findViewById<FrameLayout>(R.id.fl_dialog_base_order_preview_trailing_amount_price).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_dialog_base_order_preview_initial_stop_price).visibility = View.VISIBLE

                    findViewById<TextView>(R.id.tv_dialog_base_order_preview_trailing_amount_price).text =
                            "${getRegion()}${NumberUtil.formatNumber(order.auxPrice, decimalCount, decimalCount)}"
                    findViewById<TextView>(R.id.tv_dialog_base_order_preview_initial_stop_price).text =
                            "${getRegion()}${NumberUtil.formatNumber(order.initPrice, decimalCount, decimalCount)}"

                    if (order.isOption) {
                        showSummary(getOptionSummary(), findViewById<TextView>(R.id.tv_dialog_base_order_preview_summary))
                    } else {
                        showSummary(String.format(getCompatString(R.string.advanced_order_trailing_stop_summary),
                                if (isModify) getCompatString(R.string.basic_order_modifying) else getCompatString(R.string.basic_order_placing),
                                if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.basic_order_summary_buy) else getCompatString(R.string.basic_order_summary_sell),
                                order.quantity,
                                order.showSymbol,
                                if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.advanced_order_ask) else getCompatString(R.string.advanced_order_bid),
                                if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.advanced_order_above) else getCompatString(R.string.advanced_order_below),
                                if (order.validTime == OrderValidTime.DAY) getCompatString(R.string.basic_order_summary_good_for_day) else getCompatString(R.string.basic_order_summary_good_til_canceled)), findViewById(R.id.tv_dialog_base_order_preview_summary))
                    }
                }
            }
        }

        // These labels must match the ones restored in the failure branch of
        // changeSubmitBtnStatus.
        if (isModify) {
            findViewById<Button>(R.id.btn_dialog_base_order_preview_ok).text = getCompatString(R.string.basic_order_submit_modification)
        } else {
            findViewById<Button>(R.id.btn_dialog_base_order_preview_ok).text = getCompatString(R.string.basic_order_place_order)
        }

        // Cancel closes the dialog first, then logs an analytics event whose name depends on paper
        // or live trading. No callback runs.
        findViewById<Button>(R.id.btn_dialog_base_order_preview_cancel).setOnClickListener {
            dismiss()
            if (isPaper) {
                FirebaseAnalyticsModel.logEvent("simulatetrade_modify")
            } else {
                FirebaseAnalyticsModel.logEvent("trade_modify")
            }
        }

        // callback receives the order before the button enters the loading state. The loading
        // state makes the button unclickable, so repeated taps cannot submit again until a failure
        // event makes it clickable.
        findViewById<Button>(R.id.btn_dialog_base_order_preview_ok).setOnClickListener {
            callback(order)
            changeSubmitBtnStatus("ORDER_SUBMIT_ORDER_LOADING")
            if (isPaper) {
                FirebaseAnalyticsModel.logEvent("simulatetrade_submit")
            } else {
                FirebaseAnalyticsModel.logEvent("trade_submit")
            }
        }

        //提示可能有短线费
        shortFeeRate?.let {
            // The notice appears only for a sell that takes the position below zero. For example,
            // holding 50 and selling 80 gives 50 - 80 = -30. isHTB selects the hard-to-borrow
            // wording. Otherwise the not-hard-to-borrow wording is used. In both cases the rate is
            // shown followed by "%".
            val fee = it.toDouble()
            val checkHTB = isHTB && order.orientation == OrderOrientation.SELL && holdingPosition - order.quantity < 0
            if (checkHTB) {
                findViewById<TextView>(R.id.tv_base_order_preview_htb).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_base_order_preview_htb).text = String.format(getCompatString(R.string.trade_ob_hard_to_borrow), "${fee}%")
            } else if (!isHTB && order.orientation == OrderOrientation.SELL && holdingPosition - order.quantity < 0) {
                findViewById<TextView>(R.id.tv_base_order_preview_htb).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_base_order_preview_htb).text = String.format(getCompatString(R.string.basic_order_not_hard_to_borrow), "${fee}%")
            }
        }

    }

    /**
     * Drives the confirm button through its states, using the event strings delivered by the
     * subscription made in onStart and the loading state set by the confirm click. Unrecognised
     * strings change nothing.
     */
    private fun changeSubmitBtnStatus(status: String) {
        when (status) {
            "ORDER_SUBMIT_ORDER_LOADING" -> {
                // The label is cleared and the click disabled while the loading layout is visible
                // and its animation plays. The completed layout is hidden so that only one state
                // shows.
                findViewById<Button>(R.id.btn_dialog_base_order_preview_ok).isClickable = false
                findViewById<Button>(R.id.btn_dialog_base_order_preview_ok).text = ""
                findViewById<LinearLayout>(R.id.ll_base_order_preview_loading).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_base_order_preview_completed).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.lottie_base_order_preview_loading).playAnimation()
            }
            "ORDER_SUBMIT_ORDER_SUCCESS" -> {
                // On success the button stays disabled, and the completed animation replaces the
                // loading one. The loading animation is cancelled only if it is still running.
                findViewById<Button>(R.id.btn_dialog_base_order_preview_ok).isClickable = false
                findViewById<Button>(R.id.btn_dialog_base_order_preview_ok).text = ""
                findViewById<LinearLayout>(R.id.ll_base_order_preview_loading).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_base_order_preview_completed).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.lottie_base_order_preview_completed).playAnimation()
                if (findViewById<LottieAnimationView>(R.id.lottie_base_order_preview_loading).isAnimating) {
                    findViewById<LottieAnimationView>(R.id.lottie_base_order_preview_loading).cancelAnimation()
                }

                // The dialog closes and listener.onCompleted fires only when the completed
                // animation ends. A cancelled animation triggers neither.
                findViewById<LottieAnimationView>(R.id.lottie_base_order_preview_completed).addAnimatorListener(object :
                        Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        dismiss()
                        listener.onCompleted()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
            }

            "ORDER_SUBMIT_ORDER_FAIL" -> {
                // Failure makes the button clickable again and restores the same label initUI
                // chose for isModify, so the user can retry. Both status layouts are hidden and
                // any running loading animation is stopped.
                findViewById<Button>(R.id.btn_dialog_base_order_preview_ok).isClickable = true
                if (isModify) {
                    findViewById<Button>(R.id.btn_dialog_base_order_preview_ok).text = getCompatString(R.string.basic_order_submit_modification)
                } else {
                    findViewById<Button>(R.id.btn_dialog_base_order_preview_ok).text = getCompatString(R.string.basic_order_place_order)
                }
                findViewById<LinearLayout>(R.id.ll_base_order_preview_loading).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_base_order_preview_completed).visibility = View.GONE
                if (findViewById<LottieAnimationView>(R.id.lottie_base_order_preview_loading).isAnimating) {
                    findViewById<LottieAnimationView>(R.id.lottie_base_order_preview_loading).cancelAnimation()
                }
            }

            "ORDER_SUBMIT_ORDER_TRADE_CODE_ERROR" -> dismiss()
        }
    }

    /**
     * Builds the option summary in two parts. The first is a type-specific sentence naming the
     * contract. The second is a transition text plus a description of the underlying shares. They
     * are joined as "summary", a newline, the transition, then the description.
     */
    private fun getOptionSummary(): String {

        // The title combines symbol, strike, uppercased right and the expiry formatted with the
        // pattern "MMM dd, yyyy", followed by "Exp.". The expiry alone is reused in the
        // description below.
        val optionTitle = "${order.symbol} $${order.strike} ${order.right.uppercase(Locale.US)}, ${TimeUtil.toString(order.expiry, "MMM dd, yyyy")} Exp."

        val optionExpiry = "${TimeUtil.toString(order.expiry, "MMM dd, yyyy")}"

        // Only market, limit, stop-loss and stop-limit orders get a sentence here. A trailing-stop
        // option gets an empty string, so the result starts with the newline.
        val summary = when (order) {
            is MarketOrder -> String.format(getCompatString(R.string.basic_order_option_market_summary),

                    if (isModify) getCompatString(R.string.basic_order_modifying) else getCompatString(R.string.basic_order_placing),

                    if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.basic_order_summary_buy) else getCompatString(R.string.basic_order_summary_sell),

                    order.quantity,

                    optionTitle,

                    if (order.validTime == OrderValidTime.DAY) getCompatString(R.string.basic_order_summary_good_for_day) else getCompatString(R.string.basic_order_summary_good_til_canceled)
            )
            is LimitOrder -> {
                // Prices here use formatPrice without isHK, unlike the stock summaries. As with
                // stocks, the non-en_US branch moves the limit price ahead of the direction word
                // to suit its format string.
                if (LanguageUtil.getAppLanguage() == "en_US") {
                    String.format(getCompatString(R.string.basic_order_option_limit_summary),

                            if (isModify) getCompatString(R.string.basic_order_modifying) else getCompatString(R.string.basic_order_placing),

                            if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.basic_order_summary_buy) else getCompatString(R.string.basic_order_summary_sell),

                            order.quantity,
                            optionTitle,

                            NumberUtil.formatPrice(order.limitPrice),

                            if (order.validTime == OrderValidTime.DAY) getCompatString(R.string.basic_order_summary_good_for_day) else getCompatString(R.string.basic_order_summary_good_til_canceled)
                    )
                } else {
                    String.format(getCompatString(R.string.basic_order_option_limit_summary),

                            if (isModify) getCompatString(R.string.basic_order_modifying) else getCompatString(R.string.basic_order_placing),

                            NumberUtil.formatPrice(order.limitPrice),

                            if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.basic_order_summary_buy) else getCompatString(R.string.basic_order_summary_sell),

                            order.quantity,
                            optionTitle,
                            if (order.validTime == OrderValidTime.DAY) getCompatString(R.string.basic_order_summary_good_for_day) else getCompatString(R.string.basic_order_summary_good_til_canceled)
                    )
                }
            }
            is StopLossOrder -> {
                // The option stop-loss sentence uses the same ask/above or bid/below wording as
                // the stock version, with the trigger price taken from auxPrice.
                String.format(getCompatString(R.string.advanced_order_option_stop_loss_summary),

                        if (isModify) getCompatString(R.string.basic_order_modifying) else getCompatString(R.string.basic_order_placing),

                        if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.basic_order_summary_buy) else getCompatString(R.string.basic_order_summary_sell),

                        order.quantity,
                        optionTitle,
                        if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.advanced_order_ask) else getCompatString(R.string.advanced_order_bid),
                        if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.advanced_order_above) else getCompatString(R.string.advanced_order_below),

                        NumberUtil.formatPrice(order.auxPrice),

                        if (order.validTime == OrderValidTime.DAY) getCompatString(R.string.basic_order_summary_good_for_day) else getCompatString(R.string.basic_order_summary_good_til_canceled)
                )
            }
            is StopLimitOrder -> {
                // The option stop-limit sentence passes the trigger price (auxPrice) before the
                // limit price.
                String.format(getCompatString(R.string.advanced_order_option_stop_limit_summary),

                        if (isModify) getCompatString(R.string.basic_order_modifying) else getCompatString(R.string.basic_order_placing),

                        if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.basic_order_summary_buy) else getCompatString(R.string.basic_order_summary_sell),

                        order.quantity,
                        optionTitle,
                        if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.advanced_order_ask) else getCompatString(R.string.advanced_order_bid),
                        if (order.orientation == OrderOrientation.BUY) getCompatString(R.string.advanced_order_above) else getCompatString(R.string.advanced_order_below),

                        NumberUtil.formatPrice(order.auxPrice),

                        NumberUtil.formatPrice(order.limitPrice),

                        if (order.validTime == OrderValidTime.DAY) getCompatString(R.string.basic_order_summary_good_for_day) else getCompatString(R.string.basic_order_summary_good_til_canceled)
                )
            }
            else -> ""
        }

        val optionTransition = getCompatString(R.string.basic_order_option_summary_transition_tips)

        // The description speaks in shares, so the contract count is multiplied by 100: 3
        // contracts appear as 300. For a buy order, a call gives the buy word and a put the sell
        // word. For a sell order these words are swapped. In both cases a call gives "higher" and
        // a put "lower".
        val optionDescription = if (LanguageUtil.getAppLanguage() == "en_US") {
            if (order.orientation == OrderOrientation.BUY) {
                String.format(getCompatString(R.string.basic_order_option_summary_buy),
                        if (order.isCall) getCompatString(R.string.basic_order_summary_buy) else getCompatString(R.string.basic_order_summary_sell),
                        order.quantity * 100,
                        order.symbol,
                        order.strike,

                        optionExpiry,
                        order.symbol,
                        order.strike,

                        if (order.isCall) getCompatString(R.string.basic_order_summary_higher) else getCompatString(R.string.basic_order_summary_lower),
                        optionExpiry
                )
            } else {
                String.format(getCompatString(R.string.basic_order_option_summary_sell),
                        if (order.isCall) getCompatString(R.string.basic_order_summary_sell) else getCompatString(R.string.basic_order_summary_buy),
                        order.quantity * 100,
                        order.symbol,
                        order.strike,

                        optionExpiry,
                        order.symbol,
                        order.strike,

                        if (order.isCall) getCompatString(R.string.basic_order_summary_higher) else getCompatString(R.string.basic_order_summary_lower),
                        optionExpiry
                )
            }
        } else {
            // The non-en_US branch places expiry and strike first and then the other values, so
            // its argument list follows the localized format string rather than the English one.
            if (order.orientation == OrderOrientation.BUY) {
                String.format(getCompatString(R.string.basic_order_option_summary_buy),
                        optionExpiry,
                        order.strike,
                        if (order.isCall) getCompatString(R.string.basic_order_summary_buy) else getCompatString(R.string.basic_order_summary_sell),
                        order.quantity * 100,
                        order.symbol,

                        order.symbol,
                        optionExpiry,
                        if (order.isCall) getCompatString(R.string.basic_order_summary_higher) else getCompatString(R.string.basic_order_summary_lower),
                        order.strike
                )
            } else {
                String.format(getCompatString(R.string.basic_order_option_summary_sell),
                        optionExpiry,
                        order.strike,
                        if (order.isCall) getCompatString(R.string.basic_order_summary_sell) else getCompatString(R.string.basic_order_summary_buy),
                        order.quantity * 100,
                        order.symbol,

                        optionExpiry,
                        order.symbol,
                        if (order.isCall) getCompatString(R.string.basic_order_summary_higher) else getCompatString(R.string.basic_order_summary_lower),
                        order.strike
                )
            }
        }
        return "$summary\n$optionTransition$optionDescription"
    }

    /**
     * Picks at most one warning to append to the summary, using three checks: position size or
     * leverage, whether the position ends up short, and, for non-isMarsco accounts, a cash
     * shortfall. It then sets the text and watches whether the text is fully shown.
     */
    private fun showSummary(summary: String, textView: TextView) {
        var hasBigPosition = false
        // Paper buys are checked against omnibusAsset: the absolute estimated cost plus gross
        // position value must not exceed net liquidation. For example, 500 + 9,700 = 10,200
        // against 10,000 sets hasBigPosition. A null omnibusAsset skips the check.
        if (isPaper) {
            omnibusAsset?.let {
                if (order.orientation == OrderOrientation.BUY && abs(order.estCost) + it.grossPositionValue > it.netLiquidation) {
                    hasBigPosition = true
                }
            }
        } else {
            // Live buys are checked by OBTradeModel when AuthModel.isMarsco() is true, and by
            // TradeModel with the isHK flag otherwise. Sells never set hasBigPosition.
            if (AuthModel.isMarsco()) {
                if (order.orientation == OrderOrientation.BUY && OBTradeModel.checkOrderLeverage(order.estCost)) {
                    hasBigPosition = true
                }
            } else {
                if (order.orientation == OrderOrientation.BUY && TradeModel.checkOrderLeverage(order.estCost, isHK)) {
                    hasBigPosition = true
                }
            }
        }
        // The position is projected after the order: a buy adds the quantity and a sell subtracts
        // it. A negative result means short. For example, holding -100 and buying 30 leaves -70,
        // which still counts as short.
        val hasShort = if (order.orientation == OrderOrientation.BUY) holdingPosition + order.quantity < 0 else holdingPosition - order.quantity < 0

        // isMarsco accounts never get this warning. Otherwise it needs TradeModel.totalAssets. A
        // buy qualifies when leverage plus cost-with-commission over net liquidation stays at or
        // below 1, yet that cost exceeds the cash in the order currency. For example, 0.5 +
        // 2,000/10,000 = 0.7, but 2,000 is more than cash of 1,500.
        val totalAssets = if (!AuthModel.isMarsco()) TradeModel.totalAssets else null
        val hasCoverDanger = if (AuthModel.isMarsco()) {
            false
        } else {
            totalAssets?.let {
                order.orientation == OrderOrientation.BUY && it.leverage + order.estCostWithCommission / it.getNetLiquidation(isHK) <= 1 &&
                        order.estCostWithCommission > if (isHK) it.hkdCash else it.usdCash
            } ?: false
        }

        // For isHK, the text between the markers is removed. In English both markers are dropped
        // too: "A will be executed during B and it C" becomes "A " + " C". In other languages the
        // leading marker is put back and only the text up to and including the second marker is
        // removed.
        val summaryStr = if (isHK) {
            if (LanguageUtil.getAppLanguage() == "en_US") {
                summary.substringBefore("will be executed during") + summary.substringAfter("and it")
            } else {
                summary.substringBefore("该订单") + "该订单" + summary.substringAfter("被执行且")
            }
        } else {
            summary
        }

        // The checks are tried in a fixed order, and only the first that applies adds its warning:
        // cash shortfall, then big position, then short position.
        if (hasCoverDanger) {
            val currency = if (AuthModel.isMarsco()) {
                getCompatString(R.string.basic_order_currency_usd)
            } else {
                if (isHK) getCompatString(R.string.basic_order_currency_hkd) else getCompatString(R.string.basic_order_currency_usd)
            }
            val warning = String.format(getCompatString(R.string.basic_order_summary_hk_cover_warning), currency)
            val drawable = MyImageSpan(context, R.mipmap.ic_place_order_summary_warning)
            // The warning goes on a new line after three spaces. The image span covers the three
            // characters from summaryStr.length, which are the newline and the first two spaces.
            // For example, a 120-character summary gets a span over indices 120 to 122, and the
            // warning text starts after the third space.
            val ss = SpannableString("$summaryStr\n   $warning")
            ss.setSpan(drawable, summaryStr.length, summaryStr.length + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = ss
            // Every branch sets ScrollingMovementMethod so that a long summary can scroll inside
            // its TextView.
            textView.movementMethod = ScrollingMovementMethod.getInstance()
        } else if (hasBigPosition) {
            val warning = getCompatString(R.string.basic_order_summary_margin_warning)
            val drawable = MyImageSpan(context, R.mipmap.ic_place_order_summary_warning)
            val ss = SpannableString("$summaryStr\n   $warning")
            ss.setSpan(drawable, summaryStr.length, summaryStr.length + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = ss
            textView.movementMethod = ScrollingMovementMethod.getInstance()
        } else if (hasShort) {
            val warning = getCompatString(R.string.basic_order_summary_short_warning)
            val drawable = MyImageSpan(context, R.mipmap.ic_place_order_summary_warning)
            val ss = SpannableString("$summaryStr\n   $warning")
            ss.setSpan(drawable, summaryStr.length, summaryStr.length + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = ss
            textView.movementMethod = ScrollingMovementMethod.getInstance()
        } else {
            textView.text = summaryStr
            textView.movementMethod = ScrollingMovementMethod.getInstance()
        }

        // When the callback reports true, the mask view is shown and a trailing newline is
        // appended. When it reports false, the mask is hidden.
        monitorTextViewFullShow(textView, 6) {
            if (it) {
                findViewById<View>(R.id.mask_base_order_preview).visibility = View.VISIBLE
                textView.append("\n")
            } else {
                findViewById<View>(R.id.mask_base_order_preview).visibility = View.GONE
            }
        }
    }

    /**
     * Gives the currency prefix for every price and cost shown: "HK$" when isHK is true and "$"
     * otherwise.
     */
    private fun getRegion(): String {
        return if (isHK) {
            "HK$"
        } else {
            "$"
        }
    }

    /**
     * Holds the status-event subscription. It is set in onStart and cleared in onStop, so events
     * reach changeSubmitBtnStatus only while the dialog is started.
     */
    private var eventDisposable: Disposable? = null

    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
        // Any earlier subscription is disposed before a new one is made, so a repeated start does
        // not deliver each event twice.
        eventDisposable?.dispose()
        // The event source depends on the topmost activity: the three non-OB order screens listen
        // to OrderModel, and the two OB screens listen to OBOrderModel. Any other top activity
        // gets no subscription, so no status events arrive. Events are observed on the UI
        // scheduler because changeSubmitBtnStatus updates views.
        eventDisposable = when (getTopActivity()) {
            is PlaceBasicOrderActivity, is PlaceAdvancedOrderActivity, is PlacePaperBasicOrderActivity -> OrderModel.eventObservable
                    .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                    .subscribe { material ->
                        changeSubmitBtnStatus(material.event)
                    }
            is PlaceOBBasicOrderActivity, is PlaceOBAdvancedOrderActivity -> OBOrderModel.eventObservable
                    .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                    .subscribe { material ->
                        changeSubmitBtnStatus(material.event)
                    }
            else -> null
        }
    }

    override fun onStop() {
        super.onStop()
        // Disposes the subscription and drops the reference, so a stopped dialog ignores late
        // events and the next onStart begins clean.
        eventDisposable?.dispose()
        eventDisposable = null
    }
}
