/*
 * Shows a level-2 order book for one symbol whose type is "arca" or "total-view". If the user
 * holds the matching permission, it embeds an AskBidFragment and wires the buy and sell buttons,
 * which show an order notice and check the trade password or fingerprint before opening the LV2
 * price selection screen. Without permission it hides the book and fills a locked panel; the
 * panel's text and button target depend on the type, AuthModel.totalViewPermissionExpireTime and,
 * for arca only, activity info fetched by the presenter. initUI reads the arguments and attaches
 * the child fragment. onResume redraws and may request activity info; the presenter's success or
 * failure callback stores the result and redraws again.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.level2ActivityExtendLink
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.model.ob.OBOrderModel
import com.quaroza.tigertradeintl.app.utils.replace
import com.quaroza.tigertradeintl.app.utils.verifyTradePwdOrFinger
import com.quaroza.tigertradeintl.http.data.response.Lv2ActivityInfoData
import com.quaroza.tigertradeintl.http.data.response.Lv2ActivityInfoResponse
import com.quaroza.tigertradeintl.mvp.contract.TradeDetailLv2Contract
import com.quaroza.tigertradeintl.mvp.presenter.TradeDetailLv2Presenter
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openLV2SelectPriceActivity

/**
 * As the contract's View, it receives the answer to getLv2ActivityInfo through
 * getLv2ActivitySuccess or getLv2ActivityFailure.
 */
