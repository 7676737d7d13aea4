/*
 * Exercises the screens a quote detail leads to, each built with Robolectric from the Intent the
 * previous screen started. The class keeps its own back stack in opened. open pauses the top
 * controller and pushes the new one, back pops and destroys the top and resumes the one below, and
 * stop closes them all newest first before stopping the Backend. The helpers wait on the UI rather
 * than sleeping: detail waits for a price, press for a click listener, dialog for a fragment's
 * view, rows for adapter items and shows for a text. Tests that need entitlements set the
 * Backend's data first and then load HomeActivity through home.
 */
package com.quaroza.tigertradeintl

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.quaroza.backend.Data
import com.quaroza.tigertradeintl.http.data.response.TradeDistributionResponse
import com.quaroza.tigertradeintl.http.data.response.TradeTickResponse
import android.widget.EditText
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.LV2SelectPriceActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.TradeDetailActivity
import com.quaroza.tigertradeintl.widget.dialog.TradePasswordDialog
import org.robolectric.shadows.ShadowDialog
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.TradeDetailPageAdapter
import com.quaroza.tigertradeintl.widget.orderbook.OrderBookAskBidData
import antistatic.spinnerwheel.AbstractWheel
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.FrequentlyIndicatorActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.FrequentlyIndicatorAddActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.IndicatorSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.FrequentlyIndicatorAddItemData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LV2SelectPriceData
import com.quaroza.tigertradeintl.app.model.OptionCalcUtils
import me.drakeet.multitype.MultiTypeAdapter
import org.robolectric.RuntimeEnvironment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import base.stock.chart.CandleChart
import base.stock.chart.CandleIndexChart
import base.stock.chart.calculable.Calculator
import base.stock.chart.data.CandleData
import base.stock.chart.utils.IndexType
import com.google.android.material.tabs.TabLayout
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.AdvancedMarketActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.OptionChainActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.OptionFundamentalActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.OptionTradeDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.adapter.PagesStateAdapter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PutCallParity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.CompanyActionActivity
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentChgResponse
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.ConstituentETFActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.ConstituentETFChangeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.DetailsOfStatementsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.HKStockDetailAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.HKStockDetailBrokerPosActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.RelativeValuationActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.ShortInterestActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailETFProfileActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailFilingsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailFinActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailFinTableActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailProfileActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockFundamentalActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailETFConstituentHoldingData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailFillingsData
import base.stock.chart.data.BaseChartData
import base.stock.chart.data.ChartPeriod
import base.stock.chart.simple.SimpleCandleIndexChart
import com.quaroza.backend.Backend
import com.quaroza.backend.Market
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.QuoteDetailActivity
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.ui.activity.me.KLineIndicatorsActivity
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openKLineIndicatorsActivity
import com.quaroza.tigertradeintl.widget.detail.pricetickerview.PriceTickerView
import android.os.SystemClock
import com.quaroza.tigertradeintl.http.data.response.FundamentalValItem
import com.quaroza.tigertradeintl.http.data.response.CYQResponse
import com.quaroza.tigertradeintl.widget.detail.CyqChart
import com.quaroza.tigertradeintl.widget.detail.RelativeValuationMktValLineChart
import com.quaroza.tigertradeintl.widget.detail.RelativeValuationNetProfitBarChart
import com.quaroza.tigertradeintl.widget.detail.RelativeValuationPePbLineChart
import com.quaroza.tigertradeintl.widget.trade.InstantOrderDialog
import org.robolectric.shadows.ShadowLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Signed in against the back-end stand-in, the screens a quote's detail opens: the H.K. detail, the landscape chart and
 * its indicators, ticks and Level-2, fundamentals and options.
 */
@RunWith(RobolectricTestRunner::class)
class QuoteScreensTest {
    /**
     * This is a field initializer, and JUnit creates a fresh instance per test method. So each
     * test gets its own started, signed-in Backend, which stop() ends afterwards.
     */
    private val backend = Backend(mqttPort = 0).start().signedIn()
    /**
     * Holds the controllers in the order their screens were set up. The last one is the top
     * screen, which open pauses and back removes.
     */
    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun stop() {
        // Reversed, so the newest screen closes before those beneath it.
        opened.reversed().forEach { it.close() }
        backend.stop()
    }

