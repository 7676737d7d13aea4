package com.quaroza.tigertradeintl.widget.detail

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import base.stock.chart.BaseStockChart
import base.stock.chart.TimeIndexChart
import base.stock.chart.data.ChartPeriod
import base.stock.chart.utils.ChartDataContainer

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.IndexContract
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.QuoteModel
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.USIndicesResponse

import java.util.Collections
import java.util.LinkedHashMap

import timber.log.Timber

/**
 * Bottom sheet that shows up to three market indices as tabs, with quote fields and an intraday
 * chart for the selected one. While the fragment is resumed, the data refreshes on a timer.
 */
class StockDetailCarouseDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set true in onResume and false in onPause. The runnable checks it, so a callback that still
     * runs after a pause neither loads data nor reposts itself, and the loop stops.
     */
    private var isResume: Boolean = false
    private var handler = Utils.handler

    /**
     * Tab position selected once the index list arrives. The values 0, 1 and 2 map to the three
     * tabs. With the default 1 and only one index returned, getOrNull(1) gives null, so no tab's
     * data loads.
     */
    var initIndex = 1

    /**
     * Compared against Region.US.name and Region.HK.name. It picks the index list request, the
     * trading-hours check, the detail endpoint and the HK flag of IndexContract. It must be set
     * before onCreate, which sends the index request with it. A value that is neither US nor HK
     * takes the HK detail endpoint and HK hours, but passes false as the HK flag.
     */
    var market: String = Region.US.name

    /**
     * Null until the index list response arrives. While it is null, clickIndex only resets the tab
     * styles and starts no load.
     */
    private var indices: List<USIndicesResponse.Indice>? = null

    /**
     * Both loaders return at once while this is null. Their detail handlers compare its symbol
     * with the response, so data that arrives for a tab the user has left is dropped.
     */
    private var currentIndice: USIndicesResponse.Indice? = null

    /**
     * Together with loadData this forms a self-reposting loop: each run loads and then schedules
     * the next run REFRESH_CAROUSE_INTERVAL later.
     */
    private val runnable = Runnable {
        if (!isResume) return@Runnable
        loadData()
    }
    /**
     * Fetches only while QuoteTime.getDuringUsMarket() is true for the US market, or
     * QuoteTime.getDuringHkMarket() for the others. The repost below runs either way.
     */
    private fun loadData() {
        if (if (market == Region.US.name) QuoteTime.duringUsMarket else QuoteTime.duringHkMarket) {
            loadFundamentalData()
            loadIndexChartData()
        }
        // Reposted even outside trading hours, so polling goes on and fetching starts again by
        // itself once the hours check turns true.
        Utils.handler.postDelayed(runnable, REFRESH_CAROUSE_INTERVAL)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stock_detail_carouse, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style is set in onCreate, before the dialog is built, so the bottom sheet theme applies
        // to it.
        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style)
        // The index request starts before the view exists. Its handler reaches views through
        // view?. calls, so if it completes while there is no view, label updates are skipped but
        // the list is still stored.
        getUSMarketIndices()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI looks up views through the fragment's view, so it can only run once onCreateView
        // has returned one.
        initUI()
    }

    private fun initUI() {
        view?.findViewById<ImageView>(R.id.iv_stock_detail_carouse_close)?.setOnClickListener {
            dismiss()
        }
        // Tabs map to fixed positions 0 to 2 in the indices list, in the order the server returned
        // them.
        view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice1)?.setOnClickListener {
            clickIndex(0)
        }
        view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice2)?.setOnClickListener {
            clickIndex(1)
        }
        view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice3)?.setOnClickListener {
            clickIndex(2)
        }
        view?.findViewById<TimeIndexChart>(R.id.time_index_chart_stock_detail_carouse)?.setBgColor(getCompatColor(R.color.base_bg))
        // While the user holds a highlight on the chart, the values at that point replace the
        // title row; dismissing the highlight swaps them back.
        view?.findViewById<TimeIndexChart>(R.id.time_index_chart_stock_detail_carouse)?.priceChart?.setShowHighlightListener(object : BaseStockChart.ShowHighlightListener {
            override fun onShowHighlightInfo(highlightInfoTexts: LinkedHashMap<String, Pair<String, Int>>?) {
                view?.findViewById<LinearLayout>(R.id.bar_stock_detail_carouse)?.visibility = View.VISIBLE
                // The chart supplies a map keyed "price", "changRatio" and "volume". A null map or
                // a missing key yields null here, so the field shows the placeholder string and
                // the main text color.
                view?.findViewById<TextView>(R.id.tv_stock_stock_detail_carouse_price)?.text = highlightInfoTexts?.getOrElse("price"){null}?.first ?: getCompatString(R.string.placehold_two)
                view?.findViewById<TextView>(R.id.tv_stock_stock_detail_carouse_price)?.setTextColor(highlightInfoTexts?.getOrElse("price"){null}?.second ?: getCompatColor(R.color.base_main_text))
                view?.findViewById<TextView>(R.id.tv_stock_stock_detail_carouse_chg)?.text = highlightInfoTexts?.getOrElse("changRatio"){null}?.first ?: getCompatString(R.string.placehold_two)
                view?.findViewById<TextView>(R.id.tv_stock_stock_detail_carouse_chg)?.setTextColor(highlightInfoTexts?.getOrElse("changRatio"){null}?.second ?: getCompatColor(R.color.base_main_text))
                view?.findViewById<TextView>(R.id.tv_stock_stock_detail_carouse_vol)?.text = highlightInfoTexts?.getOrElse("volume"){null}?.first ?: getCompatString(R.string.placehold_two)
                // The title row is hidden whenever the highlight bar is shown, so only one of the
                // two is visible at a time.
                view?.findViewById<LinearLayout>(R.id.ll_stock_detail_carouse_title)?.visibility = View.GONE
            }

            override fun onDismissHighlightInfo() {
                view?.findViewById<LinearLayout>(R.id.bar_stock_detail_carouse)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.ll_stock_detail_carouse_title)?.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Resets all three tabs to the unselected color and regular font, then marks the tab at pos
     * and loads its data. For example, with pos 2 and two indices, the third tab gets the selected
     * style but currentIndice becomes null, so both loaders return without a request.
     */
    private fun clickIndex(pos: Int) {
        view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice1)?.setTextColor(getCompatColor(R.color.base_tablayout_text))
        view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice2)?.setTextColor(getCompatColor(R.color.base_tablayout_text))
        view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice3)?.setTextColor(getCompatColor(R.color.base_tablayout_text))
        view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice1)?.typeface = FontUtil.getRegularTypeface()
        view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice2)?.typeface = FontUtil.getRegularTypeface()
        view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice3)?.typeface = FontUtil.getRegularTypeface()
        // With no index list yet, only the style reset above takes effect and currentIndice keeps
        // its old value.
        indices?.let { indices ->
            when (pos) {
                0 -> {
                    view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice1)?.setTextColor(getCompatColor(R.color.base_tablayout_selected_text))
                    view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice1)?.typeface = FontUtil.getMediumTypeface()
                    currentIndice = indices.getOrNull(0)
                }
                1 -> {
                    view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice2)?.setTextColor(getCompatColor(R.color.base_tablayout_selected_text))
                    view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice2)?.typeface = FontUtil.getMediumTypeface()
                    currentIndice = indices.getOrNull(1)
                }
                2 -> {
                    view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice3)?.setTextColor(getCompatColor(R.color.base_tablayout_selected_text))
                    view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice3)?.typeface = FontUtil.getMediumTypeface()
                    currentIndice = indices.getOrNull(2)
                }
            }
            // Loads at once on selection, without the trading-hours check that the timed refresh
            // in loadData applies.
            loadFundamentalData()
            loadIndexChartData()
        }
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        // Any pending run is removed before posting, so repeated resumes never start two loops.
        // The first refresh comes one interval after resume, not right away.
        Utils.handler.removeCallbacks(runnable)
        Utils.handler.postDelayed(runnable, REFRESH_CAROUSE_INTERVAL)
    }

    override fun onPause() {
        super.onPause()
        isResume = false
        // Removes the pending run so no refresh is scheduled while paused.
        Utils.handler.removeCallbacks(runnable)
    }

    //region network
    private fun getUSMarketIndices() {
        // Runs on the io scheduler and is observed on the ui scheduler, so views are touched on
        // the main thread. A null body makes the !! in map throw, and that error reaches the
        // logging handler.
        MyApplication.appComponent.serviceManager().quoteService.getUSMarketIndices(market)
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(this.javaClass.name))
                .map { it.body()!! }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe({ response ->
                    indices = response.indices
                    // A tab is shown for each of the first three indices and hidden otherwise.
                    // With two indices, tabs 1 and 2 show their names and tab 3 is gone; entries
                    // past the third are ignored. A null list leaves the visibility of all tabs
                    // unchanged.
                    response.indices?.let {
                        if (it.isNotEmpty()) {
                            view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice1)?.visibility = View.VISIBLE
                            view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice1)?.text = it[0].name
                        } else {
                            view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice1)?.visibility = View.GONE
                        }
                        if (it.size > 1) {
                            view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice2)?.visibility = View.VISIBLE
                            view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice2)?.text = it[1].name
                        } else {
                            view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice2)?.visibility = View.GONE
                        }
                        if (it.size > 2) {
                            view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice3)?.visibility = View.VISIBLE
                            view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice3)?.text = it[2].name
                        } else {
                            view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_indice3)?.visibility = View.GONE
                        }
                    }
                    // Selects the initial tab and, through clickIndex, sends the first detail and
                    // chart requests.
                    clickIndex(initIndex)
                }, { error ->
                    Timber.e(error)
                })
    }

    /**
     * Requests the quote detail of the selected index from the US endpoint or the HK one,
     * depending on market. It then writes price, change, range, open and previous close into the
     * sheet's header.
     */
    private fun loadFundamentalData() {
        currentIndice ?: return
        if (market == Region.US.name) {
            // The request carries a single symbol, the selected index.
            MyApplication.appComponent.serviceManager().quoteService.getDetail(BaseItems(Collections.singletonList(Symbol(currentIndice!!.symbol))))
                    .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                    .compose(handleGlobalError(this.javaClass.name))
                    .map { it.body()!! }
                    .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                    .subscribe({ response ->
                        if (!isCollectionEmpty(response.items)) {
                            // Only the first item of the response is used; an empty or null item
                            // list leaves the fields unchanged.
                            val responseData = response.items!!.first()
                            val stockDetail = StockDetail.fromStockDetailResponse(response.serverTime, responseData)
                            // If the user switched tabs while this request was in flight, the
                            // symbols differ and the response is discarded.
                            if (currentIndice != null && currentIndice!!.symbol == stockDetail.symbol) {
                                // The change color is shared by price, change and change ratio, so
                                // all three take the same color from the StockDetail.
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_price)?.setTextColor(stockDetail.changeColor)
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_change)?.setTextColor(stockDetail.changeColor)
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_change_ratio)?.setTextColor(stockDetail.changeColor)
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_price)?.text = stockDetail.latestPriceText
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_change)?.text = stockDetail.changeText
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_change_ratio)?.text = stockDetail.changeRatioText
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_high)?.text = stockDetail.highText
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_low)?.text = stockDetail.lowText
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_open)?.text = stockDetail.openText
                                // The close field shows the previous close, not a current close.
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_close)?.text = stockDetail.preCloseText
                            }
                        }
                    }, { error ->
                        Timber.e(error)
                    })
        } else {
            // Any market other than US takes the HK endpoint and the HK parser.
            MyApplication.appComponent.serviceManager().quoteService.getHkStockDetail(BaseItems(Collections.singletonList(Symbol(currentIndice!!.symbol))))
                    .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                    .compose(handleGlobalError(this.javaClass.name))
                    .map { it.body()!! }
                    .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                    .subscribe({ response ->
                        if (!isCollectionEmpty(response.items)) {
                            val responseData = response.items!!.first()
                            // The HK response is converted by its own factory; the fields written
                            // below are the same as in the US branch.
                            val stockDetail = StockDetail.fromHKStockDetailResponse(response.serverTime, responseData)
                            if (currentIndice != null && currentIndice!!.symbol == stockDetail.symbol) {
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_price)?.setTextColor(stockDetail.changeColor)
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_change)?.setTextColor(stockDetail.changeColor)
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_change_ratio)?.setTextColor(stockDetail.changeColor)
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_price)?.text = stockDetail.latestPriceText
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_change)?.text = stockDetail.changeText
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_change_ratio)?.text = stockDetail.changeRatioText
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_high)?.text = stockDetail.highText
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_low)?.text = stockDetail.lowText
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_open)?.text = stockDetail.openText
                                view?.findViewById<TextView>(R.id.tv_stock_detail_carouse_close)?.text = stockDetail.preCloseText
                            }
                        }
                    }, { error ->
                        Timber.e(error)
                    })
        }
    }

    /**
     * Loads the hourMinute intraday series for the selected index into the carousel chart
     * container. On success it reads the stored series back for the same contract and period.
     */
    private fun loadIndexChartData() {
        currentIndice ?: return
        // The HK flag is true only when market equals Region.HK.name.
        val indexContract = IndexContract(currentIndice!!, market == Region.HK.name)
        QuoteModel.loadNewChartData(indexContract, ChartPeriod.hourMinute, ChartDataContainer.ChartDataType.STOCK_CAROUSE)
                .subscribe({
                    // The data is read from ChartDataContainer's carousel instance rather than
                    // taken from the emitted value, keyed by the same contract and period passed
                    // to loadNewChartData.
                    val timeData = ChartDataContainer.getCarouseInstance().getTimeData(indexContract, ChartPeriod.hourMinute)
                    view?.findViewById<TimeIndexChart>(R.id.time_index_chart_stock_detail_carouse)?.setData(timeData)
                }, { error ->
                    Timber.e(error)
                    // On failure the chart is put into its no-data state for the hourMinute
                    // period, not left showing the previous index's series.
                    view?.findViewById<TimeIndexChart>(R.id.time_index_chart_stock_detail_carouse)?.setNoData(ChartPeriod.hourMinute)
                })
    }
    //endregion

    companion object {
        /**
         * Refresh interval in milliseconds: 6 * 1000 = 6000, so the quote and chart update every
         * six seconds while the sheet is resumed.
         */
        private const val  REFRESH_CAROUSE_INTERVAL = 6 * 1000L
    }
}
