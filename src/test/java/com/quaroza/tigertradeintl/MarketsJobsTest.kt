package com.quaroza.tigertradeintl

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mobeta.android.dslv.DragSortListView
import com.quaroza.backend.Backend
import com.quaroza.backend.Market
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.http.data.response.GroupCount
import com.quaroza.tigertradeintl.http.data.response.MarketResponse
import com.quaroza.tigertradeintl.http.data.response.MarketPlate
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.DataItem
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.ThemeInvestDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeMarketsFragment
import com.quaroza.tigertradeintl.mvp.ui.openConstituentStockActivity
import com.quaroza.tigertradeintl.mvp.ui.openHotPicksActivity
import com.quaroza.tigertradeintl.mvp.ui.openMarketPlateActivity
import com.quaroza.tigertradeintl.mvp.ui.openMostActiveActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageETFEarningsActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageETFFilterActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageHKBoardActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageHotETFActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageHotIndustriesActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageStarActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageTodayEarningsDividendsActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageTodayTopDropActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageTopETFActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageUSIndustriesStockActivity
import com.quaroza.tigertradeintl.mvp.ui.openThemeInvestListActivity
import com.quaroza.tigertradeintl.widget.WatchlistNotification
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.concurrent.TimeUnit

/**
 * Signed in against the back-end stand-in, the Markets tab's jobs: the watchlist's editing and groups, search, the
 * markets pages' movers and indices, and the lists they open with their sort and settings screens.
 */
@RunWith(RobolectricTestRunner::class)
class MarketsJobsTest {

    private lateinit var backend: Backend
    private val opened = ArrayList<ActivityController<*>>()

    @Before
    fun start() {
        backend = Backend(mqttPort = 0).start().signedIn()
    }

