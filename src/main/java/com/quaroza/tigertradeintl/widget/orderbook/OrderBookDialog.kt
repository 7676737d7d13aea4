package com.quaroza.tigertradeintl.widget.orderbook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.replace
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.AskBidFragment
import io.reactivex.disposables.CompositeDisposable

/**
 * Bottom sheet showing the order book for one symbol from one of two sources, "arca" or
 * "total-view". A price tapped in the shown AskBidFragment becomes choosePrice, and confirm hands
 * it to priceChooseListener.
 */
class OrderBookDialog : BottomSheetDialogFragment() {

    companion object {

        fun newInstance(
            symbol: String,
            confirmColor: Int,
            marketStatusCode: Int,
            priceChooseListener: ((Double) -> Unit)?
        ): OrderBookDialog {
            val bundle = Bundle()
            bundle.putString("symbol", symbol)
            bundle.putInt("confirmColor", confirmColor)
            bundle.putInt("marketStatusCode", marketStatusCode)
            val orderBookDialog = OrderBookDialog()
            orderBookDialog.arguments = bundle
            // The listener is a lambda and cannot go into the Bundle, so it is held only on this
            // instance.
            orderBookDialog.priceChooseListener = priceChooseListener
            return orderBookDialog
        }
    }

    private lateinit var symbol: String
    private var confirmColor: Int = 1
    private var marketStatusCode: Int = 0

    /**
     * Persists the choice so initType can restore it the next time, when both permissions are
     * held.
     */
    private fun setType(s: String) {
        type = s
        DBUtil.put("TRADE_ORDER_BOOK_DIALOG_LAST_TYPE", type)
    }

    private var priceChooseListener: ((Double) -> Unit)? = null
    private var choosePrice: Double? = null
        set(value) {
            field = value
            setFooterPrice()
        }
    private lateinit var askBidFragmentOfArcaBook: AskBidFragment
    private lateinit var askBidFragmentOfTotalView: AskBidFragment

    /**
     * Stays as the value when initType returns early because neither permission is held.
     */
    private var type = "total-view"

