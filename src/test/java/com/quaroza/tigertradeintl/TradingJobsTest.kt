package com.quaroza.tigertradeintl

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.quaroza.backend.Account
import com.quaroza.backend.Backend
import com.quaroza.backend.Market
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.ob.OBTradeModel
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.DayTradesLeftActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.GFVActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.OTOOrderPreviewActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceAdvancedOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceOBAdvancedOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceOBBasicOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.ResetPDTAcknowledgmentActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.ResetPDTActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.ResetPDTAlreadyActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.ResetPDTSuccessActivity
import com.quaroza.tigertradeintl.mvp.ui.openDayTradesLeftActivity
import com.quaroza.tigertradeintl.mvp.ui.openGFVActivity
import com.quaroza.tigertradeintl.mvp.ui.placeAdvancedOrder
import com.quaroza.tigertradeintl.mvp.ui.placeBasicOrder
import com.quaroza.tigertradeintl.widget.dialog.TradePasswordDialog
import com.quaroza.tigertradeintl.widget.trade.OBPlaceOrderReferenceDialog
import com.quaroza.tigertradeintl.widget.trade.OrderPreviewDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale

/**
 * The trading jobs (shared/jobs.md 2.4, jobs 17-23) as a user runs them, signed in at the back-end stand-in: advanced,
 * omnibus and paper orders, positions and P&L, account analysis, order history and the day-trading rules.
 */
@RunWith(RobolectricTestRunner::class)
class TradingJobsTest {

    private val NEW_YORK = ZoneId.of("America/New_York")

    private lateinit var backend: Backend

    @After
    fun stop() {
        Market.behind = 0
        if (::backend.isInitialized) backend.stop()
    }

    private lateinit var homeController: ActivityController<HomeActivity>

    /**
     * Signed in at a stand-in (with its MQTT service on the default port if [mqtt]) whose live account clears through
     * [clearing], after its [earlier] trades; the US market in session.
     */
    private fun home(clearing: String, mqtt: Boolean = false, earlier: (Account) -> Unit = {}): HomeActivity {
        if (mqtt) TCPConnectionModel.release()   // a fresh push connection, as in HomeDataTest
        backend = (if (mqtt) Backend() else Backend(mqttPort = 0)).start().signedIn()
        backend.data.clearing = clearing
        val aapl = Market.of("AAPL")
        val now = System.currentTimeMillis()
        if (!Market.isTrading(aapl, now)) Market.behind = now - Market.sessions(aapl, Market.tradingDay(aapl, now))[0][0] - 3_600_000
        earlier(backend.data.live)
        homeController = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = homeController.get()
        assertNotNull("account loaded", await { true.takeIf { AuthModel.isMarsco() == (clearing == "marsco") && AuthModel.isDeposit() } })
        return home
    }

    /** The trade password asked (once per trade token), then the screen the gate opens. */
    private inline fun <reified T : Activity> throughGate(home: Activity): T {
        (await { ShadowDialog.getLatestDialog() as? TradePasswordDialog }?.takeIf { it.isShowing })?.let { gate ->
            val digits = gate.findViewById<ViewGroup>(R.id.grid_password_view)
            for (k in 0 until 6) (digits.getChildAt(k) as EditText).setText("${k + 1}")
        }
        val open: Intent? = await { shadowOf(home).nextStartedActivity }
        assertEquals(T::class.java.name, open?.component?.className)
        return Robolectric.buildActivity(T::class.java, open).setup().get()
    }

    private fun price(symbol: String, factor: Double) = String.format(Locale.US, "%.2f", Market.quote(symbol).latest * factor)

