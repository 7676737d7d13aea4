/*
 * Bottom action bar for a stock detail screen, inflated from its own layout when constructed. A
 * caller first passes the fragment manager, the Hong Kong flag and click callbacks to init, then
 * pushes data through updateStockDetail, which rebuilds the trade button and the alert, more and
 * watchlist buttons. Clicks reach the stored callbacks through throttled RxView streams, and the
 * more button opens a bottom dialog whose action index selects a callback. Watchlist and alert
 * icons are set separately by setIsInWatchlist and setIsAlertOpen, and both read the same
 * contest-mode flag as the trade button.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import com.jakewharton.rxbinding2.view.RxView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.showContractDetailMoreBottomDialog
import com.quaroza.tigertradeintl.widget.dialog.ContractDetailMoreBottomDialog

import kotlinx.android.synthetic.main.layout_contract_detail_bottom_bar.view.*

import java.util.concurrent.TimeUnit

/**
 * JvmOverloads generates the shorter constructors so the view can be inflated from XML, and the
 * four-argument FrameLayout constructor receives defStyleRes.
 */
class StockDetailBottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int=0) : FrameLayout(
    context, attrs, defStyleAttr, defStyleRes
) {
    companion object{
        /**
         * Throttle window in milliseconds: throttleFirst lets the first click through and drops
         * clicks for the next 500 ms, so taps at 0, 200 and 600 ms fire at 0 and 600.
         */
        const val  CLICK_THROTTLE = 500L
    }


    /**
     * Callbacks are invoked with ?.invoke, so a null callback makes its button click do nothing.
     */
    private var onNormalTradeClick: (() -> Unit)? = null
    private var onAddToWatchlistClick: (() -> Unit)? = null
    private var onAlertClick: (() -> Unit)? = null

    /**
     * Assigned only in init; the more-button handler reads it, so clicking more before init
     * throws.
     */
    private lateinit var fragmentManager: FragmentManager

    /**
     * Chooses between the Hong Kong rules and the other rules for icons, trade visibility and the
     * more-dialog actions.
     */
    private var isHk = false

    /**
     * Stays null until updateStockDetail, and refresh draws nothing while it is null.
     */
    private var stockDetail: StockDetail? = null

    init {
        // attachToRoot is true, so the layout's children become children of this FrameLayout, and
        // the synthetic view fields below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.layout_contract_detail_bottom_bar, this, true)
    }

    /**
     * Only stores its arguments and does not redraw, so a later isHk change takes effect on the
     * next updateStockDetail call.
     */
    @SuppressLint("CheckResult")
    fun init(
        fragmentManager: FragmentManager,
        isHk: Boolean,
        onNormalTradeClick: (() -> Unit)? = null,
        onAddToWatchlistClick: (() -> Unit)? = null,
        onAlertClick: (() -> Unit)? = null,
        onShareClick: (() -> Unit)? = null,
        onSettingClick: (() -> Unit)? = null,
        onStockPLClick: (() -> Unit)? = null
    ) {
        this.fragmentManager = fragmentManager
        this.isHk = isHk
        this.onNormalTradeClick = onNormalTradeClick
        this.onAddToWatchlistClick = onAddToWatchlistClick
        this.onAlertClick = onAlertClick
        this.onShareClick = onShareClick
        this.onSettingClick = onSettingClick
        this.onStockPLClick = onStockPLClick
    }

    /**
     * Each call replaces the stored detail and rebuilds every button from it.
     */
    fun updateStockDetail(stockDetail: StockDetail) {
        this.stockDetail = stockDetail
        refresh()
    }

    /**
     * A contest starred icon is used only outside Hong Kong in contest mode; the unstarred icon is
     * the same in both branches.
     */
    fun setIsInWatchlist(isInWatchlist: Boolean) {
        if (!isHk && PaperAccountModel.isContestMode) {
            tv_contract_detail_watchlist.setTextViewDrawable( if (isInWatchlist) R.mipmap.ic_detail_watchlist_stared_contest else R.mipmap.ic_detail_watchlist, 1)
        } else {
            tv_contract_detail_watchlist.setTextViewDrawable( if (isInWatchlist) R.mipmap.ic_detail_watchlist_stared else R.mipmap.ic_detail_watchlist, 1)
        }
    }

    /**
     * Same pattern as the watchlist icon: only the open state has a contest variant.
     */
    fun setIsAlertOpen(isAlertOpen: Boolean) {
        if (!isHk && PaperAccountModel.isContestMode) {
            tv_contract_detail_alert.setTextViewDrawable( if (isAlertOpen) R.mipmap.ic_detail_alert_open_contest else R.mipmap.ic_detail_alert, 1)
        } else {
            tv_contract_detail_alert.setTextViewDrawable( if (isAlertOpen) R.mipmap.ic_detail_alert_open else R.mipmap.ic_detail_alert, 1)
        }
    }

    /**
     * Declared apart from the other callbacks but assigned together with them in init.
     */
    private var onShareClick: (() -> Unit)? = null

    private var onSettingClick: (() -> Unit)? = null
    private var onStockPLClick: (() -> Unit)? = null
    @SuppressLint("CheckResult")
    private fun refresh() {
        setTradeBtn()
        setOtherBtns()
    }

    @SuppressLint("CheckResult")
    private fun setOtherBtns() {
        stockDetail?.let {
            // A null ipoDetail means a regular listing, which shows the alert button and a more
            // menu. Otherwise the IPO branch below applies.
            if(it.ipoDetail == null) {
                ll_contract_detail_alert.visibility = View.VISIBLE
                RxView.clicks(ll_contract_detail_alert).throttleFirst(CLICK_THROTTLE, TimeUnit.MILLISECONDS)
                        .subscribe {
                            onAlertClick?.invoke()
                        }

                ll_contract_detail_more_txt.text = getCompatString(R.string.contract_detail_more)
                ll_contract_detail_more_txt.setTextViewDrawable(R.mipmap.ic_detail_more, 1)
                // Dialog actions are passed as an array, so the index given to the callback
                // matches its array position.
                RxView.clicks(ll_contract_detail_more).throttleFirst(CLICK_THROTTLE, TimeUnit.MILLISECONDS).subscribe {
                    if (isHk) {
                        // Hong Kong gets two actions: settings at index 0 and share at index 1.
                        fragmentManager.showContractDetailMoreBottomDialog(arrayOf(ContractDetailMoreBottomDialog.Action(R.mipmap.ic_detail_setting, getCompatString(R.string.detail_layout_settings)),
                                ContractDetailMoreBottomDialog.Action(R.mipmap.ic_detail_share, getCompatString(R.string.detail_share))), { index, dialogFragment ->
                            when (index) {
                                0 -> {
                                    onSettingClick?.invoke()
                                    dialogFragment.dismissAllowingStateLoss()
                                }
                                1 -> {
                                    onShareClick?.invoke()
                                    dialogFragment.dismissAllowingStateLoss()
                                }
                            }
                        })
                    } else {
                        // Outside Hong Kong, a third action for stock P/L is added at index 2.
                        fragmentManager.showContractDetailMoreBottomDialog(arrayOf(ContractDetailMoreBottomDialog.Action(R.mipmap.ic_detail_setting, getCompatString(R.string.detail_layout_settings)),
                                ContractDetailMoreBottomDialog.Action(R.mipmap.ic_detail_share, getCompatString(R.string.detail_share)),
                                ContractDetailMoreBottomDialog.Action(R.mipmap.ic_detail_stock_pl, getCompatString(R.string.detail_stock_pnl))), { index, dialogFragment ->
                            when (index) {
                                0 -> {
                                    onSettingClick?.invoke()
                                    dialogFragment.dismissAllowingStateLoss()
                                }
                                1 -> {
                                    onShareClick?.invoke()
                                    dialogFragment.dismissAllowingStateLoss()
                                }
                                2 -> {
                                    onStockPLClick?.invoke()
                                    dialogFragment.dismissAllowingStateLoss()
                                }
                            }
                        })
                    }
                }
            } else {
                // IPO: no alert button, the "more" button acts as share
                ll_contract_detail_alert.visibility = View.GONE

                ll_contract_detail_more_txt.text = getCompatString(R.string.detail_share)
                ll_contract_detail_more_txt.setTextViewDrawable(R.mipmap.ic_detail_share, 1)
                RxView.clicks(ll_contract_detail_more)
                        .throttleFirst(CLICK_THROTTLE, TimeUnit.MILLISECONDS)
                        .subscribe { onShareClick?.invoke() }
            }
            // The watchlist click is registered in both the regular and the IPO branch.
            RxView.clicks(ll_contract_detail_watchlist).throttleFirst(CLICK_THROTTLE, TimeUnit.MILLISECONDS)
                    .subscribe {
                        onAddToWatchlistClick?.invoke()
                    }
        }
    }

    @SuppressLint("CheckResult")
    private fun setTradeBtn() {
        stockDetail?.let {
            // The contest badge depends only on region and contest mode, whatever the trade
            // button's visibility is.
            iv_contract_detail_trade_contest.visibility = if (!isHk && PaperAccountModel.isContestMode) View.VISIBLE else View.GONE

            // The first matching branch wins: index, Hong Kong in contest mode, IPO, Hong Kong
            // without trade permission or an available account, then non-Hong Kong with no
            // contest, no available account and no default paper account. For example, a non-Hong
            // Kong stock with no available account but a default paper account open falls through
            // to the visible branch.
            if (it.isIndex) {
                fl_contract_detail_trade.visibility = View.GONE
            } else if (isHk && PaperAccountModel.isContestMode) { // 港股不展示交易入口
                fl_contract_detail_trade.visibility = View.GONE
            }else if(it.ipoDetail!=null){
                fl_contract_detail_trade.visibility = View.GONE
            } else if (isHk && !(AuthModel.haveHKStockTradePermission() && AuthModel.accountAvailable())) {
                fl_contract_detail_trade.visibility = View.GONE
            } else if (!isHk && !PaperAccountModel.isContestMode && !AuthModel.accountAvailable() && !PaperAccountModel.isOpenDefaultPaperAccount()) {
                fl_contract_detail_trade.visibility = View.GONE
            } else {

                // The visible branch resets the label, hides the subtitle and restores full
                // opacity before it attaches the trade click.
                fl_contract_detail_trade.visibility = View.VISIBLE
                fl_contract_detail_trade_btn_name.text = getCompatString(R.string.detail_trade)
                fl_contract_detail_trade_btn_sub_name.visibility = View.GONE
                setTradeClickable(true)
                RxView.clicks(fl_contract_detail_trade).throttleFirst(CLICK_THROTTLE, TimeUnit.MILLISECONDS)
                        .subscribe {
                            onNormalTradeClick?.invoke()
                        }
            }
        }
    }

    /**
     * Sets the frame's clickable flag and gives the frame and both labels an alpha of 1 when
     * clickable or 0.5 when not.
     */
    private fun setTradeClickable(isClickable: Boolean) {
        fl_contract_detail_trade.isClickable = isClickable
        if (isClickable) {
            fl_contract_detail_trade.alpha = 1f
            fl_contract_detail_trade_btn_name.alpha = 1f
            fl_contract_detail_trade_btn_sub_name.alpha = 1f
        } else {
            fl_contract_detail_trade.alpha = 0.5f
            fl_contract_detail_trade_btn_name.alpha = 0.5f
            fl_contract_detail_trade_btn_sub_name.alpha = 0.5f
        }
    }
}