    /** The quote detail of [symbol] (as a watchlist row opens it), once it shows the stand-in's price. */
    private fun detail(symbol: String): QuoteDetailActivity {
        // This bare Activity only launches the detail and is never added to opened.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        openContractDetailActivity(from, symbol)
        val screen = open(QuoteDetailActivity::class.java, shadowOf(from).nextStartedActivity)
        val latest = Market.quote(symbol).latest
        assertNotNull("$symbol's price", await {
            // Accepts a price within one percent of the latest rather than an exact match. A
            // latest of 150 accepts any parsed value strictly within 1.5 of it, after commas are
            // removed.
            screen.findViewById<PriceTickerView>(R.id.tv_primary_price).getText().replace(",", "").toDoubleOrNull()?.takeIf { Math.abs(it - latest) < latest / 100 }
        })
        return screen
    }

    /** The home screen, once it has loaded the account's state and entitlements, as the app does at its start. */
    private fun home(loaded: () -> Boolean) {
        // Added to opened so that stop() closes it. After setup, await re-checks loaded until
        // AuthModel reflects the Backend's data.
        Robolectric.buildActivity(HomeActivity::class.java).also { opened.add(it) }.setup()
        assertNotNull("account loaded", await { true.takeIf { loaded() } })
    }

    /** Sets up the screen [intent] starts (as [type]) over the one open before, which pauses. */
    private fun <T : Activity> open(type: Class<T>, intent: Intent?): T {
        assertNotNull("a screen started", intent)
        // Both checks fail the test before any controller is touched if the previous step started
        // nothing or started another screen.
        assertEquals(type.name, intent!!.component?.className)
        // The current top is paused before the new screen is set up, as when one screen covers
        // another. It is skipped when nothing is open.
        opened.lastOrNull()?.pause()
        return Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()
    }

