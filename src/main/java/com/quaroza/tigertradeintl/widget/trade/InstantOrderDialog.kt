/*
 * Shows a bottom sheet for placing a limit order on one stock at a fixed price, as a buy or a sell
 * depending on isBuy. The caller assigns stockDetail, listener, price and isBuy before the sheet
 * is shown, because the view setup and onResume read them. On resume it gets an order id and the
 * current position, choosing services by AuthModel.isMarsco(). A tap on submit builds an option
 * map and sends it to one of two order services. The submit button then moves through the states
 * in changeSubmitBtnStatus, and the listener is told on success.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.base.BaseDataOBResponse
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.PlaceOrderInfo
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.widget.orderkeyboard.OrderKeyboard
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * stockDetail and listener are lateinit, so assigning them after the fragment is created but
 * before its view exists is required, or initUI and onResume throw
 * UninitializedPropertyAccessException.
 */
class InstantOrderDialog : BottomSheetDialogFragment() {

    /**
     * Chooses the price colour, the button background and label, and the "BUY" or "SELL" action
     * sent with the order.
     */
    var isBuy: Boolean = true
    /**
     * Shown on the sheet and sent unchanged as limit_price; the sheet offers no way to edit it.
     */
    var price = 0.0
    /**
     * -1 means no id yet; onResume fills it, and the submit tap does nothing while it is still -1.
     */
    var orderId = -1L
    lateinit var stockDetail: StockDetail
    lateinit var listener: OnInstantOrderDialog
    /**
     * Left null, it triggers a position fetch in onResume; an empty result becomes an empty
     * Holding(), so it is non-null afterwards and not fetched again.
     */
    var holding: Holding? = null

