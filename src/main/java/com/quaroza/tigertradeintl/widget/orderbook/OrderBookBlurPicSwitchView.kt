/*
 * Shows one image from a fixed set of three and, while the view is visible, moves to the next one
 * every second, wrapping back to the first after the last. The layout is inflated once in init and
 * the first image is set at once. Visibility changes start or stop an Rx interval whose ticks are
 * handled on the main thread, and detaching from the window also stops it. The position is kept in
 * picIdx across a stop and a later start, so cycling resumes where it left off.
 */
package com.quaroza.tigertradeintl.widget.orderbook

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.quaroza.tigertradeintl.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class OrderBookBlurPicSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val picResIds = arrayListOf(R.mipmap.order_book_subscribe_blur_img1,
            R.mipmap.order_book_subscribe_blur_img2,
            R.mipmap.order_book_subscribe_blur_img3)
    private var picIdx = 0

    private var switcherDisposable: Disposable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_order_book_blur_pic_switch, this, true)
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_order_book_not_subscribed_blur_pic).apply {
            setImageResource(picResIds[picIdx])
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            startSwitchTimer()
        } else {
            stopSwitchTimer()
        }
    }

    override fun onDetachedFromWindow() {
        stopSwitchTimer()
        super.onDetachedFromWindow()
    }

    private fun startSwitchTimer() {
        // switcherDisposable also serves as the running flag: non-null means a ticker is
        // subscribed, so repeated VISIBLE callbacks do not stack tickers.
        if (switcherDisposable != null) return
        switcherDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    picIdx++
                    if (picIdx >= picResIds.size) {
                        picIdx = 0
                    }
                    findViewById<ImageView>(R.id.iv_order_book_not_subscribed_blur_pic).apply {
                        setImageResource(picResIds[picIdx])
                    }
                }
    }

    private fun stopSwitchTimer() {
        switcherDisposable?.dispose()
        switcherDisposable = null
    }
}
