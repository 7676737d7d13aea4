/*
 * Robolectric walk-throughs of trading jobs against a local Backend that each test starts and
 * signs in. Each test builds HomeActivity through home() and opens screens through the app's
 * navigation helpers. It fills in their forms, then checks both what the screens show and the
 * orders, positions and flags held by the Backend's accounts. Screens behind the trade password
 * are reached through throughGate, other started screens through opened, and order forms are
 * confirmed through placeThrough's preview dialog. Every wait goes through await with a block that
 * yields null until its condition holds. Market.behind sets how far back the market's clock runs,
 * and stop() puts it back to 0 and stops the Backend after every test.
 */
package com.quaroza.tigertradeintl

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.QuoteDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.OBAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.PaperTradingAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TigerAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.paper.PaperAccountGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.OBAccountRiskRatingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.OBPerformanceAnalysisEmptyActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.OBPnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceBasicOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlacePaperBasicOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PortfolioDisplayActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PositionAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBStockPnlActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradePaperAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradePaperAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradePaperOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradePaperOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.closeHolding
import com.quaroza.tigertradeintl.mvp.ui.closeOBHolding
import com.quaroza.tigertradeintl.mvp.ui.closePaperHolding
import com.quaroza.tigertradeintl.mvp.ui.modifyOBOrder
import com.quaroza.tigertradeintl.mvp.ui.modifyOrder
import com.quaroza.tigertradeintl.mvp.ui.openTradeOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.modifyPaperOrder
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openOBAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openOBPerformanceAnalysisEmptyActivity
import com.quaroza.tigertradeintl.mvp.ui.openOBPnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openPaperAccountGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.openPaperTradeOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openPaperTradingAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openPnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openPortfolioDisplayActivity
import com.quaroza.tigertradeintl.mvp.ui.openPositionAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.openTigerAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBStockPnlActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradePaperAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradePaperAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradePaperOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.placePaperBasicOrder
import com.quaroza.tigertradeintl.widget.base.BaseBottomSelectSheet
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import com.quaroza.tigertradeintl.widget.trade.CancelOrderDialog
import com.quaroza.tigertradeintl.widget.trade.CircleScaleView
import org.robolectric.shadows.ShadowLooper
import com.quaroza.tigertradeintl.http.data.response.PnlRatio
import com.quaroza.tigertradeintl.widget.trade.TradeAnalysisRatioPnlChart
import org.robolectric.shadows.ShadowToast
import kotlin.math.abs
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.backend.Account
import com.quaroza.backend.Backend
import com.quaroza.backend.Market
import com.quaroza.backend.Order
import com.quaroza.backend.usDay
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
import com.quaroza.tigertradeintl.mvp.ui.placeAdvancedOrder
import com.quaroza.tigertradeintl.mvp.ui.placeBasicOrder
import com.quaroza.tigertradeintl.widget.dialog.StockTradeDialog
import com.quaroza.tigertradeintl.widget.dialog.ThreeButtonDialog
import com.quaroza.tigertradeintl.widget.dialog.TradePasswordDialog
import com.quaroza.tigertradeintl.widget.trade.OBPlaceOrderReferenceDialog
import com.quaroza.tigertradeintl.widget.trade.OrderPreviewDialog
import io.flutter.embedding.engine.FlutterEngineCache
import android.graphics.Bitmap
import android.os.Looper
import com.quaroza.tigertradeintl.app.model.share.ShareModel
import com.quaroza.tigertradeintl.http.data.response.OmnibusCheckOrderPreviewInfo
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.io.File
import org.json.JSONObject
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.ZoneId
import java.util.Locale