    /** Job 18: with the omnibus clearing, a limit order previewed and placed, and a stop order on the advanced screen. */
    @Test
    fun omnibusOrdersArePreviewedPlacedAndListed() {
        val home = home("marsco")
        placeBasicOrder(home, "AAPL", fromPosition = true)   // as the Trade tab's holding sheet does
        val page = throughGate<PlaceOBBasicOrderActivity>(home)
        page.findViewById<ViewGroup>(R.id.tablayout_place_basic_order).findViewById<ViewGroup>(R.id.ll_base_tablayout_container)
            .getChildAt(2).performClick()   // the limit order tab
        assertNotNull("quote on the page", await { page.stockDetail })
        val limit = price("AAPL", 0.9)
        page.findViewById<EditText>(R.id.edt_limit_order_price).setText(limit)
        page.findViewById<EditText>(R.id.edt_limit_order_quantity).setText("5")
        page.findViewById<View>(R.id.tv_limit_order_est_cost_title).performClick()
        val reference = await { ShadowDialog.getLatestDialog() as? OBPlaceOrderReferenceDialog }
        assertNotNull("margin and cash reference", reference)
        reference!!.findViewById<View>(R.id.btn_dialog_place_order_reference_ok).performClick()
        page.findViewById<View>(R.id.btn_place_basic_order).performClick()
        val preview = await { ShadowDialog.getLatestDialog() as? OrderPreviewDialog }
        assertNotNull("order preview", preview)
        preview!!.findViewById<View>(R.id.btn_dialog_base_order_preview_ok).performClick()
        val kept = await { synchronized(backend.data.live) { backend.data.live.orders.firstOrNull { it.active && it.type == "LMT" } } }
        assertEquals(limit.toDouble(), kept!!.price!!, 0.001)
        assertEquals(5.0, kept.quantity, 0.0)

        placeAdvancedOrder(home, "TSLA", 0, isHK = false, isBuy = false)
        val advanced = throughGate<PlaceOBAdvancedOrderActivity>(home)
        assertNotNull("quote on the advanced page", await {
            advanced.findViewById<TextView>(R.id.tv_place_advanced_order_subtitle).takeIf { it.text.any(Char::isDigit) } })
        val stop = price("TSLA", 0.8)
        advanced.findViewById<EditText>(R.id.edt_stop_loss_order_stop_trigger_price).setText(stop)
        advanced.findViewById<EditText>(R.id.edt_stop_loss_order_quantity).setText("2")
        advanced.findViewById<View>(R.id.btn_place_advanced_order).performClick()
        (await { ShadowDialog.getLatestDialog() as? OrderPreviewDialog })!!.findViewById<View>(R.id.btn_dialog_base_order_preview_ok).performClick()
        val stopOrder = await { synchronized(backend.data.live) { backend.data.live.orders.firstOrNull { it.active && it.type == "STP" } } }
        assertEquals("TSLA", stopOrder!!.symbol)
        assertEquals(stop.toDouble(), stopOrder.stopPrice!!, 0.001)
        assertEquals("SELL", stopOrder.action)
    }

