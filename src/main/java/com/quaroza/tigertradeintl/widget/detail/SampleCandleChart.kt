/*
 * Renders a non-interactive sample candlestick chart from JSON embedded in the class and styles it
 * from stored boolean preferences. Construction inflates the layout, parses the sample contract
 * and tick data, and hides the index chart label. init(), run from onFinishInflate or called
 * directly, runs only once. It turns the candle JSON into CandleEntry objects, registers them in
 * the shared ChartDataContainer, reads them back into the chart, then applies the preferences.
 * updateCandleChartSetting can be called again to show changed preferences on the same data,
 * onDetach clears the chart's data, and every touch is intercepted so the inner chart never
 * receives gestures.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import base.stock.chart.data.CandleEntry
import base.stock.chart.data.ChartMode
import base.stock.chart.data.ChartPeriod
import base.stock.chart.utils.ChartDataContainer

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Contract
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import com.quaroza.tigertradeintl.http.data.response.TradeTickResponse
import kotlinx.android.synthetic.main.layout_sample_candle_chart.view.*

class SampleCandleChart : LinearLayout {
     // Two-argument form used when the view is inflated from XML with attributes; onFinishInflate
     // then triggers init().
     constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
     // Code-only construction passes null attributes. onFinishInflate is not reached this way, so
     // the caller must call init() itself before the chart shows any candles.
     constructor(context: Context) : this(context, null)

    // The sample chart is display-only, so it consumes every touch
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true on every event, including ACTION_DOWN, routes the whole gesture to this
        // layout's own onTouchEvent, so children such as the candle chart never see taps, scrolls
        // or pinches.
        return true
    }

    // Filled in the init block with the parsed sample StockDetail, or Contract.DEFAULT_CONTRACT
    // when parsing yields null; init() uses it both as the chart's contract and as the
    // ChartDataContainer key.
    private var contract:Contract?=null
     // Set on the first init() call so later calls return at once and do not register and push the
     // candle data a second time.
     private var isInited: Boolean = false
     // JSON for one quote object, parsed into StockDetail in the init block. Kotlin runs property
     // initializers and init blocks in declaration order, so this must stay declared above the
     // init block or it would still be null when parsed.
     private val contractText="{\"adjPreClose\":0.0,\"adrRate\":0.0,\"amount\":0.0,\"amplitude\":0.0,\"diff\":3438,\"eps\":11.91,\"etf\":0.0,\"exchange\":\"NASDAQ\",\"floatShares\":4574809309,\"listingDate\":1528257600000,\"nextMarketStatus\":{\"beginTime\":1563177600000,\"tag\":\"Pre Market Trading\"},\"shares\":4745398000,\"auction\":0,\"delay\":0,\"high\":204.0,\"hourTradingPreClose\":0.0,\"hourTradingPrice\":0.0,\"hourTradingTimestamp\":-1,\"hourTradingVolume\":-1,\"index\":0,\"latestTime\":\"07-12 16:00:00 EDT\",\"low\":202.2,\"marketStatus\":\"Not Yet Open\",\"open\":202.45,\"serverTime\":1563163454539,\"shortable\":3.0,\"askPrice\":0.0,\"askSize\":0,\"bidPrice\":0.0,\"bidSize\":0,\"change\":0.0,\"halted\":0,\"latestPrice\":203.3,\"nameCN\":\"Apple\",\"preClose\":0.0,\"region\":\"US\",\"secType\":\"STK\",\"symbol\":\"AAPL\",\"timestamp\":1562961600000,\"volume\":0}"
     // JSON array of 66 daily candles with mXIndex 0 to 65. Only time, open, close, high, low and
     // volume are read by init(); each candle's x index comes from its list position, not from
     // mXIndex.
     private val chartData = "[{\"close\":199.5,\"high\":202.85,\"low\":199.23,\"open\":200.32,\"time\":1554782400000,\"volume\":35768237,\"mVal\":202.85,\"mXIndex\":0},{\"close\":200.62,\"high\":200.74,\"low\":198.18,\"open\":198.68,\"time\":1554868800000,\"volume\":21695288,\"mVal\":200.74,\"mXIndex\":1},{\"close\":198.95,\"high\":201.0,\"low\":198.4431,\"open\":200.85,\"time\":1554955200000,\"volume\":20900808,\"mVal\":201.0,\"mXIndex\":2},{\"close\":198.87,\"high\":200.14,\"low\":196.21,\"open\":199.2,\"time\":1555041600000,\"volume\":27760668,\"mVal\":200.14,\"mXIndex\":3},{\"close\":199.23,\"high\":199.85,\"low\":198.01,\"open\":198.58,\"time\":1555300800000,\"volume\":17536646,\"mVal\":199.85,\"mXIndex\":4},{\"close\":199.25,\"high\":201.37,\"low\":198.56,\"open\":199.46,\"time\":1555387200000,\"volume\":25696385,\"mVal\":201.37,\"mXIndex\":5},{\"close\":203.13,\"high\":203.38,\"low\":198.61,\"open\":199.54,\"time\":1555473600000,\"volume\":28906780,\"mVal\":203.38,\"mXIndex\":6},{\"close\":203.86,\"high\":204.15,\"low\":202.52,\"open\":203.12,\"time\":1555560000000,\"volume\":24195766,\"mVal\":204.15,\"mXIndex\":7},{\"close\":204.53,\"high\":204.94,\"low\":202.34,\"open\":202.83,\"time\":1555905600000,\"volume\":19439545,\"mVal\":204.94,\"mXIndex\":8},{\"close\":207.48,\"high\":207.75,\"low\":203.9,\"open\":204.43,\"time\":1555992000000,\"volume\":23322991,\"mVal\":207.75,\"mXIndex\":9},{\"close\":207.16,\"high\":208.48,\"low\":207.05,\"open\":207.36,\"time\":1556078400000,\"volume\":17540609,\"mVal\":208.48,\"mXIndex\":10},{\"close\":205.28,\"high\":207.76,\"low\":205.12,\"open\":206.83,\"time\":1556164800000,\"volume\":18543206,\"mVal\":207.76,\"mXIndex\":11},{\"close\":204.3,\"high\":205.0,\"low\":202.12,\"open\":204.9,\"time\":1556251200000,\"volume\":18649102,\"mVal\":205.0,\"mXIndex\":12},{\"close\":204.61,\"high\":205.97,\"low\":203.86,\"open\":204.4,\"time\":1556510400000,\"volume\":22204716,\"mVal\":205.97,\"mXIndex\":13},{\"close\":200.67,\"high\":203.4,\"low\":199.11,\"open\":203.06,\"time\":1556596800000,\"volume\":46534923,\"mVal\":203.4,\"mXIndex\":14},{\"close\":210.52,\"high\":215.31,\"low\":209.23,\"open\":209.88,\"time\":1556683200000,\"volume\":64827328,\"mVal\":215.31,\"mXIndex\":15},{\"close\":209.15,\"high\":212.65,\"low\":208.13,\"open\":209.84,\"time\":1556769600000,\"volume\":31996324,\"mVal\":212.65,\"mXIndex\":16},{\"close\":211.75,\"high\":211.84,\"low\":210.23,\"open\":210.89,\"time\":1556856000000,\"volume\":20892378,\"mVal\":211.84,\"mXIndex\":17},{\"close\":208.48,\"high\":208.84,\"low\":203.5,\"open\":204.29,\"time\":1557115200000,\"volume\":32443113,\"mVal\":208.84,\"mXIndex\":18},{\"close\":202.86,\"high\":207.4175,\"low\":200.825,\"open\":205.88,\"time\":1557201600000,\"volume\":38763698,\"mVal\":207.4175,\"mXIndex\":19},{\"close\":202.9,\"high\":205.34,\"low\":201.75,\"open\":201.9,\"time\":1557288000000,\"volume\":26339504,\"mVal\":205.34,\"mXIndex\":20},{\"close\":200.72,\"high\":201.68,\"low\":196.66,\"open\":200.4,\"time\":1557374400000,\"volume\":34908607,\"mVal\":201.68,\"mXIndex\":21},{\"close\":197.18,\"high\":198.85,\"low\":192.77,\"open\":197.419,\"time\":1557460800000,\"volume\":41208712,\"mVal\":198.85,\"mXIndex\":22},{\"close\":185.72,\"high\":189.48,\"low\":182.85,\"open\":187.71,\"time\":1557720000000,\"volume\":57430623,\"mVal\":189.48,\"mXIndex\":23},{\"close\":188.66,\"high\":189.7,\"low\":185.41,\"open\":186.41,\"time\":1557806400000,\"volume\":36529677,\"mVal\":189.7,\"mXIndex\":24},{\"close\":190.92,\"high\":191.75,\"low\":186.02,\"open\":186.27,\"time\":1557892800000,\"volume\":26544718,\"mVal\":191.75,\"mXIndex\":25},{\"close\":190.08,\"high\":192.4689,\"low\":188.84,\"open\":189.91,\"time\":1557979200000,\"volume\":33031364,\"mVal\":192.4689,\"mXIndex\":26},{\"close\":189.0,\"high\":190.9,\"low\":186.76,\"open\":186.93,\"time\":1558065600000,\"volume\":32879090,\"mVal\":190.9,\"mXIndex\":27},{\"close\":183.09,\"high\":184.349,\"low\":180.2839,\"open\":183.52,\"time\":1558324800000,\"volume\":38612290,\"mVal\":184.349,\"mXIndex\":28},{\"close\":186.6,\"high\":188.0,\"low\":184.7,\"open\":185.22,\"time\":1558411200000,\"volume\":28364848,\"mVal\":188.0,\"mXIndex\":29},{\"close\":182.78,\"high\":185.71,\"low\":182.55,\"open\":184.66,\"time\":1558497600000,\"volume\":29748556,\"mVal\":185.71,\"mXIndex\":30},{\"close\":179.66,\"high\":180.54,\"low\":177.81,\"open\":179.8,\"time\":1558584000000,\"volume\":36529736,\"mVal\":180.54,\"mXIndex\":31},{\"close\":178.97,\"high\":182.14,\"low\":178.62,\"open\":180.2,\"time\":1558670400000,\"volume\":23714686,\"mVal\":182.14,\"mXIndex\":32},{\"close\":178.23,\"high\":180.59,\"low\":177.91,\"open\":178.92,\"time\":1559016000000,\"volume\":27948160,\"mVal\":180.59,\"mXIndex\":33},{\"close\":177.38,\"high\":179.35,\"low\":176.0,\"open\":176.42,\"time\":1559102400000,\"volume\":28481165,\"mVal\":179.35,\"mXIndex\":34},{\"close\":178.3,\"high\":179.23,\"low\":176.67,\"open\":177.95,\"time\":1559188800000,\"volume\":21218412,\"mVal\":179.23,\"mXIndex\":35},{\"close\":175.07,\"high\":177.99,\"low\":174.99,\"open\":176.23,\"time\":1559275200000,\"volume\":27043584,\"mVal\":177.99,\"mXIndex\":36},{\"close\":173.3,\"high\":177.92,\"low\":170.27,\"open\":175.6,\"time\":1559534400000,\"volume\":40396069,\"mVal\":177.92,\"mXIndex\":37},{\"close\":179.64,\"high\":179.83,\"low\":174.52,\"open\":175.44,\"time\":1559620800000,\"volume\":30967961,\"mVal\":179.83,\"mXIndex\":38},{\"close\":182.54,\"high\":184.99,\"low\":181.14,\"open\":184.28,\"time\":1559707200000,\"volume\":29773427,\"mVal\":184.99,\"mXIndex\":39},{\"close\":185.22,\"high\":185.47,\"low\":182.1489,\"open\":183.08,\"time\":1559793600000,\"volume\":22526311,\"mVal\":185.47,\"mXIndex\":40},{\"close\":190.15,\"high\":191.92,\"low\":185.77,\"open\":186.51,\"time\":1559880000000,\"volume\":30684393,\"mVal\":191.92,\"mXIndex\":41},{\"close\":192.58,\"high\":195.37,\"low\":191.62,\"open\":191.81,\"time\":1560139200000,\"volume\":26220851,\"mVal\":195.37,\"mXIndex\":42},{\"close\":194.81,\"high\":196.0,\"low\":193.6,\"open\":194.86,\"time\":1560225600000,\"volume\":26932882,\"mVal\":196.0,\"mXIndex\":43},{\"close\":194.19,\"high\":195.97,\"low\":193.385,\"open\":193.95,\"time\":1560312000000,\"volume\":18253189,\"mVal\":195.97,\"mXIndex\":44},{\"close\":194.15,\"high\":196.79,\"low\":193.6,\"open\":194.7,\"time\":1560398400000,\"volume\":21674625,\"mVal\":196.79,\"mXIndex\":45},{\"close\":192.74,\"high\":193.586,\"low\":190.3,\"open\":191.545,\"time\":1560484800000,\"volume\":18761474,\"mVal\":193.586,\"mXIndex\":46},{\"close\":193.89,\"high\":194.96,\"low\":192.17,\"open\":192.9,\"time\":1560744000000,\"volume\":14669144,\"mVal\":194.96,\"mXIndex\":47},{\"close\":198.45,\"high\":200.29,\"low\":195.21,\"open\":196.05,\"time\":1560830400000,\"volume\":26551004,\"mVal\":200.29,\"mXIndex\":48},{\"close\":197.87,\"high\":199.88,\"low\":197.31,\"open\":199.68,\"time\":1560916800000,\"volume\":21124235,\"mVal\":199.88,\"mXIndex\":49},{\"close\":199.46,\"high\":200.61,\"low\":198.03,\"open\":200.37,\"time\":1561003200000,\"volume\":21513988,\"mVal\":200.61,\"mXIndex\":50},{\"close\":198.78,\"high\":200.85,\"low\":198.15,\"open\":198.8,\"time\":1561089600000,\"volume\":47800589,\"mVal\":200.85,\"mXIndex\":51},{\"close\":198.58,\"high\":200.16,\"low\":198.17,\"open\":198.54,\"time\":1561348800000,\"volume\":18220421,\"mVal\":200.16,\"mXIndex\":52},{\"close\":195.57,\"high\":199.26,\"low\":195.29,\"open\":198.43,\"time\":1561435200000,\"volume\":21070334,\"mVal\":199.26,\"mXIndex\":53},{\"close\":199.8,\"high\":200.99,\"low\":197.35,\"open\":197.77,\"time\":1561521600000,\"volume\":26067512,\"mVal\":200.99,\"mXIndex\":54},{\"close\":199.74,\"high\":201.57,\"low\":199.57,\"open\":200.29,\"time\":1561608000000,\"volume\":20899717,\"mVal\":201.57,\"mXIndex\":55},{\"close\":197.92,\"high\":199.495,\"low\":197.05,\"open\":198.68,\"time\":1561694400000,\"volume\":31110642,\"mVal\":199.495,\"mXIndex\":56},{\"close\":201.55,\"high\":204.49,\"low\":200.65,\"open\":203.17,\"time\":1561953600000,\"volume\":27316739,\"mVal\":204.49,\"mXIndex\":57},{\"close\":202.73,\"high\":203.1323,\"low\":201.36,\"open\":201.41,\"time\":1562040000000,\"volume\":16935217,\"mVal\":203.1323,\"mXIndex\":58},{\"close\":204.41,\"high\":204.44,\"low\":202.6901,\"open\":203.28,\"time\":1562126400000,\"volume\":11362045,\"mVal\":204.44,\"mXIndex\":59},{\"close\":204.23,\"high\":205.08,\"low\":202.9,\"open\":203.35,\"time\":1562299200000,\"volume\":17265518,\"mVal\":205.08,\"mXIndex\":60},{\"close\":200.02,\"high\":201.4,\"low\":198.41,\"open\":200.81,\"time\":1562558400000,\"volume\":25338628,\"mVal\":201.4,\"mXIndex\":61},{\"close\":201.24,\"high\":201.51,\"low\":198.81,\"open\":199.2,\"time\":1562644800000,\"volume\":20578015,\"mVal\":201.51,\"mXIndex\":62},{\"close\":203.23,\"high\":203.73,\"low\":201.56,\"open\":201.85,\"time\":1562731200000,\"volume\":17897138,\"mVal\":203.73,\"mXIndex\":63},{\"close\":201.75,\"high\":204.39,\"low\":201.71,\"open\":203.31,\"time\":1562817600000,\"volume\":20191842,\"mVal\":204.39,\"mXIndex\":64},{\"close\":203.3,\"high\":204.0,\"low\":202.2,\"open\":202.45,\"time\":1562904000000,\"volume\":0,\"mVal\":204.0,\"mXIndex\":65}]"

    // JSON tick page whose beginIndex 35833 and endIndex 35863 bound its 30 items (35833 through
    // 35862), parsed into TradeTickResponse in the init block; like contractText it must be
    // declared before that block.
    private val tickData =
            "{\"beginIndex\":35833,\"endIndex\":35863,\"items\":[{\"index\":35833,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":463},{\"index\":35834,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":10},{\"index\":35835,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":500},{\"index\":35836,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":47},{\"index\":35837,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":2373},{\"index\":35838,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":46},{\"index\":35839,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":45},{\"index\":35840,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":166},{\"index\":35841,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":1715},{\"index\":35842,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":772},{\"index\":35843,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":41},{\"index\":35844,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":30},{\"index\":35845,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":3},{\"index\":35846,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":27688},{\"index\":35847,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":75},{\"index\":35848,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":635},{\"index\":35849,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":544},{\"index\":35850,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":150},{\"index\":35851,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":7088},{\"index\":35852,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":1001},{\"index\":35853,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":101},{\"index\":35854,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":7},{\"index\":35855,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":4181},{\"index\":35856,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":27},{\"index\":35857,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":9295},{\"index\":35858,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":312},{\"index\":35859,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":1670},{\"index\":35860,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":2740},{\"index\":35861,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":148},{\"index\":35862,\"price\":220.7,\"time\":1568750401110,\"type\":\"-\",\"volume\":45}],\"preClose\":0.0,\"ret\":0,\"serverTime\":1568778292940}"

     // Holds the parsed tick page, or null if parsing yields null.
     private var tickResponse: TradeTickResponse? = null

    init {
        inflate(context, R.layout.layout_sample_candle_chart, this)
        // The elvis fallback means a failed parse of contractText leaves a default contract
        // instead of null for the chart and the data container key.
        contract = GsonHelper.fromJson(contractText, StockDetail::class.java) ?: Contract.DEFAULT_CONTRACT
        tickResponse = GsonHelper.fromJson(tickData, TradeTickResponse::class.java)
        // Done once at construction, outside init(), so the index chart label is hidden even when
        // init() is never called.
        candle_index_chart_sample_candle_chart.setIndexChartLabelVisibility(View.GONE)
    }

    // XML inflation calls this after the view's children are attached, which makes it the point
    // where the sample data can be loaded without an explicit init() call.
    override fun onFinishInflate() {
        super.onFinishInflate()
        init()
    }

     // Loads the sample candles into the chart and applies the preferences. Because of the
     // isInited guard only the first call does any work; to refresh styling afterwards call
     // updateCandleChartSetting instead.
     fun init() {
        if (isInited) return
        isInited = true

        candle_index_chart_sample_candle_chart.setChartMode(ChartMode.PortraitMode)
        candle_index_chart_sample_candle_chart.setContract(contract)

        // Parses chartData with the list type token so Gson yields CandleStickItem objects; the
        // result is nullable and handled by the elvis at the end of the mapping below.
        val data = GsonHelper.fromJson<ArrayList<CandleStickResponse.CandleStickItem>>(chartData, CandleStickResponse.CandleStickItem.TYPE_TOKEN_LIST)


        // Each item becomes a CandleEntry whose x index is its position, so the first candle is x
        // 0 and the last is x 65. Argument order is index, time, open, close, high, low, volume.
        // For the last item that gives 65, time, 202.45, 203.3, 204.0, 202.2, 0. A null parse
        // gives an empty list, so the chart is still fed, just with no candles.
        val entries = data?.mapIndexed{index, it  ->
            val e= CandleEntry(index, it.time, it.open, it.close, it.high, it.low, it.volume)
            e
        }?: arrayListOf()

        // The container comes from getInstance(), so this data is stored where any other user of
        // the same instance can also reach it.
        val cm= ChartDataContainer.getInstance()
        cm.newCandleChartData(contract, ChartPeriod.simpleOneMonth, base.stock.chart.data.Right.DEFAULT,entries,true)

        // Reads back the chart data just built, using the same contract and period keys as the
        // store call above.
        val cd=cm.getCandleData(contract, ChartPeriod.simpleOneMonth)


        // Feeds the retrieved data to the chart, passing ChartPeriod.dayK as the period argument
        // of setData.
        candle_index_chart_sample_candle_chart.setData( cd,ChartPeriod.dayK)


        // Runs after setData so the markers and cost line added there are applied to a chart that
        // already holds the candles whose times they refer to.
        updateCandleChartSetting()
    }

    // Not called by this class; whoever owns the view must call it to clear the chart's data when
    // the preview is taken down.
    fun onDetach() {
        candle_index_chart_sample_candle_chart.resetData()
    }

    // The height is applied to the inner container, not to this view. Reassigning layoutParams,
    // rather than only changing the field, makes the view request a new layout so the change
    // shows. The value is in pixels, and LayoutParams constants such as MATCH_PARENT are accepted
    // too.
    fun setStockChartHeight(h: Int) {
        val params = ll_sample_candle_chart_container.layoutParams
        params.height = h
        ll_sample_candle_chart_container.layoutParams = params
    }

    // Passes the value straight to the candle chart; this class neither checks nor stores it.
    fun updateChartType(chartType: Int) {
        candle_index_chart_sample_candle_chart.updateChartType(chartType)
    }

    // Reads each preference from DBUtil with false as the default, so a key that was never saved
    // turns that feature off. It can be called any number of times after init() to mirror changed
    // settings.
    fun updateCandleChartSetting() {
        candle_index_chart_sample_candle_chart.updateShowMainIndicators(DBUtil.getBoolean("SETTING_STOCK_CHART_SHOW_MAIN_INDICATORS", false))

        candle_index_chart_sample_candle_chart.setDrawGap(DBUtil.getBoolean("SETTING_SHOW_PRICE_GAP", false))

        candle_index_chart_sample_candle_chart.setDrawCostPrice(DBUtil.getBoolean("SETTING_AVERAGE_COST_LINE", false))

        // Fixed x-axis labels for the sample with an empty middle label; they do not depend on the
        // data loaded in init().
        candle_index_chart_sample_candle_chart.updateXLabel("09:30 AM", "", "3:45 PM")
        // Markers are cleared in both branches, so repeated calls never stack duplicate markers.
        // When the preference is on, the list is rebuilt each time.
        if (DBUtil.getBoolean("SETTING_CORPORATE_ACTIONS", false)) {
            candle_index_chart_sample_candle_chart.clearMarker()
            // Each marker timestamp equals a candle time in chartData: this one is the candle at x
            // 17, the next one is at x 23 and the split one is at x 40, so each marker lines up
            // with an existing candle.
            candle_index_chart_sample_candle_chart.addMarker("earning", 1556856000000L)
            candle_index_chart_sample_candle_chart.addMarker("dividend", 1557720000000L)
            candle_index_chart_sample_candle_chart.addMarker("split", 1559793600000L)
        } else {
            candle_index_chart_sample_candle_chart.clearMarker()
        }

        if (DBUtil.getBoolean("SETTING_AVERAGE_COST_LINE", false)) {
            candle_index_chart_sample_candle_chart.setHolding(true)
            // Shows a sample holding with the values 200.0 and 203.3. 203.3 equals the latestPrice
            // in contractText and the close of the last sample candle.
            candle_index_chart_sample_candle_chart.updateCostPrice(200.0,203.3, false)
        } else {
            candle_index_chart_sample_candle_chart.setHolding(false)
        }
    }
}