    /** Closes the top screen and resumes the one below. */
    private fun back() {
        // Needs at least two controllers: removeLast throws on an empty list, and last() throws if
        // the removal left the list empty.
        opened.removeLast().pause().stop().destroy()
        opened.last().resume()
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The dialog fragment shown under [tag] on [activity], once its view exists. */
    private fun dialog(activity: FragmentActivity, tag: String) =
        await { (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.takeIf { it.view != null } }!!

    /** The last values [type] computes for the candles [chart] holds, through the formula compiler. */
    private fun indicator(chart: CandleChart, type: IndexType): List<Float> {
        // Recomputes the indicator from the chart's own candles through Calculator. It keeps only
        // the last value of each series returned, so callers compare the newest point of every
        // line.
        val data = chart.data as CandleData
        return Calculator.getInstance().calculateWithCode(data.contract.symbol, type, data.entries).map { it.getObject().last() }
    }

    /** The rows [list]'s adapter holds, once it holds some. */
    private fun rows(list: RecyclerView) = await { (list.adapter as MultiTypeAdapter?)?.items?.takeIf { it.isNotEmpty() } }

    /** Taps the view [id] in [root] once it listens for taps. */
    private fun press(root: View, id: Int) {
        // A view can exist before its listener is attached. Waiting for hasOnClickListeners keeps
        // the tap from landing on a view that ignores it.
        val button = await { root.findViewById<View>(id)?.takeIf { it.hasOnClickListeners() } }
        // The failure message names the id by its resource entry name.
        assertNotNull("${root.resources.getResourceEntryName(id)} to tap", button)
        button!!.performClick()
    }

    /** Taps [id] on [from] (in [root]) and sets up the screen it starts ([type]). */
    private fun <T : Activity> tap(from: Activity, id: Int, type: Class<T>, root: View = from.window.decorView): T {
        press(root, id)
        // The started Intent is read from the shadow of from, so root only decides where the
        // tapped view is searched.
        return open(type, shadowOf(from).nextStartedActivity)
    }

    /** The screen's texts, once one contains [part]. */
    private fun shows(screen: Activity, part: String) =
        assertNotNull("${screen.javaClass.simpleName} shows $part", await { screen.window.decorView.texts().takeIf { t -> t.any { part in it } } })

    @Test
    fun hkDetailShowsPriceTimeShareAndDailyCandles() {
        // 00700 goes through the same detail helper, which waits for its price before the chart is
        // read.
        val chart = detail("00700").findViewById<SimpleCandleIndexChart>(R.id.candle_index_chart_contract_detail_chart_combo)
        // The size check and the period check both sit inside takeIf, so entries left over from
        // the previous period are not taken.
        val drawn = { period: ChartPeriod -> await { (chart.priceChart.data as BaseChartData<*>?)?.entries?.size?.takeIf { it > 0 && chart.chartPeriod == period } } }
        assertNotNull("time-share points", drawn(ChartPeriod.oneMinute))
        press(chart.rootView, R.id.tv_contract_detail_chart_combo_one_month)
        assertNotNull("daily candles", drawn(ChartPeriod.dayK))
    }

    @Test
    fun landscapeChartShowsCandlesWithIndicatorsComputedAndSwitched() {
        val detail = detail("AAPL")
        // The advanced-chart button is searched inside the chart combo rather than the whole
        // window.
        val advanced = tap(detail, R.id.iv_contract_detail_chart_combo_advanced, AdvancedMarketActivity::class.java,
            detail.findViewById(R.id.chart_combo_contract_detail))
        val candles = advanced.findViewById<CandleIndexChart>(R.id.candle_index_chart_advanced_market)
        val price = candles.priceChart as CandleChart
        val entries = { period: ChartPeriod -> (price.data as CandleData?)?.takeIf { it.period == period }?.entries?.size?.takeIf { it > 0 } }
        assertNotNull("one-minute candles", await { entries(ChartPeriod.oneMinute) })

        // the setting window turns on the main indicator and a sub chart: MA over the candles, MACD below
        press(advanced.window.decorView, R.id.iv_advanced_market_setting)
        // The settings window is a dialog fragment found by its tag. Both switches are pressed
        // inside its view, and it is dismissed before the chart is checked.
        val settings = dialog(advanced, "AdvancedMarketSettingWindow")
        press(settings.requireView(), R.id.switch_view_advanced_market_setting_indicators)
        press(settings.requireView(), R.id.switch_view_advanced_market_setting_subcharts)
        settings.dismiss()
        assertNotNull("MA shown", await { price.takeIf { it.isShowMainIndicators && it.indexType == IndexType.MA } })
        // The first sub chart exists only after the sub-chart switch, so await waits for the list
        // to get an element.
        val sub = await { candles.subIndexChart.firstOrNull() }!!
        assertEquals(IndexType.MACD, sub.indexType)
        val ma = indicator(price, IndexType.MA)
        // The newest value of each MA line must be a number within 20 of the latest quote. The
        // message prints the values.
        assertTrue("$ma", ma.isNotEmpty() && ma.all { !it.isNaN() && Math.abs(it - Market.quote("AAPL").latest) < 20 })
        // For MACD it is enough that one newest value is a number.
        assertTrue(indicator(price, IndexType.MACD).any { !it.isNaN() })

        // the period window switches to daily candles, the type window to candlesticks
        press(advanced.window.decorView, R.id.ll_advanced_market_chart_period)
        val periods = dialog(advanced, "AdvancedMarketTimeIntervalWindow").requireView()
        // Wheel position 7 is selected. The label assertion after the OK tap shows that it is the
        // 1d period.
        periods.findViewById<AbstractWheel>(R.id.wheel_advanced_market_time_interval).setCurrentItem(7)
        press(periods, R.id.tv_advanced_market_time_interval_ok)
        assertNotNull("daily candles", await { entries(ChartPeriod.dayK) })
        assertEquals("1d", advanced.findViewById<TextView>(R.id.tv_advanced_market_chart_period).text.toString())
        press(advanced.window.decorView, R.id.ll_advanced_market_chart_type)
        val types = dialog(advanced, "AdvancedMarketChartTypeWindow").requireView()
        // Position 2 on the type wheel is selected. After OK, the check reads the resource the
        // icon's drawable was created from.
        types.findViewById<AbstractWheel>(R.id.wheel_advanced_market_chart_type).setCurrentItem(2)
        press(types, R.id.tv_advanced_market_chart_type_ok)
        assertEquals(R.mipmap.ic_detail_chart_candle, shadowOf(advanced.findViewById<ImageView>(R.id.iv_advanced_market_chart_type).drawable).createdFromResId)

        // MACD over the daily candles shown, for the setting changed below
        val candlesNow = ArrayList((price.data as CandleData).entries)
        val macdOf = { Calculator.getInstance().calculateWithCode("AAPL", IndexType.MACD, candlesNow).map { it.getObject().last() } }
        val before = macdOf()
        // the indicator name on the chart opens the indicator picker, its setting the frequently used indicators
        price.onSingleTapLeftTopUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        val frequent = tap(advanced, R.id.fl_chart_index_type_window, FrequentlyIndicatorActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)
        val add = tap(frequent, R.id.ll_frequently_indicator_add, FrequentlyIndicatorAddActivity::class.java)
        val list = add.findViewById<RecyclerView>(R.id.rv_frequently_indicator_add)
        // The BBI row's adapter position is looked up in the items rather than assumed.
        val bbi = (list.adapter as MultiTypeAdapter).items.indexOfFirst { (it as? FrequentlyIndicatorAddItemData)?.indexType == IndexType.BBI }
        await { list.findViewHolderForAdapterPosition(bbi) }!!.itemView.performClick()
        // Returns to the frequently used list and resumes it.
        back()
        // Rows are built by calling the adapter's getView for every position, so they can be read
        // even if the ListView has not laid them out.
        val rows = frequent.findViewById<ListView>(R.id.lv_frequently_indicator).let { lv -> (0 until lv.adapter.count).map { lv.adapter.getView(it, null, lv) } }
        assertTrue("BBI among the main indicators", rows.any { it.texts().contains("BBI") })

        // MACD's setting: a longer fast period changes the values the sub chart draws
        val macd = rows.first { it.texts().contains("MACD") }
        // The MACD row's own view is the root, so the clickable area tapped is the one inside that
        // row.
        val setting = tap(frequent, R.id.ll_item_frequently_indicator_index_clickable_area, IndicatorSettingActivity::class.java, macd)
        val params = setting.findViewById<RecyclerView>(R.id.rv_indicator_setting_list)
        // Taps plus on the first parameter row, then apply, which is expected to finish the
        // setting screen.
        press(await { params.findViewHolderForAdapterPosition(0) }!!.itemView, R.id.tv_item_indicator_param_plus)
        press(setting.window.decorView, R.id.tv_indicator_settiong_apply)
        assertTrue(setting.isFinishing)
        // macdOf recomputes over the same copied candles, so only the changed setting can make the
        // values differ.
        assertNotEquals(before, macdOf())

        // the K-line settings (no screen links them): hollow candles for the quote detail's chart
        openKLineIndicatorsActivity(advanced)
        val kline = open(KLineIndicatorsActivity::class.java, shadowOf(advanced).nextStartedActivity)
        press(kline.window.decorView, R.id.fl_k_line_indicators_hollow)
        assertEquals(R.mipmap.ic_edit_watchlist_circle_select, shadowOf(kline.findViewById<ImageView>(R.id.iv_k_line_indicators_hollow).drawable).createdFromResId)
        // After the hollow tap, the stored value under this key must be 1. The 0 passed is
        // returned only if the key is absent.
        assertEquals(1, DBUtil.getInt("SETTING_STOCK_CHART_TYPE", 0))
    }

    @Test
    fun ticksDistributionAndTheLevel2BookTheAccountHolds() {
        // TotalView bought for ten days (by the test: the stand-in sells none); Arca not held
        backend.data.quoteGrants[Data.TOTAL_VIEW] = System.currentTimeMillis() / 1000 + 10 * 86_400 - 3600
        backend.data.clearing = "ib"   // an IB account: an omnibus one orders only in trading hours
        // Waits until AuthModel holds a non-Marsco account, the TotalView permission and an expiry
        // time, all loaded from the data set just above.
        home { !AuthModel.isMarsco() && AuthModel.haveUSTotalViewPermission() && AuthModel.totalViewPermissionExpireTime != null }
        val detail = detail("AAPL")
        // The trade-detail button is looked up inside the chart combo.
        detail.findViewById<View>(R.id.chart_combo_contract_detail).findViewById<View>(R.id.iv_contract_detail_chart_combo_trade_detail).performClick()
        val trades = open(TradeDetailActivity::class.java, shadowOf(detail).nextStartedActivity)
        val pages = trades.findViewById<ViewPager>(R.id.vp_trade_detail)
        // Fetches page k's fragment from the adapter and returns its view. requireView throws if
        // that view has not been created.
        val page = { k: Int -> (pages.adapter as TradeDetailPageAdapter).getItem(k).requireView() }

        // the day's ticks, newest first, as the stand-in traded them
        val ticks = rows(page(0).findViewById(R.id.rv_tick_list))!!.map { it as TradeTickResponse.TradeTickItem }
        val i = Market.of("AAPL")
        // Every tick's price must equal Market's price at its time. The first tick must also be
        // later than the last, which makes the list newest first.
        assertTrue("$ticks", ticks.all { it.price == Market.price(i, it.time) } && ticks.first().time > ticks.last().time)
        // the day's volume by price
        pages.currentItem = 1
        val levels = rows(page(1).findViewById(R.id.rv_trade_detail_distribution_list))!!.map { it as TradeDistributionResponse.TradeDistributionItem }
        // Every price level must lie between the day's low and high.
        assertTrue("$levels", levels.all { it.price in Market.quote("AAPL").low..Market.quote("AAPL").high })

        // TotalView: the book and its days left; Arca: locked
        pages.currentItem = 3
        val book = rows(page(3).findViewById(R.id.iv_order_book_list))!!.map { it as OrderBookAskBidData }
        // A row can carry an ask, a bid or both, and mapNotNull splits the rows into the two
        // sides.
        val (asks, bids) = book.mapNotNull { it.askPrice } to book.mapNotNull { it.bidPrice }
        assertEquals("$book", 10, asks.size)
        // The lowest ask minus the highest bid must equal two ticks within 1e-6. With a tick of
        // 0.01, the spread is 0.02.
        assertEquals("two ticks between the best bid and ask", 2 * Market.tick(i), asks.min() - bids.max(), 1e-6)
        assertEquals("LV2 activity expires days: 9", page(3).findViewById<TextView>(R.id.tv_order_book_lv2_extend_expires).text.toString())
        pages.currentItem = 2
        // The locked overlay must become visible on Arca's page, and the ask/bid container there
        // must be gone.
        assertNotNull("Arca locked", await { page(2).findViewById<View>(R.id.fl_trade_detail_arcabook_locked).takeIf { it.visibility == View.VISIBLE } })
        assertEquals(View.GONE, page(2).findViewById<View>(R.id.fl_ask_bid_container).visibility)

        // TotalView's buy, past the trade password, picks a price from the book's bids
        pages.currentItem = 3
        press(page(3), R.id.tv_trade_detail_arcabook_buy)
        val digits = await { ShadowDialog.getLatestDialog() as? TradePasswordDialog }!!.findViewById<ViewGroup>(R.id.grid_password_view)
        for (k in 0 until 6) (digits.getChildAt(k) as EditText).setText("${k + 1}")
        // After the password, the price picker is started from the trade-detail screen, so its
        // Intent is awaited from the shadow of trades.
        val select = open(LV2SelectPriceActivity::class.java, await { shadowOf(trades).nextStartedActivity })
        // The picker must list ten price rows.
        assertEquals(10, rows(select.findViewById(R.id.rv_lv2_select_price_list))!!.size)
        // a price picked opens the instant order, whose submit tapped twice by a finger places one order
        val live = backend.data.live
        // Counts the Backend's orders while holding the monitor of live.
        val placed = { synchronized(live) { live.orders.size } }
        val before = placed()
        val list = select.findViewById<RecyclerView>(R.id.rv_lv2_select_price_list)
        // Each poll first looks for the dialog fragment. While it is absent, the poll taps the
        // first price row and returns null, so the tap repeats until the dialog exists.
        val shown = await { select.supportFragmentManager.findFragmentByTag("InstantOrderDialog") as InstantOrderDialog?
            ?: run { list.findViewHolderForAdapterPosition(0)?.itemView?.performClick(); null } }!!   // once the quote is loaded
        // Nothing is typed until the dialog has a view and an orderId other than -1.
        val instant = await { shown.takeIf { it.view != null && it.orderId != -1L } }!!
        instant.requireView().findViewById<EditText>(R.id.edt_instant_order_shares).setText("1")
        val submit = instant.requireView().findViewById<View>(R.id.rl_instant_order_submit)
        // Two full finger taps at the button's centre, each a DOWN and an UP sharing one
        // timestamp. The main looper is drained after each tap, so the second tap arrives after
        // the first has been handled.
        repeat(2) {
            val t = SystemClock.uptimeMillis()
            for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                submit.dispatchTouchEvent(MotionEvent.obtain(t, t, action, submit.width / 2f, submit.height / 2f, 0))
            ShadowLooper.idleMainLooper()
        }
        // At least one new order must arrive before the count is checked as exact.
        assertNotNull("the order placed", await { placed().takeIf { it > before } })
        // About half a second of idling and sleeping leaves room for a second order to land. Only
        // then is the count required to be exactly one more.
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
        assertEquals("one order for two taps", before + 1, placed())
        // switched to sell, it lists the book's bids to sell at, at once
        select.findViewById<View>(R.id.tv_lv2_select_price_switch_sell).performClick()
        // Right after the switch to sell, no listed row may be a buy row.
        assertTrue(rows(select.findViewById(R.id.rv_lv2_select_price_list))!!.none { (it as LV2SelectPriceData).isBuy })
    }

    /** An option's implied volatility is the one its price was made with: a 1-year at-the-money call, 5 % rate, no dividend, priced 14.23 at 30 %. */
    @Test
    fun anOptionsImpliedVolatilityMatchesItsPrice() {
        // The computed volatility must be 0.30 within 0.001.
        assertEquals(0.30, OptionCalcUtils.getVolatilityCall(14.2312, 100.0, 100.0, 0.05, 0.05, 1.0), 0.001)
    }

    @Test
    fun fundamentalsAndCompanyInformationFillForTheSymbol() {
        val aapl = detail("AAPL")
        // The quote is kept for its i, which Market.candles takes below.
        val c = Market.quote("AAPL")
        val profile = tap(aapl, R.id.fl_stock_detail_port_profile_title, StockDetailProfileActivity::class.java)
        shows(profile, "Apple (AAPL) is listed in the United States")
        shows(profile, "Technology")   // the plate AAPL belongs to
        shows(tap(profile, R.id.fl_stock_detail_profile_co_action, CompanyActionActivity::class.java), "Company action earning")
        // Two backs close CompanyActionActivity and the profile, leaving the detail on top again.
        back(); back()
        val fundamental = tap(aapl, R.id.fl_fundamental_title, StockFundamentalActivity::class.java)
        // The highest high across the 252 daily candles Market returns, formatted with two
        // decimals under Locale.US, must appear as text on the fundamentals screen.
        shows(fundamental, "%.2f".format(java.util.Locale.US, Market.candles(c.i, "day", -1, -1, 252).maxOf { it["high"] as Double }))
        // The big-inflow field must show at least one digit.
        assertNotNull("capital flow", await { fundamental.findViewById<TextView>(R.id.tv_stock_fundamental_big_inflow).text.takeIf { it.any(Char::isDigit) } })
        back()
        val financials = tap(aapl, R.id.fl_stock_detail_port_financials_title, StockDetailFinActivity::class.java)
        shows(financials, "Net income")
        // rows waits until the income statement's list has items; nothing further is checked on
        // it.
        rows(tap(financials, R.id.fl_stock_detail_financials_income_statement, StockDetailFinTableActivity::class.java).findViewById(R.id.rv_stock_detail_fin_table_list))
        back(); back()
        val analysis = tap(aapl, R.id.fl_stock_detail_port_analysis_title, StockDetailAnalysisActivity::class.java)
        // new cost-distribution data of as many points (the same height) is drawn again
        val cyq = analysis.findViewById<CyqChart>(R.id.vi_stock_detail_analysis_cyq_chart)
        // Two cumulative points are built once and reused, so only the price argument differs
        // between the two setData calls.
        val points = CYQResponse.Item("AAPL", null, null, 10.5, "2020-10-20", listOf(CYQResponse.CumPdfListItem(11.0, 3), CYQResponse.CumPdfListItem(10.0, 5)))
        cyq.setData(10.2, points)
        // Clearing the invalidated flag between the calls makes the check see only the effect of
        // the second setData.
        shadowOf(cyq).clearWasInvalidated()
        cyq.setData(10.8, points)
        assertTrue("cost distribution redrawn", shadowOf(cyq).wasInvalidated())
        // The short-interest list must hold at least 12 rows.
        assertTrue(rows(tap(analysis, R.id.fl_stock_detail_analysis_short_title, ShortInterestActivity::class.java).findViewById(R.id.rv_short_interest))!!.size >= 12)
        back()
        val relative = tap(analysis, R.id.fl_stock_detail_analysis_relative_val_title, RelativeValuationActivity::class.java)
        // a history only of years more than three years back: each chart is left empty
        val old = listOf(FundamentalValItem(System.currentTimeMillis() - 4 * 366 * 86_400_000L, 12.5))
        // Each chart is built on the relative-valuation screen's context and fed only the old
        // history. The assertion after requires all three to keep null data.
        val charts = listOf(RelativeValuationPePbLineChart(relative).apply { showData(old) },
            RelativeValuationMktValLineChart(relative).apply { showData(old) }, RelativeValuationNetProfitBarChart(relative).apply { showData(old) })
        assertTrue(charts.all { it.data == null })
        back(); back()
        val filings = tap(aapl, R.id.fl_stock_detail_port_fillings_title, StockDetailFilingsActivity::class.java)
        val important = filings.findViewById<RecyclerView>(R.id.rv_stock_detail_filings_important)
        val first = (rows(important)!!.first() as StockDetailFillingsData).noticeItem
        // The title doubles as the failure message. It must begin with one of the two report
        // wordings.
        assertTrue(first.title, first.title.startsWith("Quarterly report of Apple") || first.title.startsWith("Current report of Apple"))
        // The first filings row's view is the root for the tap on its clickable layout.
        val statement = tap(filings, R.id.cl_item_stock_detail_port_filings, DetailsOfStatementsActivity::class.java, await { important.findViewHolderForAdapterPosition(0) }!!.itemView)
        // The statement screen must show the same title as the row that opened it.
        shows(statement, first.title)
        back(); back()

        // an E.T.F.'s profile and constituents, an H.K. stock's brokers
        val spy = detail("SPY")
        shows(tap(spy, R.id.fl_stock_detail_port_etf_profile_title, StockDetailETFProfileActivity::class.java), "NVIDIA")
        back()
        val constituentsScreen = tap(spy, R.id.fl_stock_detail_port_etf_constituent_title, ConstituentETFActivity::class.java)
        val constituents = constituentsScreen.findViewById<RecyclerView>(R.id.rv_constituent_etf)
        // Requires exactly ten holding rows. filterIsInstance leaves out items of any other type.
        assertNotNull("the ten largest holdings", await { rows(constituents)!!.filterIsInstance<StockDetailETFConstituentHoldingData>().takeIf { it.size == 10 } })
        // The first constituent row's view is the root for the tap on its change header.
        val changes = tap(constituentsScreen, R.id.fl_header_etf_constituent_change, ConstituentETFChangeActivity::class.java, constituents.findViewHolderForAdapterPosition(0)!!.itemView)
        // Requires one change row for each US stock Market lists.
        assertEquals(Market.stocks("US").size, rows(changes.findViewById(R.id.rv_constituent_etf_change))!!.filterIsInstance<ETFConstituentChgResponse.ETFChgSharesHold>().size)
        back(); back()
        // The H.K. analysis and its broker positions must both show the same nominee name.
        val hk = tap(detail("00700"), R.id.fl_stock_hk_detail_port_analysis_title, HKStockDetailAnalysisActivity::class.java)
        shows(hk, "HSBC Nominees")
        shows(tap(hk, R.id.fl_hk_stock_detail_analysis_broker_positions_title, HKStockDetailBrokerPosActivity::class.java), "HSBC Nominees")
    }

    @Test
    fun optionChainListsExpiriesAndStrikesAndAStrikeOpensItsOption() {
        // Both entitlements are written to the Backend's data before home loads the account, so
        // AuthModel can report the option permission.
        backend.data.clearing = "ib"   // an IB account with option trading: the chain, not the margin upgrade
        backend.data.live.options = true   // granted, as an option upgrade does
        home { !AuthModel.isMarsco() && AuthModel.haveOptionTradePermission() }
        val detail = detail("AAPL")
        press(detail.window.decorView, R.id.fl_contract_detail_trade)
        // The trade button shows a StockTradeDialog fragment. The operate4 row inside that
        // dialog's view starts the option chain.
        val chain = tap(detail, R.id.ll_stock_trade_dialog_operate4, OptionChainActivity::class.java, dialog(detail, "StockTradeDialog").requireView())

        // eight weekly expiries, the strikes round the price, calls and puts priced
        assertEquals(8, await { chain.findViewById<TabLayout>(R.id.tablayout_option_chain_date).tabCount.takeIf { it > 0 } })
        val pages = chain.findViewById<ViewPager>(R.id.vp_option_chain)
        // The first date page's list, read from the adapter's first fragment once that fragment
        // has a view.
        val list = await { (pages.adapter as PagesStateAdapter?)?.getItem(0)?.view?.findViewById<RecyclerView>(R.id.rv_option_chain_detail) }!!
        val strikes = rows(list)!!.filterIsInstance<PutCallParity>()
        val price = Market.quote("AAPL").latest
        // Requires 25 strike rows, the lowest strike below the latest price and the highest above
        // it, and every call and put priced above zero. The message prints the call strikes.
        assertTrue("${strikes.map { it.callData?.strike }}", strikes.size == 25 && strikes.minOf { it.callData!!.strike!!.toDouble() } < price &&
            price < strikes.maxOf { it.callData!!.strike!!.toDouble() } && strikes.all { it.callData!!.latestPrice > 0 && it.putData!!.latestPrice > 0 })

        // the call nearest the money opens its own quote, trades and fundamentals
        val near = strikes.minByOrNull { Math.abs(it.callData!!.strike!!.toDouble() - price) }!!
        val row = (list.adapter as MultiTypeAdapter).items.indexOf(near)
        // Scrolled so that the row is laid out and has a view holder before it is tapped.
        list.scrollToPosition(row)
        await { list.findViewHolderForAdapterPosition(row) }!!.itemView.findViewById<View>(R.id.ll_list_item_option_chain_detail_call).performClick()
        val option = open(QuoteDetailActivity::class.java, shadowOf(chain).nextStartedActivity)
        // The option's quote screen must show the strike text.
        shows(option, near.callData!!.strike!!)
        val greeks = option.findViewById<ViewGroup>(R.id.vi_option_detail_essential_stats_greeks_options)
        // At least one text in the greeks block must begin with "0.".
        assertNotNull("greeks", await { greeks.texts().takeIf { t -> t.any { it.startsWith("0.") } } })
        // rows only waits for the option's tick list to fill; back then returns to the option's
        // quote.
        rows(tap(option, R.id.fl_option_detail_trade_details_title, OptionTradeDetailActivity::class.java).findViewById(R.id.rv_tick_list))
        back()
        // the fundamentals' title, tapped as shown: visible, sized and worded
        val title = await { option.findViewById<ViewGroup>(R.id.fl_option_fundamental_title).takeIf { it.isShown && it.width > 0 && it.height > 0 } }
        assertNotNull("the fundamentals' title shown", title)
        assertEquals(listOf(option.getString(R.string.detail_fundamental_title)), title!!.texts())
        title.performClick()
        val fundamentals = open(OptionFundamentalActivity::class.java, shadowOf(option).nextStartedActivity)
        // The delta field must begin with "0.".
        assertNotNull("delta", await { fundamentals.findViewById<TextView>(R.id.tv_option_fundamental_delta).text.takeIf { it.startsWith("0.") } })
    }
}