class TradeDetailLv2Fragment : BaseTradeDetailFragment<TradeDetailLv2Presenter>(),
    TradeDetailLv2Contract.View {

    /**
     * Stays null until the presenter answers, and is reset to null on failure. For a locked arca
     * book, null shows only the background image, with no lock icon, text or unlock button.
     */
    private var lv2ActivityInfo: Lv2ActivityInfoData? = null

    /**
     * symbol and type are set in initUI and read by onResume, refreshUi and the click handlers, so
     * reading them before initUI throws UninitializedPropertyAccessException.
     */
    private lateinit var symbol: String
    private lateinit var type: String
    private var canObtainAward: Boolean = false

    /**
     * Starts as a default instance and is replaced in initUI. onStockDetailUpdate forwards to
     * whichever instance the field holds at that moment.
     */
    private var askBidFragment = AskBidFragment()

    override fun getLayoutResId(): Int = R.layout.fragment_trade_detail_lv2

    override fun initUI() {
        // A missing arguments bundle or a missing "symbol" or "type" key throws
        // NullPointerException here.
        symbol = arguments?.getString("symbol")!!
        type = arguments?.getString("type")!!
        // getBoolean already falls back to false when the key is absent, so the !! only fails when
        // arguments itself is null.
        canObtainAward = arguments?.getBoolean("canObtainAward", false)!!
        // The refresh listener reloads the stock detail. The last lambda shows or hides the footer
        // each time the child reports a value, and it calls requireView, so the fragment's view
        // must exist at that moment.
        askBidFragment =
            AskBidFragment.newInstance(
                type, symbol, true,
                true,
                true,
                OnRefreshListener { reloadStockDetail() },
                null,
                { show ->
                    requireView().findViewById<ConstraintLayout>(R.id.vi_trade_detail_arcabook_footer).setVisibility(if (show) View.VISIBLE else View.GONE)
                }
            )
        // Puts the child into fl_ask_bid_container under the tag "ask_bid_fragment". Whether it is
        // visible is decided later by refreshUi.
        replace(childFragmentManager, askBidFragment, R.id.fl_ask_bid_container, "ask_bid_fragment", false)
    }

    override fun onResume() {
        super.onResume()
        // Redraws first with whatever activity info is held. On a first resume of a locked arca
        // book this shows only the background, and the full panel follows once the presenter
        // answers.
        refreshUi()
        // Only a locked arca book fetches activity info. The total-view locked panel depends on
        // the permission expiry time alone.
        if (type == "arca" && !AuthModel.haveUSArcaPermission()) {
            getPresenter()?.getLv2ActivityInfo()
        }
    }

    private fun refreshUi() {
        // && binds tighter than ||, so this reads as (arca with arca permission) or (total-view
        // with total-view permission). Any other type matches no branch and leaves the views as
        // they are.
        if (type == "arca" && AuthModel.haveUSArcaPermission()
            || type == "total-view" && AuthModel.haveUSTotalViewPermission()) {
            requireView().findViewById<FrameLayout>(R.id.fl_ask_bid_container).setVisibility(
                View.VISIBLE)
            requireView().findViewById<FrameLayout>(R.id.fl_trade_detail_arcabook_locked).setVisibility(
                View.GONE)
            // The buy and sell listeners are set only in the unlocked branch. Setting them again
            // on each resume replaces the earlier ones.
            requireView().findViewById<TextView>(R.id.tv_trade_detail_arcabook_buy).setOnClickListener {
                verifyBeforeSelectPrice(true)
            }
            requireView().findViewById<TextView>(R.id.tv_trade_detail_arcabook_sell).setOnClickListener {
                verifyBeforeSelectPrice(false)
            }
        } else if (type == "arca") {
            requireView().findViewById<FrameLayout>(R.id.fl_ask_bid_container).setVisibility(
                View.GONE)
            requireView().findViewById<FrameLayout>(
                R.id.fl_trade_detail_arcabook_locked).setVisibility(View.VISIBLE)
            Glide.with(this)
                .load(if(DayNightModel.isNightMode()) R.mipmap.ic_lv2_lock_bg_night else R.mipmap.ic_lv2_lock_bg)
                .into(requireView().findViewById<ImageView>(R.id.iv_trade_detail_arcabook_locked_bg))
            // Hides the lock icon, description and button until activity info arrives. The gravity
            // is still set, so the text is centered if it shows later.
            if (lv2ActivityInfo == null) {
                requireView().findViewById<ImageView>(R.id.iv_trade_detail_lock).setVisibility(
                    View.GONE)
                requireView().findViewById<TextView>(R.id.tv_trade_detail_lock_desc).setGravity(
                    Gravity.CENTER_HORIZONTAL)
                requireView().findViewById<TextView>(R.id.tv_trade_detail_lock_desc).setVisibility(
                    View.GONE)
                requireView().findViewById<TextView>(R.id.tv_trade_detail_unlock_btn).setVisibility(
                    View.GONE)
            } else {
                requireView().findViewById<TextView>(R.id.tv_trade_detail_lock_desc).setVisibility(
                    View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_trade_detail_unlock_btn).setVisibility(
                    View.VISIBLE)
                // The cases are checked in order: never obtained leads to the arca intro page,
                // then can obtain leads to the HTML activity link, and after that the total-view
                // expiry time decides. If haveNeverObtain and canObtain are both true, the first
                // case wins.
                if (lv2ActivityInfo?.haveNeverObtain() == true) {
                    requireView().findViewById<ImageView>(R.id.iv_trade_detail_lock).setVisibility(
                        View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.tv_trade_detail_lock_desc).setGravity(
                        Gravity.CENTER_HORIZONTAL)
                    requireView().findViewById<TextView>(R.id.tv_trade_detail_lock_desc).setText(
                        getString(R.string.trade_detail_no_arca_permission_tips_1)
                    )
                    requireView().findViewById<TextView>(R.id.tv_trade_detail_unlock_btn).setText(
                        getString(R.string.trade_detail_no_arca_permission_button_text1)
                    )
                    requireView().findViewById<TextView>(R.id.tv_trade_detail_unlock_btn).setOnClickListener {
                        FlutterModel.openLv2ArcaBookIntroducePage(context)
                    }
                } else if (lv2ActivityInfo?.canObtain() == true) {
                    requireView().findViewById<ImageView>(R.id.iv_trade_detail_lock).setVisibility(
                        View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.tv_trade_detail_lock_desc).setGravity(
                        Gravity.CENTER_HORIZONTAL)
                    requireView().findViewById<TextView>(R.id.tv_trade_detail_lock_desc).setText(
                        getString(R.string.trade_detail_no_arca_permission_tips_2)
                    )
                    requireView().findViewById<TextView>(R.id.tv_trade_detail_unlock_btn).setText(
                        getString(R.string.trade_detail_no_arca_permission_button_text2)
                    )
                    requireView().findViewById<TextView>(R.id.tv_trade_detail_unlock_btn).setOnClickListener {
                        openHtmlActivity(context, level2ActivityExtendLink)
                    }
                } else {
                    // A non-null expiry time for the total-view permission leads to tips_3 and the
                    // stock quotes page. A null one leads to tips_4 and the total-view intro page.
                    if (AuthModel.totalViewPermissionExpireTime != null) {
                        requireView().findViewById<ImageView>(R.id.iv_trade_detail_lock).setVisibility(
                            View.VISIBLE)
                        requireView().findViewById<TextView>(R.id.tv_trade_detail_lock_desc).setGravity(
                            Gravity.CENTER_HORIZONTAL)
                        requireView().findViewById<TextView>(R.id.tv_trade_detail_lock_desc).setText(
                            getString(R.string.trade_detail_no_arca_permission_tips_3)
                        )
                        requireView().findViewById<TextView>(R.id.tv_trade_detail_unlock_btn).setText(
                            getString(R.string.trade_detail_no_arca_permission_button_text3)
                        )
                        requireView().findViewById<TextView>(R.id.tv_trade_detail_unlock_btn).setOnClickListener {
                            FlutterModel.openStockQuotesPage(context, 1)
                        }
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_trade_detail_lock).setVisibility(
                            View.VISIBLE)
                        requireView().findViewById<TextView>(R.id.tv_trade_detail_lock_desc).setGravity(
                            Gravity.CENTER_HORIZONTAL)
                        requireView().findViewById<TextView>(R.id.tv_trade_detail_lock_desc).setText(
                            getString(R.string.trade_detail_no_arca_permission_tips_4)
                        )
                        requireView().findViewById<TextView>(R.id.tv_trade_detail_unlock_btn).setText(
                            getString(R.string.trade_detail_no_arca_permission_button_text4)
                        )
                        requireView().findViewById<TextView>(R.id.tv_trade_detail_unlock_btn).setOnClickListener {
                            FlutterModel.openLv2TotalViewIntroducePage(context)
                        }
                    }
                }
            }
        } else if (type == "total-view") {
            // A locked total-view book always shows the lock icon and does not look at
            // lv2ActivityInfo.
            requireView().findViewById<FrameLayout>(R.id.fl_ask_bid_container).setVisibility(
                View.GONE)
            requireView().findViewById<FrameLayout>(
                R.id.fl_trade_detail_arcabook_locked).setVisibility(View.VISIBLE)
            requireView().findViewById<ImageView>(R.id.iv_trade_detail_lock).setVisibility(
                View.VISIBLE)
            // A non-null expiry time shows centered tips2, and the button opens the stock quotes
            // page and logs "lv2quote_subscribe". A null one shows left-aligned tips1, and the
            // button opens the total-view intro page and logs "lv2quote_renew".
            if (AuthModel.totalViewPermissionExpireTime != null) {
                Glide.with(this)
                    .load(if(DayNightModel.isNightMode()) R.mipmap.ic_lv2_lock_bg_night else R.mipmap.ic_lv2_lock_bg)
                    .into(requireView().findViewById<ImageView>(R.id.iv_trade_detail_arcabook_locked_bg))
                requireView().findViewById<TextView>(R.id.tv_trade_detail_lock_desc).setVisibility(
                    View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_trade_detail_lock_desc).setGravity(
                    Gravity.CENTER_HORIZONTAL)
                requireView().findViewById<TextView>(R.id.tv_trade_detail_lock_desc).setText(
                    getString(R.string.trade_detail_no_totalview_permission_tips2)
                )
                requireView().findViewById<TextView>(R.id.tv_trade_detail_unlock_btn).setVisibility(
                    View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_trade_detail_unlock_btn).setText(
                    getString(R.string.trade_detail_no_totalview_permission_button_text2)
                )
                requireView().findViewById<TextView>(R.id.tv_trade_detail_unlock_btn).setOnClickListener {
                    FlutterModel.openStockQuotesPage(context, 1)
                    FirebaseAnalyticsModel.logEvent("lv2quote_subscribe")
                }
            } else {
                Glide.with(this)
                    .load(if(DayNightModel.isNightMode()) R.mipmap.ic_lv2_lock_bg_night else R.mipmap.ic_lv2_lock_bg)
                    .into(requireView().findViewById<ImageView>(R.id.iv_trade_detail_arcabook_locked_bg))
                requireView().findViewById<TextView>(R.id.tv_trade_detail_lock_desc).setVisibility(
                    View.VISIBLE)
                // Every branch that shows the description sets its gravity, so LEFT here does not
                // carry over into a later redraw that centers the text.
                requireView().findViewById<TextView>(R.id.tv_trade_detail_lock_desc).setGravity(
                    Gravity.LEFT)
                requireView().findViewById<TextView>(R.id.tv_trade_detail_lock_desc).setText(
                    getString(R.string.trade_detail_no_totalview_permission_tips1)
                )
                requireView().findViewById<TextView>(R.id.tv_trade_detail_unlock_btn).setVisibility(
                    View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_trade_detail_unlock_btn).setText(
                    getString(R.string.trade_detail_no_totalview_permission_button_text1)
                )
                requireView().findViewById<TextView>(R.id.tv_trade_detail_unlock_btn).setOnClickListener {
                    FlutterModel.openLv2TotalViewIntroducePage(context)
                    FirebaseAnalyticsModel.logEvent("lv2quote_renew")
                }
            }
        }
    }

    /**
     * Forwards the market status code only when stockDetail and its code are both non-null;
     * otherwise the child keeps its previous code.
     */
    override fun onStockDetailUpdate() {
        stockDetail?.marketStatusCode?.let {
            askBidFragment.setMarketStatusCode(it)
        }
    }

    /**
     * Picks OBOrderModel when AuthModel.isMarsco() is true, and otherwise OrderModel with the
     * currency fixed to "USD". Both paths follow the same chain: order notice, then trade password
     * or fingerprint check, then the LV2 price selection screen with this symbol, type and side.
     */
    private fun verifyBeforeSelectPrice(isBuy: Boolean) {
        if (AuthModel.isMarsco()) {
            OBOrderModel.noticeBeforeOrder(
                context = context,
                symbol = symbol,
                etfLeveraged = stockDetail?.etfLeveraged() == true,
                isBuy = isBuy,
                callback = {
                    context.verifyTradePwdOrFinger(true) {
                        openLV2SelectPriceActivity(context, symbol, type, isBuy)
                    }
                }
            )
        } else {
            OrderModel.noticeBeforeOrder(
                context = context,
                symbol = symbol,
                etfLeveraged = stockDetail?.etfLeveraged() == true,
                currency = "USD",
                isBuy = isBuy,
                callback = {
                    context.verifyTradePwdOrFinger(true) {
                        openLV2SelectPriceActivity(context, symbol, type, isBuy)
                    }
                }
            )
        }
    }

    /**
     * Stores the fetched info and redraws. refreshUi calls requireView, so this callback throws
     * IllegalStateException if it runs while the fragment has no view.
     */
    override fun getLv2ActivitySuccess(response: Lv2ActivityInfoResponse) {
        lv2ActivityInfo = response.data
        refreshUi()
    }

    override fun getLv2ActivityFailure() {
        // Clears any info held from an earlier success, so the locked arca panel falls back to
        // showing only the background.
        lv2ActivityInfo = null
        refreshUi()
    }

}
