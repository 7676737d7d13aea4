/*
 * Shows an option chain for one symbol taken from the launching intent. loadDataOnCreate asks the
 * presenter to load the chain, and the presenter answers through the success or fail callbacks and
 * the loading hooks. On success the expiry dates are kept, and initList builds one
 * OptionChainFragment page per expiry in a ViewPager, with the date tabs linked to it. A second
 * tab row picks call-and-put, call or put, and changing it rebuilds every page with the new type
 * while keeping the selected page index.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.view.View

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.OptionChainContract
import com.quaroza.tigertradeintl.mvp.presenter.OptionChainPresenter
import com.quaroza.tigertradeintl.mvp.ui.adapter.PagesStateAdapter
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.OptionChainFragment
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OptionChainDate
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PutCallParity

import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_option_chain.*

class OptionChainActivity : BaseInjectActivity<OptionChainPresenter>(), OptionChainContract.View {
    companion object {
        const val TYPE_CALL_PUT = "type_call_put"
        const val TYPE_CALL = "type_call"
        const val TYPE_PUT = "type_put"
    }

    // Holds one of the three companion constants, is passed to each page fragment, and is changed
    // only by the type tabs.
    private var currentType = TYPE_CALL_PUT
    private lateinit var symbol: String
    // Stays null until a non-empty chain arrives, and initList adds no pages while it is null.
    private var dateList: List<OptionChainDate>? = null
    override fun initVariables() {
        symbol = intent.getStringExtra("symbol")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_option_chain)
        initUI()
    }

    private fun initUI() {
        tablayout_option_chain.initTabs(arrayListOf(getCompatString(R.string.options_call_and_put), getCompatString(R.string.options_call), getCompatString(R.string.options_put))) { p ->
            if (presenter?.isLoading == true) {
                return@initTabs
            }
            // Tab positions map to the constants in order: 0 is call-and-put, 1 is call and 2 is
            // put, and any other position falls back to call-and-put.
            val tempType = when (p) {
                0 -> TYPE_CALL_PUT
                1 -> TYPE_CALL
                2 -> TYPE_PUT
                else -> TYPE_CALL_PUT
            }
            // Picking the type already shown does nothing, so pages are rebuilt only when the type
            // really changes.
            if (currentType != tempType) {
                currentType = tempType
                initList()
            }
        }
        iv_option_chain_back.setOnClickListener { finish() }
        // Tapping the progress area starts a fresh option chain load for the same symbol.
        fl_progress_view.setOnClickListener {

            presenter?.initOptionChain(symbol)
        }
    }

    private fun initList() {
        // The page index is read before the adapter is replaced, so the same expiry stays selected
        // after a type switch.
        val currentItem = vp_option_chain.currentItem
        val titles = ArrayList<String>()
        val listFragment = ArrayList<OptionChainFragment>()
        dateList?.forEachIndexed { index, optionChainDate ->
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            val text = TimeUtil.toString(optionChainDate.expiry, "MMM dd, yyyy")
            // Expiries in the current year are shown without the year
            titles.add(if (text.contains(currentYear.toString())) base.stock.chart.tools.TimeUtil.toMonthAndDayEst(optionChainDate.expiry) else text)
            // Each page gets the symbol, its own expiry and the current type, so a type change
            // needs new fragments.
            listFragment.add(OptionChainFragment.newInstance(symbol, optionChainDate.expiry, currentType))
        }
        val adapter = PagesStateAdapter(supportFragmentManager, listFragment, titles.toTypedArray())
        vp_option_chain.adapter = adapter
        vp_option_chain.offscreenPageLimit = 100
        vp_option_chain.currentItem = currentItem
        // The tabs are linked after the adapter is set, so the date tabs take their labels from
        // the adapter titles.
        tablayout_option_chain_date.setupWithViewPager(vp_option_chain)
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        presenter?.initOptionChain(symbol)
    }

    override fun getStockDetailSuccess(stockDetail: StockDetail) {
        // A name longer than 20 characters keeps its first 20 and gets "..." added, so a
        // 25-character name shows 20 characters and the ellipsis.
        val name = if (stockDetail.nameCN.length > 20) stockDetail.nameCN.substring(0, 20) + "..." else stockDetail.nameCN
        tv_option_chain_title.text = "${stockDetail.symbol} ($name)"
        tv_option_chain_subtitle.text = stockDetail.getPriceInfoText()
    }

    override fun initOptionChainSuccess(dateList: List<OptionChainDate>, optionList: List<PutCallParity>, currentExpiry: Long, sharePricePosition: Int, stockDetail: StockDetail) {
        // If either list is empty, the empty state is shown and dateList keeps its earlier value.
        if (dateList.isEmpty() || optionList.isEmpty()) {
            fl_option_chain_empty.visibility = View.VISIBLE
            ll_option_chain_content.visibility = View.GONE
        } else {
            this.dateList = dateList
            initList()
            fl_option_chain_empty.visibility = View.GONE
            ll_option_chain_content.visibility = View.VISIBLE
            tablayout_option_chain.visibility = View.VISIBLE
        }
    }

    override fun initOptionChainFail(msg: String) {
        fl_option_chain_empty.visibility = View.VISIBLE
        ll_option_chain_content.visibility = View.GONE
    }

    override fun showLoading() {
        super.showLoading()
        updateProgressBar(true)
    }

    override fun hideLoading() {
        super.hideLoading()
        updateProgressBar(false)
    }

    private fun updateProgressBar(show: Boolean) {
        // While loading, the icon is hidden and the spinner is shown; otherwise it is the reverse.
        iv_progress_view.visibility = if (show) View.GONE else View.VISIBLE
        progress_bar_progress_view.visibility = if (show) View.VISIBLE else View.GONE
    }
}