    private lateinit var ivClose: ImageView
    lateinit var edtShares: EditText
    private lateinit var tvSymbol: TextView
    private lateinit var tvPrice: TextView
    lateinit var limitOrderSubmit: RelativeLayout
    private lateinit var limitOrderSubmitComplete: LottieAnimationView
    private lateinit var limitOrderSubmitProgressBar: ProgressBar
    private lateinit var tvLimitOrderSubmitTxt: TextView
    private lateinit var tvLimitOrderSubmitProgressing: TextView
    private lateinit var containerKeyboard: FrameLayout
    /**
     * Holds the order-placement subscriptions so onDestroyView can dispose them before results
     * reach the views.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built from the style.
        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style)
    }

    override fun onStart() {
        super.onStart()
        // Relies on BottomSheetDialogFragment creating a BottomSheetDialog; any other dialog would
        // make this cast throw.
        val dialog = dialog as BottomSheetDialog
        val sheet = dialog.delegate
            .findViewById<View>(R.id.design_bottom_sheet)
        // WRAP_CONTENT makes the sheet as tall as its content rather than the container's default
        // height.
        sheet!!.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val rootView = view!!
        // Let the sheet open at the full height of the content once it is laid out
        rootView.post {
            // measuredHeight is still 0 until the first layout pass, which is why this runs in
            // post; rootView.parent is the sheet whose behaviour is looked up.
            BottomSheetBehavior.from(rootView.parent as View).peekHeight = rootView.measuredHeight
        }
    }

    override fun onResume() {
        super.onResume()
        // Focus goes to the share field so the order keyboard bound to it is active when the sheet
        // appears.
        edtShares.requestFocus()
        // The id is fetched only while it is -1, so later resumes keep the one already obtained.
        if (orderId == -1L) {
            if (AuthModel.isMarsco()) {
                // For this account type the id comes from the clock in milliseconds, with no
                // request.
                orderId = System.currentTimeMillis()
            } else {
                // Otherwise the id comes from the trade service for this symbol and is assigned on
                // the UI thread; until it arrives, submit taps are ignored.
                MyApplication.appComponent.serviceManager().tradeService.getMaxOrderId(stockDetail.symbol)
                    .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                    .compose(handleGlobalError(this.javaClass.name))
                    .map { it.body()!! }
                    .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                    .subscribe(Consumer<PlaceOrderInfo> { info -> orderId = info.orderId },
                        Consumer<Throwable> { Timber.e(it) })
            }
        }
        // Fetched only when the caller did not supply a holding.
        if (holding == null) {
            if (AuthModel.isMarsco()) {
                // A null body or null data throws inside map, so it reaches the error consumer and
                // is only logged.
                MyApplication.appComponent.serviceManager().obService
                    .getSinglePortfolioPosition(stockDetail.symbol)
                    .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                    .compose(handleGlobalError(this.javaClass.name))
                    .map { it.body()!!.data!! }
                    .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                    .subscribe(Consumer<Holding> { holding -> this.holding = holding },
                        Consumer<Throwable> { Timber.e(it) })
            } else {
                // The position comes back as a list; its first item is used, or an empty Holding
                // when the list is empty.
                MyApplication.appComponent.serviceManager().tradeService
                    .getIndividualPosition(stockDetail.symbol)
                    .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                    .compose(handleGlobalError(this.javaClass.name))
                    .map { it.body()!! }
                    .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                    .subscribe(Consumer<BaseItemsResponse<Holding>> { response ->
                        holding = if (response.items.isEmpty()) {
                            Holding()
                        } else {
                            response.items.first()
                        }
                    }, Consumer<Throwable> { Timber.e(it) })
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment attaches the returned view itself.
        val view = inflater.inflate(R.layout.dialog_instant_order, container, false)
        // Views and listeners must exist before the view is returned, since onStart and onResume
        // use them.
        initUI(view)
        return view
    }

    override fun onDestroyView() {
        // clear disposes pending requests but leaves the composite usable if the view is created
        // again.
        disposables.clear()
        super.onDestroyView()
    }

    private fun initUI(view: View) {
        ivClose = view.findViewById(R.id.iv_instant_order_close)
        edtShares = view.findViewById(R.id.edt_instant_order_shares)
        tvSymbol = view.findViewById(R.id.tv_instant_order_symbol)
        tvPrice = view.findViewById(R.id.tv_instant_order_price)
        limitOrderSubmit = view.findViewById(R.id.rl_instant_order_submit)
        limitOrderSubmitComplete = view.findViewById(R.id.lav_instant_order_submit_complete)
        limitOrderSubmitProgressBar = view.findViewById(R.id.pb_instant_order_submit_loading)
        tvLimitOrderSubmitTxt = view.findViewById(R.id.tv_instant_order_submit_txt)
        tvLimitOrderSubmitProgressing = view.findViewById(R.id.tv_instant_order_submit_progressing)
        containerKeyboard = view.findViewById(R.id.container_instant_order_keyboard)

        // Places the custom keyboard into containerKeyboard and binds it to the share field; this
        // is skipped when the fragment has no context.
        context?.let { context ->
            OrderKeyboard(
                context,
                containerKeyboard,
                4
            ).attachTo(edtShares)
        }
        tvSymbol.text = stockDetail.symbol
        // Prefixes "$" to the formatted price.
        tvPrice.text = "$${NumberUtil.formatNumber(price)}"
        if (isBuy) {
            tvPrice.setTextColor(getCompatColor(R.color.base_markets_green))
            limitOrderSubmit.setBackgroundResource(R.drawable.base_btn_green)
            tvLimitOrderSubmitTxt.text = getCompatString(R.string.trade_buy)
        } else {
            tvPrice.setTextColor(getCompatColor(R.color.base_markets_red))
            limitOrderSubmit.setBackgroundResource(R.drawable.base_btn_red)
            tvLimitOrderSubmitTxt.text = getCompatString(R.string.trade_sell)
        }
        ivClose.setOnClickListener {
            dismiss()
        }
        // Starts in the normal state: button enabled, label visible.
        changeSubmitBtnStatus(1)
        // Builds a limit order from the entered share count and submits it
        limitOrderSubmit.setOnClickListener {
            // Empty, non-numeric, decimal or out-of-Int-range input gives null and the tap is
            // ignored; for example "12" gives 12, "1.5" gives null.
            val quantity = edtShares.text.toString().toIntOrNull() ?: return@setOnClickListener
            // Without an order id yet the tap does nothing.
            if (orderId == -1L) return@setOnClickListener
            // symbol is sent as "" when stockDetail.symbol is null.
            val options = hashMapOf<String, Any>(
                "id" to orderId,
                "symbol" to (stockDetail.symbol ?: ""),
                "action" to if (isBuy) "BUY" else "SELL",
                "order_type" to "LMT",
                "limit_price" to price,
                "total_quantity" to quantity
            )
            // The same option map goes to the OB service for this account type and to the trade
            // service otherwise.
            if (AuthModel.isMarsco()) {
                placeOBOrder(options)
            } else {
                placeOrder(options)
            }
        }
    }

    /**
     * 限价单按钮样式
     */
    fun changeSubmitBtnStatus(status: Int) {
        // 1:正常 2:交易中 3:交易完成
        when (status) {
            // Disabling the button while the request is pending stops a second tap from sending
            // the same order again.
            2 -> {
                limitOrderSubmit.isEnabled = false
                limitOrderSubmitComplete.visibility = View.GONE
                limitOrderSubmitProgressBar.visibility = View.VISIBLE
                tvLimitOrderSubmitProgressing.visibility = View.VISIBLE
                tvLimitOrderSubmitTxt.visibility = View.GONE
                tvLimitOrderSubmitProgressing.text = getCompatString(R.string.trade_processing)

            }
            // isEnabled is not touched here, so after a success the button stays disabled from
            // state 2.
            3 -> {
                limitOrderSubmitComplete.visibility = View.VISIBLE
                limitOrderSubmitProgressBar.visibility = View.GONE
                tvLimitOrderSubmitProgressing.visibility = View.VISIBLE
                tvLimitOrderSubmitTxt.visibility = View.GONE
                limitOrderSubmitComplete.playAnimation()
                tvLimitOrderSubmitProgressing.text = getCompatString(R.string.trade_order_submitted)
            }
            else -> {
                // The else branch covers state 1 and any other value, restoring the enabled button
                // with its label.
                limitOrderSubmit.isEnabled = true
                limitOrderSubmitComplete.visibility = View.GONE
                limitOrderSubmitProgressBar.visibility = View.GONE
                tvLimitOrderSubmitProgressing.visibility = View.GONE
                tvLimitOrderSubmitTxt.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 普通下单
     */
    fun placeOrder(options: HashMap<String, Any>) {
        // The processing state is shown before the request is subscribed.
        changeSubmitBtnStatus(2)
        disposables.add(MyApplication.appComponent.serviceManager().tradeService.postPlaceOrder(options)
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(this.javaClass.name))
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe(
                Consumer<BaseMsgResponse> {
                    // On success the completion animation plays and the caller is notified on the
                    // UI thread.
                    changeSubmitBtnStatus(3)
                    listener.success()
                },
                Consumer(fun(e: Throwable) {
                    // On failure the button returns to normal so the user can retry, and the error
                    // message is shown as a toast.
                    changeSubmitBtnStatus(1)
                    ToastUtil.showToast(e.message)
                    Timber.e(e)
                })
            ))
    }

    /**
     * Works like placeOrder but sends to the OB service, named argument options; the OmnibusOrder
     * in the response is not read.
     */
    fun placeOBOrder(options: HashMap<String, Any>) {
        changeSubmitBtnStatus(2)
        disposables.add(MyApplication.appComponent.serviceManager().obService.postPlaceOrder(options = options)
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(this.javaClass.name))
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe(
                Consumer<BaseDataOBResponse<OmnibusOrder>> {
                    changeSubmitBtnStatus(3)
                    listener.success()
                },
                Consumer(fun(e: Throwable) {
                    changeSubmitBtnStatus(1)
                    ToastUtil.showToast(e.message)
                    Timber.e(e)
                })
            ))
    }

    /**
     * success is called on the UI thread once an order request succeeds, from either placeOrder or
     * placeOBOrder.
     */
    interface OnInstantOrderDialog {
        fun success()
    }
}
