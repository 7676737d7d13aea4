/*
 * Shows a list of trade ticks for one symbol. It fetches the latest ticks on a refresh and older
 * pages when the user scrolls to the top. The list reports reaching either edge through the
 * ScrollStateListener callbacks, which call loadTick. loadTick builds an index range from the last
 * response's beginIndex and subscribes to QuoteModel.loadTradeTick. The callbacks, the result
 * handlers and the attach/detach hooks all share isLoading, currentPage, tradeTickResponse and
 * tickDisposable. updateContract must set the symbol before any request is made.
 */
package com.quaroza.tigertradeintl.widget.quote

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.QuoteModel
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.http.data.response.TradeTickResponse
import com.quaroza.tigertradeintl.mvp.ui.adapter.listview.TradeTickAdapter
import io.reactivex.disposables.Disposable
import timber.log.Timber

class MarketTradeTickLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
        FrameLayout(context, attributeSet), InnerListView.ScrollStateListener {
    companion object {
        /**
         * Minimum gap in milliseconds between refreshes triggered at the bottom of the list,
         * checked in reachBottomNoMore.
         */
        private const val LOAD_LATEST_DATA_INTERVAL = 3000

        /**
         * Number of ticks requested per older page. For example, if the held response begins at
         * index 100, the next request asks for 70 to 100.
         */
        private const val PAGE_NUMBER = 30
    }

    private lateinit var listView: InnerListView

    private lateinit var emptyView: TextView

    private lateinit var adapter: TradeTickAdapter

    var parentView: View? = null

    private var symbol: String? = null

    private var tradeTickResponse: TradeTickResponse? = null

    /**
     * Count of older pages loaded since the last refresh. A refresh is refused while it is above
     * zero, and reaching the bottom resets it.
     */
    private var currentPage: Int = 0

    /**
     * Blocks overlapping requests. It is cleared on error, on detach while a request is pending,
     * on contract change, or one second after a success.
     */
    private var isLoading: Boolean = false

    private var lastLoadDataTime: Long = 0

    /**
     * Records which edge fired last, so the success handler knows whether rows were added above
     * the current ones.
     */
    private var isReachTop: Boolean = false

    private var tickDisposable: Disposable? = null

    /**
     * Set when a pending request is cancelled on detach, so the next attach starts a fresh load.
     */
    private var reloadOnAttach: Boolean = false

    init {
        init(context)
    }

    private fun init(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_market_trade_tick, this)
        listView = view.findViewById(R.id.inner_lv_market_trade_tick)
        emptyView = view.findViewById(R.id.tv_market_trade_tick_empty)
        adapter = TradeTickAdapter(context, listView)
        listView.divider = null
        listView.adapter = adapter
        listView.scrollStateListener = this
        listView.transcriptMode = ListView.TRANSCRIPT_MODE_NORMAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        adapter.notifyDataSetChanged()
        if (reloadOnAttach) {
            reloadOnAttach = false
            loadTick(true)
        }
    }

    override fun onDetachedFromWindow() {
        // Runs only while a request is pending. Disposing it means no handler will clear
        // isLoading, so it is reset here.
        tickDisposable?.let {
            it.dispose()
            tickDisposable = null
            isLoading = false
            reloadOnAttach = true
        }
        super.onDetachedFromWindow()
    }

    /**
     * Returns true, meaning nothing older exists, when the held response already starts at index
     * 0. Otherwise it requests an older page.
     */
    override fun reachTopNoMore(): Boolean {
        isReachTop = true
        tradeTickResponse?.let {
            if (it.beginIndex == 0) {
                return true
            }
        }
        loadTick(false)
        return false
    }

    override fun reachBottomNoMore(): Boolean {
        isReachTop = false
        // Resetting currentPage lets the refresh below pass the page check in loadTick.
        currentPage = 0
        val loadTime = System.currentTimeMillis()
        // For example, a call 2500 ms after the last refresh returns true and loads nothing.
        if (Math.abs(loadTime - lastLoadDataTime) > LOAD_LATEST_DATA_INTERVAL) {
            lastLoadDataTime = loadTime
            loadTick(true)
            return false
        }
        return true
    }

    /**
     * Cancels any request for the previous symbol and shows the empty view. tradeTickResponse is
     * kept, so its beginIndex still drives paging.
     */
    fun updateContract(symbol: String) {
        this.symbol = symbol
        tickDisposable?.dispose()
        tickDisposable = null
        isLoading = false
        currentPage = 0
        emptyView.visibility = View.VISIBLE
    }

    fun updatePreClose(preClose: Double) {
        adapter.setPreClose(preClose)
    }

    /**
     * Shows a given response directly, without a request and without touching paging state.
     */
    fun setSampleData(tradeTickResponse: TradeTickResponse) {
        emptyView.visibility = View.GONE
        adapter.clearCache()
        adapter.setData(tradeTickResponse, false)
    }


    fun loadTick(refreshData: Boolean) {
        if (isLoading) return
        if (tradeTickResponse?.beginIndex == 0 && !refreshData) {
            //第一页可以刷新
            return
        }
        // A refresh is skipped while older pages are shown, so the rows the user scrolled back to
        // are not replaced.
        if (refreshData && currentPage > 0) return
        isLoading = true
        // A refresh sends -1 for both indexes; older pages send an explicit range.
        var beginIndex = -1
        var endIndex = -1
        if (refreshData) {
            currentPage = 0
        } else {
            tradeTickResponse?.let {
                endIndex = it.beginIndex
                // For example, a held beginIndex of 20 gives endIndex 20 and a beginIndex clamped
                // from -10 to 0.
                beginIndex = endIndex - PAGE_NUMBER
                if (beginIndex < 0) {
                    beginIndex = 0
                }
            }?: run {
                isLoading = false
                return
            }
        }
        symbol?.let {
            tickDisposable = QuoteModel.loadTradeTick(symbol = it, beginIndex = beginIndex, endIndex = endIndex)
                    .subscribe({
                        tickDisposable = null
                        if (!refreshData) {
                            currentPage++
                        } else {
                            // A refresh clears the adapter cache before the new data is set.
                            adapter.clearCache()
                        }
                        tradeTickResponse = it
                        if (!isCollectionEmpty(it.items)) {
                            emptyView.visibility = View.GONE
                            val hasNoData = adapter.isEmpty
                            val oldCount = adapter.count
                            adapter.setData(it, QuoteTime.isUSMarketTrading())
                            Timber.w("load data " + GsonHelper.toJson(it))
                            //加载更早数据后保持原位置
                            if (isReachTop) {
                                // Older ticks are added above the current rows, so jumping past the
                                // added rows keeps the user near the rows they were reading.
                                listView.setSelection(adapter.count - oldCount)
                            } else {
                                //首次加载显示最新数据
                                if (hasNoData) {
                                    listView.setSelection(adapter.count-1)
                                }
                            }
                        } else {
                            if (adapter.isEmpty) {
                                emptyView.visibility = View.VISIBLE
                            }
                        }
                        // isLoading stays set for one more second, which throttles further loads
                        // triggered by the list edges.
                        postDelayed({
                            isLoading = false
                        }, 1000L)
                    }, {
                        // When a request fails and nothing is shown, the whole parent view is
                        // hidden.
                        if (adapter.isEmpty) {
                            parentView?.visibility = View.GONE
                        }
                        tickDisposable = null
                        isLoading = false
                    })
        }

    }
}
