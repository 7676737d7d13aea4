/*
 * Shows a stock's subtitle in a TextSwitcher that animates between two TextViews, built by the
 * inner factory with the gravity given to init. Callers must call init first, because every public
 * method does nothing until it has run. setStockInfo stores the StockDetail and rebuilds the text
 * from its IPO, suspension and market-status fields. Temporary text set through useTemporaryText
 * blocks these rebuilds until one of the cancel paths clears the flag. For a trading stock, a
 * one-shot three-second timer later switches the "last trade time" line to the market status.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.StringUtil
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * 股票信息交易状态等显示控件
 */
class StockSubtitleTextSwitcher : TextSwitcher {
    /**
     * Applied to each TextView that the factory creates, so it must be set before setFactory runs.
     */
    private var subTextGravity: Int = Gravity.CENTER
    private var inited = false
    /**
     * While true, refreshStockInfoUI returns early, so new stock data is stored but not shown.
     */
    private var usingTemporaryText: Boolean = false
    private var stockDetail: StockDetail? = null
    /**
     * Set only by the timer and never cleared, so once set, trading stocks show marketStatus
     * instead of the last-trade time.
     */
    private var showSecondScreen: Boolean = false
    /**
     * Makes sure the timer starts at most once per view, on the first refresh where the stock
     * counts as trading.
     */
    private var setStockInfoFirstTime = true
    private var timerDisposable: Disposable? = null

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun init(subTextGravity: Int = Gravity.CENTER) {
        this.subTextGravity = subTextGravity
        this.inited = true
        // setFactory asks the factory for the switcher's two child views at once, so the gravity
        // assignment above has to come first.
        this.setFactory(Carouse())
    }

    val isUsingTemporaryText: Boolean
        get() = usingTemporaryText

    fun setStockInfo(stockDetail: StockDetail, inAnimation: Animation? = null, outAnimation: Animation? = null) {
        if (!inited) {
            return
        }
        this.stockDetail = stockDetail
        // Passing null animations, as the defaults do, makes the text change without animation.
        this.setInAnimation(inAnimation)
        this.setOutAnimation(outAnimation)
        refreshStockInfoUI()
    }

    fun setStockInfoAndCancelTemporaryText(stockDetail: StockDetail) {
        if (!inited) {
            return
        }
        // If temporary text is showing, this call only stores the detail and resets the
        // animations; the visible update comes from the cancel call below.
        setStockInfo(stockDetail)
        cancelStockTemporaryText()
    }

    /**
     * 取消临时文本并以动画重新显示股票信息
     */
    private fun cancelStockTemporaryText() {
        if (!inited) {
            return
        }
        if (!usingTemporaryText) return
        usingTemporaryText = false
        stockDetail?.let {
            // Re-enters setStockInfo with slide animations now that the flag is cleared, so the
            // stored detail is actually drawn.
            this.setStockInfo(it, AnimationUtils.loadAnimation(this.context, R.anim.slide_up_in), AnimationUtils.loadAnimation(this.context, R.anim.slide_bottom_out))
        }

    }

    fun setNormalText(content: SpannableString?) {
        if (!inited) {
            return
        }
        cancelTemporaryText()
        this.setText(content)
    }

