/*
 * Drives a limit buy of AAPL from the home screen to a kept open order, using Robolectric against
 * a local Backend. The home screen first loads an IB account. placeBasicOrder then raises the
 * trade password dialog, and six typed digits make home start PlaceBasicOrderActivity. After that
 * the order form, the preview dialog and the open-order query follow in that order. Each step
 * waits for the previous screen or dialog before it touches the next, and the Backend is stopped
 * in finally whatever assertion fails.
 */
package com.quaroza.tigertradeintl

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.quaroza.backend.Backend
import com.quaroza.backend.Market
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceBasicOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.placeBasicOrder
import com.quaroza.tigertradeintl.widget.dialog.TradePasswordDialog
import com.quaroza.tigertradeintl.widget.trade.OrderPreviewDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

/**
 * Signed in to an IB account at the back-end stand-in, a limit buy of AAPL opened from the app's navigation passes
 * the trade password gate, is previewed and placed, and the stand-in's open orders then hold it.
 */
@RunWith(RobolectricTestRunner::class)
class PlaceOrderTest {

    @Test
    fun aLimitOrderPassesTheTradePasswordAndIsKeptOpen() {
        val backend = Backend(mqttPort = 0).start().signedIn()
        try {
            // Set before HomeActivity is built, so the account state the home screen loads is an
            // IB one. The await below holds the test until AuthModel no longer reports a Marsco
            // account.
            backend.data.clearing = "ib"   // an IB (not omnibus) account
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            assertNotNull("IB account loaded", await { true.takeIf { !AuthModel.isMarsco() } })

            placeBasicOrder(home, "AAPL", currency = "USD")
            // The password dialog is taken as the latest shown dialog. The safe cast yields null
            // while no dialog, or another kind, is latest, so await keeps polling.
            val gate = await { ShadowDialog.getLatestDialog() as? TradePasswordDialog }
            assertNotNull("trade password asked", gate)
            val digits = gate!!.findViewById<ViewGroup>(R.id.grid_password_view)
            // All six digit boxes must be reachable before typing. The loop then fills them with 1
            // to 6, after which home is expected to have started PlaceBasicOrderActivity.
            assertTrue("password digits on screen", (0 until 6).all { digits.getChildAt(it).reachable() })
            for (k in 0 until 6) (digits.getChildAt(k) as EditText).setText("${k + 1}")
            val open = await { shadowOf(home).nextStartedActivity }
            assertEquals(PlaceBasicOrderActivity::class.java.name, open?.component?.className)
            // After the password has been entered, the trade token must not be reported as
            // expired.
            assertFalse("trade token kept", AuthModel.isTradeTokenExpired())

            val page = Robolectric.buildActivity(PlaceBasicOrderActivity::class.java, open).setup().get()
            val limitTab = page.findViewById<ViewGroup>(R.id.tablayout_place_basic_order).findViewById<ViewGroup>(R.id.ll_base_tablayout_container)
                .getChildAt(2)   // the limit order tab (a divider between tabs)
            assertTrue("limit order tab on screen", limitTab.reachable())
            limitTab.performClick()
            // Ninety percent of the latest quote, formatted with Locale.US so the decimal
            // separator is a dot under any default locale: a latest of 150.00 gives "135.00". The
            // same string is typed into the form and later compared as a double.
            val price = String.format(Locale.US, "%.2f", Market.quote("AAPL").latest * 0.9)
            // The price is typed only once the subtitle shows a digit, that is once the page shows
            // a quote.
            assertNotNull("quote on the page", await {
                page.findViewById<TextView>(R.id.tv_place_basic_order_subtitle).takeIf { it.text.any(Char::isDigit) }
            })
            page.findViewById<EditText>(R.id.edt_limit_order_price).setText(price)
            // For a stock, the hundred-shares hint next to the quantity must not be shown.
            assertFalse("no 1 lot = 100 shares for a stock", page.findViewById<View>(R.id.tv_limit_order_hundred_shares).isShown)
            page.findViewById<EditText>(R.id.edt_limit_order_quantity).setText("10")
            val place = page.findViewById<View>(R.id.btn_place_basic_order)
            assertTrue("order button on screen", place.reachable())
            place.performClick()
            val preview = await { ShadowDialog.getLatestDialog() as? OrderPreviewDialog }
            assertNotNull("order preview", preview)
            val ok = preview!!.findViewById<View>(R.id.btn_dialog_base_order_preview_ok)
            assertTrue("preview button on screen", ok.reachable())
            ok.performClick()

            val trade = MyApplication.appComponent.serviceManager().tradeService
            // Open orders are fetched synchronously through the app's own trade service. The await
            // repeats the query until an AAPL item appears, and the !! assumes every response has
            // a body.
            val kept = await { trade.getOpenOrder().blockingFirst().body()!!.items.firstOrNull { it.symbol == "AAPL" } }
            assertNotNull("open order at the stand-in", kept)
            // The limit price must equal the typed string read as a double, within 0.001. The
            // quantity must be exactly 10.
            assertEquals(price.toDouble(), kept!!.limitPrice!!, 0.001)
            assertEquals(10.0, kept.totalQuantity, 0.0)
        } finally {
            backend.stop()
        }
    }
}
