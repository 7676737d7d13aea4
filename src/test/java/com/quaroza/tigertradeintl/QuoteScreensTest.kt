package com.quaroza.tigertradeintl

import android.app.Activity
import android.content.Intent
import base.stock.chart.data.BaseChartData
import base.stock.chart.data.ChartPeriod
import base.stock.chart.simple.SimpleCandleIndexChart
import com.quaroza.backend.Backend
import com.quaroza.backend.Market
import com.quaroza.backend.round
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.QuoteDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.widget.detail.pricetickerview.PriceTickerView
import org.junit.After
import org.junit.Assert.assertNotNull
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
    private val backend = Backend(mqttPort = 0).start().signedIn()
    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun stop() {
        opened.reversed().forEach { it.close() }
        backend.stop()
    }

    /** The quote detail of [symbol], as a watchlist row opens it. */
    private fun detail(symbol: String): QuoteDetailActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        openContractDetailActivity(from, symbol)
        return open(QuoteDetailActivity::class.java, shadowOf(from).nextStartedActivity)
    }

    /** Sets up the screen [intent] starts (as [type]). */
    private fun <T : Activity> open(type: Class<T>, intent: Intent?): T {
        assertNotNull("a screen started", intent)
        return Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()
    }

    @Test
    fun hkDetailShowsPriceTimeShareAndDailyCandles() {
        val detail = detail("00700")
        val price = detail.findViewById<PriceTickerView>(R.id.tv_primary_price)
        assertNotNull("latest price", await {
            price.takeIf { it.getText().replace(",", "").toDoubleOrNull() == round(Market.quote("00700").latest, 2) }
        })
        val chart = detail.findViewById<SimpleCandleIndexChart>(R.id.candle_index_chart_contract_detail_chart_combo)
        val points = { period: ChartPeriod ->
            (chart.priceChart.data as BaseChartData<*>?)?.takeIf { chart.chartPeriod == period }?.entries?.size?.takeIf { it > 0 }
        }
        assertNotNull("time-share points", await { points(ChartPeriod.oneMinute) })
        detail.findViewById<android.view.View>(R.id.tv_contract_detail_chart_combo_one_month).performClick()
        assertNotNull("daily candles", await { points(ChartPeriod.dayK) })
    }
}
