package com.quaroza.tigertradeintl

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.quaroza.backend.Backend
import com.quaroza.backend.Market
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeMarketsFragment
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Signed in against the back-end stand-in, HomeActivity's tabs fill from it (watchlist rows with prices, the lists of
 * the U.S., H.K. and global markets pages, the trade tab's account value) and a quote push over MQTT changes a
 * watchlist row's price.
 */
@RunWith(RobolectricTestRunner::class)
class HomeDataTest {

    private fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString().orEmpty()

    @Test
    fun homeTabsFillFromTheStandInAndAQuotePushReachesTheWatchlist() {
        val backend = Backend().start().signedIn()
        try {
            // a fresh process's push connection: earlier tests of this sandbox leave theirs retrying with a long back-off
            TCPConnectionModel.release()
            repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
            val c = Robolectric.buildActivity(HomeActivity::class.java).setup()
            try {
                val home = c.get()
                val watchlist = home.findViewById<RecyclerView>(R.id.rv_watchlist)
                val firstRow = { watchlist.findViewHolderForAdapterPosition(0)?.itemView }
                val row = await { firstRow()?.takeIf { it.text(R.id.tv_item_watchlist_price).any(Char::isDigit) } }
                assertNotNull("watchlist rows with prices", row)
                assertNotNull("MQTT connected on foreground", await { TCPConnectionModel.isConnected.takeIf { it } })

                // a push for the first row's symbol, newer than its last trade, reaches the row once it is subscribed
                val symbol = row!!.text(R.id.tv_item_watchlist_symbol)
                val price = row.text(R.id.tv_item_watchlist_price)
                val quote = Market.quote(symbol)
                val push = mapOf("ty" to "quote", "sy" to symbol, "lp" to quote.latest + 1.25, "pc" to quote.preClose,
                    "ti" to System.currentTimeMillis() + 60_000)
                assertNotNull("pushed price of $symbol", await {
                    backend.data.publish("quote/$symbol/simple", push)
                    firstRow()?.takeIf { it.text(R.id.tv_item_watchlist_symbol) == symbol && it.text(R.id.tv_item_watchlist_price) != price }
                })

                for ((page, list) in listOf(HomeMarketsFragment.PAGE_POSITION_US to R.id.rv_market_us,
                        HomeMarketsFragment.PAGE_POSITION_HK to R.id.rv_market_hk, HomeMarketsFragment.PAGE_POSITION_GLOBAL to R.id.rv_markets_global)) {
                    home.findViewById<ViewPager2>(R.id.vp_home_markets).currentItem = page
                    assertNotNull("markets page $page lists", await {
                        home.findViewById<RecyclerView>(list)?.takeIf { it.childCount > 0 }
                    })
                }

                home.findViewById<TabLayout>(R.id.tablayout_home).getTabAt(HomeActivity.PAGE_POSITION_TRADE)!!.select()
                assertNotNull("trade tab's account value", await {
                    home.findViewById<View>(R.id.rv_asset_holding)?.takeIf { it.text(R.id.tv_header_asset_holding_total_value).any(Char::isDigit) }
                })
            } finally {
                c.close()
            }
        } finally {
            backend.stop()
        }
    }
}
