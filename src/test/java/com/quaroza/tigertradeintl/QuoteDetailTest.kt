/*
 * Opens AAPL's quote detail the way a watchlist row does and builds it with Robolectric. It checks
 * the price ticker, then the combined chart in its one-minute time-share mode, then the chart
 * after the one-month tab switches it to day candles. Nested finally blocks close the activity
 * controller before the Backend is stopped.
 */
package com.quaroza.tigertradeintl

import base.stock.chart.data.BaseChartData
import base.stock.chart.data.ChartPeriod
import base.stock.chart.simple.SimpleCandleIndexChart
import com.quaroza.backend.Backend
import com.quaroza.backend.Market
import com.quaroza.backend.round
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.QuoteDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.widget.detail.pricetickerview.PriceTickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Signed in against the back-end stand-in, a US stock's detail (as a watchlist row opens it) shows the stand-in's latest
 * price and its one-day time-share chart; the one-month tab switches the chart to daily candles.
 */
@RunWith(RobolectricTestRunner::class)
class QuoteDetailTest {

    @Test
    fun detailShowsPriceTimeShareAndDailyCandles() {
        val backend = Backend(mqttPort = 0).start().signedIn().marketHeld()
        try {
            val from = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
            openContractDetailActivity(from, "AAPL")
            val c = Robolectric.buildActivity(QuoteDetailActivity::class.java, shadowOf(from).nextStartedActivity).setup()
            try {
                val detail = c.get()
                val price = detail.findViewById<PriceTickerView>(R.id.tv_primary_price)
                assertNotNull("latest price", await {
                    // Commas are stripped before parsing, and the quote is rounded to two places.
                    // So a ticker showing 1,234.56 matches a latest of 1234.5612.
                    price.takeIf { it.getText().replace(",", "").toDoubleOrNull() == round(Market.quote("AAPL").latest, 2) }
                })
                val chart = detail.findViewById<SimpleCandleIndexChart>(R.id.candle_index_chart_contract_detail_chart_combo)
                // Yields the entry count only when the chart is in the given period and holds at
                // least one entry; otherwise null. This keeps await polling while data for an
                // earlier period is still shown.
                val points = { period: ChartPeriod ->
                    (chart.priceChart.data as BaseChartData<*>?)?.takeIf { chart.chartPeriod == period }?.entries?.size?.takeIf { it > 0 }
                }
                assertNotNull("time-share points", await { points(ChartPeriod.oneMinute) })

                val tabs = listOf(R.id.tv_contract_detail_chart_combo_pre, R.id.tv_contract_detail_chart_combo_post, R.id.tv_contract_detail_chart_combo_one_day,
                    R.id.tv_contract_detail_chart_combo_five_day, R.id.tv_contract_detail_chart_combo_one_month, R.id.tv_contract_detail_chart_combo_three_month,
                    R.id.tv_contract_detail_chart_combo_one_year)
                // The check filters to the blank tabs and compares them with an empty list, so a
                // failure names the ids of the unlabelled tabs.
                assertEquals("period tabs labelled", emptyList<Int>(), tabs.filter { detail.findViewById<android.widget.TextView>(it).text.isBlank() })
                detail.findViewById<android.view.View>(R.id.tv_contract_detail_chart_combo_one_month).performClick()
                // The one-month tab must switch the chart to dayK with entries.
                assertNotNull("daily candles", await { points(ChartPeriod.dayK) })
            } finally {
                c.close()
            }
        } finally {
            backend.stop()
        }
    }
}
