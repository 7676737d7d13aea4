/*
 * Shows the detail screen for one investment theme. Theme data is parsed from the intent, then the
 * presenter is asked for ETF topic data once on create and for the watchlist star state on every
 * resume. The topic result fills a multi-type list with one header row followed by one row per
 * holding. The star button adds or removes the symbol, either through the presenter or through a
 * group dialog. Presenter callbacks and the dialog and notification listeners all keep `stared`
 * and the star icon in step. A scroll listener fades the toolbar title and switches the toolbar
 * background as the list moves.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.discover

import android.animation.ArgbEvaluator
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import base.stock.chart.tools.GsonHelper
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.WatchlistGroupModel
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.ETFTopicResponse
import com.quaroza.tigertradeintl.http.data.response.ThemeInvestData
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.ThemeInvestDetailContract
import com.quaroza.tigertradeintl.mvp.presenter.ThemeInvestDetailPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ThemeInvestDetailHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ThemeInvestDetailHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ThemeInvestDetailItemViewBinder
import com.quaroza.tigertradeintl.widget.WatchlistNotification
import com.quaroza.tigertradeintl.widget.dialog.AddToMutiGroupDialog
import kotlinx.android.synthetic.main.activity_theme_invest_detail.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import kotlin.math.abs

class ThemeInvestDetailActivity : BaseInjectActivity<ThemeInvestDetailPresenter>(),
        ThemeInvestDetailContract.View {

    /**
     * Backing list shared with the adapter by reference. getETFTopicSuccess rebuilds it in place
     * and then notifies the adapter.
     */
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter

    /**
     * Mirrors whether the symbol is on the watchlist. It is written by getContractStarState, the
     * add/remove callbacks and the dialog listeners. The star click reads it to choose between the
     * remove path and the add path.
     */
    var stared: Boolean = false
    private lateinit var themeInvestData: ThemeInvestData

    override fun initVariables() {
        // If the extra is absent or parsing yields null, a placeholder ThemeInvestData is used so
        // later symbol reads still have an object. This must run before any read of
        // themeInvestData, since reading an unset lateinit property throws.
        themeInvestData = GsonHelper.fromJson(intent.getStringExtra("themeInvestData"), ThemeInvestData::class.java)
                ?: ThemeInvestData(0, "NONE", "NONE")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The layout is inflated first because initUI and initRecyclerView reach the views through
        // synthetic properties bound to this layout.
        setContentView(R.layout.activity_theme_invest_detail)
        initUI()
        initRecyclerView()
    }

    private fun initUI() {
        iv_theme_invest_detail_back.setOnClickListener {
            finish()
        }

        iv_theme_invest_detail_star.setOnClickListener {
            // Already starred, so this branch removes the symbol.
            if (stared) {
                // With at most one watchlist group, the symbol is removed from group "0" through
                // the presenter. The outcome returns through removeWatchlistSuccess or
                // removeWatchlistFail.
                if (WatchlistGroupModel.groupSize <= 1) {
                    presenter?.removeWatchlist(themeInvestData.symbol, "0")
                } else {
                    // With several groups, the dialog lets the user pick groups. Its listener
                    // updates `stared` and the icon directly, bypassing the presenter callbacks.
                    val dialog =
                        AddToMutiGroupDialog.newInstance(themeInvestData.symbol, WatchlistGroupModel.groupSize, type = 1)
                    dialog.setOnWatchlistSetGroupDialogListener(object : AddToMutiGroupDialog.OnAddToMutiGroupDialogListener {
                        override fun addSuccess() {
                            stared = true
                            iv_theme_invest_detail_star.setImageResource(R.mipmap.ic_search_star_select)
                        }

                        override fun removeSuccess() {
                            stared = false
                            iv_theme_invest_detail_star.setImageResource(R.mipmap.ic_search_star)
                        }
                    })
                    dialog.show(supportFragmentManager, "AddToMutiGroupDialog")
                }
            } else {
                // Not starred, so this branch adds the symbol, mirroring the remove path with
                // addWatchlist and the same dialog.
                if (WatchlistGroupModel.groupSize <= 1) {
                    presenter?.addWatchlist(themeInvestData.symbol, "0")
                } else {
                    val dialog =
                        AddToMutiGroupDialog.newInstance(themeInvestData.symbol, WatchlistGroupModel.groupSize, type = 1)
                    dialog.setOnWatchlistSetGroupDialogListener(object : AddToMutiGroupDialog.OnAddToMutiGroupDialogListener {
                        override fun addSuccess() {
                            stared = true
                            iv_theme_invest_detail_star.setImageResource(R.mipmap.ic_search_star_select)
                        }

                        override fun removeSuccess() {
                            stared = false
                            iv_theme_invest_detail_star.setImageResource(R.mipmap.ic_search_star)
                        }
                    })
                    dialog.show(supportFragmentManager, "AddToMutiGroupDialog")
                }
            }
        }

        // Fades the toolbar title and background in as the list scrolls.
        rv_theme_invest_detail.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    // Holds the running negative of dy, so scrolling down drives it below zero.
                    // Only its absolute value is used.
                    private var totalDy = 0
                    private val argbEvaluator = ArgbEvaluator()
                    // Scroll distance over which the title colour fully fades in.
                    private val height = 100f.dp2px()
                    private val colorStart = R.color.colorTransparent.getCompatColor()
                    private val colorEnd = R.color.base_bg.getCompatColor()
                    private val textColorStart = R.color.discover_main_transparent_text.getCompatColor()
                    private val textColorEnd = R.color.base_main_text.getCompatColor()

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        totalDy -= dy
                        // The fade fraction is clamped to 1 past `height`. For example, if
                        // `height` converts to 300 px, 150 px of scroll gives rate 0.5, a
                        // half-blended title and a transparent toolbar. At 240 px the rate reaches
                        // 0.8, the toolbar turns opaque and the divider line shows.
                        val rate = if (abs(totalDy) > height) 1f
                        else abs(totalDy).toFloat() / height.toFloat()
                        val color = argbEvaluator.evaluate(rate, textColorStart, textColorEnd) as Int
                        tv_theme_invest_detail_title.setTextColor(color)
                        // The background and divider switch at a single threshold, while the title
                        // colour blends continuously.
                        if (rate >= 0.8f) {
                            line_theme_invest_detail.visibility = View.VISIBLE
                            fl_theme_invest_detail_toolbar.setBackgroundColor(colorEnd)
                        } else {
                            line_theme_invest_detail.visibility = View.GONE
                            fl_theme_invest_detail_toolbar.setBackgroundColor(colorStart)
                        }
                    }
                }
        )
    }

    private fun initRecyclerView() {
        // The items are set to dataItems, so rows added to that list appear after the adapter is
        // notified.
        adapter = MultiTypeAdapter().also { it.items = dataItems }
        adapter.register(ThemeInvestDetailHeaderData::class.java, ThemeInvestDetailHeaderViewBinder())
        adapter.register(ETFTopicResponse.ETFTopicHoldings.HoldingStock::class.java, ThemeInvestDetailItemViewBinder())
        rv_theme_invest_detail.layoutManager = LinearLayoutManager(this)
        rv_theme_invest_detail.adapter = adapter
        (rv_theme_invest_detail.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }


    override fun loadDataOnCreate() {
        // The topic is fetched only once, when the screen is created.
        presenter?.getETFTopic(themeInvestData.symbol)
    }

    override fun loadDataOnResume() {
        // Star state is refreshed on every resume, so watchlist changes made on other screens show
        // on return.
        presenter?.getContractStarState(themeInvestData.symbol)
    }


    override fun getETFTopicSuccess(etfTopicResponse: ETFTopicResponse) {
        // The list is cleared first, so repeated successes do not duplicate rows. The header
        // always sits at position 0. A null holdings list leaves only the header.
        dataItems.clear()
        dataItems.add(ThemeInvestDetailHeaderData(etfTopicResponse, themeInvestData))
        etfTopicResponse.holdings.data?.forEach {
            dataItems.add(it)
        }
        adapter.notifyDataSetChanged()

        // Only the title text is set here; its colour stays under the scroll listener's control.
        tv_theme_invest_detail_title.text = etfTopicResponse.name
    }

    override fun getETFTopicFail(msg: String) {
        ToastUtil.showToast(msg)
    }


    override fun getContractStarState(stared: Boolean) {
        // The parameter shadows the field, so `this.` is needed to store it.
        this.stared = stared
        if (stared) {
            iv_theme_invest_detail_star.setImageResource(R.mipmap.ic_search_star_select)
        } else {
            iv_theme_invest_detail_star.setImageResource(R.mipmap.ic_search_star)
        }
    }

    override fun addWatchlistSuccess(symbol: String) {
        // This listener lets later actions taken from the notification update the star.
        val listener = object : WatchlistNotification.OnWatchlistNotification {
            override fun addSuccess() {
                stared = true
                iv_theme_invest_detail_star.setImageResource(R.mipmap.ic_search_star_select)
            }

            override fun removeSuccess() {
                stared = false
                iv_theme_invest_detail_star.setImageResource(R.mipmap.ic_search_star)
            }
        }
        val wn =
            WatchlistNotification(this, symbol, R.string.group_watchlist.getCompatString(), true, 1, listener = listener)
        wn.show()
        // State is set to starred right away, without waiting for the notification listener.
        stared = true
        iv_theme_invest_detail_star.setImageResource(R.mipmap.ic_search_star_select)
    }

    override fun addWatchlistFail(msg: String) {
        ToastUtil.showToast(msg)
    }


    override fun removeWatchlistSuccess(symbol: String) {
        val wn =
            WatchlistNotification(this, symbol, R.string.group_watchlist.getCompatString(), false, 1)
        wn.show()
        stared = false
        iv_theme_invest_detail_star.setImageResource(R.mipmap.ic_search_star)
    }

    override fun removeWatchlistFail(msg: String) {
        ToastUtil.showToast(msg)
    }


}