/**
 * The trading jobs as a user runs them, signed in at the back-end stand-in: advanced,
 * omnibus and paper orders, positions and P&L, account analysis, order history and the day-trading rules.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")   // tall enough for a holdings list's header and rows
class TradingJobsTest {

    /**
     * The New York zone turns a business day's hour into epoch millis in businessDay, so trade
     * times are set in New York time whatever the host's zone.
     */
    private val NEW_YORK = ZoneId.of("America/New_York")

    /**
     * Set by home(). It is lateinit, so stop() checks isInitialized for any test that never
     * started one.
     */
    private lateinit var backend: Backend

    @After
    fun stop() {
        // Market.behind lives on the shared Market object. It is put back to 0 so a clock moved by
        // one test does not shift the next test's prices and sessions.
        Market.behind = 0
        if (::backend.isInitialized) backend.stop()
    }

    /**
     * Kept so tests can call pause().resume() on Home after changing the Backend's data, then wait
     * for the screens to show the new figures.
     */
    private lateinit var homeController: ActivityController<HomeActivity>

    /**
     * Signed in at a stand-in (with its MQTT service on the default port if [mqtt]) whose live account clears through
     * [clearing], after its [earlier] trades; the US market in session.
     */
    private fun home(clearing: String, mqtt: Boolean = false, earlier: (Account) -> Unit = {}): HomeActivity {
        if (mqtt) TCPConnectionModel.release()   // a fresh push connection, as in HomeDataTest
        // Without mqtt the Backend gets mqttPort = 0. With it, the Backend uses the default port
        // that the push check in orderHistoryDetailModifyCancelAndPush needs. signedIn() is
        // chained so that Home starts signed in.
        backend = (if (mqtt) Backend() else Backend(mqttPort = 0)).start().signedIn()
        // clearing picks the account path the app takes, and home() later waits until
        // AuthModel.isMarsco() agrees with it.
        backend.data.clearing = clearing
        val aapl = Market.of("AAPL")
        val now = System.currentTimeMillis()
        // If the market is shut now, behind is set so the market clock lands one hour after the
        // first session of today's trading day opens. For example, a session that opened 3 h
        // before now gives behind = 3 h − 1 h = 2 h, so the market's time is 2 h ago, one hour
        // into the session.
        if (!Market.isTrading(aapl, now)) Market.behind = now - Market.sessions(aapl, Market.tradingDay(aapl, now))[0][0] - 3_600_000
        // earlier runs on the live account before Home is built, so those trades are already in
        // place when the app first loads.
        earlier(backend.data.live)
        homeController = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = homeController.get()
        // The wait holds until the app's clearing matches the one set and isDeposit() is true, so
        // callers can rely on the account data having arrived.
        assertNotNull("account loaded", await { true.takeIf { AuthModel.isMarsco() == (clearing == "marsco") && AuthModel.isDeposit() } })
        return home
    }

    /** The trade password asked (once per trade token), then the screen the gate opens. */
    private inline fun <reified T : Activity> throughGate(home: Activity): T {
        // typed makes the digits get entered only once, even though await calls the block again
        // while the same dialog is still the latest one.
        var typed = false
        // Each pass types the password if the gate is showing, then returns whatever intent Home
        // has started. If no gate shows, the intent comes through without it.
        val open: Intent? = await {
            (ShadowDialog.getLatestDialog() as? TradePasswordDialog)?.takeIf { it.isShowing && !typed }?.let { gate ->
                val digits = gate.findViewById<ViewGroup>(R.id.grid_password_view)
                // Each of the password grid's first six children gets one digit, k + 1, so the
                // password reads 1 to 6 in order.
                for (k in 0 until 6) (digits.getChildAt(k) as EditText).setText("${k + 1}")
                typed = true
            }
            shadowOf(home).nextStartedActivity
        }
        // Checks that the gate led to screen type T, then builds that screen from the intent with
        // its extras.
        assertEquals(T::class.java.name, open?.component?.className)
        return Robolectric.buildActivity(T::class.java, open).setup().get()
    }

    /**
     * A price that is a factor of the symbol's latest quote, written with two decimals and a dot
     * whatever the default locale. For example, a latest of 200.00 and a factor of 0.9 give
     * "180.00".
     */
    private fun price(symbol: String, factor: Double) = String.format(Locale.US, "%.2f", Market.quote(symbol).latest * factor)

    /**
     * Job 18: with the omnibus clearing, a cash account's limit order previewed and placed (one costing more than the
     * cash offers the upgrade to margin first), and a stop order on the advanced screen.
     */
    @Test
    fun omnibusOrdersArePreviewedPlacedAndListed() {
        // margin is turned off before Home loads, so the account is a cash one and an order too
        // large for it brings up the upgrade notice.
        val home = home("marsco") { it.margin = false }
        placeBasicOrder(home, "AAPL", fromPosition = true)   // as the Trade tab's holding sheet does
        val page = throughGate<PlaceOBBasicOrderActivity>(home)
        // The limit tab is chosen before the quote wait. limitTab idles the looper so that the
        // switch of forms has finished.
        page.limitTab(R.id.tablayout_place_basic_order)
        page.quoted(R.id.tv_place_basic_order_subtitle)
        val limit = price("AAPL", 0.9)
        page.type(R.id.edt_limit_order_price, limit)
        page.type(R.id.edt_limit_order_quantity, "5000")   // more than the cash pays for: the notice's upgrade to margin
        // The click is held back until the app's omnibus assets report a cash account, because the
        // upgrade notice is the check here.
        assertNotNull("cash account", await { OBTradeModel.omnibusAssets?.takeIf { it.isCash } })
        page.findViewById<View>(R.id.btn_place_basic_order).performClick()
        (await { ShadowDialog.getLatestDialog() as? ThreeButtonDialog })!!.findViewById<View>(R.id.btn_dialog_three_button_second).performClick()
        // The notice's second button starts a screen whose intent carries the Flutter engine's id.
        val upgrade = await { shadowOf(page).nextStartedActivity }
        // The engine is looked up in FlutterEngineCache by the intent's engineId. The
        // setInitialRoute message recorded on its flutter/navigation channel must name
        // UpgradeToMarginPage.
        assertEquals("UpgradeToMarginPage", JSONObject(FlutterEngineCache.getInstance().get(upgrade!!.getStringExtra("engineId"))!!
            .dartExecutor.buffered("flutter/navigation").single { it.method == "setInitialRoute" }.arguments as String).getString("name"))
        // The quantity is cut to 5 so the same form can go on to be placed.
        page.type(R.id.edt_limit_order_quantity, "5")
        // Tapping the estimated-cost title opens the reference dialog, which is closed before the
        // order is placed.
        page.findViewById<View>(R.id.tv_limit_order_est_cost_title).performClick()
        val reference = await { ShadowDialog.getLatestDialog() as? OBPlaceOrderReferenceDialog }
        assertNotNull("margin and cash reference", reference)
        reference!!.findViewById<View>(R.id.btn_dialog_place_order_reference_ok).performClick()
        page.placeThrough(R.id.btn_place_basic_order)
        // The live account is locked while its orders are searched, as in every read of the
        // Backend's lists in these tests.
        val kept = await { synchronized(backend.data.live) { backend.data.live.orders.firstOrNull { it.active && it.type == "LMT" } } }
        // The price is compared within 0.001 because the typed two-decimal text and the stored
        // double may differ in their last bits.
        assertEquals(limit.toDouble(), kept!!.price!!, 0.001)
        assertEquals(5.0, kept.quantity, 0.0)

        // Type 0 opens the advanced screen on its stop order, and isBuy = false makes it a sell.
        placeAdvancedOrder(home, "TSLA", 0, isHK = false, isBuy = false)
        val advanced = throughGate<PlaceOBAdvancedOrderActivity>(home)
        advanced.quoted(R.id.tv_place_advanced_order_subtitle)
        val stop = price("TSLA", 0.8)
        advanced.type(R.id.edt_stop_loss_order_stop_trigger_price, stop)
        advanced.type(R.id.edt_stop_loss_order_quantity, "2")
        advanced.placeThrough(R.id.btn_place_advanced_order)
        val stopOrder = await { synchronized(backend.data.live) { backend.data.live.orders.firstOrNull { it.active && it.type == "STP" } } }
        assertEquals("TSLA", stopOrder!!.symbol)
        assertEquals(stop.toDouble(), stopOrder.stopPrice!!, 0.001)
        assertEquals("SELL", stopOrder.action)

        placeAdvancedOrder(home, "TSLA", 1, isHK = false, isBuy = false)   // a sell stop-limit of part of the holding
        val stopLimit = throughGate<PlaceOBAdvancedOrderActivity>(home)
        stopLimit.quoted(R.id.tv_place_advanced_order_subtitle)
        // For example, a latest of 200.00 gives a trigger of 170.00 and a limit of 166.00, the
        // trigger sitting above the limit.
        val (trigger, floor) = price("TSLA", 0.85) to price("TSLA", 0.83)
        stopLimit.type(R.id.edt_stop_limit_order_stop_trigger_price, trigger)
        stopLimit.type(R.id.edt_stop_limit_order_limit_price, floor)
        stopLimit.type(R.id.edt_stop_limit_order_quantity, "3")
        stopLimit.placeThrough(R.id.btn_place_advanced_order)
        val stopLimitOrder = await { synchronized(backend.data.live) { backend.data.live.orders.firstOrNull { it.active && it.type == "STP_LMT" } } }
        // stopPrice and price are formatted the same way as the typed texts so the whole list
        // compares as strings. The Double quantity prints as 3.0.
        assertEquals(listOf("TSLA", "SELL", trigger, floor, "3.0"), stopLimitOrder!!.run { listOf(symbol, action, "%.2f".format(Locale.US, stopPrice), "%.2f".format(Locale.US, price), "$quantity") })
    }

    /** A fractional omnibus order is complete, and leaves the open orders, only once all of it is filled. */
    @Test
    fun aFractionalOmnibusOrderIsCompleteOnlyWhenAllOfItIsFilled() {
        // Builds an OmnibusOrder from JSON that sets only the two quantities.
        val order = { json: String -> Gson().fromJson(json, OmnibusOrder::class.java) }
        // 2.5 filled out of 2.9 is not complete, so any unfilled fraction keeps the order open.
        assertFalse(order("""{"totalQuantity":2.9,"filledQuantity":2.5}""").isComplete())
        assertTrue(order("""{"totalQuantity":3.0,"filledQuantity":3.0}""").isComplete())
    }

    /** An omnibus preview's margin text is the order's change to the initial margin. */
    @Test
    fun anOmnibusPreviewsMarginTextIsTheOrdersMarginChange() {
        // An initMargin of 120.5 must print as the signed, two-decimal +120.50. The commission of
        // 1.0 does not enter the text.
        val preview = Gson().fromJson("""{"initMargin":120.5,"commission":1.0}""", OmnibusCheckOrderPreviewInfo::class.java)
        assertEquals("+120.50", preview.marginText)
    }

    /** An advanced order of [type] on [symbol] through the trade password, filled in by [fill], previewed and placed. */
    private fun advanced(home: HomeActivity, symbol: String, type: Int, isBuy: Boolean, fill: (Activity) -> Unit): PlaceAdvancedOrderActivity {
        // type picks the order kind on the screen. In these tests 0 is stop, 1 is stop-limit, 2 is
        // trailing stop and 3 is OTO.
        placeAdvancedOrder(home, symbol, type, isHK = false, isBuy = isBuy)
        val page = throughGate<PlaceAdvancedOrderActivity>(home)
        page.quoted(R.id.tv_place_advanced_order_subtitle)
        fill(page)
        // Type 3 gets a plain click because the OTO flow starts OTOOrderPreviewActivity, not a
        // preview dialog, and the caller confirms it there.
        if (type == 3) page.findViewById<View>(R.id.btn_place_advanced_order).performClick() else page.placeThrough(R.id.btn_place_advanced_order)
        return page
    }

    /** Taps [button] and confirms the order preview that it opens. */
    private fun Activity.placeThrough(button: Int) {
        // The latest dialog before the click is remembered, so a preview left from an earlier
        // order is not taken for the new one.
        val before = ShadowDialog.getLatestDialog()
        findViewById<View>(button).performClick()
        (await { (ShadowDialog.getLatestDialog() as? OrderPreviewDialog)?.takeIf { it !== before } })!!
            .findViewById<View>(R.id.btn_dialog_base_order_preview_ok).performClick()
    }

    private fun Activity.type(id: Int, text: String) = await { findViewById<EditText?>(id) }!!.setText(text)   // once its form is attached

    /** Waits for the order screen's quote line [subtitle] to show a price, and for its order form (made on the contract's answer). */
    private fun Activity.quoted(subtitle: Int) {
        // Any digit in the subtitle is taken to mean the quote has arrived.
        assertNotNull("quote on the page", await { findViewById<TextView>(subtitle).takeIf { it.text.any(Char::isDigit) } })
        // The form is taken as ready once any of the screen's fragments has a view.
        assertNotNull("order form on the page", await { (this as FragmentActivity).supportFragmentManager.fragments.find { it.view != null } })
    }

    /** Picks the limit order in the order screen's tab row [tabs] (its children: market, a divider, limit). */
    private fun Activity.limitTab(tabs: Int) {
        // Child 2 is the limit tab because child 1 is the divider. Idling lets the switch of forms
        // run before any field is typed.
        findViewById<ViewGroup>(tabs).findViewById<ViewGroup>(R.id.ll_base_tablayout_container).getChildAt(2).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Job 17: on an IB account, stop, stop-limit and trailing-stop orders and an OTO order with a bracket attached. */
    @Test
    fun advancedOrdersAreKeptWithTheirTriggerPrices() {
        val home = home("ib")
        val live = backend.data.live
        // kept finds the first active order of a type that has no parent (parent 0), so attached
        // trigger orders are skipped.
        val kept = { type: String -> await { synchronized(live) { live.orders.firstOrNull { it.type == type && it.parent == 0L && it.active } } } }
        val stop = price("AAPL", 0.8)
        // A sell stop at 0.8 of the latest, below the market.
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
        advanced(home, "AAPL", 2, false) {
            // a percent above 100 is cut to a tenth, and the price shown trails by that once
            val trailed = { percent: String ->
                it.type(R.id.edt_trailing_stop_order_percent, percent)
                it.findViewById<TextView>(R.id.tv_trailing_stop_order_choose_type_tips).text.toString().substringAfter(": ").replace(",", "").toDouble()
            }
            // trailed("10") shows the latest times 0.9, so dividing by 0.9 and multiplying by 0.85
            // gives the price for a 15% trail, which 150 must show. For example, a latest of
            // 100.00 shows 90.00 at 10%, and 150 must show 85.00. The 0.02 tolerance allows for
            // two-decimal rounding.
            assertEquals(trailed("10") / 0.9 * 0.85, trailed("150"), 0.02)
            // After the check, 5% with a quantity of 2 is what gets placed.
            it.type(R.id.edt_trailing_stop_order_percent, "5"); it.type(R.id.edt_trailing_stop_order_quantity, "2")
        }
        // trailPercent is kept as typed, 5, not as the fraction 0.05.
        assertEquals(5.0, kept("TRAIL")!!.trailPercent!!, 0.0)
        // an H.K. stop order's minus and plus move its trigger price by one tick
        placeAdvancedOrder(home, "00700", 0, isHK = true, isBuy = false)
        val hk = throughGate<PlaceAdvancedOrderActivity>(home)
        hk.quoted(R.id.tv_place_advanced_order_subtitle)
        // step types a trigger, taps one button and reads the field back as a number.
        val step = { from: String, button: Int ->
            hk.type(R.id.edt_stop_loss_order_stop_trigger_price, from)
            hk.findViewById<View>(button).performClick()
            hk.findViewById<EditText>(R.id.edt_stop_loss_order_stop_trigger_price).text.toString().toDouble()
        }
        // 8.03 minus one tick must give 8.02, and 1.10 plus one tick must give 1.11, both a step
        // of 0.01 at these prices.
        assertEquals(listOf(8.02, 1.11), listOf(step("8.03", R.id.iv_stop_loss_order_stop_trigger_minus), step("1.10", R.id.iv_stop_loss_order_stop_trigger_plus)))

        // For a buy's bracket, the profit price is above the market and the loss price below it.
        val (take, loss) = price("TSLA", 1.2) to price("TSLA", 0.8)
        val page = advanced(home, "TSLA", 3, true) {
            it.type(R.id.edt_market_order, "3")
            it.findViewById<ViewPager>(R.id.vp_oto_order_trigger).currentItem = 2   // the bracket
            it.type(R.id.edt_trigger_bracket_order_limit_price, take)
            it.type(R.id.edt_trigger_bracket_order_stop_trigger_price, loss)
        }
        // The OTO confirm starts a separate preview screen rather than a dialog.
        val open: Intent? = await { shadowOf(page).nextStartedActivity }
        assertEquals(OTOOrderPreviewActivity::class.java.name, open?.component?.className)
        val preview = Robolectric.buildActivity(OTOOrderPreviewActivity::class.java, open).setup().get()
        preview.findViewById<View>(R.id.btn_oto_order_preview).performClick()
        // Waits for exactly two TSLA orders that have a parent: the bracket's profit leg and loss
        // leg.
        val bracket = await { synchronized(live) { live.orders.filter { it.symbol == "TSLA" && it.parent != 0L }.takeIf { it.size == 2 } } }
        assertEquals(take.toDouble(), bracket!!.single { it.attach == "PROFIT" }.price!!, 0.001)
        assertEquals(loss.toDouble(), bracket.single { it.attach == "LOSS" }.stopPrice!!, 0.001)
        // bracket[0].parent names the main order, a market order, which must be Filled while both
        // legs stay active.
        assertTrue("the main order filled, its bracket works", bracket.all { it.active } &&
            live.orders.single { it.id == bracket[0].parent }.status == "Filled")

        // listed, shown in detail, and the stop order's trigger price modified
        val orders = opened<TradeOrderActivity>(home) { openTradeOrderActivity(it) }
        assertNotNull("IB open orders", await { orders.takeIf { it.shows("AAPL", "TSLA") } })
        val stopOrder = kept("STP")!!
        val detail = opened<TradeOrderDetailActivity>(home) { openTradeOrderDetailActivity(it, stopOrder.id) }
        assertNotNull("IB order detail", await { detail.takeIf { it.shows("AAPL", stop) } })
        // The open orders are fetched through the app's own tradeService, blocking, so modifyOrder
        // gets the same model a list row would pass it.
        val working = MyApplication.appComponent.serviceManager().tradeService.getOpenOrder().blockingFirst().body()!!.items
        modifyOrder(home, "AAPL", working.single { it.orderId == stopOrder.id })
        val modify = throughGate<PlaceAdvancedOrderActivity>(home)
        modify.quoted(R.id.tv_place_advanced_order_subtitle)
        val lower = price("AAPL", 0.75)
        modify.type(R.id.edt_stop_loss_order_stop_trigger_price, lower)
        modify.placeThrough(R.id.btn_place_advanced_order)
        // The Backend's own Order object is polled here, so the check relies on the modify
        // changing that order in place.
        assertNotNull("stop price modified", await { stopOrder.stopPrice?.takeIf { abs(it - lower.toDouble()) < 0.001 } })

        // a limit buy below the market with each kind of trigger attached: kept, its triggers waiting on it
        val (below, high, low) = Triple(price("NVDA", 0.9), price("NVDA", 1.1), price("NVDA", 0.8))
        // Each entry pairs a trigger field with the attached order it should make, written as
        // "ATTACH price". Index 0 is the profit taker, 1 the stop loss and 2 the bracket, and the
        // index is also the trigger pager's page.
        val triggers = listOf(listOf(R.id.edt_trigger_profit_taker_order_limit_price to "PROFIT $high"),
            listOf(R.id.edt_trigger_stop_loss_order_stop_price to "LOSS $low"),
            listOf(R.id.edt_trigger_bracket_order_stop_trigger_price to "LOSS $low", R.id.edt_trigger_bracket_order_limit_price to "PROFIT $high"))
        triggers.forEachIndexed { kind, fields ->
            val limited = advanced(home, "NVDA", 3, true) {
                it.limitTab(R.id.tablayout_oto_order)
                it.type(R.id.edt_limit_order_price, below)
                // A quantity of 6 + kind tells the three main orders apart, since all are NVDA at
                // one price.
                it.type(R.id.edt_limit_order_quantity, "${6 + kind}")
                it.findViewById<ViewPager>(R.id.vp_oto_order_trigger).currentItem = kind
                // Only the price after the space is typed into each field.
                fields.forEach { (id, kept) -> it.type(id, kept.substringAfter(" ")) }
            }
            // opened with an empty block picks up the OTO preview that advanced has already
            // started.
            opened<OTOOrderPreviewActivity>(limited) {}.findViewById<View>(R.id.btn_oto_order_preview).performClick()
            val main = await { synchronized(live) { live.orders.firstOrNull { it.symbol == "NVDA" && it.parent == 0L && it.quantity == 6.0 + kind } } }
            assertEquals(below.toDouble(), main!!.price!!, 0.001)
            // Attached orders are sorted by attach, so LOSS comes before PROFIT, as in the bracket
            // entry. price ?: stopPrice reads a loss leg that has only a stop price.
            assertEquals(fields.map { it.second }, synchronized(live) { live.orders.filter { it.parent == main.id }.sortedBy { it.attach } }
                .map { "${it.attach} ${"%.2f".format(Locale.US, it.price ?: it.stopPrice)}" })
        }
    }

    /** The business day [n] business days before the market's today, at [hour] in New York. */
    private fun businessDay(n: Int, hour: Int): Long {
        // usDay reads the market clock, so Market.behind moves the starting day too.
        var day = usDay(Market.now())
        // Each step goes back one day and keeps going past Saturday and Sunday (dayOfWeek 6 and
        // 7). For example, from a Monday, n = 1 gives the Friday before.
        repeat(n) { do day = day.minusDays(1) while (day.dayOfWeek.value > 5) }
        return day.atTime(hour, 0).atZone(NEW_YORK).toInstant().toEpochMilli()
    }

    /** A day trade of [quantity] [symbol] at [at] and [later]. */
    private fun Account.dayTrade(symbol: String, quantity: Double, at: Long, later: Long = 3_600_000) {
        // Each leg is priced at the market at its own time, and later defaults to one hour after
        // the buy.
        traded(symbol, "BUY", quantity, Market.price(Market.of(symbol), at), at)
        traded(symbol, "SELL", quantity, Market.price(Market.of(symbol), at + later), at + later)
    }

    /**
     * Job 23: day trades left and good-faith violations counted from the account's trades: four day trades in two days
     * flag it a pattern day trader, two were paid with unsettled proceeds; the flag is reset once, and once only.
     */
    @Test
    fun dayTradingRulesCountTheAccountsTradesAndResetTheFlagOnce() {
        val home = home("marsco") { a ->
            a.margin = false   // a cash account first
            // A sale at 10:00 two business days back, before that day's day trades.
            a.traded("AAPL", "SELL", 20.0, Market.price(Market.of("AAPL"), businessDay(2, 10)), businessDay(2, 10))
            a.dayTrade("NVDA", 800.0, businessDay(2, 11))   // more than the settled cash: a good-faith violation
            a.dayTrade("AMD", 10.0, businessDay(2, 12))     // paid with the unsettled proceeds again
            a.dayTrade("NFLX", 5.0, businessDay(1, 10))
            a.dayTrade("META", 5.0, businessDay(1, 11))
        }
        home.tab(HomeActivity.PAGE_POSITION_TRADE)   // the cash account's header: its good-faith status opens the violations
        assertNotNull("good-faith status", await { home.findViewById<TextView>(R.id.tv_header_asset_holding_left_value)
            ?.takeIf { it.text.toString() == getCompatString(R.string.trade_gfv_status_normal) } })
        // Tapping the header's left item on Home opens GFVActivity.
        val gfv = opened<GFVActivity>(home) { it.findViewById<View>(R.id.ll_header_asset_holding_left).performClick() }
        assertNotNull("two good-faith violations", await { gfv.findViewById<TextView>(R.id.tv_gfv_content).takeIf { "2" in it.text } })
        // Of the five markers, only the one for two violations may be visible.
        assertEquals("only the count's marker", listOf(R.id.iv_gfv_day2), listOf(R.id.iv_gfv_day0, R.id.iv_gfv_day1, R.id.iv_gfv_day2,
            R.id.iv_gfv_day3, R.id.iv_gfv_day3plus).filter { gfv.findViewById<View>(it).visibility == View.VISIBLE })

        // a margin account's header: its day trades left, flagged PDT, open their screen
        backend.data.live.margin = true
        // Home is paused and resumed so it reads the account again, now a margin account.
        homeController.pause().resume()
        // dayTrades waits for the header to show PDT, then taps it open into
        // DayTradesLeftActivity. It is a function so the same path can be run again after the
        // reset.
        val dayTrades = { await { home.findViewById<TextView>(R.id.tv_header_asset_holding_left_value)?.takeIf { "PDT" in it.text } }
            opened<DayTradesLeftActivity>(home) { it.findViewById<View>(R.id.ll_header_asset_holding_left).performClick() } }
        val left = dayTrades()
        // The five day buttons, t0 to t4, are compared by their displayed text.
        assertEquals(listOf("0", "0", "0", "1", "3"), listOf(R.id.btn_day_trades_left_t0, R.id.btn_day_trades_left_t1,
            R.id.btn_day_trades_left_t2, R.id.btn_day_trades_left_t3, R.id.btn_day_trades_left_t4).map { left.findViewById<TextView>(it).text.toString() })
        // The reset button is awaited until it is shown, then tapped.
        val reset = await { left.findViewById<View>(R.id.btn_day_trades_left_reset).takeIf { it.isShown } }
        val explain = opened<ResetPDTActivity>(left) { reset!!.performClick() }
        val ack = opened<ResetPDTAcknowledgmentActivity>(explain) { it.findViewById<View>(R.id.btn_result_page_done).performClick() }
        // The agreement box must be checked before submitting.
        ack.findViewById<CheckBox>(R.id.cb_reset_pdt_acknowledgment_agree).isChecked = true
        ack.findViewById<View>(R.id.btn_reset_pdt_acknowledgment_submit).performClick()
        val done = await { shadowOf(ack).nextStartedActivity }
        assertEquals(ResetPDTSuccessActivity::class.java.name, done?.component?.className)
        // The live account's pdt flag is read straight from the Backend once the success screen
        // has been started.
        assertFalse("flag reset at the stand-in", backend.data.live.pdt)

        // flagged again at once by four more: the reset was used
        repeat(4) { backend.data.live.dayTrade(listOf("AAPL", "MSFT", "AMZN", "GOOGL")[it], 1.0, Market.now() + 2 * it, 1) }
        homeController.pause().resume()   // back on the Trade tab
        // The test waits until the omnibus assets report a pdtStatus other than NONE before the
        // day-trades screen is opened again.
        assertNotNull("flagged again", await { OBTradeModel.omnibusAssets?.takeIf { it.pdtStatus != "NONE" } })
        val again = dayTrades()
        (await { again.findViewById<View>(R.id.btn_day_trades_left_reset).takeIf { it.isShown } })!!.performClick()
        // A second reset leads to ResetPDTAlreadyActivity.
        assertEquals(ResetPDTAlreadyActivity::class.java.name, shadowOf(again).nextStartedActivity?.component?.className)
    }

    /** The texts the user sees under this view. */
    private fun View.texts(): List<String> = if (visibility != View.VISIBLE) emptyList() else when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The number that the view [id] shows, if any. */
    private fun Activity.number(id: Int) = findViewById<TextView>(id).text.toString().replace(",", "").toDoubleOrNull()

    /**
     * True when each given text is a substring of some visible text under the window. For example,
     * shows("2") also matches "12.00". A view that is not VISIBLE hides all of its children from
     * the match.
     */
    private fun Activity.shows(vararg text: String) = window.decorView.texts().let { seen -> text.all { t -> seen.any { t in it } } }

    /** The screen [open] started from [from], built and resumed. */
    private inline fun <reified T : Activity> opened(from: Activity, open: (Activity) -> Unit): T {
        // open runs before the wait so the intent is the one it caused. Any intent still queued
        // from earlier would be taken first.
        open(from)
        val next: Intent? = await { shadowOf(from).nextStartedActivity }
        assertEquals(T::class.java.name, next?.component?.className)
        return Robolectric.buildActivity(T::class.java, next).setup().get()
    }

    /**
     * Job 19: a paper account opened from its guide; a paper limit order that the stand-in fills, listed, its detail; a
     * pending one's price modified; the holding closed; the account's value and analysis; the account reset.
     */
    @Test
    fun paperTradingOpensAnAccountFillsItsOrdersAndResets() {
        val home = home("marsco")
        val guide = opened<PaperAccountGuideActivity>(home) { openPaperAccountGuideActivity(it) }
        guide.findViewById<View>(R.id.btn_paper_account_guide).performClick()
        // The guide finishing is taken to mean the account has been opened.
        assertNotNull("paper account opened", await { guide.isFinishing.takeIf { it } })
        // Home is paused and resumed so it loads the new paper account.
        homeController.pause().resume()
        // The default paper account id, awaited until it is not empty, is passed to every paper
        // screen below.
        val id = await { PaperAccountModel.defaultPaperAccountId.takeIf { it.isNotEmpty() } }!!
        val paper = backend.data.paper

        // the first tap on a quote's Trade button: its guide shown once over the sheet, whose paper page buys
        openContractDetailActivity(home, "AAPL")
        // Built from the intent Home has just started and kept as a controller so the quote page
        // can be destroyed later.
        val quoteScreen = Robolectric.buildActivity(QuoteDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val quote = quoteScreen.get()
        (await { quote.findViewById<View>(R.id.fl_contract_detail_trade)?.takeIf { it.hasOnClickListeners() } })!!.performClick()   // once the quote has answered
        // The trade sheet is found by its fragment tag once its view exists.
        val sheet = await { (quote.supportFragmentManager.findFragmentByTag("StockTradeDialog") as StockTradeDialog?)?.takeIf { it.view != null } }!!
        val tip = (await { sheet.requireView().findViewById<View>(R.id.view_stock_trade_guide).takeIf { it.isShown } })!!
        tip.findViewById<View>(R.id.tv_popup_dialog_confirm).performClick()
        assertFalse("guide closed", tip.isShown)
        // The sheet's child fragment whose arguments have isPaper set to true is the paper page.
        val paperPage = sheet.childFragmentManager.fragments.single { it.arguments?.getBoolean("isPaper") == true }.requireView()

        // buy waits for the quote, switches to the limit tab, types the price and quantity, and
        // confirms the preview.
        val buy = { page: PlacePaperBasicOrderActivity, symbol: String, factor: Double, quantity: String ->
            page.quoted(R.id.tv_place_ob_basic_order_subtitle)
            page.limitTab(R.id.tablayout_place_ob_basic_order)
            page.type(R.id.edt_limit_order_price, price(symbol, factor))
            page.type(R.id.edt_limit_order_quantity, quantity)
            page.placeThrough(R.id.btn_place_ob_basic_order)
        }
        buy(opened(quote) { paperPage.findViewById<View>(R.id.ll_stock_trade_dialog_operate1).performClick() }, "AAPL", 1.05, "4")   // marketable: filled at once
        quoteScreen.pause().stop().destroy()   // the quote page left, its open-orders list with it
        val filled = await { synchronized(paper) { paper.orders.firstOrNull { it.status == "Filled" && it.symbol == "AAPL" } } }
        // The Backend's paper positions must hold the 4 bought.
        assertEquals(4.0, paper.positions["AAPL"]!!.quantity, 0.0)
        home.tab(HomeActivity.PAGE_POSITION_TRADE)
        home.findViewById<ViewPager>(R.id.vp_home_trade).currentItem = 1   // the paper page
        assertNotNull("paper holdings on the Trade tab", await { home.held(R.id.rv_paper_asset_holding).takeIf { it == listOf("AAPL") } })
        // TSLA at 0.9 of the latest stays pending below the market.
        buy(opened(home) { placePaperBasicOrder(it, id, "TSLA") }, "TSLA", 0.9, "2")
        // pending is the Backend's own order object, polled later for its modified price.
        val pending = await { synchronized(paper) { paper.orders.firstOrNull { it.active && it.symbol == "TSLA" } } }!!

        val orders = opened<TradePaperOrderActivity>(home) { openTradePaperOrderActivity(it, id) }
        assertNotNull("filled and pending paper orders listed", await { orders.takeIf { it.shows("AAPL", "TSLA") } })
        val detail = opened<TradePaperOrderDetailActivity>(home) { openPaperTradeOrderDetailActivity(it, filled!!.id, id) }
        assertNotNull("paper order detail", await { detail.takeIf { it.shows("AAPL") } })

        val service = MyApplication.appComponent.serviceManager().paperService
        // The active TSLA order is fetched with paperService so modifyPaperOrder gets the app's
        // own model.
        val order = service.getActiveOrder(accountId = id).blockingFirst().body()!!.data.single { it.symbol == "TSLA" }
        val modify = opened<PlacePaperBasicOrderActivity>(home) { modifyPaperOrder(it, id, "TSLA", order) }
        val newPrice = price("TSLA", 0.85)
        modify.quoted(R.id.tv_place_ob_basic_order_subtitle)   // the form places once the quote has answered
        modify.type(R.id.edt_limit_order_price, newPrice)
        modify.placeThrough(R.id.btn_place_ob_basic_order)
        assertNotNull("price modified", await { pending.price?.takeIf { abs(it - newPrice.toDouble()) < 0.001 } })

        val holding = service.getSinglePortfolioPosition("AAPL", id).blockingFirst().body()!!.data
        val close = opened<PlacePaperBasicOrderActivity>(home) { closePaperHolding(it, id, "AAPL", holding) }
        close.quoted(R.id.tv_place_ob_basic_order_subtitle)
        close.limitTab(R.id.tablayout_place_ob_basic_order)
        // The close form comes filled in with the whole holding of 4.
        assertEquals("4", close.findViewById<EditText>(R.id.edt_limit_order_quantity).text.toString())
        close.type(R.id.edt_limit_order_price, price("AAPL", 0.95))
        close.placeThrough(R.id.btn_place_ob_basic_order)
        assertNotNull("holding closed by a sale of 4", await { synchronized(paper) { paper.orders.firstOrNull { it.action == "SELL" && it.status == "Filled" && it.quantity == 4.0 } } })

        // 5000 AMD bought a week earlier (weeks, till its price is 0.10 off today's) and sold now: a P&L that holds still
        val behind = Market.behind
        val amd = Market.quote("AMD").latest
        // Each step adds 7 × 86 400 000 ms, one week. The loop stops at the first week whose quote
        // is at least 0.10 away from today's.
        do Market.behind += 7 * 86_400_000L while (abs(Market.quote("AMD").latest - amd) < 0.1)
        // The buy goes straight to the Backend at the earlier clock, and place reads each field by
        // key from the map.
        paper.place { mapOf("symbol" to "AMD", "action" to "BUY", "order_type" to "MKT", "quantity" to "5000")[it] }
        // The clock is put back before the sell so the sale is priced at today's quote.
        Market.behind = behind
        paper.place { mapOf("symbol" to "AMD", "action" to "SELL", "order_type" to "MKT", "quantity" to "5000")[it] }
        // Formatted with grouping and two decimals, such as 1,000,123.45, as the account screen
        // must show it.
        val value = String.format(Locale.US, "%,.2f", paper.asset()["netLiquidation"])
        val account = opened<TradePaperAccountActivity>(home) { openTradePaperAccountActivity(it, id) }
        assertNotNull("paper account value $value", await { account.takeIf { it.shows(value) } })
        val analysis = opened<TradePaperAnalysisActivity>(home) { openTradePaperAnalysisActivity(it, id) }
        // The P&L is net liquidation minus the 1 000 000 that this test counts as the paper
        // account's starting value.
        val pnl = paper.asset()["netLiquidation"] as Double - 1_000_000
        val gain = String.format(Locale.US, "%,.2f", pnl)
        assertNotNull("paper analysis: P&L $gain", await { analysis.takeIf { it.shows(gain) } })
        // The rate of return is that P&L over 1 000 000, formatted by the app's NumberUtil so the
        // text must match exactly.
        val ror = NumberUtil.doubleToSignedPercentText(pnl / 1_000_000)
        assertNotNull("paper analysis: rate of return $ror", await { analysis.findViewById<TextView>(R.id.tv_trade_paper_account_analysis_ror).text.toString().takeIf { it == ror } })

        val reset = opened<PaperTradingAccountActivity>(home) { openPaperTradingAccountActivity(it, id) }
        reset.findViewById<View>(R.id.btn_paper_trading_account_reset).performClick()
        (await { ShadowDialog.getLatestDialog() as? BaseDialog })!!.findViewById<View>(R.id.btn_dialog_base_ok).performClick()
        // An empty paper order list at the Backend is taken to mean the reset is done.
        assertNotNull("account reset", await { synchronized(paper) { paper.orders.isEmpty().takeIf { it } } })
    }

    /**
     * Selects a tab of Home's bottom TabLayout by its page index.
     */
    private fun HomeActivity.tab(page: Int) = findViewById<TabLayout>(R.id.tablayout_home).getTabAt(page)!!.select()

    /** The symbols of the Trade tab's holdings list [list], in the order shown. */
    private fun HomeActivity.held(list: Int): List<String> = findViewById<RecyclerView?>(list)?.texts().orEmpty()
        .filter { it in setOf("AAPL", "TSLA", "NVDA") }

    /**
     * Job 20: the Trade tab's holdings and the account screens' figures for the omnibus and the IB account, a held
     * stock's P&L, the sort order chosen in PortfolioDisplayActivity reordering the holdings, and a holding closed by
     * the opposite order.
     */
    @Test
    fun positionsAndPnlFollowTheAccountAndAHoldingCloses() {
        // Three business days back, at 10:00 New York time.
        val sold = businessDay(3, 10)
        // A sale of 4 TSLA on that day, made before Home loads, gives a realized P&L to look for
        // on the P&L screens.
        val home = home("marsco") { it.traded("TSLA", "SELL", 4.0, Market.price(Market.of("TSLA"), sold), sold) }
        val live = backend.data.live
        val cash = String.format(Locale.US, "%,.2f", live.cash)
        val realized = String.format(Locale.US, "%,.2f", abs(live.orders.single { it.action == "SELL" }.realized!!))   // shown after its sign and $
        home.tab(HomeActivity.PAGE_POSITION_TRADE)
        // In the default order the holdings are listed as AAPL, then TSLA.
        assertNotNull("omnibus holdings", await { home.held(R.id.rv_asset_holding).takeIf { it == listOf("AAPL", "TSLA") } })
        val obAccount = opened<TradeOBAccountActivity>(home) { openTradeOBAccountActivity(it) }
        assertNotNull("cash $cash", await { obAccount.takeIf { it.shows(cash) } })
        val meAccount = opened<OBAccountActivity>(home) { openOBAccountActivity(it) }
        assertNotNull("cash $cash on the Me tab's account", await { meAccount.takeIf { it.shows(cash) } })
        val pnl = opened<OBPnlDetailActivity>(home) { openOBPnlDetailActivity(it, "TSLA") }
        assertNotNull("realized P&L $realized of TSLA", await { pnl.takeIf { it.shows(realized) } })
        val stocks = opened<TradeOBStockPnlActivity>(home) { openTradeOBStockPnlActivity(it) }
        assertNotNull("P&L by stock", await { stocks.takeIf { it.shows("AAPL", "TSLA") } })

        val display = opened<PortfolioDisplayActivity>(home) { openPortfolioDisplayActivity(it) }
        // Opens the sort sheet on the first screen, which is used after the recreate check.
        display.findViewById<View>(R.id.fl_portfolio_display_default_sort_order).performClick()
        val sheet = await { display.supportFragmentManager.findFragmentByTag("BaseBottomSelectSheet") as? BaseBottomSelectSheet }
        // the sheet, open while its screen turns, comes back with its rows
        val turned = Robolectric.buildActivity(PortfolioDisplayActivity::class.java, display.intent).setup()
        turned.get().findViewById<View>(R.id.fl_portfolio_display_default_sort_order).performClick()
        assertNotNull(await { turned.get().supportFragmentManager.findFragmentByTag("BaseBottomSelectSheet") })
        // recreate() rebuilds the activity, and the restored sheet must come back with as many
        // rows as the first sheet has.
        turned.recreate()
        val rows = { s: BaseBottomSelectSheet? -> s?.view?.findViewById<ViewGroup>(R.id.ll_base_bottom_select_sheet)?.childCount }
        assertEquals(rows(sheet), await { rows(turned.get().supportFragmentManager.findFragmentByTag("BaseBottomSelectSheet") as? BaseBottomSelectSheet) })
        turned.pause().stop().destroy()
        sheet!!.requireView().findViewById<ViewGroup>(R.id.ll_base_bottom_select_sheet).getChildAt(3).performClick()   // Z to A
        // The display screen is finished and Home resumed so the holdings reload in the chosen
        // order.
        display.finish()
        homeController.pause().resume()
        assertNotNull("holdings Z to A", await { home.held(R.id.rv_asset_holding).takeIf { it == listOf("TSLA", "AAPL") } })

        val service = MyApplication.appComponent.serviceManager().obService
        // The position is fetched from obService so closeOBHolding gets the model the app uses.
        closeOBHolding(home, "AAPL", service.getSinglePortfolioPosition("AAPL").blockingFirst().body()!!.data)
        val close = throughGate<PlaceOBBasicOrderActivity>(home)
        close.quoted(R.id.tv_place_basic_order_subtitle)
        // Nothing is typed, because the close form is filled in with the whole holding; a sale of
        // 20 is then expected.
        close.placeThrough(R.id.btn_place_basic_order)
        assertNotNull("AAPL sold", await { synchronized(live) { live.orders.firstOrNull { it.symbol == "AAPL" && it.action == "SELL" && it.quantity == 20.0 } } })
        assertNotNull("AAPL closed", await { synchronized(live) { (live.positions["AAPL"] == null).takeIf { it } } })

        // the IB account: its holdings, account screens and a stock's P&L transactions
        backend.data.clearing = "ib"
        homeController.pause().resume()
        assertNotNull("IB account", await { true.takeIf { !AuthModel.isMarsco() } })
        // The Trade tab is left and selected again before its holdings are read.
        home.tab(HomeActivity.PAGE_POSITION_MARKETS)
        home.tab(HomeActivity.PAGE_POSITION_TRADE)
        // Only TSLA remains once AAPL has been closed.
        assertNotNull("IB holdings", await { home.held(R.id.rv_asset_holding).takeIf { it == listOf("TSLA") } })
        val ibCash = String.format(Locale.US, "%,.2f", live.cash)
        val account = opened<TradeAccountActivity>(home) { openTradeAccountActivity(it) }
        assertNotNull("IB cash $ibCash", await { account.takeIf { it.shows(ibCash) } })
        val tiger = opened<TigerAccountActivity>(home) { openTigerAccountActivity(it) }
        // The shown total is compared to the Backend's net liquidation within 50, not as exact
        // text.
        assertNotNull("IB account value", await { tiger.number(R.id.tv_tiger_account_total_assets)?.takeIf {
            abs(it - live.asset()["netLiquidation"] as Double) < 50 } })
        val detail = opened<PnlDetailActivity>(home) { openPnlDetailActivity(it, "TSLA") }
        // The realized P&L of the earlier sale must appear among TSLA's transactions.
        assertNotNull("TSLA transactions", await { detail.takeIf { it.shows(realized) } })
        val trade = MyApplication.appComponent.serviceManager().tradeService
        closeHolding(home, "TSLA", trade.getIndividualPosition("TSLA").blockingFirst().body()!!.items.single())
        val ibClose = throughGate<PlaceBasicOrderActivity>(home)
        ibClose.quoted(R.id.tv_place_basic_order_subtitle)
        ibClose.placeThrough(R.id.btn_place_basic_order)
        assertNotNull("TSLA closed", await { synchronized(live) { (live.positions["TSLA"] == null).takeIf { it } } })
    }

    /**
     * Job 21: the analysis screens' figures computed from the account's positions and trades: its largest holding sets
     * the risk rating, its closed trades rank among the top P&L, its value each day makes the return.
     */
    @Test
    fun analysisAndRiskShowTheAccountsFigures() {
        // Bought eight business days back and sold four business days back.
        val (bought, sold) = businessDay(8, 10) to businessDay(4, 10)
        val home = home("ib") { a ->
            a.traded("NVDA", "BUY", 300.0, Market.price(Market.of("NVDA"), bought), bought)   // a third of the account
            a.traded("NFLX", "BUY", 10.0, Market.price(Market.of("NFLX"), bought), bought)
            a.traded("NFLX", "SELL", 10.0, Market.price(Market.of("NFLX"), sold), sold)
        }
        val risk = opened<PositionAnalysisActivity>(home) { openPositionAnalysisActivity(it) }
        // Both the high rating and the US Stock category must appear.
        assertNotNull("risk rating of a 36% holding", await { risk.takeIf { it.shows(getCompatString(R.string.me_account_risk_rating_high), "US Stock") } })
        val analysis = opened<TradeAnalysisActivity>(home) { openTradeAnalysisActivity(it) }
        assertNotNull("NFLX among the ranked", await { analysis.takeIf { it.shows("NFLX") } })

        // Switched to marsco so the same trades are read through the omnibus screens.
        backend.data.clearing = "marsco"
        homeController.pause().resume()
        assertNotNull("omnibus account", await { true.takeIf { AuthModel.isMarsco() } })
        home.tab(HomeActivity.PAGE_POSITION_TRADE)   // the omnibus Trade tab: its header's analysis, its risk icon
        // The header's analysis entry is awaited before it is tapped.
        val ob = opened<TradeOBAnalysisActivity>(home) { await { it.findViewById<View>(R.id.ll_header_asset_holding_analysis) }!!.performClick() }
        assertNotNull("NFLX among the top P&L", await { ob.takeIf { it.shows("NFLX") } })
        // a benchmark that lost all along: its highest return is its smallest loss
        val losing = listOf(-0.03, -0.01, -0.04).mapIndexed { k, r -> PnlRatio(r, businessDay(3 - k, 16)) }
        // showData's result must be the highest of the returns, −0.01. The 1e-6 allows for
        // floating-point error.
        assertEquals(-0.01, TradeAnalysisRatioPnlChart(ob).showData(losing, losing), 1e-6)
        // the components ring keeps the size its parent gives it, and with nothing to split draws the grey ring whole
        val ring = CircleScaleView(ob)
        val exactly = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        // Exact specs of 300 by 200 must be kept as the measured size.
        ring.measure(exactly(300), exactly(200))
        assertEquals(300 to 200, ring.measuredWidth to ring.measuredHeight)
        val sweeps = mutableListOf<Float>()
        // Three zeros are the case with nothing to split.
        ring.setData(0f, 0f, 0f)
        // A Canvas subclass records each arc's sweep instead of drawing it.
        ring.draw(object : Canvas() {
            override fun drawArc(oval: RectF, start: Float, sweep: Float, useCenter: Boolean, paint: Paint) { sweeps += sweep }
        })
        // Exactly one arc, sweeping the full 360°.
        assertEquals(listOf(360f), sweeps)
        // The risk icon on the Trade tab is awaited until it is shown, then tapped.
        val rating = opened<OBAccountRiskRatingActivity>(home) { await { it.findViewById<View>(R.id.iv_home_trade_position_analysis).takeIf { v -> v.isShown } }!!.performClick() }
        // The shown excess liquidity must lie within 50 of the Backend's excessLiquidation.
        assertNotNull("the account's excess liquidity", await { rating.number(R.id.tv_ob_account_risk_rating_excess_liquidity)?.takeIf {
            abs(it - backend.data.live.asset()["excessLiquidation"] as Double) < 50 } })
        val empty = opened<OBPerformanceAnalysisEmptyActivity>(home) { openOBPerformanceAnalysisEmptyActivity(it) }
        // There is no wait here, so the title and the no-data text must show as soon as the screen
        // is set up.
        assertTrue("no performance yet", empty.shows(getCompatString(R.string.trade_performance_analysis), getCompatString(R.string.detail_no_data)))
    }

    /** Sharing the analysis: its pictures are drawn on the main thread, and saved off it before the share opens. */
    @Test
    fun theSharedAnalysisPicturesAreSavedOffTheMainThread() {
        // A TestScheduler replaces the io scheduler so the test decides when background work runs.
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            val picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
            var drawnOnMain = false
            val saved = ArrayList<String>()
            // The third argument draws the picture and records whether it ran on the main looper.
            // The first argument collects the saved paths.
            ShareModel.saveBitmaps({ saved.addAll(it) }, {}, { drawnOnMain = Looper.myLooper() == Looper.getMainLooper(); arrayOf(picture) })
            // One io round, then the main looper, by which point the drawing must have run on the
            // main thread.
            io.triggerActions()
            ShadowLooper.idleMainLooper()
            assertTrue("drawn on the main thread", drawnOnMain)
            // After the first round the bitmap is not yet recycled, so it has not been saved yet.
            assertFalse("not saved on the main thread", picture.isRecycled)
            // The second io round saves the picture, after which one path is collected and the
            // picture is recycled.
            io.triggerActions()
            ShadowLooper.idleMainLooper()
            assertTrue("saved", saved.size == 1 && File(saved[0]).exists() && picture.isRecycled)
        } finally {
            // The io handler is reset in finally so that later tests get the normal scheduler,
            // even when an assertion fails.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
    }

    /**
     * Job 22: the omnibus order lists hold the orders placed, an order's detail shows it, its price is modified, another
     * is cancelled, and a fill pushed over MQTT takes an order off the quote page's open orders.
     */
    @Test
    fun orderHistoryDetailModifyCancelAndPush() {
        // order places a 3-share limit buy straight on a Backend account and returns the Order it
        // makes.
        val order = { a: Account, symbol: String, factor: Double ->
            a.place { mapOf("symbol" to symbol, "action" to "BUY", "order_type" to "LMT", "quantity" to "3", "price" to price(symbol, factor))[it] }
        }
        // lateinit because both orders are assigned inside the earlier block that home() runs.
        lateinit var aapl: Order
        lateinit var tsla: Order
        // mqtt = true starts the MQTT service that the push check at the end needs.
        val home = home("marsco", mqtt = true) { a ->
            aapl = order(a, "AAPL", 0.9)
            tsla = order(a, "TSLA", 0.9)
            order(a, "NVDA", 1.1)   // filled at once
        }
        val live = backend.data.live
        val orders = opened<TradeOBOrderActivity>(home) { openTradeOBOrderActivity(it) }
        assertNotNull("pending orders", await { orders.takeIf { it.shows("AAPL", "TSLA") } })
        // Page 1 of the pager is the filled list.
        orders.findViewById<ViewPager>(R.id.vp_trade_order).currentItem = 1
        assertNotNull("filled orders", await { orders.takeIf { it.shows("NVDA") } })
        val detail = opened<TradeOBOrderDetailActivity>(home) { openTradeOBOrderDetailActivity(it, aapl.id) }
        assertNotNull("order detail", await { detail.takeIf { it.shows("AAPL", String.format(Locale.US, "%.2f", aapl.price)) } })

        val service = MyApplication.appComponent.serviceManager().obService
        // The active orders are fetched with obService so modifyOBOrder gets the app's own model.
        val open = service.getActiveOrder().blockingFirst().body()!!.data
        modifyOBOrder(home, "AAPL", open.single { it.id == aapl.id })
        val modify = throughGate<PlaceOBBasicOrderActivity>(home)
        val newPrice = price("AAPL", 0.85)
        modify.quoted(R.id.tv_place_basic_order_subtitle)   // the form builds the order once the stock detail has answered
        modify.type(R.id.edt_limit_order_price, newPrice)
        modify.placeThrough(R.id.btn_place_basic_order)
        assertNotNull("price modified", await { aapl.price?.takeIf { abs(it - newPrice.toDouble()) < 0.001 } })

        // TSLA's row in the pending list, expanded, cancelled through its dialog
        orders.findViewById<ViewPager>(R.id.vp_trade_order).currentItem = 0
        val rows = orders.findViewById<RecyclerView>(R.id.rv_trade_pending_order)
        // row is a function, not a value, so each call finds the TSLA row again after the list
        // rebinds on expanding.
        val row = { await { (0 until rows.childCount).map(rows::getChildAt).firstOrNull { "TSLA" in it.texts() } }!! }
        row().findViewById<View>(R.id.ll_item_trade_pending_order_content).performClick()
        // Idling lets the row expand before its cancel button is tapped.
        ShadowLooper.idleMainLooper()
        row().findViewById<View>(R.id.tv_item_trade_pending_order_cancel).performClick()
        (await { ShadowDialog.getLatestDialog() as? CancelOrderDialog })!!.findViewById<View>(R.id.btn_cancel_order_confirm).performClick()
        // tsla is the Backend's own order, polled until its status reads Canceled.
        assertNotNull("cancelled", await { tsla.status.takeIf { it == "Canceled" } })

        // the quote page's open orders of AAPL, until a fill pushed over MQTT takes it off
        val quote = opened<QuoteDetailActivity>(home) { openContractDetailActivity(it, "AAPL") }
        val working = getCompatString(R.string.trade_order_status_submitted)
        assertNotNull("AAPL's open order on its quote page", await { quote.takeIf { it.shows(working) } })
        // The connection is awaited before the fill so that the push it causes can reach the app.
        assertNotNull("MQTT connected", await { TCPConnectionModel.isConnected.takeIf { it } })
        val pushed = ArrayList<String>()
        // Subscribes to the app's trade events and records the symbol of each order-update push.
        OBTradeModel.eventObservable.subscribe { if (it.event == "TRADE_PUSH_UPDATE_ORDER") pushed.add(it.symbol.orEmpty()) }
        // The limit is raised to 1.1 of the latest, above the market, so the Backend fills it at
        // once, as the next line checks.
        live.modify(aapl.id) { mapOf("price" to price("AAPL", 1.1))[it] }
        assertEquals("Filled", aapl.status)
        assertNotNull("order status pushed", await { pushed.takeIf { "AAPL" in it } })
        // The submitted status must disappear from the quote page after the push.
        assertNotNull("open order gone after the push", await { quote.takeIf { !it.shows(working) } })
    }


    /** An order screen's check of a harmless mistake: a limit order without a price is refused, with its message. */
    @Test
    fun aLimitOrderWithoutAPriceIsRefusedWithAMessage() {
        val home = home("ib")
        placeBasicOrder(home, "AAPL", currency = "USD")
        val page = throughGate<PlaceBasicOrderActivity>(home)
        page.limitTab(R.id.tablayout_place_basic_order)
        page.quoted(R.id.tv_place_basic_order_subtitle)
        // Only the quantity is typed, so the limit price stays empty.
        page.type(R.id.edt_limit_order_quantity, "10")
        page.findViewById<View>(R.id.btn_place_basic_order).performClick()
        // Idling lets the toast be posted.
        ShadowLooper.idleMainLooper()
        // The toast uses the app's own layout, so its text is read from tv_layout_common_toast in
        // the toast's view.
        assertEquals(getCompatString(R.string.basic_order_fill_out_order_warning),
            ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_layout_common_toast)?.text?.toString())
        // No active order may have reached the Backend.
        assertTrue("nothing placed", synchronized(backend.data.live) { backend.data.live.orders.none { it.active } })
    }
}