    private var disposables: CompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style)
        // These arguments come from newInstance. The !! throws if the dialog is created without
        // them.
        symbol = arguments?.getString("symbol")!!
        confirmColor = arguments?.getInt("confirmColor")!!
        marketStatusCode = arguments?.getInt("marketStatusCode")!!
        // Both sources are built up front, and switching only swaps which one fills the container.
        // Both write to the same choosePrice, so a price picked in one source stays after
        // switching.
        askBidFragmentOfArcaBook =
            AskBidFragment.newInstance("arca", symbol,
                priceChooseListener = {
                    choosePrice = it
                })
        askBidFragmentOfArcaBook.setMarketStatusCode(marketStatusCode)
        askBidFragmentOfTotalView =
            AskBidFragment.newInstance("total-view", symbol,
                priceChooseListener = {
                    choosePrice = it
                })
        askBidFragmentOfTotalView.setMarketStatusCode(marketStatusCode)
        initType()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_order_book_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Deferred so the view is attached to the bottom sheet parent that
        // BottomSheetBehavior.from needs. initView and refreshUi run inside the same post because
        // they use requireView and set up the panels.
        view.post {
            val ba = BottomSheetBehavior.from(view.parent as View)
            ba.skipCollapsed = true// 跳过 collapsed 状态.设置该状态为 true 的时候，底部控件会直接弹出 expanded 状态，不会在屏幕的下面停留
            // With skipCollapsed and a zero peek height, the sheet opens fully expanded, and
            // dragging it down hides it rather than stopping partway.
            ba.peekHeight = 0
            ba.state = BottomSheetBehavior.STATE_EXPANDED
            initView(view)
            refreshUi()
        }
    }

    private fun initView(view: View) {
        view.findViewById<View>(R.id.fl_order_book_root).setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.ll_order_book_type).setOnClickListener {
            showTypeChoosePopupWindow()
        }
        view.findViewById<View>(R.id.iv_order_book_close).setOnClickListener {
            dismiss()
        }
        // Toggles to the other source. The analytics event is logged only when going from arca to
        // total-view.
        requireView().findViewById<TextView>(R.id.tv_order_book_subscribe_view).setOnClickListener {
            when (type) {
                "arca" -> {
                    setType("total-view")
                    replaceAskBidFragment()
                    refreshUi()
                    FirebaseAnalyticsModel.logEvent("orderBook_totalview_viewArca")
                }
                "total-view" -> {
                    setType("arca")
                    replaceAskBidFragment()
                    refreshUi()
                }
            }
        }
        replaceAskBidFragment()
    }

    /**
     * With both permissions, the last persisted type is used (default "total-view"). With only
     * one, that one is forced. With neither, the return exits initType before setType, so nothing
     * is persisted.
     */
    private fun initType() {
        setType(
            if (AuthModel.haveUSTotalViewPermission() && AuthModel.haveUSArcaPermission()) {
                DBUtil.getString(
                    "TRADE_ORDER_BOOK_DIALOG_LAST_TYPE",
                    "total-view"
                )
            } else if (AuthModel.haveUSTotalViewPermission()) {
                "total-view"
            } else if (AuthModel.haveUSArcaPermission()) {
                "arca"
            } else {
                return
            }
        )
    }

    /**
     * Any other type value leaves the container unchanged. Each source uses its own tag.
     */
    private fun replaceAskBidFragment() {
        when (type) {
            "total-view" -> {
                childFragmentManager.replace(
                    askBidFragmentOfTotalView,
                    R.id.cl_order_book_container,
                    "ask_bid_total_view_fragment",
                    false
                )
            }
            "arca" -> {
                childFragmentManager.replace(
                    askBidFragmentOfArcaBook,
                    R.id.cl_order_book_container,
                    "ask_bid_arca_book_fragment",
                    false
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume so the panels follow account status changes, for example after
        // returning from a subscription page.
        loadPermission()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() keeps the CompositeDisposable usable for later subscriptions. dispose() would
        // instantly dispose anything added afterwards.
        disposables.clear()
    }

    /**
     * Shows the subscribed panel when the current type's permission is held. Otherwise it shows
     * the locked panel with texts for that type, and the switch link names the other type.
     */
    private fun refreshUi() {
        setHeader()
        // && binds tighter than ||, so this reads as (arca and arca permission) or (total-view and
        // total-view permission).
        if (type == "arca" && AuthModel.haveUSArcaPermission() || (type == "total-view" && AuthModel.haveUSTotalViewPermission())) {
            requireView().findViewById<RelativeLayout>(R.id.rl_order_book_subscribed).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_order_book_not_subscribed).visibility =
                View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_order_book_not_subscribed).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_order_book_subscribed).visibility =
                View.GONE
            when (type) {
                "total-view" -> {
                    // A non-null expire time is treated as an earlier subscription, so the button
                    // offers renewal and opens the quotes page instead of the introduction page.
                    if (AuthModel.totalViewPermissionExpireTime != null) {
                        requireView().findViewById<TextView>(R.id.tv_order_book_not_subscribed_lock_des).text =
                            getString(R.string.order_book_nasdaq_total_view_lock_hint2)
                        requireView().findViewById<TextView>(R.id.tv_order_book_subscribe_now).text =
                            getCompatString(R.string.order_book_renew_now)
                        requireView().findViewById<FrameLayout>(R.id.fl_order_book_subscribe_now)
                            .setOnClickListener {
                                FirebaseAnalyticsModel.logEvent("orderBook_subscribe")
                                context?.apply { FlutterModel.openStockQuotesPage(this, 1) }
                            }
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_order_book_not_subscribed_lock_des).text =
                            getString(R.string.order_book_nasdaq_total_view_lock_hint)
                        requireView().findViewById<TextView>(R.id.tv_order_book_subscribe_now).text =
                            getCompatString(R.string.order_book_subscribe_now)
                        requireView().findViewById<FrameLayout>(R.id.fl_order_book_subscribe_now)
                            .setOnClickListener {
                                FirebaseAnalyticsModel.logEvent("orderBook_subscribe")
                                context?.apply { FlutterModel.openLv2TotalViewIntroducePage(this) }
                            }
                    }
                    requireView().findViewById<TextView>(R.id.tv_order_book_not_subscribed_advantage_title).text =
                        getString(R.string.order_book_nasdaq_total_view_advantage_title)
                    requireView().findViewById<LinearLayout>(R.id.tv_order_book_not_subscribed_advantage_desc_nasdaq_total_view).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_order_book_not_subscribed_advantage_desc_nyse_arca_book).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_order_book_subscribe_view).text =
                        getString(R.string.order_book_subscribe_view_nyse_arca_book)
                }
                "arca" -> {
                    requireView().findViewById<TextView>(R.id.tv_order_book_not_subscribed_lock_des).text =
                        getString(R.string.order_book_nyse_arca_book_lock_hint)
                    requireView().findViewById<TextView>(R.id.tv_order_book_not_subscribed_advantage_title).text =
                        getString(R.string.order_book_nyse_arca_book_advantage_title)
                    requireView().findViewById<LinearLayout>(R.id.tv_order_book_not_subscribed_advantage_desc_nasdaq_total_view).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_order_book_not_subscribed_advantage_desc_nyse_arca_book).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_order_book_subscribe_view).text =
                        getString(R.string.order_book_subscribe_view_nasdaq_total_view)
                    requireView().findViewById<TextView>(R.id.tv_order_book_subscribe_now).text =
                        getCompatString(R.string.order_book_subscribe_now)
                    requireView().findViewById<FrameLayout>(R.id.fl_order_book_subscribe_now)
                        .setOnClickListener {
                            context?.apply { FlutterModel.openLv2ArcaBookIntroducePage(this) }
                        }
                }
            }
        }
        setFooterPrice()
    }

    private fun setHeader() {
        when (type) {
            "total-view" -> {
                requireView().findViewById<ImageView>(R.id.iv_order_book_type_icon)
                    .setImageResource(R.mipmap.ic_order_book_nasdaq_total_view)
                requireView().findViewById<TextView>(R.id.iv_order_book_type_name).text =
                    getString(R.string.order_book_nasdaq_total_view)
            }
            "arca" -> {
                requireView().findViewById<ImageView>(R.id.iv_order_book_type_icon)
                    .setImageResource(R.mipmap.ic_order_book_nyse_arca_book)
                requireView().findViewById<TextView>(R.id.iv_order_book_type_name).text =
                    getString(R.string.order_book_nyse_arca_book)
            }
        }
    }

    /**
     * Returns early when detached, since the choosePrice setter can run at any time.
     */
    private fun setFooterPrice() {
        context ?: return
        // 1 is blue, 2 red, 3 green, and any other value falls back to blue, the same as the
        // default of 1.
        requireView().findViewById<TextView>(R.id.tv_order_book_confirm)?.background = when (confirmColor) {
            1 -> ContextCompat.getDrawable(requireContext(), R.drawable.base_btn_blue)
            2 -> ContextCompat.getDrawable(requireContext(), R.drawable.base_btn_red)
            3 -> ContextCompat.getDrawable(requireContext(), R.drawable.base_btn_green)
            else -> ContextCompat.getDrawable(requireContext(), R.drawable.base_btn_blue)
        }
        // With no price picked, confirm is disabled and a smaller grey hint replaces the price.
        if (choosePrice == null) {
            requireView().findViewById<TextView>(R.id.tv_order_book_confirm).isEnabled = false
            requireView().findViewById<TextView>(R.id.tv_order_book_confirm).setTextColor(
                getCompatColor(
                    R.color.order_book_confirm_txt_color_disable
                )
            )
            requireView().findViewById<TextView>(R.id.tv_order_book_price).textSize = 12F
            requireView().findViewById<TextView>(R.id.tv_order_book_price)
                .setTextColor(getCompatColor(R.color.base_third_text))
            requireView().findViewById<TextView>(R.id.tv_order_book_price).text =
                getString(R.string.order_book_price_hint)
        } else {
            requireView().findViewById<TextView>(R.id.tv_order_book_confirm).isEnabled = true
            requireView().findViewById<TextView>(R.id.tv_order_book_confirm)
                .setTextColor(getCompatColor(R.color.order_book_confirm_txt_color))
            requireView().findViewById<TextView>(R.id.tv_order_book_confirm).setOnClickListener {
                // Sends the price read at click time, not the price shown when the listener was
                // set.
                priceChooseListener?.invoke(choosePrice!!)
                dismiss()
            }
            requireView().findViewById<TextView>(R.id.tv_order_book_price).textSize = 15F
            requireView().findViewById<TextView>(R.id.tv_order_book_price)
                .setTextColor(getCompatColor(R.color.base_main_text))
            requireView().findViewById<TextView>(R.id.tv_order_book_price).text =
                choosePrice.toString()
        }
    }

    private fun showTypeChoosePopupWindow() {
        context ?: return
        // The popup is shown 95dp left of and 10dp below the triangle icon. The chosen type is
        // persisted and its fragment swapped in, and only the arca choice logs an event.
        OrderBookTypeChoosePopupWindow(context!!)
            .apply {
                chooseListener = {
                    when (it) {
                        "arca" -> {
                            FirebaseAnalyticsModel.logEvent("orderBook_totalview_tapArca")
                        }
                    }
                    setType(it)
                    replaceAskBidFragment()
                    refreshUi()
                }
            }
            .showAsDropDown(
                requireView().findViewById(R.id.iv_order_book_type_triangle_down),
                -dp2px(95F),
                dp2px(10F)
            )
    }

    private fun loadPermission() {
        AuthModel.accountStatusObservable
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe {
                refreshUi()
            }.let {
                disposables.add(it)
            }
    }

}
