package com.quaroza.tigertradeintl.widget.trade

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.model.OptionModel
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.model.xlog.NativeLogModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.fromHtml
import com.quaroza.tigertradeintl.app.utils.getColorText
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.http.data.response.Order

import java.util.Locale

import timber.log.Timber

/**
 * Shows one order and cancels it through one of three routes: a regular order, a paper order
 * (isPaper with omnibusOrder), or an omnibus order (not paper, with omnibusOrder). With neither
 * order nor omnibusOrder, the confirm button gets no click listener here.
 */
class CancelOrderDialog(context: Context, val order: Order?, val omnibusOrder: OmnibusOrder?, val isPaper: Boolean, val accountId: String = "") : Dialog(context, R.style.my_dialog_style) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cancel_order)
        initUI()
    }

    private fun initUI() {
        findViewById<Button>(R.id.btn_cancel_order_keep_order).setOnClickListener {
            dismiss()
        }

        order?.let {
            findViewById<Button>(R.id.btn_cancel_order_confirm).setOnClickListener {
                cancelOrder(order.orderId)
                // The request is subscribed on io and its result observed on ui, so the result is
                // posted to the main thread and runs after this handler returns. The loading state
                // set here therefore never overwrites a success or fail state.
                changeSubmitBtnStatus("ORDER_SUBMIT_ORDER_LOADING")
            }

            if (order.orientation == OrderOrientation.BUY) {
                findViewById<TextView>(R.id.tv_cancel_order_orientation).text = getCompatString(R.string.basic_order_buy)
            } else {
                findViewById<TextView>(R.id.tv_cancel_order_orientation).text = getCompatString(R.string.basic_order_sell)
            }

            if (order.isOption()) {
                // Builds the option label from symbol, strike and right, e.g. symbol AAPL, strike
                // 150, right "call" gives "AAPL $150 CALL". Locale.US keeps upper-casing
                // independent of the device locale.
                findViewById<TextView>(R.id.tv_cancel_order_symbol).text = "${order.symbol} $${order.strike} ${order.right?.toUpperCase(Locale.US)}"

                findViewById<TextView>(R.id.tv_cancel_order_expire).run {
                    visibility = View.VISIBLE
                    // A null expiry is replaced by "0" before parsing with the yyyyMMdd pattern.
                    if (OptionModel.isDoomOption(TimeUtil.fromString(order.expiry
                                    ?: "0", "yyyyMMdd"))) {
                        // For an option isDoomOption accepts, the expiry is re-formatted as "MMM
                        // dd, yyyy" and coloured; it goes through fromHtml so the colour markup
                        // renders instead of showing as text.
                        val text = "Expire on ${getColorText("#F5524C", TimeUtil.toString(TimeUtil.fromString(order.expiry
                                ?: "0", "yyyyMMdd"), "MMM dd, yyyy"))}"
                        // Inside run the receiver is the TextView, so this findViewById is
                        // View.findViewById on the view itself; it matches its own id and returns
                        // the same view.
                        findViewById<TextView>(R.id.tv_cancel_order_expire).text = fromHtml(text)
                    } else {
                        // Other options show the expiry string exactly as stored, in its yyyyMMdd
                        // form.
                        findViewById<TextView>(R.id.tv_cancel_order_expire).text = "Expire on ${order.expiry}"
                    }

                }
                // Options hide the name row and relabel the quantity as contracts.
                findViewById<FrameLayout>(R.id.fl_cancel_order_name).visibility = View.GONE
                findViewById<TextView>(R.id.tv_cancel_order_shares_title).text = getCompatString(R.string.options_contracts_hundred_shares)
            } else {
                findViewById<TextView>(R.id.tv_cancel_order_symbol).text = order.showSymbol
                findViewById<TextView>(R.id.tv_cancel_order_name).text = order.nameCN
            }

            // Shows only the part still open, e.g. 10 total with 3 filled shows 7.
            findViewById<TextView>(R.id.tv_cancel_order_shares).text = "${order.totalQuantityInteger - order.filledQuantityInteger}"
            findViewById<TextView>(R.id.tv_cancel_order_order_type).text = order.type.text()

            // Order types not listed here show no price row.
            when (order.type) {
                OrderType.LMT -> {
                    findViewById<FrameLayout>(R.id.fl_cancel_order_limit_price).visibility = View.VISIBLE
                    // The prefix comes from getRegion, so an HK order reads "HK$" followed by the
                    // limit price text and any other order reads "$" followed by it.
                    findViewById<TextView>(R.id.tv_cancel_order_limit_price).text = "${getRegion(order.isHK())}${order.getLimitPriceText(order.isHK())}"
                }

                OrderType.STP -> {
                    findViewById<FrameLayout>(R.id.fl_cancel_order_stop_trigger_price).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_cancel_order_stop_trigger_price).text = "${getRegion(order.isHK())}${order.getStopPriceText(order.isHK())}"
                }

                OrderType.STP_LMT -> {
                    findViewById<FrameLayout>(R.id.fl_cancel_order_limit_price).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_cancel_order_stop_trigger_price).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_cancel_order_limit_price).text = "${getRegion(order.isHK())}${order.getLimitPriceText(order.isHK())}"
                    findViewById<TextView>(R.id.tv_cancel_order_stop_trigger_price).text = "${getRegion(order.isHK())}${order.getStopPriceText(order.isHK())}"
                }

                OrderType.TRAIL_PERCENT -> {
                    findViewById<FrameLayout>(R.id.fl_cancel_order_trigger_price).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_cancel_order_trigger_price_title).text = getCompatString(R.string.advanced_order_trailing_stop_order_trailing_percentage)
                    // The trailing percent is shown with a "%" suffix and no currency prefix.
                    findViewById<TextView>(R.id.tv_cancel_order_trigger_price).text = "${order.trailingPercent}%"
                }

                OrderType.TRAIL_DIFF -> {
                    findViewById<FrameLayout>(R.id.fl_cancel_order_trigger_price).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_cancel_order_trigger_price_title).text = getCompatString(R.string.advanced_order_trailing_stop_order_trailing_amount)
                    // A trailing amount reuses the trigger row, filled from the stop price text
                    // with a currency prefix.
                    findViewById<TextView>(R.id.tv_cancel_order_trigger_price).text = "${getRegion(order.isHK())}${order.getStopPriceText(order.isHK())}"
                }
                else -> {}
            }
        }

        // This block runs after the order block, so when an order and an omnibusOrder are both
        // given, the omnibus listener replaces the order listener (setOnClickListener keeps only
        // the last one) and the omnibus fields overwrite the shared text views.
        if (isPaper) {
            findViewById<Button>(R.id.btn_cancel_order_confirm).setTextColor(getCompatColor(R.color.paper_main_text))
            findViewById<Button>(R.id.btn_cancel_order_confirm).setBackgroundResource(R.drawable.paper_btn)
            findViewById<LottieAnimationView>(R.id.lottie_cancel_order_preview_loading).setAnimation(R.raw.place_order_loading)
            findViewById<LottieAnimationView>(R.id.lottie_cancel_order_preview_completed).setAnimation(R.raw.cancel_paper_order_success)
            findViewById<LottieAnimationView>(R.id.lottie_cancel_order_preview_fail).setAnimation(R.raw.cancal_paper_order_fail)
            findViewById<TextView>(R.id.tv_cancel_order_preview_loading).setTextColor(getCompatColor(R.color.paper_main_text))
            findViewById<TextView>(R.id.tv_cancel_order_preview_completed).setTextColor(getCompatColor(R.color.paper_main_text))
            findViewById<TextView>(R.id.tv_cancel_order_preview_fail).setTextColor(getCompatColor(R.color.paper_main_text))

            omnibusOrder?.let {
                findViewById<Button>(R.id.btn_cancel_order_confirm).setOnClickListener {
                    cancelPaperOrder(omnibusOrder.id, accountId)
                    changeSubmitBtnStatus("ORDER_SUBMIT_ORDER_LOADING")
                }

                if (omnibusOrder.orientation == OrderOrientation.BUY) {
                    findViewById<TextView>(R.id.tv_cancel_order_orientation).text = getCompatString(R.string.basic_order_buy)
                } else {
                    findViewById<TextView>(R.id.tv_cancel_order_orientation).text = getCompatString(R.string.basic_order_sell)
                }

                findViewById<TextView>(R.id.tv_cancel_order_symbol).text = omnibusOrder.symbol
                findViewById<TextView>(R.id.tv_cancel_order_name).text = omnibusOrder.nameCN
                findViewById<TextView>(R.id.tv_cancel_order_shares).text = "${omnibusOrder.totalQuantityInteger - omnibusOrder.filledQuantityInteger}"
                findViewById<TextView>(R.id.tv_cancel_order_order_type).text = omnibusOrder.type.text()

                // Paper orders only fill a price row for LMT; every other type shows none.
                when (omnibusOrder.type) {
                    OrderType.LMT -> {
                        findViewById<FrameLayout>(R.id.fl_cancel_order_limit_price).visibility = View.VISIBLE
                        // getRegion(false) always gives "$", so omnibus prices never carry the HK
                        // prefix.
                        findViewById<TextView>(R.id.tv_cancel_order_limit_price).text = "${getRegion(false)}${omnibusOrder.limitPriceText}"
                    }

                    else -> {}
                }
            }

        } else {
            omnibusOrder?.let {
                findViewById<Button>(R.id.btn_cancel_order_confirm).setOnClickListener {
                    cancelOBOrder(omnibusOrder.id)
                    changeSubmitBtnStatus("ORDER_SUBMIT_ORDER_LOADING")
                }

                if (omnibusOrder.orientation == OrderOrientation.BUY) {
                    findViewById<TextView>(R.id.tv_cancel_order_orientation).text = getCompatString(R.string.basic_order_buy)
                    // Only this branch colours the side label: green for buy, red for sell.
                    findViewById<TextView>(R.id.tv_cancel_order_orientation).setTextColor(getCompatColor(R.color.base_markets_green))
                } else {
                    findViewById<TextView>(R.id.tv_cancel_order_orientation).text = getCompatString(R.string.basic_order_sell)
                    findViewById<TextView>(R.id.tv_cancel_order_orientation).setTextColor(getCompatColor(R.color.base_markets_red))
                }

                if (omnibusOrder.isOption) {
                    findViewById<TextView>(R.id.tv_cancel_order_symbol).text = "${omnibusOrder.symbol} $${omnibusOrder.strike} ${omnibusOrder.right?.toUpperCase(Locale.US)}"

                    findViewById<TextView>(R.id.tv_cancel_order_expire).run {
                        visibility = View.VISIBLE
                        if (OptionModel.isDoomOption(TimeUtil.fromString(omnibusOrder.expiry
                                        ?: "0", "yyyyMMdd"))) {
                            val text = "Expire on ${getColorText("#F5524C", TimeUtil.toString(TimeUtil.fromString(omnibusOrder.expiry
                                    ?: "0", "yyyyMMdd"), "MMM dd, yyyy"))}"
                            findViewById<TextView>(R.id.tv_cancel_order_expire).text = fromHtml(text)
                        } else {
                            findViewById<TextView>(R.id.tv_cancel_order_expire).text = "Expire on ${omnibusOrder.expiry}"
                        }

                    }
                    findViewById<FrameLayout>(R.id.fl_cancel_order_name).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_cancel_order_shares_title).text = getCompatString(R.string.options_contracts_hundred_shares)
                } else {
                    findViewById<TextView>(R.id.tv_cancel_order_symbol).text = omnibusOrder.symbol
                    findViewById<TextView>(R.id.tv_cancel_order_name).text = omnibusOrder.nameCN
                }

                findViewById<TextView>(R.id.tv_cancel_order_shares).text = "${omnibusOrder.totalQuantityInteger - omnibusOrder.filledQuantityInteger}"
                findViewById<TextView>(R.id.tv_cancel_order_order_type).text = omnibusOrder.type.text()

                when (omnibusOrder.type) {
                    OrderType.LMT -> {
                        findViewById<FrameLayout>(R.id.fl_cancel_order_limit_price).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_cancel_order_limit_price).text = "${getRegion(false)}${omnibusOrder.limitPriceText}"
                    }

                    OrderType.STP -> {
                        findViewById<FrameLayout>(R.id.fl_cancel_order_stop_trigger_price).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_cancel_order_stop_trigger_price).text = "${getRegion(false)}${omnibusOrder.stopPriceText}"
                    }

                    OrderType.STP_LMT -> {
                        findViewById<FrameLayout>(R.id.fl_cancel_order_limit_price).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.fl_cancel_order_stop_trigger_price).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_cancel_order_limit_price).text = "${getRegion(false)}${omnibusOrder.limitPriceText}"
                        findViewById<TextView>(R.id.tv_cancel_order_stop_trigger_price).text = "${getRegion(false)}${omnibusOrder.stopPriceText}"
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Accepts only the three status strings below; any other value changes nothing. Each state
     * shows exactly one of the loading, completed and fail panels.
     */
    private fun changeSubmitBtnStatus(status: String) {
        when (status) {
            "ORDER_SUBMIT_ORDER_LOADING" -> {
                findViewById<Button>(R.id.btn_cancel_order_confirm).run {
                    // Clearing clickability stops a second tap from sending a duplicate cancel
                    // request. No state in this class turns it back on, so each dialog sends at
                    // most one request.
                    isClickable = false
                    text = ""
                }

                findViewById<LinearLayout>(R.id.ll_cancel_order_preview_loading).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_cancel_order_preview_completed).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_cancel_order_preview_fail).visibility = View.GONE

                findViewById<LottieAnimationView>(R.id.lottie_cancel_order_preview_loading).playAnimation()
            }
            "ORDER_SUBMIT_ORDER_FAIL" -> {
                findViewById<Button>(R.id.btn_cancel_order_confirm).run {
                    isClickable = false
                    text = ""
                }

                findViewById<LinearLayout>(R.id.ll_cancel_order_preview_loading).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_cancel_order_preview_completed).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_cancel_order_preview_fail).visibility = View.VISIBLE

                findViewById<LottieAnimationView>(R.id.lottie_cancel_order_preview_fail).playAnimation()
                // The loading animation is stopped so it does not keep playing behind the result
                // panel.
                if (findViewById<LottieAnimationView>(R.id.lottie_cancel_order_preview_loading).isAnimating) {
                    findViewById<LottieAnimationView>(R.id.lottie_cancel_order_preview_loading).cancelAnimation()
                }

                // The dialog closes itself only when the fail animation finishes; since the button
                // is disabled, this listener is added once per dialog.
                findViewById<LottieAnimationView>(R.id.lottie_cancel_order_preview_fail).addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        dismiss()
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }

                })

            }
            "ORDER_SUBMIT_ORDER_SUCCESS" -> {
                findViewById<Button>(R.id.btn_cancel_order_confirm).run {
                    isClickable = false
                    text = ""
                }

                findViewById<LinearLayout>(R.id.ll_cancel_order_preview_loading).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_cancel_order_preview_completed).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_cancel_order_preview_fail).visibility = View.GONE

                findViewById<LottieAnimationView>(R.id.lottie_cancel_order_preview_completed).playAnimation()
                if (findViewById<LottieAnimationView>(R.id.lottie_cancel_order_preview_loading).isAnimating) {
                    findViewById<LottieAnimationView>(R.id.lottie_cancel_order_preview_loading).cancelAnimation()
                }

                // Same as the fail path: the dialog is dismissed when the success animation ends.
                findViewById<LottieAnimationView>(R.id.lottie_cancel_order_preview_completed).addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        dismiss()
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }

                })
            }

        }

    }

    private fun cancelOrder(orderId: Long) {
        NativeLogModel.nLog("CancelOrder", hashMapOf("orderId" to orderId))
        // Logs the attempt first, so every cancel leaves a log entry even if the call later fails.
        MyApplication.appComponent.serviceManager().tradeService.postCancelOrder(hashMapOf("orderId" to orderId))
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe({
                    // Only ret 0 counts as cancelled; any other code shows the server's msg in the
                    // fail panel.
                    if (it.ret == 0) {
                        // The event goes out before the success animation so other listeners of
                        // OrderModel update while the dialog is still closing.
                        OrderModel.sendEvent("ORDER_SUBMIT_ORDER_SUCCESS")
                        changeSubmitBtnStatus("ORDER_SUBMIT_ORDER_SUCCESS")
                        NativeLogModel.nLog("CancelOrderSuccess", it)
                    } else {
                        changeSubmitBtnStatus("ORDER_SUBMIT_ORDER_FAIL")
                        // The server message is written into the fail panel that
                        // changeSubmitBtnStatus has just shown.
                        findViewById<TextView>(R.id.tv_cancel_order_preview_fail).text = it.msg
                        NativeLogModel.nLog("CancelOrderFail", it)
                    }
                }, {
                    changeSubmitBtnStatus("ORDER_SUBMIT_ORDER_FAIL")
                    // A throwable with a null message leaves the fail text empty.
                    findViewById<TextView>(R.id.tv_cancel_order_preview_fail).text = it.message
                    Timber.e(it)
                    NativeLogModel.nLog("CancelOrderFail", "${it.message}")
                })
    }

    /**
     * Unlike the other two cancel routes, this one logs only the attempt, not the success or
     * failure.
     */
    private fun cancelPaperOrder(orderId: Long, accountId: String) {
        NativeLogModel.nLog("CancelOrder", hashMapOf("orderId" to orderId))
        // the service's first parameter keeps its default value
        MyApplication.appComponent.serviceManager().paperService.cancelOrder(id = orderId, __v_account__ = accountId)
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe({
                    if (it.ret == 0) {
                        OrderModel.sendEvent("ORDER_SUBMIT_ORDER_SUCCESS")
                        changeSubmitBtnStatus("ORDER_SUBMIT_ORDER_SUCCESS")
                    } else {
                        changeSubmitBtnStatus("ORDER_SUBMIT_ORDER_FAIL")
                        findViewById<TextView>(R.id.tv_cancel_order_preview_fail).text = it.msg
                    }
                }, {
                    changeSubmitBtnStatus("ORDER_SUBMIT_ORDER_FAIL")
                    findViewById<TextView>(R.id.tv_cancel_order_preview_fail).text = it.message
                    Timber.e(it)
                })
    }


    private fun cancelOBOrder(orderId: Long) {
        NativeLogModel.nLog("CancelOrder", hashMapOf("orderId" to orderId))
        // the service's first parameter keeps its default value
        MyApplication.appComponent.serviceManager().obService.cancelOrder(id = orderId, __v_account__ = "")
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe({
                    if (it.ret == 0) {
                        OrderModel.sendEvent("ORDER_SUBMIT_ORDER_SUCCESS")
                        changeSubmitBtnStatus("ORDER_SUBMIT_ORDER_SUCCESS")
                        NativeLogModel.nLog("CancelOrderSuccess", it)
                    } else {
                        changeSubmitBtnStatus("ORDER_SUBMIT_ORDER_FAIL")
                        findViewById<TextView>(R.id.tv_cancel_order_preview_fail).text = it.msg
                        NativeLogModel.nLog("CancelOrderFail", it)
                    }
                }, {
                    changeSubmitBtnStatus("ORDER_SUBMIT_ORDER_FAIL")
                    findViewById<TextView>(R.id.tv_cancel_order_preview_fail).text = it.message
                    Timber.e(it)
                    NativeLogModel.nLog("CancelOrderFail", it.message.toString())
                })
    }

    /**
     * Currency prefix for displayed prices: "HK$" when isHK, otherwise "$".
     */
    private fun getRegion(isHK: Boolean) = if (isHK) "HK$" else "$"
}