    @After
    fun stop() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        Market.behind = 0
        backend.stop()
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).filter { getChildAt(it).visibility == View.VISIBLE }.flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The screen [from] started last, set up as the system would. */
    private fun started(from: Activity): Activity {
        val intent: Intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("${from.javaClass.simpleName} started no screen")
        @Suppress("UNCHECKED_CAST")
        val c = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        opened.add(c)
        return c.get()
    }

    /** Back from the screen on top to [to], which resumes. */
    private fun back(to: Activity) {
        opened.removeAt(opened.size - 1).pause().stop().destroy()
        opened.first { it.get() === to }.pause().resume()
    }

    /** The symbol of the quote detail [from] opened. */
    private fun quoteOpened(from: Activity) =
        shadowOf(from).nextStartedActivity?.getParcelableArrayListExtra<DataItem>("pagerDataList")?.first { it.current }?.symbol

    /** [list]'s item [k], scrolled to and laid out. */
    private fun RecyclerView.at(k: Int): View? {
        scrollToPosition(k)
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
        return findViewHolderForAdapterPosition(k)?.itemView
    }

    /** The texts of [list]'s rows, each row's texts joined by " / ", once it has more than [min] rows. */
    private fun rows(list: RecyclerView, min: Int = 1): List<String>? = await {
        (0 until (list.adapter?.itemCount ?: 0)).map { list.at(it)?.texts()?.joinToString(" / ").orEmpty() }.takeIf { it.size > min }
    }

    /** The item of [list] that holds a view [id]. */
    private fun RecyclerView.item(id: Int): View? = await {
        (0 until (adapter?.itemCount ?: 0)).firstNotNullOfOrNull { k -> at(k)?.takeIf { it.findViewById<View>(id) != null } }
    }

    /** A pull down on [list]'s refresh layout, from its top, as a finger does. */
    private fun pull(list: RecyclerView) {
        list.at(0)
        val layout = list.parent as View
        val t = SystemClock.uptimeMillis()
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 10f, 0))
        for (y in 60..1200 step 60) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100f, y.toFloat(), 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100f, 1200f, 0))
    }

    private fun home(page: Int): HomeActivity {
        val c = Robolectric.buildActivity(HomeActivity::class.java).setup()
        opened.add(c)
        c.get().findViewById<ViewPager2>(R.id.vp_home_markets).currentItem = page
        return c.get()
    }

    /** The view of the dialog fragment [tag] shown over [on]. */
    private fun dialog(on: FragmentActivity, tag: String): View? = await { (on.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.view }

    /** The row of [list] whose texts include [text], if it shows one now. */
    private fun RecyclerView.rowNow(text: String): View? =
        (0 until (adapter?.itemCount ?: 0)).firstNotNullOfOrNull { k -> at(k)?.takeIf { text in it.texts() } }

    private fun RecyclerView.row(text: String): View? = await { rowNow(text) }

    /** The star of [list]'s row for [symbol], once it shows the stock in the watchlist (filled) or not. */
    private fun star(list: RecyclerView, symbol: String, filled: Boolean): View? = await {
        list.rowNow(symbol)?.findViewById<ImageView>(R.id.iv_item_watchlist_search_star)
            ?.takeIf { shadowOf(it.drawable).createdFromResId == if (filled) R.mipmap.ic_search_star_select else R.mipmap.ic_search_star }
    }

    private fun symbols(group: String) = synchronized(backend.data) { backend.data.groups.find { it.name == group }?.symbols?.toList() }

    /** The row of [groups] (the group management list) for the group [name]. */
    private fun groupRow(groups: ListView, name: String): Int? =
        await { (0 until groups.adapter.count).find { (groups.adapter.getItem(it) as? GroupCount)?.name == name } }

    /**
     * Job 7: a group added and renamed in the group management, chosen in the drawer and given a stock through the groups
     * dialog; the watchlist reordered with a stock deleted; the group deleted. The watchlist shows each change.
     */
    @Test
    fun watchlistGroupsAreAddedFilledRenamedAndDeletedAndTheListIsEdited() {
        val home = home(HomeMarketsFragment.PAGE_POSITION_WATCHLIST)
        val watchlist = home.findViewById<RecyclerView>(R.id.rv_watchlist)
        assertNotNull(rows(watchlist, 0))

        // the drawer's group management: a new group from the list's last row, then renamed in its editing screen
        home.findViewById<View>(R.id.fl_home_markets_drawer_manage).performClick()
        val manage = started(home) as FragmentActivity
        val groups = manage.findViewById<ListView>(R.id.lv_manage_group)
        groups.adapter.getView(groups.adapter.count - 1, null, groups).performClick()
        val named = dialog(manage, "WatchlistSetGroupDialog")!!
        named.findViewById<EditText>(R.id.edt_watchlist_set_group_name).setText("Tech")
        named.findViewById<View>(R.id.tv_watchlist_set_group_confirm).performClick()
        val tech = groupRow(groups, "Tech")!!
        assertEquals(emptyList<String>(), symbols("Tech"))
        groups.performItemClick(groups.adapter.getView(tech, null, groups), tech, 0)
        val edit = started(manage)
        edit.findViewById<EditText>(R.id.edt_edit_watchlist_group_name).setText("Chips")
        edit.findViewById<View>(R.id.tv_edit_watchlist_save).performClick()
        assertNotNull("renamed", await { symbols("Chips")?.takeIf { edit.isFinishing } })
        back(manage)
        back(home)

        // the drawer lists the group and switches the watchlist to it; its empty list's button searches, and a stock of
        // the watchlist is put into the group through the groups dialog
        home.findViewById<DrawerLayout>(R.id.drawer_layout_home).openDrawer(GravityCompat.START, false)
        await { home.findViewById<ViewGroup>(R.id.ll_home_markets_drawer_my).children.firstOrNull { it.texts().any { t -> t.startsWith("Chips") } } }!!
            .performClick()
        assertNotNull("the group chosen", await { home.findViewById<TextView>(R.id.tv_watchlist_group_name).takeIf { it.text == "Chips" } })
        home.findViewById<View>(R.id.ll_watchlist_empty_btn).performClick()
        val search = started(home) as FragmentActivity
        search.findViewById<EditText>(R.id.edt_watchlist_search).setText("AAPL")
        star(search.findViewById(R.id.rv_watchlist_search), "AAPL", true)!!.performClick()
        val choose = dialog(search, "AddToMutiGroupDialog")!!
        choose.findViewById<RecyclerView>(R.id.rv_add_to_muti_group).row("Chips")!!.performClick()
        choose.findViewById<View>(R.id.tv_add_to_muti_group_confirm).performClick()
        assertNotNull("AAPL in the group", await { symbols("Chips")?.takeIf { it == listOf("AAPL") } })
        back(home)
        assertNotNull("the group's list", await { rows(watchlist, 0)?.takeIf { r -> r.size == 1 && r[0].startsWith("AAPL") } })

        // the whole watchlist: a stock moved down and one deleted
        home.findViewById<View>(R.id.fl_home_markets_drawer_manage).performClick()
        val again = started(home) as FragmentActivity
        again.findViewById<View>(R.id.fl_manage_group_all_group).performClick()
        val all = started(again)
        val stocks = all.findViewById<DragSortListView>(R.id.lv_edit_watchlist)
        val before = await { symbols("All")?.takeIf { stocks.adapter.count == it.size } }!!
        stocks.moveItem(0, 2)
        val msft = (0 until stocks.adapter.count).first { (stocks.adapter.getItem(it) as StockMarket).symbol == "MSFT" }
        stocks.adapter.getView(msft, null, stocks).findViewById<View>(R.id.iv_item_edit_watchlist_delete).performClick()
        all.findViewById<View>(R.id.tv_edit_watchlist_save).performClick()
        val after = before.drop(1).take(2) + before[0] + before.drop(3).minus("MSFT")
        assertNotNull("reordered, MSFT deleted", await { symbols("All")?.takeIf { it == after } })
        back(again)

        // the group deleted from its editing screen
        val chips = groupRow(again.findViewById(R.id.lv_manage_group), "Chips")!!
        val list = again.findViewById<ListView>(R.id.lv_manage_group)
        list.performItemClick(list.adapter.getView(chips, null, list), chips, 0)
        val group = started(again) as FragmentActivity
        group.findViewById<View>(R.id.btn_edit_watchlist_delete_group).performClick()
        dialog(group, "DeleteConfirmBottomDialog")!!.findViewById<View>(R.id.btn_delete_confirm_yes).performClick()
        assertNotNull("group deleted", await { backend.data.groups.none { it.name == "Chips" }.takeIf { it } })

        // the watchlist (all) shows the new order
        back(again)
        back(home)
        assertNotNull("the watchlist in its new order", await { rows(watchlist, 0)?.map { it.substringBefore(" /").removeSuffix(".HK") }?.takeIf { it == after } })
    }

    /** Job 8: search shows the hot lists when empty, finds stocks by typed text, adds and removes one, keeps its history. */
    @Test
    fun searchFindsStocksAddsAndRemovesThemAndKeepsItsHistory() {
        val home = home(HomeMarketsFragment.PAGE_POSITION_WATCHLIST)
        home.findViewById<View>(R.id.iv_home_markets_search).performClick()
        val search = started(home) as FragmentActivity
        assertNotNull("the hot lists", await { rows(search.findViewById(R.id.rv_trending_tickers), 2) })

        val text = search.findViewById<EditText>(R.id.edt_search_content)
        text.setText("netf")
        val results = search.findViewById<RecyclerView>(R.id.rv_search_content)
        star(results, "NFLX", false)!!.performClick()
        assertNotNull("added", await { symbols("All")?.takeIf { "NFLX" in it } })

        // a stock of the watchlist: its groups dialog, the watchlist unticked, removes it
        star(results, "NFLX", true)!!.performClick()
        val groups = dialog(search, "AddToMutiGroupDialog")!!
        await { groups.findViewById<RecyclerView>(R.id.rv_add_to_muti_group).at(0) }!!.performClick()
        groups.findViewById<View>(R.id.tv_add_to_muti_group_confirm).performClick()
        assertNotNull("removed", await { symbols("All")?.takeIf { "NFLX" !in it } })
        assertNotNull("its star empty", star(results, "NFLX", false))

        text.setText("zzzz")
        assertNotNull("no result", await { search.findViewById<TextView>(R.id.tv_search_content_empty).takeIf { it.visibility == View.VISIBLE && it.text.isNotBlank() } })
        // the history keeps the stock, shown once the text is cleared
        text.setText("")
        assertNotNull("history", await { search.findViewById<ViewGroup>(R.id.flexbox_search_content).takeIf { "NFLX" in it.texts() } })
    }

    /** A theme's star adds its E.T.F. with a notice, let go when the screen is left before the notice closes. */
    @Test
    fun aWatchlistNoticeIsLetGoWhenItsScreenIsLeftBeforeItCloses() {
        val c = Robolectric.buildActivity(ThemeInvestDetailActivity::class.java,
            Intent().putExtra("themeInvestData", """{"id":1,"name":"Big Tech","symbol":"QQQ"}""")).setup()
        // the notices of the tests before, whose timers went with their looper, are not this screen's
        val notices = (WatchlistNotification::class.java.getDeclaredField("notificationList").apply { isAccessible = true }.get(null) as MutableList<*>).apply { clear() }
        c.get().findViewById<View>(R.id.iv_theme_invest_detail_star).performClick()
        assertNotNull("the notice", await { notices.firstOrNull() })
        c.pause().stop().destroy()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(listOf<Any>(), notices)
    }

    /** Job 9: the U.S. page's movers and the H.K. page's indices open their quote detail. */
    @Test
    fun aMoverAndAnIndexOpenTheirQuoteDetail() {
        val home = home(HomeMarketsFragment.PAGE_POSITION_US)
        val us = home.findViewById<RecyclerView>(R.id.rv_market_us)
        val mover = us.item(R.id.tv_item_market_us_topic_item_symbol)!!
        mover.performClick()
        assertEquals(mover.findViewById<TextView>(R.id.tv_item_market_us_topic_item_symbol).text.toString(), quoteOpened(home))

        home.findViewById<ViewPager2>(R.id.vp_home_markets).currentItem = HomeMarketsFragment.PAGE_POSITION_HK
        val index = await { home.findViewById<RecyclerView>(R.id.rv_market_hk) }!!.item(R.id.ll_item_market_hk_index1)!!
        index.findViewById<View>(R.id.ll_item_market_hk_index1).performClick()
        assertEquals(Market.indices("HK").first().symbol, quoteOpened(home))
    }

    /** Job 10: the market lists show the stand-in's rows for their code; sort, settings and a row's detail. */
    @Test
    fun marketListsShowTheirCodesRowsSortAndSettingsAndOpenAQuote() {
        // the market held at a weekend after a day on which the stock under 1 USD moved: a gainer or a loser, as it stays
        backend.marketHeld()
        while (Market.quote("PNNY").changeRatio == 0.0) Market.behind += 7 * 86_400_000L
        // the U.S. page's ETF card opens its class's ranking: no leveraged ETFs until the setting allows them
        val home = home(HomeMarketsFragment.PAGE_POSITION_US)
        val us = home.findViewById<RecyclerView>(R.id.rv_market_us)
        // a refresh whose industries board holds one industry leaves the other two cards empty, opening nothing
        val k = us.getChildAdapterPosition(us.item(R.id.fl_item_market_us_industries)!!)
        val items = (us.adapter as MultiTypeAdapter).items as Items
        val board = items[k] as MarketResponse.Board
        items[k] = board.copy(data = board.data.take(1))
        us.adapter!!.notifyItemChanged(k)
        val industries = us.at(k)!!
        assertTrue("${industries.texts()}", board.data[1][1].asString !in industries.texts() && board.data[0][1].asString in industries.texts())
        industries.findViewById<View>(R.id.ll_item_market_us_industries2).performClick()
        assertTrue(generateSequence { shadowOf(home).nextStartedActivity }.none { it.component?.className?.endsWith("USIndustriesStockActivity") == true })
        val card = us.item(R.id.fl_item_market_us_etf1)
        assertTrue("the U.S. page's ETF card", card?.texts().orEmpty().contains("Equity"))
        card!!.findViewById<View>(R.id.fl_item_market_us_etf1).performClick()
        val etfs = started(home)
        val list = etfs.findViewById<RecyclerView>(R.id.rv_package_us_stock_etf)
        val before = rows(list, 3)!!
        assertTrue("$before", before.any { it.startsWith("SPY") } && before.none { it.startsWith("TQQQ") })

        etfs.findViewById<View>(R.id.iv_package_us_stock_etf_setting).performClick()
        val setting = started(etfs)
        setting.findViewById<View>(R.id.switch_view_package_us_stock_etf_setting).performClick()
        back(etfs)
        assertNotNull("leveraged ETFs after the setting", await { rows(list, 3)?.takeIf { r -> r.any { it.startsWith("TQQQ") } } })

        // the change header sorts the other way
        list.at(0)!!.findViewById<View>(R.id.tv_header_market_custom_chg).performClick()
        val changes = { r: List<String> -> r.drop(1).map { it.substringAfterLast("/ ").trim('%', ' ').toDouble() } }
        assertNotNull("ascending order", await { rows(list, 3)?.takeIf { r -> changes(r).let { it == it.sorted() && it.first() < it.last() } } })

        // a row opens its quote detail
        val first = rows(list, 3)!![1]
        list.at(1)!!.performClick()
        assertEquals(first.substringBefore(" /"), quoteOpened(etfs))

        // today's gainers or losers, whichever holds the stock under 1 USD, show it once its setting allows it
        val penny = Market.quote("PNNY")
        openPackageTodayTopDropActivity(home, "Today", if (penny.changeRatio > 0) "top" else "drop")
        val today = started(home)
        val todayList = today.findViewById<RecyclerView>(R.id.rv_package_market_today_top_drop)
        assertTrue(rows(todayList)!!.none { it.startsWith("PNNY") })
        today.findViewById<View>(R.id.iv_package_market_today_top_drop_setting).performClick()
        started(today).findViewById<View>(R.id.switch1_view_market_today_top_drop_setting).performClick()
        back(today)
        pull(todayList)
        assertNotNull("the stock under 1 USD", await { rows(todayList)?.takeIf { r -> r.any { it.startsWith("PNNY") } } })

        // every other list shows the stand-in's rows for the code it is opened with
        val gainer = Market.stocks("US").map { Market.quote(it) }.filter { it.latest > 1 }.maxByOrNull { it.changeRatio }!!.i.symbol
        // the hot E.T.F.s are the five most traded: the most traded unleveraged one is among them, with leverage or without
        val hot = listOf("SPY", "QQQ", "DIA", "GLD", "TLT").maxByOrNull { Market.quote(it).amount }!!
        val lists = listOf<Triple<(Activity) -> Unit, Int, String>>(
            Triple({ openPackageTopETFActivity(it, "ETFs") }, R.id.rv_market_top_etf, "Equity"),
            Triple({ openPackageHotETFActivity(it, "Hot") }, R.id.rv_market_hot_etf, hot),
            Triple({ openPackageETFFilterActivity(it, "Filter", hashMapOf("Equity" to listOf("Large Cap"))) }, R.id.rv_market_etf_filter, "DIA"),
            Triple({ openPackageETFEarningsActivity(it, "Returns", hashMapOf("Bond" to listOf("Treasury"))) }, R.id.rv_market_etf_earnings, "TLT"),
            Triple({ openPackageHotIndustriesActivity(it, "industry") }, R.id.rv_package_hot_industries, "Technology"),
            Triple({ openPackageUSIndustriesStockActivity(it, "consumer", "Consumer") }, R.id.rv_package_us_industries_stock, "TSLA"),
            Triple({ openPackageStarActivity(it, "gainers") }, R.id.rv_package_star, gainer),
            Triple({ openPackageHKBoardActivity(it, "hk_gainers", "Gainers") }, R.id.rv_hk_board, "00700.HK"),
            Triple({ it.openMarketPlateActivity(MarketPlate.Block().apply { id = "hk_internet"; name = "Internet" }, "HK") }, R.id.rv_sector, "09988.HK"),
            Triple({ openConstituentStockActivity(it, "Dow Jones", ".DJI") }, R.id.rv_constituent_stock, "NFLX"),
            Triple({ openHotPicksActivity(it) }, R.id.rv_hot_picks, "PNNY"),
            Triple({ openMostActiveActivity(it) }, R.id.rv_most_active, gainer),
            Triple({ openThemeInvestListActivity(it) }, R.id.rv_theme_invest_list, "Big Tech"))
        for ((open, id, expected) in lists) {
            open(home)
            val screen = started(home)
            val shown = await { rows(screen.findViewById(id))?.takeIf { r -> r.any { it.split(" / ").contains(expected) } } }
            assertNotNull("${screen.javaClass.simpleName} shows $expected", shown)
            // changes in their column: no price read as a percentage
            assertTrue("$shown", shown!!.none { Regex("[+-][0-9,]{3,}\\.[0-9]+%").containsMatchIn(it) })
        }

        // the top E.T.F.s' banner opens the return rankings and the popular E.T.F.s, each under its own title
        val top = opened.first { it.get().javaClass.simpleName == "PackageTopETFActivity" }.get()
        val banner = top.findViewById<RecyclerView>(R.id.rv_market_top_etf).item(R.id.tv_item_top_etf_banner_popular)!!
        for ((entry, title) in listOf(R.id.tv_item_top_etf_banner_profit_rankings to R.string.markets_top_etf_profit_rankings,
                R.id.tv_item_top_etf_banner_popular to R.string.markets_top_etf_popular1)) {
            banner.findViewById<View>(entry).performClick()
            assertEquals(top.getString(title), shadowOf(top).nextStartedActivity?.getStringExtra("name"))
        }

        // today's earnings: the U.S. stocks reporting in the coming days
        openPackageTodayEarningsDividendsActivity(home, "Earnings", "earnings")
        val earnings = started(home).findViewById<RecyclerView>(R.id.rv_package_today_earnings_dividends)
        val stocks = Market.stocks("US").map { it.symbol }
        assertNotNull("coming earnings", await { rows(earnings)?.takeIf { r -> r.any { it.substringBefore(" /") in stocks } } })

        // a theme opens its ETF's holdings
        val themes = opened.first { it.get().javaClass.simpleName == "ThemeInvestListActivity" }.get().findViewById<RecyclerView>(R.id.rv_theme_invest_list)
        themes.at(0)!!.performClick()
        val theme = started(themes.context as Activity)
        assertNotNull("Big Tech's holdings", await { rows(theme.findViewById(R.id.rv_theme_invest_detail))?.takeIf { r -> r.any { it.startsWith("Apple") } } })
    }
}


