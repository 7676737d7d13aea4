/*
 * Hosts the app's main screen: a ViewPager of home pages tied to a bottom TabLayout, plus a
 * start-side drawer that changes the watchlist group on the markets page. Setup reads the start
 * page from the intent and builds the tab bar before the drawer. From then on, tab selection
 * decides the pager page, the tab icon animation, the bar colour and whether the drawer may open.
 * On each resume it starts account, upgrade and connection checks and subscribes to page-switch
 * and network events. Lottery card results from the presenter are passed on to the markets and
 * "me" pages.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity

import android.app.ActivityOptions
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.HomeEvent
import com.quaroza.tigertradeintl.app.config.NetworkStatusEvent
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.BranchModel
import com.quaroza.tigertradeintl.app.model.DeviceConfigModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.HomeModel
import com.quaroza.tigertradeintl.app.model.InnerNotificationModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.model.PromotionModel
import com.quaroza.tigertradeintl.app.model.UpgradeModel
import com.quaroza.tigertradeintl.app.model.jpush.PushModel
import com.quaroza.tigertradeintl.app.model.network.NetworkStatusModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.handleExtraToPushPage
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.app.utils.getTopActivity
import com.quaroza.tigertradeintl.http.data.response.UserLotteryCard
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.HomeContract
import com.quaroza.tigertradeintl.mvp.presenter.HomePresenter
import com.quaroza.tigertradeintl.mvp.ui.adapter.HomeTabPagerAdapter
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeDiscoveryFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeMarketsFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeMeFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.markets.WatchlistFragment
import com.quaroza.tigertradeintl.mvp.ui.openManageGroupActivity
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import com.quaroza.tigertradeintl.widget.HomeMarketsDrawer
import com.quaroza.tigertradeintl.widget.dialog.WatchlistSetGroupDialog
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : BaseInjectActivity<HomePresenter>(), HomeContract.View{

    // Page indexes shared by the pager, the tab bar and HomeModel page events; tab index and page
    // index are the same number.
    companion object {
        const val PAGE_POSITION_MARKETS = 0
        const val PAGE_POSITION_DISCOVER = 1
        const val PAGE_POSITION_TRADE = 2
        const val PAGE_POSITION_ME = 3
    }

    // Start page from the "initPageIndex" extra, 0 (markets) when absent; initTabBar reads it, so
    // it must be set first.
    private var initPageIndex: Int = 0
    // Set once the HomeModel event subscription exists, so later resumes do not subscribe again.
    private var homeEventRegistered = false
    private lateinit var homeTabPagerAdapter: HomeTabPagerAdapter

    override fun initVariables() {
        // A missing extra gives 0, which opens the markets page.
        initPageIndex = intent.getIntExtra("initPageIndex",0)
        FirebaseAnalyticsModel.updateUserProperty()
        BranchModel.setIdentity()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_home)
        initTabBar()
        initDrawerLayout()
    }

    // Both the night and the day branch restart this screen with a fade and finish the old one;
    // any other night value leaves the screen as it is. The new intent has no extras, so it opens
    // on page 0.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val uiMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        when (uiMode) {
            //深色模式
            Configuration.UI_MODE_NIGHT_YES -> {
                startActivity(
                    Intent(this, HomeActivity::class.java),
                    ActivityOptions.makeCustomAnimation(this,android.R.anim.fade_in,android.R.anim.fade_out).toBundle())
                finish()
            }
            //浅色模式
            Configuration.UI_MODE_NIGHT_NO -> {
                startActivity(
                    Intent(this, HomeActivity::class.java),
                    ActivityOptions.makeCustomAnimation(this,android.R.anim.fade_in,android.R.anim.fade_out).toBundle())
                finish()
            }
        }
    }

    // Links drawer open and close to the drawer view, and routes its group actions to the
    // watchlist inside the markets page.
    private fun initDrawerLayout() {
        drawer_layout_home.addDrawerListener(object : DrawerLayout.DrawerListener{
            override fun onDrawerStateChanged(newState: Int) {}

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerClosed(drawerView: View) {
                drawer_home.onDrawerClose()
            }

            override fun onDrawerOpened(drawerView: View) {
                drawer_home.onDrawerOpen()
            }
        })
        drawer_home.listener = object :HomeMarketsDrawer.OnHomeMarketsDrawerListener{
            override fun switchGroup(group: String, groupId: String, groupName: String) {
                drawer_layout_home.closeDrawer(GravityCompat.START,true)
                // Only acts when page 0 is a HomeMarketsFragment whose child at index 0 is a
                // WatchlistFragment; otherwise the group choice is dropped after the drawer
                // closes.
                val fragment = homeTabPagerAdapter.getItem(PAGE_POSITION_MARKETS)
                if (fragment is HomeMarketsFragment){
                    val childFragment = fragment.getItem(0)
                    if(childFragment is WatchlistFragment){
                        childFragment.switchGroup(group,groupId,groupName)
                    }
                }
            }

            override fun clickNewGroup(group: String) {
                drawer_layout_home.closeDrawer(GravityCompat.START,true)
                // After the dialog creates a group, the watchlist switches to it, using the
                // drawer's group value with the new id and name.
                val watchListDialog = WatchlistSetGroupDialog.newInstance()
                watchListDialog.setWatchlistSetGroupDialogListener(object : WatchlistSetGroupDialog.OnWatchlistSetGroupDialogListener{
                    override fun addGroupSuccess(groupName: String, groupId: String) {
                        val fragment = homeTabPagerAdapter.getItem(PAGE_POSITION_MARKETS)
                        if (fragment is HomeMarketsFragment){
                            val childFragment = fragment.getItem(0)
                            if(childFragment is WatchlistFragment){
                                childFragment.switchGroup(group,groupId,groupName)
                            }
                        }
                    }

                    override fun dialogDismiss() {}
                })
                watchListDialog.show((getTopActivity() as FragmentActivity).supportFragmentManager, "WatchlistSetGroupDialog")
            }

            override fun clickManageGroup() {
                // Closes without animation because another activity opens at once.
                drawer_layout_home.closeDrawer(GravityCompat.START,false)
                openManageGroupActivity(this@HomeActivity)

                val fragment = homeTabPagerAdapter.getItem(PAGE_POSITION_MARKETS)
                if (fragment is HomeMarketsFragment){
                    val childFragment = fragment.getItem(0)
                    if(childFragment is WatchlistFragment){
                        // Leaving for group management resets the watchlist to the "ALL" group, id
                        // "0".
                        childFragment.switchGroup("ALL","0","All")
                    }
                }
                FirebaseAnalyticsModel.logEvent("watchlist_group")
            }
        }
    }

    private fun initTabBar() {
        //STEP1. 初始化适配器
        homeTabPagerAdapter = HomeTabPagerAdapter(supportFragmentManager)
        //STEP2. 页面绑定适配器并关联TabLayout
        vp_home.adapter = homeTabPagerAdapter
        // Keeps pages within four positions of the current one alive, which covers all four
        // positions 0 to 3 named in the companion.
        vp_home.offscreenPageLimit = 4
        // Set before setupWithViewPager so the tab matching the start page is the selected one.
        vp_home.currentItem = initPageIndex
        tablayout_home.setupWithViewPager(vp_home)
        tablayout_home.tabRippleColor = null // 取消点击效果
        //STEP3. TabLayout 选项卡定义样式（包括icon和文字规则）
        for (index in 0 until tablayout_home.tabCount) {
            val tab = tablayout_home.getTabAt(index)
            if (tab != null) {
                val customView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_home_tab, tablayout_home, false)
                val ivTabIcon = customView.findViewById<ImageView>(R.id.iv_home_tab)
                // The icon is drawn selected only for the start page; later changes go through
                // updateTabIcon.
                ivTabIcon.setImageResource(homeTabPagerAdapter.getIcon(tab.position,index == initPageIndex))
                tab.customView = customView
            }
        }
        // Clears the listener that setupWithViewPager adds, so the pager is moved only by the else
        // branch in onTabSelected below.
        tablayout_home.clearOnTabSelectedListeners()
        tablayout_home.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Holds the tab that was just unselected. TabLayout calls onTabUnselected before
            // onTabSelected, so a non-null value here means the user switched tabs.
            private var lastSelectTab: TabLayout.Tab? = null
            override fun onTabReselected(tab: TabLayout.Tab) {
                // A reselect brings no unselect first, so lastSelectTab is null and onTabSelected
                // sees it as a tap on the current page.
                onTabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                lastSelectTab = tab
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Example: markets (0) is showing and discover (1) is tapped. Unselect stores tab
                // 0, so isSwitch is true, tab 0 is reset, "discover_enter" is logged and the pager
                // moves to 1. Tapping discover again leaves isSwitch false, and the discovery page
                // gets onBottomBtnTap.
                val isSwitch = lastSelectTab != null && lastSelectTab != tab
                // Runs while lastSelectTab is still set, so the Lottie animation plays on a switch
                // but not on a reselect.
                updateTabIcon(tab, true)
                if (lastSelectTab != null && lastSelectTab != tab) {
                    updateTabIcon(lastSelectTab!!, false)
                    // Cleared so the next reselect is not taken as a switch.
                    lastSelectTab = null
                    if(tab.position == PAGE_POSITION_DISCOVER){
                        FirebaseAnalyticsModel.logEvent("discover_enter")
                    }
                }
                // A repeated tap on the markets or discovery tab is passed to that page. On other
                // tabs a repeated tap does nothing.
                if (!isSwitch && vp_home.currentItem == tab.position) {
                    when (tab.position) {
                        PAGE_POSITION_MARKETS -> {
                            val fragment = homeTabPagerAdapter.getItem(PAGE_POSITION_MARKETS)
                            if (fragment is HomeMarketsFragment) {
                                fragment.onBottomBtnTap()
                            }
                        }
                        PAGE_POSITION_DISCOVER -> {
                            val fragment = homeTabPagerAdapter.getItem(PAGE_POSITION_DISCOVER)
                            if (fragment is HomeDiscoveryFragment) {
                                fragment.onBottomBtnTap()
                            }
                        }
                    }
                } else {
                    // On a swipe the pager is already on this page, so this assignment changes
                    // nothing.
                    vp_home.currentItem = tab.position
                }

                if(tab.position == PAGE_POSITION_DISCOVER){
                    tablayout_home.setBackgroundColor(getCompatColor(R.color.base_share_bg))
                }else{
                    tablayout_home.setBackgroundColor(getCompatColor(R.color.base_bg))
                }

                // The drawer can be opened only while the markets tab is selected.
                onSelectWatchlistTab(tab.position == PAGE_POSITION_MARKETS)

            }

            // Swaps the static icon for the tab's Lottie view when it is selected during a switch.
            // On deselect it stops any running animation and shows the static icon again. Tabs
            // without a Lottie view only get their icon changed.
            private fun updateTabIcon(tab: TabLayout.Tab, isSelect: Boolean) {
                val tabIconView = tab.customView?.findViewById<ImageView>(R.id.iv_home_tab)
                tabIconView?.setImageResource(homeTabPagerAdapter.getIcon(tab.position, isSelect))
                val customLottieView =
                    tab.customView?.findViewById<LottieAnimationView>(R.id.lottie_home_tab)
                customLottieView?.let {
                    if (isSelect && lastSelectTab != null) {
                        //播放动画
                        tabIconView?.visibility = View.GONE
                        customLottieView.visibility = View.VISIBLE
                        customLottieView.setAnimation(homeTabPagerAdapter.getAnimation(tab.position))
                        customLottieView.playAnimation()
                    }
                    if (!isSelect) {
                        if (customLottieView.isAnimating) {
                            customLottieView.cancelAnimation()
                        }
                        customLottieView.visibility = View.GONE
                        tabIconView?.visibility = View.VISIBLE
                    }
                }
            }
        })
        // The listener is not called for the first selection, so the start page's bar colour and
        // drawer lock are set here by the same rules.
        if (vp_home.currentItem == PAGE_POSITION_DISCOVER) {
            tablayout_home.setBackgroundColor(getCompatColor(R.color.base_share_bg))
        } else {
            tablayout_home.setBackgroundColor(getCompatColor(R.color.base_bg))
        }
        onSelectWatchlistTab(vp_home.currentItem == PAGE_POSITION_MARKETS)
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        PushModel.pushRegister()
        PushModel.updatePushSetting()
        DeviceConfigModel.syncLangSetting()
        // Queued after push registration; the jump itself waits until the main queue goes idle.
        jumpToPushPage()
        PromotionModel.syncAppDownloadInfo(this)
    }

    // Opens the page carried by a pending push once, after the first layout work is done.
    private fun jumpToPushPage() {
        val listener = MessageQueue.IdleHandler {
            val mExtra = HomeModel.pushJumpExtra
            mExtra?.let {
                // The 300 ms delay means the activity may be gone by the time this runs, so it is
                // checked before navigating.
                Utils.handler.postDelayed({
                    // 页面可能已被销毁
                    if(this.isActive()){
                        handleExtraToPushPage(this, it.extras, it.title, it.content)
                    }
                }, 300)
            }
            //只允许跳转一次
            HomeModel.pushJumpExtra = null
            // Returning false removes this idle handler after its first run.
            false
        }
        Looper.myQueue().addIdleHandler(listener)
    }

    // Runs on every resume, so each call here must be safe to repeat; registerEventObservable
    // guards its own repeat.
    override fun loadDataOnResume() {
        UpgradeModel.checkUpgrade(this)
        AuthModel.loadAccountStatus(this)
        PaperAccountModel.loadPaperAccountStatus()
        registerEventObservable()
        InnerNotificationModel.showHistoryDialog()
        TCPConnectionModel.connect()
        // The result comes back through getUserLotteryCardsSuccess.
        presenter?.getUserLotteryCards()
    }

    /**
     * 注册需要的事件
     */
    private fun registerEventObservable() {
        // This subscription lasts until ON_DESTROY, so it is made only once.
        if (!homeEventRegistered) {
        homeEventRegistered = true
        HomeModel.eventObservable
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .`as`(bindLifecycle(Lifecycle.Event.ON_DESTROY))
            .subscribe(object : Consumer<HomeEvent> {
                override fun accept(event: HomeEvent) {
                    if (event.event == "HOME_UPDATE_PAGE") {
                        // HOME_UPDATE_PAGE moves the pager only when the page differs, while
                        // HOME_SHOW_PAPER_PAGE always sets the page.
                        if (vp_home.currentItem != event.position) {
                            vp_home.currentItem = event.position
                        }
                    }else if (event.event == "HOME_SHOW_PAPER_PAGE") {
                        vp_home.currentItem = event.position
                    }
                }
            })
        }
        // Bound to ON_PAUSE, so this ends at each pause and a new one starts on the next resume.
        NetworkStatusModel.getEventObservable()
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe(object : Consumer<NetworkStatusEvent>{
                override fun accept(event: NetworkStatusEvent?) {
                    // Posted on the drawer layout so the window is shown after the view is laid
                    // out; it uses that layout as the parent.
                    drawer_layout_home.post {
                        NetworkStatusModel.showNetworkStatusWindow(this@HomeActivity,drawer_layout_home, event!!.status, event.isAvailable, event.content)
                    }
                }
            })
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the network subscription ending at ON_PAUSE, so no status window stays on
        // screen after pause.
        NetworkStatusModel.removeStatusWindow(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        HomeModel.clearAllReminder()
    }

    // An open drawer is closed first; the screen is left only when back is pressed with the drawer
    // closed.
    override fun onBackPressed() {
        if (drawer_layout_home.isDrawerOpen(GravityCompat.START)){ // 如果有侧栏
            drawer_layout_home.closeDrawer(GravityCompat.START,true)
            return
        }
        super.onBackPressed()
    }

    fun onSelectWatchlistTab(selected:Boolean){
        // Off the markets tab the drawer is locked closed, so neither a swipe nor openDrawer can
        // show it.
        drawer_layout_home.setDrawerLockMode(if(selected) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun openDrawerLayout(){
        // Has no effect while onSelectWatchlistTab has locked the drawer closed.
        drawer_layout_home.openDrawer(GravityCompat.START)
    }

    /**
     * 更新“我的”小圆点
     */
    fun updateUserDot(visible: Boolean){
        // Changes nothing if the "me" tab or its dot view is missing.
        val view = tablayout_home.getTabAt(PAGE_POSITION_ME)?.customView?.findViewById<View>(R.id.dot_home_tab)
        if(visible){
            view?.visibility = View.VISIBLE
        }else{
            view?.visibility = View.GONE
        }

    }


    // Plays the current tab's Lottie animation without changing any selection or listener state;
    // the animation stays visible until the tab is deselected.
    fun updateSelectTab(){
        val tab = tablayout_home.getTabAt(vp_home.currentItem)
        val tabIconView = tab?.customView?.findViewById<ImageView>(R.id.iv_home_tab)
        if (tab != null) {
            val customLottieView = tab.customView?.findViewById<LottieAnimationView>(R.id.lottie_home_tab)
            customLottieView?.let {
                //播放动画
                tabIconView?.visibility = View.GONE
                customLottieView.visibility = View.VISIBLE
                customLottieView.setAnimation(homeTabPagerAdapter.getAnimation(tab.position))
                customLottieView.playAnimation()
            }
        }
    }

    // Passes the same card list to the markets page and the "me" page. Each is updated only when
    // the adapter returns the expected fragment type.
    override fun getUserLotteryCardsSuccess(list: List<UserLotteryCard>) {
        val fragment = homeTabPagerAdapter.getItem(PAGE_POSITION_MARKETS)
        if (fragment is HomeMarketsFragment){
            fragment.updateRewardRecyclerView(list)
        }
        val meFragment = homeTabPagerAdapter.getItem(PAGE_POSITION_ME)
        if(meFragment is HomeMeFragment){
            meFragment.updateUserLotteryCard(list)
        }
    }

}
