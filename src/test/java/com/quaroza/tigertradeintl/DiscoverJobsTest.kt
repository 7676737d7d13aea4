/*
 * Runs the app's Discover tab, news, info center, message centre, IPO and live video screens under
 * Robolectric against an in-process Backend, and checks each screen against what the same Backend
 * answers over HTTP to an identical request. Every test starts its own signed-in Backend and stops
 * it in a finally block, and tests that move Market.behind set it back to zero. A few helpers do
 * the common work: they flatten view trees into text lists, scroll RecyclerView rows into
 * existence, fetch Backend JSON and build the activity that the last click recorded. Screens fill
 * asynchronously, so assertions wait inside await blocks that return null until the expected value
 * appears.
 */
package com.quaroza.tigertradeintl

import android.app.Activity
import android.media.MediaFormat
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quaroza.backend.Backend
import com.quaroza.backend.Market
import com.quaroza.easyfloat.EasyFloat
import com.quaroza.tigertradeintl.mvp.ui.activity.FlutterViewActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.DataItem
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.DetailsOfStatementsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.InfoCenterDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.QuoteDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailNewsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.CalendarActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.HotPicksActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.LiveVideoActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.MostActiveActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.ShortNewsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageTodayIPOActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.MessageCenterActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.MessageDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.MessageLoadingPageActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.InnerBrowserActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.NewsDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeMarketsFragment
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openLiveVideoActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageTodayIPOActivity
import com.quaroza.tigertradeintl.mvp.ui.openShortNewsActivity
import com.quaroza.tigertradeintl.widget.dialog.InfoCenterDialogFragment
import com.quaroza.videoplayer.player.ListVideoManager
import com.quaroza.videoplayer.view.StandardVideoView
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSystemClock
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Signed in against the back-end stand-in, the jobs of the Discover tab, news and the info center, live video, the
 * message centre and the IPO centre, each started where the user starts it.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoverJobsTest {

    /**
     * Depth-first, in child order. Each TextView adds its one text and any other non-group view
     * adds nothing, so an ImageView-only row gives an empty list. Callers index the result (it[0],
     * it[1]), so they depend on the order of the TextViews in the row layout.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Pre-order list that starts with the view itself. Callers use it to find a WebView however
     * deeply it is nested in a container.
     */
    private fun View.all(): List<View> = listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    /** Row [k] of the list, scrolled to and laid out. */
    private fun RecyclerView.at(k: Int): View? {
        // scrollToPosition only asks for a scroll, and the layout happens on the next main-looper
        // pass. Without idling first, findViewHolderForAdapterPosition would still return null for
        // a row that was off screen.
        scrollToPosition(k)
        ShadowLooper.idleMainLooper()
        // This is still null if the row has not been laid out yet, so row() and rows() treat such
        // a row as no match or as an empty text list.
        return findViewHolderForAdapterPosition(k)?.itemView
    }

    /** The first row of the list that [match]es. */
    private fun RecyclerView.row(match: (View) -> Boolean): View? = (0 until (adapter?.itemCount ?: 0)).firstNotNullOfOrNull { at(it)?.takeIf(match) }

    /** The texts of every row of the list. */
    private fun RecyclerView.rows(): List<List<String>> = (0 until (adapter?.itemCount ?: 0)).map { at(it)?.texts().orEmpty() }

    /** What the stand-in answers the app on [domain]'s [path] (as the app, signed in). */
    private fun Backend.answer(domain: String, path: String, body: String? = null): JsonObject {
        // The base URL comes from the Backend's urls map under NETWORK_DOMAIN_<domain>_URL, and
        // getValue throws if the domain has no entry. The path is appended as-is, so callers pass
        // it without a leading slash. For example, "NEWS" with "live/timeline" reads the NEWS base
        // plus that path.
        val c = URL(urls.getValue("NETWORK_DOMAIN_${domain}_URL") + path).openConnection() as HttpURLConnection
        // With a body the request becomes a JSON POST; without one the connection stays a plain
        // GET.
        if (body != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            // The body is written and its stream closed before the response is read, because
            // reading inputStream is what sends the request and waits for the answer.
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        // An error status makes inputStream throw, and a top-level JSON array makes asJsonObject
        // throw, so either fails the test here rather than later.
        return c.inputStream.use { JsonParser.parseString(it.reader().readText()).asJsonObject }
    }

    /**
     * Consumes the next intent that was started from `from`, fails if nothing was started or its
     * class is not A, then builds A with that intent through setup(). Each call takes one intent
     * off the queue, so it must follow the click that started A, and two starts need two calls in
     * order.
     */
    private inline fun <reified A : Activity> started(from: Activity): A {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(A::class.java.name, intent?.component?.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /** The symbol of the quote detail [from] opened. */
    private fun quoteOpened(from: Activity): String? = shadowOf(from).nextStartedActivity
        ?.takeIf { it.component?.className == QuoteDetailActivity::class.java.name }
        ?.getParcelableArrayListExtra<DataItem>("pagerDataList")?.single()?.symbol

    /**
     * One stock is taken through its quote detail, info center, news list, article, favourites, an
     * in-app browser page and flash news, and each screen is compared with the Backend's answer
     * for the same request.
     */
    @Test
    fun newsAndTheInfoCenterFromAQuoteDetailAndFlashNews() {
        // Each test owns its Backend, and the finally block stops it whatever fails, so no server
        // or data carries over to the next test.
        val backend = Backend(mqttPort = 0).start().signedIn()
        try {
            // the stock in its rights dealing week: its quote detail has the info center's item and the news section
            val stocks = Market.stocks("US") + Market.stocks("HK")
            // Every US and HK symbol is posted in one detail request, so the Backend's data for
            // all of them can be searched at once.
            val details = backend.answer("QUOTE", "stock_info/detail", backend.gson.toJson(mapOf("items" to stocks.map { mapOf("symbol" to it.symbol) })))
            // single() requires exactly one stock whose "rights" field is a JSON object; with none
            // or with two the test stops here.
            val symbol = details.getAsJsonArray("items").map { it.asJsonObject }.single { it["rights"]?.isJsonObject == true }["symbol"].asString
            // A bare Activity serves as the launch point, so the intent sent by
            // openContractDetailActivity can be read back from its shadow.
            val from = Robolectric.buildActivity(Activity::class.java).setup().get()
            openContractDetailActivity(from, symbol)
            val detail = Robolectric.buildActivity(QuoteDetailActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
            // pageCount=1 gives the first page, and its first item must be the one shown first in
            // the detail's news section.
            val news = backend.answer("NEWS", "news/list?symbols=$symbol&pageCount=1").getAsJsonArray("items").map { it.asJsonObject }
            // The section is filled after a request, so the wait lasts until the container has at
            // least one child.
            val section = await { detail.findViewById<ViewGroup>(R.id.ll_stock_detail_port_news_container)?.takeIf { it.childCount > 0 } }
            assertEquals(news[0]["title"].asString, section!!.getChildAt(0).findViewById<TextView>(R.id.tv_news_title).text.toString())

            // the info center's rights offering opens InfoCenterDetailActivity
            await { detail.findViewById<View>(R.id.vi_info_center_root)?.takeIf { it.isShown } }!!.performClick()
            // The info center's dialog is a fragment; its view is null until it has been created,
            // so the wait covers that.
            val dialog = await { detail.supportFragmentManager.fragments.filterIsInstance<InfoCenterDialogFragment>().firstOrNull()?.view }!!
            val rightsTitle = detail.getString(R.string.contract_detail_info_center_item_name_rights_offering)
            val grid = dialog.findViewById<RecyclerView>(R.id.dialog_info_center_grid)
            // The rights offering entry is tapped in the grid only when the grid is visible;
            // otherwise the action button below is pressed straight away.
            if (grid.isShown) (0 until grid.childCount).map { grid.getChildAt(it) }.first { rightsTitle in it.texts() }.performClick()
            dialog.findViewById<View>(R.id.content_action_button1).performClick()
            val info = started<InfoCenterDetailActivity>(detail)
            // The detail text must name the rights line, whose symbol is the stock's symbol
            // followed by R; for stock ABC that is ABCR.
            assertTrue(info.findViewById<TextView>(R.id.tv_info_center_detail_content).text.contains("${symbol}R"))

            // the news section opens the stock's news list, a row its article: the stand-in's page
            detail.findViewById<View>(R.id.fl_stock_detail_port_news_title).performClick()
            // This is the news list opened from the section's title. It should show the same first
            // five titles as the Backend's first page.
            val list = started<StockDetailNewsActivity>(detail)
            val rows = list.findViewById<RecyclerView>(R.id.rv_stock_detail_news)
            // Each row's first text is its title. takeIf keeps the wait going while no rows are
            // bound yet, and take(5) on both sides also copes with shorter lists.
            assertEquals(news.take(5).map { it["title"].asString }, await { rows.rows().mapNotNull { it.firstOrNull() }.take(5).takeIf { it.isNotEmpty() } })
            rows.at(0)!!.performClick()
            val article = started<NewsDetailActivity>(list)
            // single() requires exactly one WebView inside the article container.
            val web = article.findViewById<ViewGroup>(R.id.fl_news_detail_container).all().filterIsInstance<WebView>().single()
            val url = news[0]["url"].asString
            // The wait lasts until the WebView's last loaded URL is exactly the article's URL from
            // the list answer.
            assertNotNull("article page loaded", await { url.takeIf { shadowOf(web).lastLoadedUrl == url } })
            // The page is then fetched directly, to confirm that the URL serves the article
            // bearing that title.
            assertTrue(URL(url).readText().contains(news[0]["title"].asString))

            // saved to and removed from favourites
            val key = "2:" + news[0]["id"].asString
            // Checks that the favourite icon is visible and that its drawable came from the
            // selected or unselected resource, according to the selected flag.
            val favor = { selected: Boolean -> await { article.findViewById<ImageView>(R.id.iv_news_detail_favor).takeIf { it.isShown &&
                it.drawable?.let { d -> shadowOf(d).createdFromResId } == if (selected) R.mipmap.ic_news_detail_favorite_select else R.mipmap.ic_news_detail_favorite } } }
            // Before any tap the article must show as not saved.
            assertNotNull(favor(false))
            // The listener in place before the add is kept, so a later wait can tell when the view
            // has been given a new one.
            val adding = shadowOf(article.findViewById<View>(R.id.ll_news_detail_favorites)).onClickListener
            article.findViewById<View>(R.id.ll_news_detail_favorites).performClick()
            // Saving shows up as the key appearing in the Backend's favourites map.
            assertNotNull("saved", await { backend.data.favorites[key] })
            // the tap removes once the favourite check after the add is answered (the add animation may set the icon first)
            assertNotNull("tap rebound", await { shadowOf(article.findViewById<View>(R.id.ll_news_detail_favorites)).onClickListener.takeIf { it !== adding } })
            // After the add has been answered, the icon must show the selected state before the
            // second tap.
            assertNotNull(favor(true))
            article.findViewById<View>(R.id.ll_news_detail_favorites).performClick()
            // Removal shows up as the key leaving the map.
            assertNotNull("removed", await { key.takeIf { backend.data.favorites[key] == null } })

            // another link (the U.S. market wrap) opens InnerBrowserActivity on its page
            val wrap = (1..5).asSequence().flatMap { n -> backend.answer("NEWS", "highlight/list?pageCount=$n").getAsJsonArray("items").map { it.asJsonObject } }
                .first { it["type"].asInt == 4 }
            // The wrap is the first highlight of type 4 found on pages 1 to 5. The sequence is
            // lazy, so it stops fetching at the first match, and it throws if none of the five
            // pages has one.
            openHtmlActivity(article, url = wrap["url"].asString)
            val browser = started<InnerBrowserActivity>(article)
            val page = browser.findViewById<ViewGroup>(R.id.fl_inner_browser_container).all().filterIsInstance<WebView>().single()
            // The query of the loaded URL is cut off with substringBefore("?"), so only the base
            // must equal the wrap's URL.
            assertEquals(wrap["url"].asString, await { shadowOf(page).lastLoadedUrl?.substringBefore("?") })

            // flash news, all and featured
            openShortNewsActivity(browser)
            // Flash news is opened from the browser screen and built from its intent.
            val flash = started<ShortNewsActivity>(browser)
            // Each tab is a fragment found by its tag. From every row it takes the second text,
            // which is compared with the "content" fields below; rows without one are dropped, and
            // the wait lasts until there is at least one.
            val shown = { tag: String ->
                await { flash.supportFragmentManager.findFragmentByTag(tag)?.view?.findViewById<RecyclerView>(R.id.rv_short_news_list)
                    ?.rows()?.mapNotNull { it.getOrNull(1) }?.takeIf { it.isNotEmpty() } }
            }
            // (asked after the app: a newer flash may have come since, before the app's)
            val flashes = { query: String -> backend.answer("NEWS", "live/timeline$query").getAsJsonArray("items").map { it.asJsonObject["content"].asString } }
            // The "all" tab is shown first.
            val all = shown(ShortNewsActivity.FRAGMENT_TAG_ALL)!!
            // Only the first ten shown items must appear in the Backend's timeline, since the two
            // lists may differ further down.
            assertTrue("$all", flashes("").containsAll(all.take(10)))
            // The second radio view switches to the featured tab.
            flash.findViewById<View>(R.id.tv_base_radio_view2).performClick()
            val featured = shown(ShortNewsActivity.FRAGMENT_TAG_IMPORT)!!
            // Featured items must come from the onlyImportant=1 timeline and must differ from the
            // "all" list, which shows the filter took effect.
            assertTrue("$featured", flashes("?onlyImportant=1").containsAll(featured.take(10)) && featured != all)
        } finally {
            // This runs even when an assertion above fails.
            backend.stop()
        }
    }

    /**
     * A buy that puts the live account into debit creates trading messages, and the test checks
     * their count, their order and how opening the column clears them.
     */
    @Test
    fun messagesShowTheirColumnsAndReadingAColumnClearsItsCount() {
        // This test again uses its own signed-in Backend.
        val backend = Backend(mqttPort = 0).start().signedIn()
        try {
            // a fill that leaves the live account in debit: a filled order and the risk of forced liquidation
            val a = backend.data.live
            // The quantity is twice the cash divided by the NVDA price; with 10,000 cash at 500
            // that is 40 shares worth 20,000, so the account ends in debit. The map's get is
            // passed as the order's field lookup.
            a.place(mapOf("symbol" to "NVDA", "action" to "BUY", "order_type" to "MKT", "quantity" to (2 * a.cash / Market.quote("NVDA").latest).toInt().toString())::get)
            // The controller is kept so that close() in the finally block ends the HomeActivity
            // lifecycle.
            val c = Robolectric.buildActivity(HomeActivity::class.java).setup()
            try {
                val home = c.get()
                // The message entry is on the Me tab, so that tab is selected first.
                home.findViewById<TabLayout>(R.id.tablayout_home).getTabAt(HomeActivity.PAGE_POSITION_ME)!!.select()
                await { home.findViewById<View>(R.id.tv_home_me_message) }!!.performClick()
                // The message centre is built straight from the recorded intent; the controller is
                // kept so the centre can be paused and resumed later.
                val center = Robolectric.buildActivity(MessageCenterActivity::class.java, shadowOf(home).nextStartedActivity).setup()
                val columns = center.get().findViewById<RecyclerView>(R.id.rv_msg_center)
                // The preview is asked for after the order, so its unread counts include the
                // messages the order created.
                val preview = backend.answer("COMMUNITY", "v6/user/messages/preview").getAsJsonArray("data").map { it.asJsonObject }
                val trading = center.get().getString(R.string.me_message_account_trading)
                // single() requires exactly one column with the account-trading id.
                val unread = preview.single { it["columnId"].asInt == MessageCenterActivity.COLUMN_ACCOUNT_TRADING }["unmarkSize"].asInt
                // each filled or cancelled order (the opening holdings' buys among them) and the debit's risk
                assertEquals(synchronized(a) { a.orders.count { it.status == "Filled" || it.status == "Canceled" } } + 1, unread)
                // The column is found by its label text, among the children already laid out.
                val row = await { (0 until columns.childCount).map { columns.getChildAt(it) }.find { trading in it.texts() } }
                // The badge shows the unread count as plain digits.
                assertEquals("$unread", row!!.findViewById<TextView>(R.id.tv_item_msg_center_unmark).text.toString())

                // the column's messages; opening it marks them read
                row.performClick()
                // Tapping the column opens its messages.
                val detail = started<MessageDetailActivity>(center.get())
                // The wait lasts until every unread message is listed, so the first two can be
                // compared in order.
                val messages = await { detail.findViewById<RecyclerView>(R.id.rv_msg_detail).rows().mapNotNull { it.firstOrNull() }.takeIf { it.size == unread } }
                // The newest message comes first: the debit's risk notice is listed above the
                // fill.
                assertEquals(listOf("Risk of forced liquidation", "Buy order filled"), messages?.take(2))
                // The first message, the risk notice, is opened.
                detail.findViewById<RecyclerView>(R.id.rv_msg_detail).at(0)!!.performClick()
                val risk = started<MessageLoadingPageActivity>(detail)
                assertEquals("Risk of forced liquidation", risk.findViewById<TextView>(R.id.tv_message_loading_page_title).text.toString())
                // Pausing and resuming the centre lets it load its columns again, and the trading
                // badge is then expected to be gone.
                center.pause().resume()
                // The badge counts as cleared when its view is GONE, not when it shows zero.
                assertNotNull("count cleared", await { (0 until columns.childCount).map { columns.getChildAt(it) }.find { trading in it.texts() }
                    ?.takeIf { it.findViewById<View>(R.id.tv_item_msg_center_unmark).visibility == View.GONE } })

                // a watched stock's latest filing: its notice opens the filing's statement
                val filings = center.get().getString(R.string.me_message_top_filings)
                // The filings column is found by its label and opened like the trading one.
                await { (0 until columns.childCount).map { columns.getChildAt(it) }.find { filings in it.texts() } }!!.performClick()
                // Its messages open in the same detail screen.
                val notices = started<MessageDetailActivity>(center.get())
                // Tapping the first notice starts its dialog; the wait below lets the main looper
                // run two seconds per try.
                await { notices.findViewById<RecyclerView>(R.id.rv_msg_detail).at(0) }!!.performClick()
                // the notice dialog shows its loading for 1.6 s at least, timed from its request's start on another thread
                assertEquals(DetailsOfStatementsActivity::class.java.name, await { ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); shadowOf(notices).nextStartedActivity }?.component?.className)
            } finally {
                // The activity is closed before the Backend is stopped, so it no longer sends
                // requests to a stopped server.
                c.close()
            }
        } finally {
            // Stops the server whatever happened above.
            backend.stop()
        }
    }

    /**
     * The markets page's IPO card lists the Backend's first two IPOs. Tapping one opens its quote
     * detail with the offered price range, and the card's title opens the IPO centre.
     */
    @Test
    fun ipoCentreListsTheStandInsIposAndOpensTheirDetail() {
        val backend = Backend(mqttPort = 0).start().signedIn()
        try {
            // The controller is kept so close() in the finally block can end the activity.
            val c = Robolectric.buildActivity(HomeActivity::class.java).setup()
            try {
                val home = c.get()
                // The US page carries the IPO card, so the pager is moved to it first.
                home.findViewById<ViewPager2>(R.id.vp_home_markets).currentItem = HomeMarketsFragment.PAGE_POSITION_US
                // These are the IPOs the card should show, in the order the Backend gives them.
                val open = backend.answer("OB", "ipos").getAsJsonArray("data").map { it.asJsonObject }
                val ipos = open.map { it["symbol"].asString }
                // The US page's list exists only once its fragment's view has been created.
                val page = await { home.findViewById<RecyclerView>(R.id.rv_market_us) }!!
                // The card is the first row that has the subscription title view; row() scrolls to
                // each row to test it.
                val card = await { page.row { it.findViewById<View>(R.id.fl_list_item_market_us_ipo_subscription_title) != null } }
                val cards = card!!.findViewById<RecyclerView>(R.id.list_item_market_us_ipo_subscription_list)
                // The card shows at most two IPOs, each row's first text being its symbol.
                assertEquals(ipos.take(2), cards.rows().map { it[0] })

                // an IPO opens its quote detail, in IPO form; the card's title the IPO centre page
                cards.at(0)!!.findViewById<View>(R.id.vi_ipos_item_shadow_layout).performClick()
                // The tap starts the quote detail; its intent is read here and built below.
                val quote = shadowOf(home).nextStartedActivity
                // The detail receives a one-item page list whose symbol is the tapped IPO.
                assertEquals(ipos[0], quote.getParcelableArrayListExtra<DataItem>("pagerDataList")?.single()?.symbol)
                // The range is built from the Doubles' own toString, so min 12 and max 14.5 give
                // "12.0-14.5". The detail must start with exactly that text.
                val range = "${open[0]["minPrice"].asDouble}-${open[0]["maxPrice"].asDouble}"
                val detail = Robolectric.buildActivity(QuoteDetailActivity::class.java, quote).setup().get()
                assertNotNull("IPO price range $range", await {
                    detail.findViewById<TextView>(R.id.tv_stock_ipo_offering_price_range)?.takeIf { it.text.startsWith(range) }
                })
                // The title opens a Flutter screen, which is only checked by class and not built.
                card.findViewById<View>(R.id.fl_list_item_market_us_ipo_subscription_title).performClick()
                assertEquals(FlutterViewActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)

                // today's IPOs: the listed ones
                val listed = backend.answer("QUOTE", "market/page/ipos").getAsJsonObject("published").getAsJsonArray("items")
                    .map { it.asJsonObject["symbol"].asString }
                // The title and the type string are passed to the today's-IPO screen, which is
                // then built from its intent.
                openPackageTodayIPOActivity(home, "IPOs", "ipos")
                val today = started<PackageTodayIPOActivity>(home).findViewById<RecyclerView>(R.id.rv_package_today_ipo)
                // Row 0 is skipped, and each later row's first text must be a listed symbol, in
                // the Backend's order.
                assertEquals(listed, await { today.rows().drop(1).map { it[0] }.takeIf { it.isNotEmpty() } })
            } finally {
                c.close()
            }
        } finally {
            backend.stop()
        }
    }

    /** A user without an account sees the IPO cards of the lists served to such users. */
    @Test
    fun withoutAnAccountTheIpoCardsListTheGeneralIpos() {
        // The account status is changed after signing in but before HomeActivity is built, so the
        // app sees a user without an account from its first request.
        val backend = Backend(mqttPort = 0).start().signedIn()
        backend.data.accountStatus = "UNACCOUNT"
        try {
            val c = Robolectric.buildActivity(HomeActivity::class.java).setup()
            try {
                val home = c.get()
                home.findViewById<ViewPager2>(R.id.vp_home_markets).currentItem = HomeMarketsFragment.PAGE_POSITION_US
                // For such users the card's symbols come from the general open list.
                val ipos = backend.answer("OB", "ipos/general/open").getAsJsonArray("data").map { it.asJsonObject["symbol"].asString }
                val page = await { home.findViewById<RecyclerView>(R.id.rv_market_us) }!!
                val card = await { page.row { it.findViewById<View>(R.id.fl_list_item_market_us_ipo_subscription_title) != null } }
                // As for account holders, the card shows the list's first two symbols.
                assertEquals(ipos.take(2), card!!.findViewById<RecyclerView>(R.id.list_item_market_us_ipo_subscription_list).rows().map { it[0] })
            } finally {
                c.close()
            }
        } finally {
            backend.stop()
        }
    }

    /**
     * A chosen stream is played until its sound is heard, and the overlay permission is then
     * granted so the player moves to a floating window and the screen closes.
     */
    @Test
    @Config(qualifiers = "w400dp-h800dp-xhdpi")   // LaunchApp's screen, where the chosen stream's row cannot reach the list's top
    fun liveVideoPlaysTheChosenStreamAndFloatsAfterTheOverlayPermission() {
        // the device's raw-audio decoder, which Robolectric lacks: a pass-through codec
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.raw.decoder").setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_RAW) }).build()).build())
        // This collects every byte the app writes to an AudioTrack. The writes may come from the
        // player's own thread, so they are synchronized on the buffer.
        val played = ByteArrayOutputStream()
        ShadowAudioTrack.addAudioDataListener { _, bytes, _ -> synchronized(played) { played.write(bytes) } }
        // The Backend is started after the audio shadows are set up.
        val backend = Backend(mqttPort = 0).start().signedIn()
        // the U.S. market in session, so that its stream, the second, is live
        val us = Market.stocks("US")[0]
        // Everything below is computed from this one reading of the time.
        val now = System.currentTimeMillis()
        // If the US market is closed now, behind is set to now − open − 3,600,000 ms, where open
        // is the first session's start on the trading day, so now − behind falls one hour after
        // the open.
        if (!Market.isTrading(us, now)) Market.behind = now - Market.sessions(us, Market.tradingDay(us, now))[0][0] - 3_600_000
        try {
            // The stream list comes from the same request the screen makes; the second entry's
            // live_id is used to open it.
            val streams = backend.answer("LIVE_STREAM", "ipo_message/homepage/live_list").getAsJsonObject("data").getAsJsonArray("list")
                .map { it.asJsonObject }
            // A bare Activity serves as the launch point for the live screen's intent.
            val from = Robolectric.buildActivity(Activity::class.java).setup().get()
            openLiveVideoActivity(from, streams[1]["live_id"].asString)
            val live = started<LiveVideoActivity>(from)
            val list = live.findViewById<RecyclerView>(R.id.rv_live_video)
            // the "no more" image waits for a drag past the list's end
            assertEquals(View.GONE, live.findViewById<View>(R.id.iv_live_video_no_more).visibility)
            // the list brings the chosen stream up and plays it once laid out, a frame at a time on the device's clock
            val url = streams[1]["source_url"].asString
            // Each try lets the main looper run 16 ms, and the wait lasts until the list player's
            // current URL is the chosen stream's source.
            assertNotNull("$url played", await { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); ListVideoManager.videoUrlPath?.takeIf { it == url } })
            // The wait lasts until the list has more rows than the Backend has streams.
            assertNotNull("the streams", await { list.rows().takeIf { it.size > streams.size } })
            // the stream's sound reaches the device's audio output; the player's timers run on the device's clock, which
            // moves only when the test moves it
            val sound = URL(url).readBytes().size - 44
            // Each try moves the system clock 100 ms. The wait lasts until the bytes written to
            // audio reach the downloaded size less 44.
            assertNotNull("$sound bytes of sound played", await { ShadowSystemClock.advanceBy(Duration.ofMillis(100)); played.size().takeIf { it >= sound } })
            // The playing view is the standard player, whose float button is pressed next.
            val player = ListVideoManager.currentVideoView as StandardVideoView

            // the floating window, once the overlay permission is granted
            player.findViewById<View>(R.id.iv_video_layout_float_window).performClick()
            // The explanation dialog's OK button leads to the settings request.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_base_explain_ok).performClick()
            // The wait lasts until the app has asked for a result from another activity.
            val ask = await { shadowOf(live).nextStartedActivityForResult }!!
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.action)
            // The permission is granted before the result is delivered, so a check made when the
            // result arrives finds it granted.
            ShadowSettings.setCanDrawOverlays(true)
            shadowOf(live).receiveResult(ask.intent, Activity.RESULT_OK, null)
            // The floating view is looked up by the list player's float tag.
            assertNotNull("floating window", await { EasyFloat.getAppFloatView(ListVideoManager.FLOAT_WINDOW_TAG) })
            assertTrue(live.isFinishing)
        } finally {
            // The market clock is reset even when the test fails, since Market is shared by later
            // tests.
            Market.behind = 0
            backend.stop()
        }
    }

    /**
     * The Discover feed shows the Backend's highlights, flash news and live stream, and its
     * calendar, hot picks and most active entries open their screens.
     */
    @Test
    fun discoverTabFillsItsFeedsAndOpensTheCalendarAndLists() {
        val backend = Backend(mqttPort = 0).start().signedIn()
        try {
            val c = Robolectric.buildActivity(HomeActivity::class.java).setup()
            try {
                val home = c.get()
                // Discover is one of HomeActivity's tabs, and selecting it loads the feed.
                home.findViewById<TabLayout>(R.id.tablayout_home).getTabAt(HomeActivity.PAGE_POSITION_DISCOVER)!!.select()

                // the feed: highlights, the flash news line and the live streams, as the stand-in serves them
                val highlights = backend.answer("NEWS", "highlight/list").getAsJsonArray("items").map { it.asJsonObject["title"].asString }
                // The latest flashes are read now, to be matched against the flash line shown in
                // the feed.
                val flashes = backend.answer("NEWS", "live/timeline").getAsJsonArray("items").map { it.asJsonObject["content"].asString }
                // Only the first stream's title is checked in the feed.
                val stream = backend.answer("LIVE_STREAM", "ipo_message/homepage/live_list")
                    .getAsJsonObject("data").getAsJsonArray("list")[0].asJsonObject["title"].asString
                // The feed's rows are flattened into a single list of texts below.
                val feed = home.findViewById<RecyclerView>(R.id.rv_home_discover)
                // (asked before the app: a newer item may have come since)
                val texts = await { feed.rows().flatten().takeIf { it.any { t -> t in highlights.take(3) } } }
                // The feed counts as shown once any of the first three highlight titles appears.
                assertNotNull("highlights $highlights in the feed", texts)
                // The feed may put text in front of a flash, so a text only has to end with one of
                // the first two flashes.
                assertNotNull("flash news in ${texts!!}", texts.find { t -> flashes.take(2).any { t.endsWith(it) } })
                // The stream title must appear unchanged.
                assertNotNull("live stream \"$stream\" in $texts", texts.find { it == stream })

                // the corporate-action calendar of the watchlist: a day's title opens CalendarActivity with that day's actions
                val events = home.findViewById<RecyclerView>(R.id.rv_discover_upcoming_day_events)
                // Rows from position 1 onward are checked, and the first laid-out row with an
                // event title is taken. Nothing is scrolled, so only rows already on screen count.
                val day = await { (1 until (events.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { events.findViewHolderForAdapterPosition(it)?.itemView }
                    ?.takeIf { it.findViewById<View>(R.id.tv_item_discover_upcoming_event_title) != null } }
                assertNotNull("a day of corporate actions", day)
                // These are the day's action names, taken as the first text of each row of the
                // inner list.
                val names = day!!.findViewById<RecyclerView>(R.id.rcv_item_discover_upcoming_day_events).rows().map { it[0] }
                day.findViewById<View>(R.id.tv_item_discover_upcoming_event_title).performClick()
                val calendar = started<CalendarActivity>(home)
                val rows = calendar.findViewById<RecyclerView>(R.id.rv_calendar).rows()
                // The calendar's first row is the day title that was tapped.
                assertEquals(day.findViewById<TextView>(R.id.tv_item_discover_upcoming_event_title).text.toString(), rows[0][0])
                // Each later row's second text must be one of the day's actions, in the same order
                // as on the Discover row.
                assertEquals(names, rows.drop(1).map { it[1] })
                // The first action row is opened; its first text is the symbol the quote detail
                // should receive.
                calendar.findViewById<RecyclerView>(R.id.rv_calendar).at(1)!!.performClick()
                assertEquals(rows[1][0], quoteOpened(calendar))

                // hot picks and most active open their lists
                home.findViewById<View>(R.id.tv_discover_banner_in_focus).performClick()
                // Each banner entry is checked by the class of the activity it starts, which is
                // then built.
                started<HotPicksActivity>(home)
                home.findViewById<View>(R.id.tv_discover_banner_most_active).performClick()
                started<MostActiveActivity>(home)
            } finally {
                c.close()
            }
        } finally {
            backend.stop()
        }
    }

    /** The Discover tab shown again after newer highlights came tells of them, and nothing is thrown at the app. */
    @Test
    fun discoverTabShownAgainChecksForNewerHighlights() {
        // The Discover tab is reopened after the market clock has jumped a week ahead, and the
        // test checks that no unhandled RxJava error comes of it.
        val backend = Backend(mqttPort = 0).start().signedIn()
        // Errors may be reported from worker threads, so the list is synchronized.
        val unhandled = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
        // Errors that RxJava cannot deliver go to this list rather than to the default handler.
        RxJavaPlugins.setErrorHandler { unhandled.add(it) }
        try {
            // behind is set before HomeActivity is built, so its first load of the feed sees the
            // week-old state.
            Market.behind = 7 * 86_400_000L   // the feed as it stood a week ago
            val c = Robolectric.buildActivity(HomeActivity::class.java).setup()
            try {
                val home = c.get()
                val tabs = home.findViewById<TabLayout>(R.id.tablayout_home)
                tabs.getTabAt(HomeActivity.PAGE_POSITION_DISCOVER)!!.select()
                // More than one row shows the feed has loaded.
                assertNotNull("feed", await { home.findViewById<RecyclerView>(R.id.rv_home_discover).rows().takeIf { it.size > 1 } })
                // Switching to Me and back makes Discover shown again.
                tabs.getTabAt(HomeActivity.PAGE_POSITION_ME)!!.select()
                // Clearing behind before the switch back makes a week of highlights newer than
                // those already shown.
                Market.behind = 0L   // a week of highlights has come since
                tabs.getTabAt(HomeActivity.PAGE_POSITION_DISCOVER)!!.select()
                // The test relies on await coming back null when no error is ever recorded.
                assertNull(await { unhandled.firstOrNull() })
            } finally {
                c.close()
            }
        } finally {
            // Both shared settings are restored even on failure.
            Market.behind = 0L
            // reset() removes the collecting handler, so later tests get RxJava's default error
            // handling again.
            RxJavaPlugins.reset()
            // The server is stopped last.
            backend.stop()
        }
    }
}
