/*
 * Saves a price alert through the UI and reads it back from the list screen. A plain Activity acts
 * as the first launcher, and each started Intent is checked for its target class before
 * Robolectric builds it. The alert detail is driven first. The list is opened only after the save
 * has finished the detail, and from that finished activity, so the row read at position 0 comes
 * after the save.
 */
package com.quaroza.tigertradeintl

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.backend.Backend
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.PriceAlertDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.PriceAlertListActivity
import com.quaroza.tigertradeintl.mvp.ui.openPriceAlertDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openPriceAlertListActivity
import com.quaroza.tigertradeintl.widget.detail.StockAlertItemLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Signed in against the back-end stand-in, a rises-to price alert typed into AAPL's alert screen and saved shows in
 * the price-alert list.
 */
@RunWith(RobolectricTestRunner::class)
class PriceAlertTest {

    /**
     * Flattens a view tree depth-first into the texts of every TextView in it, in child order;
     * other leaf views add nothing. This lets the row check ignore which child holds the symbol or
     * the price.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun aSavedPriceAlertShowsInTheAlertList() {
        val backend = Backend(mqttPort = 0).start().signedIn()
        try {

            val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
            openPriceAlertDetailActivity(opener, "AAPL")
            val open = shadowOf(opener).nextStartedActivity
            assertEquals(PriceAlertDetailActivity::class.java.name, open.component?.className)
            val detail = Robolectric.buildActivity(PriceAlertDetailActivity::class.java, open).setup().get()
            // The first child of the rises-to container is cast nullably, so await keeps polling
            // until the row has been added.
            val riseTo = await { detail.findViewById<LinearLayout>(R.id.ll_price_alert_detail_rose_to).getChildAt(0) as StockAlertItemLayout? }
            assertNotNull("AAPL's blank rises-to row", riseTo)
            assertTrue("the rises-to row's input lies where a user reaches it", riseTo!!.input.reachable())
            // 999 is the price typed into the rises-to row's input.
            riseTo.input.setText("999")
            val save = detail.findViewById<View>(R.id.btn_price_alert_detail_save)
            assertTrue("Save lies where a user reaches it", save.reachable())
            save.performClick()
            // Finishing is taken as the sign the save went through. takeIf turns false into null
            // so that await keeps waiting.
            assertNotNull("saved and closed", await { detail.isFinishing.takeIf { it } })

            openPriceAlertListActivity(detail)
            val toList = shadowOf(detail).nextStartedActivity
            assertEquals(PriceAlertListActivity::class.java.name, toList.component?.className)
            val list = Robolectric.buildActivity(PriceAlertListActivity::class.java, toList).setup().get()
            val row = await { list.findViewById<RecyclerView>(R.id.rv_alert_list_content)?.findViewHolderForAdapterPosition(0)?.itemView }
            assertNotNull("a row in the price-alert list", row)
            val texts = row!!.texts()
            // The texts list doubles as the failure message. The row passes when one text begins
            // with AAPL and another with 999, so anything printed after the digits does not
            // matter.
            assertTrue("$texts", texts.any { it.startsWith("AAPL") } && texts.any { it.startsWith("999") })
        } finally {
            backend.stop()
        }
    }
}
