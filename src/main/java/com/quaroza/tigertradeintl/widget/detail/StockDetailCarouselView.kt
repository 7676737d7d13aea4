/*
 * Shows a bar that cycles through market index quotes (name, price, change, change ratio) with
 * slide animations, and opens a detail dialog when tapped. The host must call onResume and
 * onPause. onResume fetches indices for the chosen region and starts two self-reposting runnables
 * on the shared Utils handler: one moves to the next index every 3 s, the other refetches every 6
 * s. onPause cancels both. The network callback stores the list that switchTopBarData reads, and
 * currentIndex counts each item shown.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.fragment.app.FragmentActivity

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty
import com.quaroza.tigertradeintl.app.utils.showCarouseDialog
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.http.data.response.USIndicesResponse

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.layout_stock_detail_carouse.view.*

import timber.log.Timber

/**
 * 轮播 View
 */
class StockDetailCarouselView @JvmOverloads constructor(context: Context, attrs: AttributeSet? =
        null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    /**
     * Latest non-empty list from the server. It stays null until the first successful response,
     * and an empty response leaves the old list in place.
     */
    private var indices: List<USIndicesResponse.Indice>? = null
    /**
     * Number of items shown so far. It keeps growing and is read modulo the list size, so the item
     * on screen is at (currentIndex - 1) modulo the size.
     */
    private var currentIndex = 0

    /**
     * Region name sent with each request and passed to the dialog, chosen by onResume.
     */
    private var market: String = Region.US.name

    /**
     * Both runnables read this guard, so a tick already dequeued after onPause neither updates nor
     * reposts, and the chain ends.
     */
    private var isResume: Boolean = false

    /**
     * Set by the first non-empty response so the first item appears at once instead of after the
     * first 3 s tick. It is never reset, so later responses only replace the list.
     */
    private var hasShownIndexListData: Boolean = false

    private val switchBarRunnable = Runnable {
        if (!isResume) return@Runnable
        switchTopBar()
    }

    private val getDataRunnable = Runnable {
        if (!isResume) return@Runnable
        getData()
    }

    private fun switchTopBar() {
        switchTopBarData()

        // Reposting after each switch keeps the 3 s cycle going until onPause removes it or
        // isResume turns false.
        Utils.handler.postDelayed(switchBarRunnable, SWITCH_CAROUSE_INTERVAL)
    }

    private fun getData() {
        // Data is only fetched while the US market is open, but the 6 s repost happens either way,
        // so polling picks up again once it opens.
        if (QuoteTime.duringUsMarket) {
            getUSMarketIndices()
        }
        Utils.handler.postDelayed(getDataRunnable, REFRESH_CAROUSE_INTERVAL)
    }

    init {
        inflate(context, R.layout.layout_stock_detail_carouse, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initUI()
    }

    private fun initUI() {

        fun setSwitcherAnimations(textSwitcher: TextSwitcher) {
            textSwitcher.setOutAnimation(context, R.anim.slide_up_out)
            textSwitcher.setInAnimation(context, R.anim.slide_bottom_in)
        }
        setSwitcherAnimations(tv_stock_detail_carouse_top_name)
        setSwitcherAnimations(tv_stock_detail_carouse_top_price)
        setSwitcherAnimations(tv_stock_detail_carouse_top_change)
        setSwitcherAnimations(tv_stock_detail_carouse_top_change_ratio)

        // setFactory adds two child views, and a ViewSwitcher holds at most two. Checking the name
        // switcher keeps the factories from being added again.
        if (tv_stock_detail_carouse_top_name.childCount < 2) {
            tv_stock_detail_carouse_top_name.setFactory(Carouse(Gravity.LEFT))
            tv_stock_detail_carouse_top_price.setFactory(Carouse(Gravity.RIGHT))
            tv_stock_detail_carouse_top_change.setFactory(Carouse(Gravity.RIGHT))
            tv_stock_detail_carouse_top_change_ratio.setFactory(Carouse(Gravity.RIGHT))
        }

        ll_stock_detail_carouse_top_bar.setOnClickListener {
            // With no list yet, count falls back to 1 and the page is 0. With 3 indices and
            // currentIndex 5, the item on screen is 4 % 3 = 1, and curPage is (5 - 1) % 3 = 1.
            val count = indices?.size ?: 1
            // currentIndex already points past the index being shown
            val curPage = (if (currentIndex > 1) currentIndex - 1 else 0) % count
            val ac = context
            if (ac is FragmentActivity) {
                ac.supportFragmentManager.showCarouseDialog(curPage, market)
            }
            FirebaseAnalyticsModel.logEvent("stockdetail_market")
        }
    }


    fun onResume(isHK: Boolean = false) {
        isResume = true
        market = if (isHK) Region.HK.name else Region.US.name
        // Fetches right away rather than waiting for the first 6 s refresh.
        getUSMarketIndices()
        // Removing pending callbacks first keeps a repeated onResume from running two copies of
        // each chain.
        Utils.handler.removeCallbacks(switchBarRunnable)
        Utils.handler.removeCallbacks(getDataRunnable)
        Utils.handler.postDelayed(switchBarRunnable, SWITCH_CAROUSE_INTERVAL)
        Utils.handler.postDelayed(getDataRunnable, REFRESH_CAROUSE_INTERVAL)
    }

    fun onPause() {
        isResume = false
        Utils.handler.removeCallbacks(switchBarRunnable)
        Utils.handler.removeCallbacks(getDataRunnable)
    }

    private fun switchTopBarData() {
        if (!isCollectionEmpty(indices)) {
            // The index wraps around the list, e.g. currentIndex 7 with 3 items shows item 1.
            val indice = indices!![currentIndex % indices!!.size]
            // The color follows the sign of latestPrice minus preClose. It is set on nextView
            // because TextSwitcher.setText writes into the hidden next view and then animates it
            // in.
            val color = (indice.latestPrice - indice.preClose).getMarketColor()
            (tv_stock_detail_carouse_top_price.nextView as TextView).setTextColor(color)
            (tv_stock_detail_carouse_top_change.nextView as TextView).setTextColor(color)
            (tv_stock_detail_carouse_top_change_ratio.nextView as TextView).setTextColor(color)
            tv_stock_detail_carouse_top_name.setText(indice.name)
            tv_stock_detail_carouse_top_price.setText(
                    NumberUtil.formatNumber(indice.latestPrice, indice.priceAccuracy, indice.priceAccuracy)
            )
            tv_stock_detail_carouse_top_change.setText(indice.changeText)
            tv_stock_detail_carouse_top_change_ratio.setText(indice.changeRatioText)
            // Counted only when an item was actually shown, so an empty list leaves the position
            // unchanged.
            currentIndex++
        }
    }

    /**
     * The request runs on the io scheduler and results arrive on the ui scheduler. Errors are only
     * logged, so the previous list and bar state stay as they were.
     */
    private fun getUSMarketIndices() {
        MyApplication.appComponent.serviceManager()
                .quoteService
                .getUSMarketIndices(market)
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe(object : Observer<USIndicesResponse> {
                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        Timber.e(e)
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: USIndicesResponse) {
                        if (!isCollectionEmpty(t.indices)) {
                            indices = t.indices
                            ll_stock_detail_carouse_top_bar.visibility = View.VISIBLE
                            if(!hasShownIndexListData){
                                hasShownIndexListData = true
                                switchTopBarData()
                            }
                        } else {
                            // An empty response hides the bar without clearing the stored list.
                            ll_stock_detail_carouse_top_bar.visibility = View.GONE
                        }
                    }
                })
    }

    /**
     * Builds each switcher child as 12sp regular text. The left-aligned variant, used for the
     * name, is capped at 60dp on one line and ellipsized at the end.
     */
    inner class Carouse(val gravity: Int) : ViewSwitcher.ViewFactory {
        override fun makeView(): View {
            return TextView(context).apply {
                setTextColor(getCompatColor(R.color.base_main_text))
                textSize = 12f
                typeface = FontUtil.regularTypeface
                gravity = this@Carouse.gravity
                if (this@Carouse.gravity == Gravity.LEFT) {
                    maxWidth = dp2px(60f)
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                }
            }
        }

    }

    companion object {
        /**
         * Both intervals are in milliseconds. Refresh runs every 6 s and switching every 3 s, so
         * each fetch spans two switches.
         */
        private const val REFRESH_CAROUSE_INTERVAL: Long = 6000
        private const val SWITCH_CAROUSE_INTERVAL: Long = 3000
    }
}
