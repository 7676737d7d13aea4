/*
 * Shows a fixed list of suggested stocks that the user can star, then adds the starred symbols to
 * the watchlist through the presenter, or goes straight home if none are starred. The
 * AddWatchlistGuideData objects are shared by trendingStocks, dataItems and the adapter, so their
 * isStar flags are read back from those same objects when the button is pressed. The presenter
 * reports back through addWatchlistSuccess or addWatchlistFail. A guide popup is scheduled to
 * appear once the main thread's message queue goes idle.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.watchlist

import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.guide.GuideHelper
import com.quaroza.tigertradeintl.app.model.guide.PopupComponent
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.AddWatchlistGuideContract
import com.quaroza.tigertradeintl.mvp.presenter.AddWatchlistGuidePresenter
import com.quaroza.tigertradeintl.mvp.ui.openHomeActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AddWatchlistGuideData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AddWatchlistGuideViewBinder
import kotlinx.android.synthetic.main.activity_add_watchlist_guide.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 自选股引导页
 */
class AddWatchlistGuideActivity : BaseInjectActivity<AddWatchlistGuidePresenter>(), AddWatchlistGuideContract.View {

    private lateinit var adapter: MultiTypeAdapter
    /**
     * The adapter is given this same Items instance in initUI, so what is added here is what the
     * list shows.
     */
    private val dataItems = Items()
    private val trendingStocks = arrayListOf(AddWatchlistGuideData("AAPL", "Apple"),
                                            AddWatchlistGuideData("GOOG", "Alphabet"),
                                            AddWatchlistGuideData("TSLA", "Tesla Motors"),
                                            AddWatchlistGuideData("TWTR", "Twitter"),
                                            AddWatchlistGuideData("MSFT", "Microsoft"),
                                            AddWatchlistGuideData("AMZN", "Amazon.com"),
                                            AddWatchlistGuideData("SBUX", "Starbucks"),
                                            AddWatchlistGuideData("NFLX", "Netflix"),
                                            AddWatchlistGuideData("ZM", "ZOOM"),
                                            AddWatchlistGuideData("GE", "General Electric Co"),
                                            AddWatchlistGuideData("GILD", "Gilead Sciences"))

    override fun initVariables() {
        // This copies references rather than objects, so each row's star state lives on the shared
        // AddWatchlistGuideData instances.
        dataItems.addAll(trendingStocks)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_add_watchlist_guide)
        initUI()
        showGuide()
    }

    private fun initUI() {
        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        adapter.register(AddWatchlistGuideData::class.java, AddWatchlistGuideViewBinder())
        rv_add_watchlist_guide.layoutManager = LinearLayoutManager(this)
        rv_add_watchlist_guide.adapter = adapter
        (rv_add_watchlist_guide.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        btn_add_watchlist_guide.setOnClickListener {
            // The cast holds because only AddWatchlistGuideData rows are ever added. For example,
            // starring AAPL and TSLA yields ["AAPL", "TSLA"], in list order.
            val selectedStocks = dataItems
                .map { it as AddWatchlistGuideData }
                .filter { it.isStar }
                .map { it.symbol }
            if (selectedStocks.isEmpty()) {
                openHomeActivity(this)
            } else {
                // If presenter is null, the safe call skips the request and the screen stays open.
                presenter?.addWatchlist(selectedStocks)
            }
        }
    }

    private fun showGuide() {
        // Returning false from the idle handler removes it after its first run, so the guide is
        // shown once, after the messages already queued have been handled.
        val showPopupWindowTask = MessageQueue.IdleHandler {
            // Only an exact "en_US" match picks the English image. Any other language value gets
            // the _zh image.
            val guideResId = if (LanguageUtil.getAppLanguage() == "en_US") {
                PopupComponent(R.mipmap.ic_guide_add_to_watchlist, 2, Gravity.TOP, -2, 60)
            } else {
                PopupComponent(R.mipmap.ic_guide_add_to_watchlist_zh, 2, Gravity.TOP, -2, 60)
            }
            GuideHelper.showAddToWatchlistGuide(this@AddWatchlistGuideActivity, rv_add_watchlist_guide, guideResId)
            false
        }
        Looper.myQueue().addIdleHandler(showPopupWindowTask)
    }

    override fun addWatchlistSuccess() {
        openHomeActivity(this)
    }

    override fun addWatchlistFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * Because super is not called, the back key does nothing, and the button is the only way off
     * this screen.
     */
    override fun onBackPressed() {

    }
}
