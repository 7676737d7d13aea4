/*
 * Shows a stock's pre-market or post-market quote and intraday chart in a bottom sheet. The caller
 * must set stockDetail before the fragment resumes. onCreateView inflates the layout and wires the
 * chart in initUI. Each onResume first fills the header from stockDetail through initData, then
 * starts a request in loadData. Its response is delivered on the UI thread to updateData, which
 * overwrites the header and feeds the chart. onPause disposes that request so a late response
 * cannot reach the views.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import base.stock.chart.BaseStockChart
import base.stock.chart.TimeIndexChart
import base.stock.chart.data.ChartMode
import base.stock.chart.data.ChartPeriod
import base.stock.chart.widget.StockChartInfoBarPortrait

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.QuoteModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.TimeTrendHourTradingResponse

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import timber.log.Timber

class OutsideRthDialogFragment : BottomSheetDialogFragment() {
    private lateinit var timeIndexChart: TimeIndexChart
    /**
     * Set in loadData's onSubscribe and cleared in onPause, so at most one tracked request exists
     * per resume/pause cycle.
     */
    private var hourTradingDisposable: Disposable? = null

    /**
     * Must be assigned before onResume; initData and loadData read it, and an unset lateinit
     * throws UninitializedPropertyAccessException.
     */
    lateinit var stockDetail: StockDetail

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initUI runs before the view is returned, so the chart field and listeners exist by the
        // time onResume uses them.
        val view = inflater.inflate(R.layout.layout_outside_rth, container, false)
        initUI(view)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it must be in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style);
    }

    private fun initUI(view: View) {
        view.findViewById<View>(R.id.iv_outside_rth_close).setOnClickListener {
            dismiss()
        }

        val container: FrameLayout = view.findViewById(R.id.fl_outside_rth_title)
        val infoBar: StockChartInfoBarPortrait = view.findViewById(R.id.stock_chart_info_bar_outside_rth)
        infoBar.setHolding(false, ChartPeriod.hourMinute)

        timeIndexChart = view.findViewById(R.id.time_index_chart_outside_rth)
        timeIndexChart.setBgColor(getCompatColor(R.color.base_bg))

        val timeChart: BaseStockChart<*> = timeIndexChart.priceChart
        // While the user highlights a chart point, the info bar replaces the title container and
        // shows the highlight texts. On dismiss, the title comes back.
        timeChart.setShowHighlightListener(object : BaseStockChart.ShowHighlightListener {
            override fun onShowHighlightInfo(highlightInfoTexts: LinkedHashMap<String, Pair<String, Int>>) {
                infoBar.visibility = View.VISIBLE
                container.visibility = View.GONE
                infoBar.setInfo(highlightInfoTexts)
            }

            override fun onDismissHighlightInfo() {
                infoBar.visibility = View.GONE
                container.visibility = View.VISIBLE
            }
        })
        timeIndexChart.setChartMode(ChartMode.PortraitMode)
    }

    override fun onResume() {
        super.onResume()
        // initData dereferences view!!, which is valid here because onResume follows onCreateView.
        // Running it before loadData shows stockDetail's values until the network response
        // arrives.
        initData()
        loadData()
    }

    override fun onPause() {
        // Disposing before super.onPause stops updateData from running on a paused fragment.
        hourTradingDisposable?.dispose()
        hourTradingDisposable = null
        super.onPause()
    }

    /**
     * 初始化盘前/盘后数据
     */
    fun initData() {
        // When isPreMarket is false the title falls back to post-market; there is no third state.
        if (stockDetail.isPreMarket) {
            view!!.findViewById<TextView>(R.id.tv_outside_rth_title).text =
                getString(R.string.detail_pre_market_quotes)
        } else {
            view!!.findViewById<TextView>(R.id.tv_outside_rth_title).text =
                getString(R.string.detail_post_market_quotes)
        }
        view!!.findViewById<TextView>(R.id.tv_outside_rth_price).text =
            stockDetail.hourTradingPriceText
        view!!.findViewById<TextView>(R.id.tv_outside_rth_change).text =
            stockDetail.hourTradingChangeText
        view!!.findViewById<TextView>(R.id.tv_outside_rth_change_ratio).text =
            stockDetail.hourTradingChangeRatioText

        // One color, derived from the sign of the change, is applied to price, change and ratio so
        // they match.
        val color = getMarketColor(stockDetail.hourTradingChange)
        view!!.findViewById<TextView>(R.id.tv_outside_rth_price).setTextColor(color)
        view!!.findViewById<TextView>(R.id.tv_outside_rth_change).setTextColor(color)
        view!!.findViewById<TextView>(R.id.tv_outside_rth_change_ratio).setTextColor(color)

        // stockDetail carries no session high or low, so placeholders stay until updateData
        // supplies highText and lowText.
        view!!.findViewById<TextView>(R.id.tv_outside_rth_high).text =
            getString(R.string.placehold_two)
        view!!.findViewById<TextView>(R.id.tv_outside_rth_low).text =
            getString(R.string.placehold_two)
        view!!.findViewById<TextView>(R.id.tv_outside_rth_vol).text =
            stockDetail.hourTradingVolumeText
    }

    /**
     * 根据分时接口数据刷新.
     */
    fun updateData(hourTradingData: TimeTrendHourTradingResponse) {
        val data = hourTradingData.detail
        // An invalid detail returns early, leaving the header and chart exactly as they were.
        if (data.isInvalid()) return

        if (data.isPreMarket()) {
            view!!.findViewById<TextView>(R.id.tv_outside_rth_title).text =
                getString(R.string.detail_pre_market_quotes)
        } else {
            view!!.findViewById<TextView>(R.id.tv_outside_rth_title).text =
                getString(R.string.detail_post_market_quotes)
        }
        view!!.findViewById<TextView>(R.id.tv_outside_rth_price).text = data.latestPriceText
        view!!.findViewById<TextView>(R.id.tv_outside_rth_change).text = data.changeText
        view!!.findViewById<TextView>(R.id.tv_outside_rth_change_ratio).text =
            data.changeRatioText

        val color = getMarketColor(data.getChange())
        view!!.findViewById<TextView>(R.id.tv_outside_rth_price).setTextColor(color)
        view!!.findViewById<TextView>(R.id.tv_outside_rth_change).setTextColor(color)
        view!!.findViewById<TextView>(R.id.tv_outside_rth_change_ratio).setTextColor(color)
        view!!.findViewById<TextView>(R.id.tv_outside_rth_high).text = data.highText
        view!!.findViewById<TextView>(R.id.tv_outside_rth_low).text = data.lowText
        view!!.findViewById<TextView>(R.id.tv_outside_rth_vol).text = data.volumeText

        // preClose is passed as the baseline for the time data; the result may be null, and then
        // setData receives null.
        val timeData =
            QuoteModel.parseHourTradingTimeData(stockDetail, data.preClose, hourTradingData.items)
        timeData?.drawMode = hourTradingData.getDrawMode()
        timeIndexChart.setData(timeData)
    }

    /**
     * 加载盘前/盘后实时数据. 更新价格/涨跌/涨跌幅/成交量/最高/最低以及实时分时线
     */
    private fun loadData() {
        // The request runs on the io scheduler and passes through the global error handler.
        // body()!! throws a NullPointerException, routed to onError, for an empty body.
        // observeOn(ui) moves onNext to the main thread because updateData touches views.
        MyApplication.appComponent.serviceManager().quoteService.getTimeTrendHourTrading(stockDetail.symbol)
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map { response -> response.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe(object : Observer<TimeTrendHourTradingResponse> {
                override fun onSubscribe(d: Disposable) {
                    // Kept so onPause can cancel this subscription.
                    hourTradingDisposable = d
                }

                override fun onNext(t: TimeTrendHourTradingResponse) {
                    updateData(t)
                }

                override fun onError(e: Throwable) {
                    // Failures are only logged; the header keeps the values initData set and the
                    // chart is left unchanged.
                    Timber.e(e)
                }

                override fun onComplete() {
                }

            })
    }
}