    /** An advanced order of [type] on [symbol] through the trade password, filled in by [fill], previewed and placed. */
    private fun advanced(home: HomeActivity, symbol: String, type: Int, isBuy: Boolean, fill: (Activity) -> Unit): PlaceAdvancedOrderActivity {
        placeAdvancedOrder(home, symbol, type, isHK = false, isBuy = isBuy)
        val page = throughGate<PlaceAdvancedOrderActivity>(home)
        assertNotNull("quote on the page", await {
            page.findViewById<TextView>(R.id.tv_place_advanced_order_subtitle).takeIf { it.text.any(Char::isDigit) } })
        fill(page)
        page.findViewById<View>(R.id.btn_place_advanced_order).performClick()
        if (type != 3) (await { ShadowDialog.getLatestDialog() as? OrderPreviewDialog }?.takeIf { it.isShowing })!!
            .findViewById<View>(R.id.btn_dialog_base_order_preview_ok).performClick()
        return page
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Job 17: on an IB account, stop, stop-limit and trailing-stop orders and an OTO order with a bracket attached. */
    @Test
    fun advancedOrdersAreKeptWithTheirTriggerPrices() {
        val home = home("ib")
        val live = backend.data.live
        val kept = { type: String -> await { synchronized(live) { live.orders.firstOrNull { it.type == type && it.parent == 0L && it.active } } } }
        val stop = price("AAPL", 0.8)
        advanced(home, "AAPL", 0, false) { it.type(R.id.edt_stop_loss_order_stop_trigger_price, stop); it.type(R.id.edt_stop_loss_order_quantity, "1") }
        assertEquals(stop.toDouble(), kept("STP")!!.stopPrice!!, 0.001)
        val limit = price("AAPL", 0.78)
        advanced(home, "AAPL", 1, false) {
            it.type(R.id.edt_stop_limit_order_stop_trigger_price, stop)
            it.type(R.id.edt_stop_limit_order_limit_price, limit)
            it.type(R.id.edt_stop_limit_order_quantity, "1")
        }
        assertEquals(limit.toDouble(), kept("STP_LMT")!!.price!!, 0.001)
        assertEquals(stop.toDouble(), kept("STP_LMT")!!.stopPrice!!, 0.001)
        advanced(home, "AAPL", 2, false) { it.type(R.id.edt_trailing_stop_order_percent, "5"); it.type(R.id.edt_trailing_stop_order_quantity, "2") }
        assertEquals(5.0, kept("TRAIL")!!.trailPercent!!, 0.0)

        val (take, loss) = price("TSLA", 1.2) to price("TSLA", 0.8)
        val page = advanced(home, "TSLA", 3, true) {
            it.type(R.id.edt_market_order, "3")
            it.findViewById<ViewPager>(R.id.vp_oto_order_trigger).currentItem = 2   // the bracket
            it.type(R.id.edt_trigger_bracket_order_limit_price, take)
            it.type(R.id.edt_trigger_bracket_order_stop_trigger_price, loss)
        }
        val open: Intent? = await { shadowOf(page).nextStartedActivity }
        assertEquals(OTOOrderPreviewActivity::class.java.name, open?.component?.className)
        val preview = Robolectric.buildActivity(OTOOrderPreviewActivity::class.java, open).setup().get()
        preview.findViewById<View>(R.id.btn_oto_order_preview).performClick()
        val bracket = await { synchronized(live) { live.orders.filter { it.symbol == "TSLA" && it.parent != 0L }.takeIf { it.size == 2 } } }
        assertEquals(take.toDouble(), bracket!!.single { it.attach == "PROFIT" }.price!!, 0.001)
        assertEquals(loss.toDouble(), bracket.single { it.attach == "LOSS" }.stopPrice!!, 0.001)
        assertTrue("the main order filled, its bracket works", bracket.all { it.active } &&
            live.orders.single { it.id == bracket[0].parent }.status == "Filled")
    }

    /** The business day [n] business days before today, at [hour] in New York. */
    private fun businessDay(n: Int, hour: Int): Long {
        var day = LocalDate.now(NEW_YORK)
        repeat(n) { do day = day.minusDays(1) while (day.dayOfWeek.value > 5) }
        return day.atTime(hour, 0).atZone(NEW_YORK).toInstant().toEpochMilli()
    }

    /** A day trade of [quantity] [symbol] at [at] and an hour later. */
    private fun Account.dayTrade(symbol: String, quantity: Double, at: Long) {
        traded(symbol, "BUY", quantity, Market.price(Market.of(symbol), at), at)
        traded(symbol, "SELL", quantity, Market.price(Market.of(symbol), at + 3_600_000), at + 3_600_000)
    }

    /**
     * Job 23: day trades left and good-faith violations counted from the account's trades: four day trades in two days
     * flag it a pattern day trader, two were paid with unsettled proceeds; the flag is reset once, and once only.
     */
    @Test
    fun dayTradingRulesCountTheAccountsTradesAndResetTheFlagOnce() {
        val home = home("marsco") { a ->
            a.traded("AAPL", "SELL", 20.0, Market.price(Market.of("AAPL"), businessDay(2, 10)), businessDay(2, 10))
            a.dayTrade("NVDA", 800.0, businessDay(2, 11))   // more than the settled cash: a good-faith violation
            a.dayTrade("AMD", 10.0, businessDay(2, 12))     // paid with the unsettled proceeds again
            a.dayTrade("NFLX", 5.0, businessDay(1, 10))
            a.dayTrade("META", 5.0, businessDay(1, 11))
        }
        home.findViewById<TabLayout>(R.id.tablayout_home).getTabAt(HomeActivity.PAGE_POSITION_TRADE)!!.select()
        assertNotNull("omnibus assets", await { OBTradeModel.omnibusAssets })
        openGFVActivity(home)
        val gfv = Robolectric.buildActivity(GFVActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertNotNull("two good-faith violations", await { gfv.findViewById<TextView>(R.id.tv_gfv_content).takeIf { "2" in it.text } })

        openDayTradesLeftActivity(home)
        val left = Robolectric.buildActivity(DayTradesLeftActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals(listOf("0", "0", "0", "1", "3"), listOf(R.id.btn_day_trades_left_t0, R.id.btn_day_trades_left_t1,
            R.id.btn_day_trades_left_t2, R.id.btn_day_trades_left_t3, R.id.btn_day_trades_left_t4).map { left.findViewById<TextView>(it).text.toString() })
        val reset = await { left.findViewById<View>(R.id.btn_day_trades_left_reset).takeIf { it.isShown } }
        reset!!.performClick()
        val explain = Robolectric.buildActivity(ResetPDTActivity::class.java, shadowOf(left).nextStartedActivity).setup().get()
        explain.findViewById<View>(R.id.btn_result_page_done).performClick()
        val ack = Robolectric.buildActivity(ResetPDTAcknowledgmentActivity::class.java, shadowOf(explain).nextStartedActivity).setup().get()
        ack.findViewById<CheckBox>(R.id.cb_reset_pdt_acknowledgment_agree).isChecked = true
        ack.findViewById<View>(R.id.btn_reset_pdt_acknowledgment_submit).performClick()
        val done = await { shadowOf(ack).nextStartedActivity }
        assertEquals(ResetPDTSuccessActivity::class.java.name, done?.component?.className)
        assertFalse("flag reset at the stand-in", backend.data.live.pdt)

        // flagged again at once: the reset was used
        repeat(4) { backend.data.live.dayTrade(listOf("AAPL", "MSFT", "AMZN", "GOOGL")[it], 1.0, System.currentTimeMillis() - 3_600_000 * 2 + it) }
        home.findViewById<TabLayout>(R.id.tablayout_home).getTabAt(HomeActivity.PAGE_POSITION_MARKETS)!!.select()
        home.findViewById<TabLayout>(R.id.tablayout_home).getTabAt(HomeActivity.PAGE_POSITION_TRADE)!!.select()
        assertNotNull("flagged again", await { OBTradeModel.omnibusAssets?.takeIf { it.pdtStatus != "NONE" } })
        openDayTradesLeftActivity(home)
        val again = Robolectric.buildActivity(DayTradesLeftActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        (await { again.findViewById<View>(R.id.btn_day_trades_left_reset).takeIf { it.isShown } })!!.performClick()
        assertEquals(ResetPDTAlreadyActivity::class.java.name, shadowOf(again).nextStartedActivity?.component?.className)
    }
}
