/*
 * Robolectric checks of the launch path. StartupActivity is built and resumed, then the main
 * looper is run forward 1.2 s, and the next intent the application started shows which screen the
 * launcher chose. In the signed-out case the access data is cleared through AuthModel. In the
 * signed-in case a bearer-token record is written under USER_ACCESS_DATA through DBUtil. Both
 * cases then build the chosen activity from that same intent. The Home case also selects each
 * bottom tab and checks that the pager's fragment for it is attached, resumed and has a view.
 */
package com.quaroza.tigertradeintl

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.StartupActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.SignGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeDiscoveryFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeMarketsFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeMeFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeTradeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /** The launcher set up; the intent it starts once its 1.2 s have passed. */
    private fun launch(): Intent {
        // setup() runs create, start, post-create, resume and visible, but tasks the launcher
        // posts for later stay queued on the paused main looper.
        Robolectric.buildActivity(StartupActivity::class.java).setup()
        // Running the main looper's clock forward 1200 ms runs the tasks due within that time. A
        // shorter time would leave nextStartedActivity null, and the callers' component!! would
        // then throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        // The intent is taken from the application's shadow, so it is the oldest recorded start,
        // whichever context made it; reading it also removes it from the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun loggedOutTheStartOpensTheSignGuide() {
        // The stored access data is cleared first so that the launch is made signed out.
        AuthModel.updateAccessData(null)
        val next = launch()
        assertEquals(SignGuideActivity::class.java.name, next.component!!.className)
        // Building SignGuideActivity from the same intent makes it start with whatever extras the
        // launcher gave it.
        assertNotNull(Robolectric.buildActivity(SignGuideActivity::class.java, next).setup().get())
    }

    @Test
    fun loggedInTheStartOpensHomeWhoseFourTabsShowTheirFragments() {
        // The access record is written as JSON before launch: a bearer access token, a refresh
        // token and an expiry of 3600.
        DBUtil.put("USER_ACCESS_DATA", """{"token_type":"bearer","access_token":"token","refresh_token":"refresh","expires_in":3600,"uuid":"1"}""")
        val next = launch()
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        val tabs = home.findViewById<TabLayout>(R.id.tablayout_home)
        // The pager's adapter is cast to FragmentPagerAdapter so that getItem(i) gives the
        // fragment for position i.
        val adapter = home.findViewById<ViewPager>(R.id.vp_home).adapter as FragmentPagerAdapter
        // kinds[i] is the fragment class expected at tab i, so this list's order must follow the
        // tab order.
        val kinds = listOf(HomeMarketsFragment::class, HomeDiscoveryFragment::class, HomeTradeFragment::class, HomeMeFragment::class)
        // Tabs are walked from the last to the first, so every selection moves the pager away from
        // the page shown at start.
        for (i in 3 downTo 0) {
            tabs.getTabAt(i)!!.select()
            // Idling the main looper lets the tab's page change and its fragment transactions
            // finish before the fragment is inspected.
            shadowOf(Looper.getMainLooper()).idle()
            val page = adapter.getItem(i)
            assertTrue(kinds[i].isInstance(page) && page.isAdded && page.isResumed && page.view != null)
        }
    }
}
