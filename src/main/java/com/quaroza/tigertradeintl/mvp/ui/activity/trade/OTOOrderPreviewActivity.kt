/*
 * Previews a primary order and its trigger order as two pages of a horizontal, snapping list, then
 * submits both together. initVariables reads both orders and the display flags from the intent and
 * fills dataItems, which initUI hands to the adapter. The submit button builds the primary order's
 * request map, wraps it with the trigger order and passes the result to the presenter. The
 * presenter answers through placeOrderSuccess or placeOrderFail, and these drive
 * changeSubmitBtnStatus between its loading, failed and completed states; the completed state
 * closes the screen when its animation ends.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.animation.Animator
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.request.PlaceOrderInfo
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.PlaceBasicOrderContract
import com.quaroza.tigertradeintl.mvp.presenter.PlaceBasicOrderPresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OTOOrderPreviewData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OTOOrderPreviewViewBinder

import kotlinx.android.synthetic.main.activity_oto_order_preview.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class OTOOrderPreviewActivity : BaseInjectActivity<PlaceBasicOrderPresenter>(), PlaceBasicOrderContract.View {
    /**
     * Both orders must arrive as serializable intent extras; a missing extra makes the cast in
     * initVariables throw, because null cannot be cast to the non-null BaseOrder.
     */
    private lateinit var primaryOrder: BaseOrder
    private lateinit var triggerOrder: BaseOrder
    private var isMargin = false
    private var isShort = false
    private var isHK = false
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Stays at 2 unless the intent supplies "decimalCount"; it is passed to both preview items.
     */
    private var decimalCount = 2
    private val dataItems = Items()
    /**
     * Stays at -1 when the intent has no "orderId"; the submit handler then skips placing the
     * order.
     */
    private var orderId: Long = -1
    private var placeOrderInfo: PlaceOrderInfo? = null

    override fun initVariables() {
        orderId = intent.getLongExtra("orderId", -1)
        primaryOrder = intent.getSerializableExtra("primaryOrder") as BaseOrder
        triggerOrder = intent.getSerializableExtra("triggerOrder") as BaseOrder
        isMargin = intent.getBooleanExtra("isMargin", false)
        isShort = intent.getBooleanExtra("isShort", false)
        isHK = intent.getBooleanExtra("isHK", false)
        decimalCount = intent.getIntExtra("decimalCount", 2)

        dataItems.add(OTOOrderPreviewData(primaryOrder, true, isMargin, isShort, isHK, decimalCount))
        // The trigger item is built with false instead of true, and it takes neither isMargin nor
        // isShort, so those flags fall back to OTOOrderPreviewData's defaults.
        dataItems.add(OTOOrderPreviewData(triggerOrder, false, isHK = isHK, decimalCount = decimalCount))
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_oto_order_preview)
        initUI()
    }

    private fun initUI() {
        iv_oto_order_preview_back.setOnClickListener { finish() }

        // Only BUY gets the green button; every other orientation gets red.
        if (primaryOrder.orientation == OrderOrientation.BUY) {
            btn_oto_order_preview.setBackgroundResource(R.drawable.base_btn_green)
        } else {
            btn_oto_order_preview.setBackgroundResource(R.drawable.base_btn_red)
        }

        btn_oto_order_preview.setOnClickListener {
            // With the -1 sentinel no request is sent, yet the analytics event below is still
            // logged on every tap.
            if (orderId != -1L) {
                // The primary order supplies the base parameter map keyed to orderId, and the
                // trigger order adds itself to that map as the attached order.
                val map = primaryOrder.buildOrderRequestParams(orderId)
                val orderRequestParams = triggerOrder.buildOrderWithAttachedOrder(map)
                // Entering the loading state first makes the button unclickable, so repeated taps
                // cannot send the order twice while the request is pending.
                changeSubmitBtnStatus("ORDER_SUBMIT_ORDER_LOADING")
                presenter?.placeOrder(orderRequestParams)
            }

            FirebaseAnalyticsModel.logEvent("trade_submit")
        }

        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        adapter.register(OTOOrderPreviewData::class.java, OTOOrderPreviewViewBinder())
        //获取layoutManager
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_oto_order_preview.layoutManager = layoutManager
        // Snaps the list one page at a time, so each of the two items fills the view in turn and
        // matches one of the two indicators.
        PagerSnapHelper().attachToRecyclerView(rv_oto_order_preview)
        rv_oto_order_preview.adapter = adapter
        (rv_oto_order_preview.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv_oto_order_preview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Indicators update only once scrolling has fully stopped, not during a drag or
                // fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //返回第一个完全显示的view的下标
                    val firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    //view的下标==0，表示最前面
                    if (firstVisiblePosition == 0) {
                        // Any other result, including 1 or the -1 returned when no item is fully
                        // visible, highlights the second indicator.
                        indicator_oto_order_preview1.setBackgroundResource(R.drawable.place_order_indicator_select_bg)
                        indicator_oto_order_preview2.setBackgroundResource(R.drawable.place_order_indicator_unselect_bg)
                    } else {
                        indicator_oto_order_preview1.setBackgroundResource(R.drawable.place_order_indicator_unselect_bg)
                        indicator_oto_order_preview2.setBackgroundResource(R.drawable.place_order_indicator_select_bg)
                    }
                }
            }
        })
    }

    /**
     * Only the three status strings below have effects; any other value leaves the views as they
     * are.
     */
    private fun changeSubmitBtnStatus(status: String) {
        when (status) {
            "ORDER_SUBMIT_ORDER_LOADING" -> {
                btn_oto_order_preview.isClickable = false
                btn_oto_order_preview.text = ""
                ll_oto_order_preview_loading.visibility = View.VISIBLE
                ll_oto_order_preview_completed.visibility = View.GONE
                lottie_oto_order_preview_loading.playAnimation()
            }

            "ORDER_SUBMIT_ORDER_FAIL" -> {
                // Restores the button label and clickability so the user can submit again after a
                // failure.
                btn_oto_order_preview.isClickable = true
                btn_oto_order_preview.text = getCompatString(R.string.basic_order_place_order)
                ll_oto_order_preview_loading.visibility = View.GONE
                ll_oto_order_preview_completed.visibility = View.GONE
                if (lottie_oto_order_preview_loading.isAnimating) {
                    lottie_oto_order_preview_loading.cancelAnimation()
                }
            }

            "ORDER_SUBMIT_ORDER_SUCCESS" -> {
                btn_oto_order_preview.isClickable = false
                btn_oto_order_preview.text = ""
                ll_oto_order_preview_loading.visibility = View.GONE
                ll_oto_order_preview_completed.visibility = View.VISIBLE

                lottie_oto_order_preview_completed.playAnimation()
                if (lottie_oto_order_preview_loading.isAnimating) {
                    lottie_oto_order_preview_loading.cancelAnimation()
                }

                // This listener is added each time the success state is entered, and it closes the
                // screen only after the completion animation ends and isActive() returns true.
                lottie_oto_order_preview_completed.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        if (isActive()) {
                            finish()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }

                })
            }
        }
    }

    override fun placeOrderSuccess() {
        // The finish event is sent before the UI moves to its completed state.
        OrderModel.sendEvent("ORDER_SUBMIT_ORDER_FINISH")
        changeSubmitBtnStatus("ORDER_SUBMIT_ORDER_SUCCESS")
    }

    override fun placeOrderFail(msg: String, errorCode: Int) {
        // On 20002 the stored trade access is cleared with null and the event is broadcast before
        // the screen closes. finish() does not return early, so the toast below is shown in both
        // branches.
        if (errorCode == 20002) {
            // 交易码过期
            AuthModel.updateTradeAccess(null)
            OrderModel.sendEvent("ORDER_SUBMIT_ORDER_TRADE_CODE_ERROR")
            finish()
        } else {
            changeSubmitBtnStatus("ORDER_SUBMIT_ORDER_FAIL")
        }

        ToastUtil.showToast(msg)
    }

    /**
     * The remaining contract callbacks take no action on this screen; only the results of placing
     * the order change its UI.
     */
    override fun modifyOrderSuccess() {
    }

    override fun modifyOrderFail(msg: String, errorCode: Int) {

    }

    override fun getOpenOrderSuccess(list: List<Order>) {
    }

    override fun getOpenOrderFail(msg: String) {
    }

    override fun getStockDetailSuccess(stockDetail: StockDetail) {}

    override fun getOptionDetailSuccess(optionDetail: OptionDetail) {}

    override fun getStockDescSuccess(content: String) {}

    override fun getMaxOrderIdSuccess(placeOrderInfo: PlaceOrderInfo) {
    }

    override fun getStockDetailFail(msg: String) {}

    override fun getOptionDetailFail(msg: String) {}

    override fun getIndividualPositionSuccess(holding: Holding) {
    }
}
