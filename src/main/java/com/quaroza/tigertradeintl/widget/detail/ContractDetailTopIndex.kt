/*
 * Shows market index quotes as a horizontal strip that scrolls by itself while the user leaves it
 * alone. setMarket or setHkMarket turns a response into DetailTopIndexData rows, swaps them into
 * the shared items list, refreshes the adapter and restarts the looper. The looper is an RxJava
 * interval that nudges the RecyclerView on the main thread. Touch handling stops it on press and
 * starts it again on release, or when scrolling goes idle. Both paths share the inTouch flag, so
 * only one of them restarts it. Hosts call release to dispose the interval.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getMarketCardColor
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.HKMarketResponse
import com.quaroza.tigertradeintl.http.data.response.MarketResponse
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DetailTopIndexData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DetailTopIndexItemViewBinder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ContractDetailTopIndex @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Backing list handed to the adapter once in init; updates refill this same instance rather
     * than replacing it.
     */
    private val items = Items()
    private val indexRecyclerView = RecyclerView(context)

    /**
     * Current interval subscription, or null while the strip is not auto-scrolling.
     */
    private var looperDisposable: Disposable? = null
    private val adapter = MultiTypeAdapter()
    /**
     * True from a press until the looper is restarted, by release here or by the idle scroll state
     * below.
     */
    private var inTouch = false

    init {
        setBackgroundColor(getCompatColor(R.color.base_bg))
        indexRecyclerView.layoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(indexRecyclerView)
        indexRecyclerView.layoutManager = LoopHLayoutManager()
        adapter.setItems(items)
        adapter.register(DetailTopIndexData::class.java, DetailTopIndexItemViewBinder())
        indexRecyclerView.adapter = adapter
        indexRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Covers gestures whose up or cancel never reached onInterceptTouchEvent, so the
                // looper still restarts once a drag or fling settles.
                if (inTouch && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    inTouch = false
                    startLooper()
                }
            }
        })
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev!!.action) {
            MotionEvent.ACTION_DOWN -> {
                // Sets the disallow flag on the ancestors only. Parents then cannot steal the
                // horizontal drag, and later events of the same gesture may skip this method.
                parent?.requestDisallowInterceptTouchEvent(true)
                stopLooper()
                indexRecyclerView.stopScroll()
                inTouch = true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (inTouch) {
                    inTouch = false
                    startLooper()
                }
            }
        }
        // Defers to the default result, so this view only watches the gesture while the list keeps
        // handling it.
        return super.onInterceptTouchEvent(ev)
    }

    fun setMarket(market: MarketResponse, onChooseListener: (String) -> Unit) {
        // Checked before refilling: only an update that follows an empty list fades the strip in.
        val isInit = items.isEmpty()
        val indexList = arrayListOf<DetailTopIndexData>()
        // If indices are missing or empty, or thumb is null, the list ends up cleared.
        if (market.indices != null && market.indices!!.isNotEmpty() && market.thumb != null) {
            for (i in 0 until market.indices!!.size) {
                var obj: JsonObject? = null
                // A thumb entry that is absent or not a JSON object leaves obj null, and the row
                // falls back to defaults.
                try {
                    obj = market.thumb?.get(market.indices!![i].symbol)?.asJsonObject
                } catch (e: Throwable) {
                }

                // Without thumb data the row gets total 78, preClose 0.0 and an empty price list.
                val total = obj?.get("total")?.asInt ?: 78
                val preClose = obj?.get("preClose")?.asDouble ?: 0.0
                val price = arrayListOf<Double>()
                obj?.asJsonObject?.get("price")?.asJsonArray?.forEach {
                    price.add(it.asDouble)
                }
                // The colour follows the sign of latestPrice minus preClose for this index.
                val profitColor =
                    getMarketColor(market.indices!![i].latestPrice - market.indices!![i].preClose)
                // Formatted price with 2,2 digits, a space, then the change ratio text computed
                // from latestPrice and preClose.
                val changeRate =
                    "${NumberUtil.formatNumber(market.indices!![i].latestPrice, 2, 2)} ${
                        NumberUtil.calcChangeRatioText(
                            market.indices!![i].latestPrice, market.indices!![i].preClose
                        )
                    }"

                indexList.add(
                    DetailTopIndexData(
                        symbol = market.indices!![i].symbol,
                        nameTxt = market.indices!![i].name,
                        priceTxt = changeRate,
                        color = profitColor,
                        onClick = {
                            onChooseListener.invoke(market.indices!![i].symbol)
                        },
                        kLineData = DetailTopIndexData.KLineData(
                            datas = price,
                            totalCount = total,
                            preClose = preClose
                        )
                    )
                )
            }
        }
        items.clear()
        items.addAll(indexList)
        // Every row may change, so the whole list is redrawn.
        adapter.notifyDataSetChanged()
        // Runs even when the list is empty, replacing any earlier interval.
        startLooper()

        if (isInit) {
            showWithAnim()
        }
    }

    fun setHkMarket(market: HKMarketResponse, onChooseListener: (String) -> Unit) {
        val isInit = items.isEmpty()
        val indexList = arrayListOf<DetailTopIndexData>()
        // indices is read without a null check here, unlike the MarketResponse path.
        if (market.indices.isNotEmpty() && market.thumb != null) {
            for (i in 0 until market.indices.size) {
                var obj: JsonObject? = null
                try {
                    obj = market.thumb?.get(market.indices[i].symbol)?.asJsonObject
                } catch (e: Throwable) {
                }
                val total = obj?.get("total")?.asInt ?: 78
                val preClose = obj?.get("preClose")?.asDouble ?: 0.0
                val price = arrayListOf<Double>()
                obj?.asJsonObject?.get("price")?.asJsonArray?.forEach {
                    price.add(it.asDouble)
                }

                // Colour comes from the parsed changeValue string through the card colour helper.
                val profitColor = getMarketCardColor(NumberUtil.parseDouble(market.indices[i].changeValue))
                val changeRate =
                    "${NumberUtil.formatNumber(NumberUtil.parseDouble(market.indices[i].lastPrice), 3, 3)} ${market.indices[i].changePercent}%"
                indexList.add(
                    DetailTopIndexData(
                        symbol = market.indices[i].symbol,
                        nameTxt = market.indices[i].name,
                        priceTxt = changeRate,
                        color = profitColor,
                        onClick = {
                            onChooseListener.invoke(market.indices[i].symbol)
                        },
                        kLineData = DetailTopIndexData.KLineData(
                            datas = price,
                            totalCount = total,
                            preClose = preClose
                        )
                    )
                )
            }
        }
        items.clear()
        items.addAll(indexList)
        adapter.notifyDataSetChanged()
        startLooper()

        if (isInit) {
            showWithAnim()
        }
    }

    private fun showWithAnim() {
        // Alpha is reset first, so a call during a running fade starts it over from invisible.
        indexRecyclerView.alpha = 0f
        indexRecyclerView.animate().apply {
            alpha(1f)
            duration = 200L
        }.start()
    }

    /**
     * Replays the fade-in for data that is already loaded, and does nothing while the list is
     * empty.
     */
    fun checkShowWithAnimIfNotEmpty() {
        if (items.isNotEmpty()) {
            showWithAnim()
        }
    }

    // Scrolls the index strip a little every tick while the user isn't touching it
    private fun startLooper() {
        // Disposing first keeps at most one interval running, however often data arrives.
        stopLooper()

        // At 2dp every 50 ms the strip moves about 40dp per second.
        val speedPx = dp2px(2.0f)

        // interval emits on RxJava's computation scheduler, so ticks are moved to the main thread
        // before touching the view.
        Observable.interval(50, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { looperDisposable = it }
            .subscribe {
                // Ticks that arrive during a touch are skipped rather than queued.
                if (!inTouch) {
                    indexRecyclerView.smoothScrollBy(speedPx, 0)
                }
            }
    }

    /**
     * Calling this again when already stopped does nothing.
     */
    private fun stopLooper() {
        looperDisposable?.dispose()
        looperDisposable = null
    }

    fun release() {
        // Only the interval is stopped; a later setMarket or setHkMarket call starts it again.
        stopLooper()
    }
}