    /**
     * 重置动画
     */
    private fun cancelTemporaryText() {
        if (!inited) {
            return
        }
        if (!usingTemporaryText) {
            return
        }
        // The slide animations loaded here apply to the setText that follows in setNormalText.
        usingTemporaryText = false
        this.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_up_in))
        this.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_bottom_out))
    }

    fun useTemporaryText(content: SpannableString?, anim: Boolean) {
        if (!inited) {
            return
        }
        // Set before setText, so any later setStockInfo keeps this text until a cancel method
        // runs.
        usingTemporaryText = true

        if (anim) {
            this.setInAnimation(this.context, R.anim.slide_bottom_in)
            this.setOutAnimation(this.context, R.anim.slide_up_out)
        } else {
            this.setInAnimation(null)
            this.setOutAnimation(null)
        }

        this.setText(content)
    }

    private fun refreshStockInfoUI() {
        if (usingTemporaryText) return
        stockDetail?.run {
            // The listed marketStatusCode values are treated as trading; any other code falls into
            // the status-plus-time branch.
            val isTrading = (marketStatusCode == 0 || marketStatusCode == 3 || marketStatusCode == 5
                    || marketStatusCode == 6 || marketStatusCode == 7)
            if (setStockInfoFirstTime && isTrading) {
                setStockInfoFirstTime = false
                this@StockSubtitleTextSwitcher.startTimer()
            }
            // A Hong Kong market region selects the parse pattern without a zone and the "HKT"
            // suffix in formatTime.
            val time = formatTime(latestTime, isTrading, marketRegion == Region.HK.name)

            // 根据交易状态设置展示
            if (ipoDetail != null) {
                // ipo
                this@StockSubtitleTextSwitcher.setText(nameCN)
            } else if (isSuspension) {
                // 停牌
                this@StockSubtitleTextSwitcher.setText(StringUtil.getColorTextSpannable(this.marketStatus ?: "", getCompatColor(R.color.detail_market_status_suspension)))
            } else if (isTrading) {
                if (showSecondScreen) {
                    this@StockSubtitleTextSwitcher.setText(marketStatus)
                } else {
                    this@StockSubtitleTextSwitcher.setText(this@StockSubtitleTextSwitcher.context.getString(R.string.contract_detail_last_trade) + " " + time)
                }
            } else {
                this@StockSubtitleTextSwitcher.setText(marketStatus + " " + time)
            }
        }
    }

    /**
     * For time "03-15 09:30:00 EDT" off-market, with Chinese language, the result is the hh:mm:ss
     * a form plus " EDT", prefixed with "03/15". A null time gives "". After an exception it keeps
     * whatever was assigned before the failure.
     */
    private fun formatTime(time: String?, isTrading: Boolean, isHk: Boolean): String {
        var timeStr = ""
        time?.run {
            try {
                // Outside Hong Kong, the last three characters are taken as the zone abbreviation
                // appended to the output.
                timeStr = if (isHk) "HKT" else substring(length - 3)
                val timeZoneId = "America/New_York"
                timeStr = TimeUtil.toString(if (isHk) TimeUtil.fromString(this, "MM-dd HH:mm:ss", timeZoneId) else TimeUtil.fromString(this, "MM-dd HH:mm:ss z", timeZoneId), "hh:mm:ss a", timeZoneId) + " " + timeStr
                if (!isTrading) {
                    // The date part before the first space is split on "-" into month and day.
                    val mmDD = split(" ")[0].split("-")
                    timeStr = if (LanguageUtil.getIsNonChinese()) {
                        TimeUtil.getMonthTextSimple(NumberUtil.parseInt(mmDD[0])) + " " + mmDD[1] + " " + timeStr
                    } else {
                        mmDD[0] + "/" + mmDD[1] + " " + timeStr
                    }
                }
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
        return timeStr
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a pending timer so it cannot refresh the view after detach.
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable?.dispose()
        }
    }

    private fun startTimer() {
        // Emits once after three seconds and delivers the result on the main thread, where the
        // view is changed.
        timerDisposable = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    showSecondScreen = true
                    this@StockSubtitleTextSwitcher.refreshStockInfoUI()
                })
    }

    /**
     * Each TextView it makes gets the same color, 12sp size, regular typeface and the gravity set
     * in init.
     */
    inner class Carouse : ViewSwitcher.ViewFactory {
        override fun makeView(): View {
            val imgView = TextView(this@StockSubtitleTextSwitcher.context)
            imgView.setTextColor(getCompatColor(R.color.base_third_text))
            imgView.textSize = 12f
            imgView.typeface = FontUtil.getRegularTypeface()
            imgView.gravity = subTextGravity
            return imgView
        }
    }
}
