/*
 * Shows a drawer list of stocks, taken either from the user's positions or from the current
 * watchlist group, in a RecyclerView driven by a MultiTypeAdapter. The layout is inflated in the
 * init block. onFinishInflate then builds the adapter and runs the first load. onDrawerOpen
 * reloads the list and onDrawerClose disposes pending requests. Every load replaces the shared
 * dataItems list on the UI thread and rebinds the adapter. Row clicks go from the binder to
 * clickItem and then to the outside listener.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.WatchlistModel
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import com.quaroza.tigertradeintl.http.data.response.WatchlistResponse
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailDrawerViewBinder
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.layout_stock_detail_drawer.view.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import timber.log.Timber

class StockDetailDrawer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), StockDetailDrawerViewBinder.OnStockDetailDrawerViewBinderListener {

    /**
     * Assigned in initUI; onNext handlers call notifyDataSetChanged on it, so initUI must run
     * before any load.
     */
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Collects the subscription of every load so onDrawerClose can dispose them together; clear
     * keeps the container usable for later loads.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * The adapter holds this same instance, so loads mutate it in place instead of handing over a
     * new list.
     */
    private val dataItems = Items()

    /**
     * Receives row clicks; while null, clicks are ignored.
     */
    var listener: OnStockDetailDrawerListener? = null

    init {
        // Inflates into this view as parent, which lets the synthetic rv_stock_detail_drawer
        // reference resolve in initUI.
        View.inflate(context, R.layout.layout_stock_detail_drawer, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initUI()
        // Called after initUI because a fast response would otherwise reach an uninitialized
        // adapter.
        updateDrawerData()
    }

    private fun initUI() {
        adapter = MultiTypeAdapter().apply {
            items = dataItems
        }
        // StockMarket rows are drawn by the binder, which reports clicks back to this view through
        // clickItem.
        adapter.register(StockMarket::class.java, StockDetailDrawerViewBinder(this))
        rv_stock_detail_drawer.run {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed: inside run the receiver is the RecyclerView, whose own
            // adapter property would otherwise be meant.
            adapter = this@StockDetailDrawer.adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    /**
     * Each open fetches the list again, so it reflects changes made while the drawer was closed.
     */
    fun onDrawerOpen() {
        updateDrawerData()
    }
    /**
     * Disposes in-flight requests so responses arriving after close do not touch the list.
     */
    fun onDrawerClose(){
        compositeDisposable.clear()
    }

    /**
     * Passes only symbol and option flag to the host, not the whole row.
     */
    override fun clickItem(item: StockMarket) {
        listener?.clickStock(item.symbol, item.isOption)
    }

    /**
     * Picks the source: the "POSITION" group loads holdings and then brief quotes for them, with
     * AuthModel.isMarsco choosing which service. Any other group loads the watchlist by
     * currentGroupId.
     */
    private fun updateDrawerData() {

        if (WatchlistModel.currentGroup == "POSITION") {
            if (AuthModel.isMarsco()) {
                MyApplication.appComponent.serviceManager().obService.getPortfolioPosition()
                        .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                        .compose(handleGlobalError(javaClass.name))
                        .map {
                            // Positions without a symbol are dropped; a null body throws here and
                            // ends in onError.
                            it.body()!!.data.filter {
                                !TextUtils.isEmpty(it.symbol)
                            }
                        }
                        .flatMap {
                            // Builds the quote request from the remaining positions, duplicates
                            // included.
                            val symbols = mutableListOf<Symbol>()
                            it.forEach {
                                symbols.add(Symbol(it.symbol))
                            }
                            // Symbols are sorted before the request, e.g. positions B then A are
                            // requested as [A, B].
                            val items = BaseItems(symbols.sortedBy { it.symbol })
                            // Each position list is turned into one brief-quote request, whose
                            // response is what onNext receives.
                            return@flatMap MyApplication.appComponent.serviceManager().quoteService.getBriefAll(items, false)
                                    .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                                    .compose(handleGlobalError(javaClass.name))
                                    .map {
                                        it.body()!!
                                    }
                        }
                        .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                        .subscribe(object : Observer<BaseItemsResponse<WatchlistItem>> {
                            override fun onComplete() {}

                            override fun onSubscribe(d: Disposable) {
                                compositeDisposable.add(d)
                            }

                            override fun onNext(t: BaseItemsResponse<WatchlistItem>) {
                                // Clears first so the list holds only the latest response. The
                                // index i given to fromWatchlistItem is the row's place in the
                                // response.
                                dataItems.clear()
                                t.items.forEachIndexed { i, e ->
                                    dataItems.add(StockMarket.fromWatchlistItem(i, e))
                                }
                                // A full rebind, because the list was replaced wholesale.
                                adapter.notifyDataSetChanged()
                            }

                            override fun onError(e: Throwable) {
                                // Failures are only logged, and the list keeps its previous
                                // contents.
                                Timber.e(e)
                            }

                        })
            } else {
                // Same flow as the other branch, but through tradeService and keeping only US
                // holdings.
                MyApplication.appComponent.serviceManager().tradeService.getPortfolioPosition()
                        .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                        .compose(handleGlobalError(javaClass.name))
                        .map {
                            // Only US holdings that have a symbol are listed
                            it.body()!!.items.filter {
                                !TextUtils.isEmpty(it.symbol) && it.isUS
                            }
                        }
                        .flatMap {
                            val symbols = mutableListOf<Symbol>()
                            it.forEach {
                                symbols.add(Symbol(it.symbol))
                            }
                            val items = BaseItems(symbols.sortedBy { it.symbol })
                            return@flatMap MyApplication.appComponent.serviceManager().quoteService.getBriefAll(items, false)
                                    .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                                    .compose(handleGlobalError(javaClass.name))
                                    .map {
                                        it.body()!!
                                    }
                        }
                        .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                        .subscribe(object : Observer<BaseItemsResponse<WatchlistItem>> {
                            override fun onComplete() {}

                            override fun onSubscribe(d: Disposable) {
                                compositeDisposable.add(d)
                            }

                            override fun onNext(t: BaseItemsResponse<WatchlistItem>) {
                                dataItems.clear()
                                t.items.forEachIndexed { i, e ->
                                    dataItems.add(StockMarket.fromWatchlistItem(i, e))
                                }
                                adapter.notifyDataSetChanged()
                            }

                            override fun onError(e: Throwable) {
                                Timber.e(e)
                            }

                        })
            }
        } else {
            // The watchlist path skips the quote step because the response already carries
            // WatchlistItem rows.
            MyApplication.appComponent.serviceManager().watchlistService.getWatchlist(WatchlistModel.currentGroupId)
                    .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                    .compose(handleGlobalError(javaClass.name))
                    .map {
                        // A null body throws here and is logged in onError.
                        it.body()!!
                    }
                    .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                    .subscribe(object : Observer<WatchlistResponse> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                            compositeDisposable.add(d)
                        }

                        // Same replace-and-rebind step as the position branches.
                        override fun onNext(t: WatchlistResponse) {
                            dataItems.clear()
                            t.items.forEachIndexed { i, e ->
                                dataItems.add(StockMarket.fromWatchlistItem(i, e))
                            }
                            adapter.notifyDataSetChanged()
                        }

                        override fun onError(e: Throwable) {
                            Timber.e(e)
                        }

                    })
        }
    }

    /**
     * Implemented by the host to open the clicked stock; isOption comes from the StockMarket row.
     */
    interface OnStockDetailDrawerListener {
        fun clickStock(symbol: String, isOption: Boolean)
    }
}
