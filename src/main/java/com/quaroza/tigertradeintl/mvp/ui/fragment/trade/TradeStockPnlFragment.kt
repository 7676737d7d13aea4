/*
 * Shows a stock's realized profit and loss entries as a searchable list that can be switched
 * between US and HK markets, sorted three ways, with a total for the chosen market. The
 * presenter's result arrives in getStatBriefSuccess and is kept in list; the search text, the
 * market tabs and the header's sort click each change one piece of state (searchKeyword, chooseHK,
 * sortState) and then call updateData. updateData rebuilds dataItems from those four fields and
 * refreshes the adapter, so it relies on initUI having already created the adapter.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.hideKeyboard
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.PnlBrief
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.TradeStockPnlContract
import com.quaroza.tigertradeintl.mvp.presenter.TradeStockPnlPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ItemAssetHoldingEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ItemAssetHoldingEmptyViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeStockPnlEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeStockPnlEmptyViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeStockPnlHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeStockPnlHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeStockPnlItemViewBinder
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_trade_stock_pnl.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 股票已实现盈亏
 */
class TradeStockPnlFragment : BaseInjectFragment<TradeStockPnlPresenter>(), TradeStockPnlContract.View, TradeStockPnlHeaderViewBinder.OnTradeStockPnlHeaderViewBinderListener {
    /**
     * The sort click cycles default, then PNL descending, then PNL ascending, then back to
     * default.
     */
    companion object {
        const val SORT_STATE_DEFAULT = 0
        const val SORT_STATE_PNL_UP = 1
        const val SORT_STATE_PNL_DOWN = 2
    }

    private lateinit var adapter: MultiTypeAdapter
    /**
     * updateData clears and refills this list each time, then notifies the adapter.
     */
    private val dataItems = Items()

    private var sortState = SORT_STATE_DEFAULT
    private var chooseHK = false
    private var searchKeyword: String? = null
    /**
     * Stays null until the first successful load; holds every entry for both markets, before
     * search and region filters.
     */
    private var list: List<PnlBrief>? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_trade_stock_pnl
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initUI() {
        edt_trade_stock_pnl.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The clear icon is visible only while the keyword is non-empty.
                searchKeyword = edt_trade_stock_pnl.text.toString()
                iv_trade_stock_pnl_clear.visibility = if (TextUtils.isEmpty(searchKeyword)) View.GONE else View.VISIBLE

                updateData()
            }
        })

        iv_trade_stock_pnl_clear.setOnClickListener {
            // Setting empty text fires afterTextChanged, which clears the keyword, hides this icon
            // and rebuilds the list.
            edt_trade_stock_pnl.setText("")
        }
        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        adapter.register(TradeStockPnlHeaderData::class.java, TradeStockPnlHeaderViewBinder(this))
        adapter.register(PnlBrief::class.java, TradeStockPnlItemViewBinder())
        adapter.register(TradeStockPnlEmptyData::class.java, TradeStockPnlEmptyViewBinder())
        adapter.register(ItemAssetHoldingEmptyData::class.java, ItemAssetHoldingEmptyViewBinder())
        rv_trade_stock_pnl.layoutManager = LinearLayoutManager(context)
        rv_trade_stock_pnl.adapter = adapter
        (rv_trade_stock_pnl.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Applies the default US tab styling before any tab has been clicked.
        updateUI()

        tv_trade_stock_pnl_us.setOnClickListener {
            chooseHK = false
            updateUI()
            updateData()
        }

        tv_trade_stock_pnl_hk.setOnClickListener {
            chooseHK = true
            updateUI()
            updateData()
        }
    }

    /**
     * The selected tab gets the medium typeface and the brand color at night or the main text
     * color by day; the other tab gets the regular typeface and the third text color.
     */
    private fun updateUI() {
        val isNightMode = DayNightModel.isNightMode()
        if (chooseHK) {
            tv_trade_stock_pnl_hk.typeface = FontUtil.mediumTypeface
            tv_trade_stock_pnl_us.typeface = FontUtil.regularTypeface
            tv_trade_stock_pnl_us.setTextColor(getCompatColor(R.color.base_third_text))
            tv_trade_stock_pnl_hk.setTextColor(getCompatColor(if (isNightMode) R.color.base_brand_color else R.color.base_main_text))
        } else {
            tv_trade_stock_pnl_hk.typeface = FontUtil.regularTypeface
            tv_trade_stock_pnl_us.typeface = FontUtil.mediumTypeface
            tv_trade_stock_pnl_us.setTextColor(getCompatColor(if (isNightMode) R.color.base_brand_color else R.color.base_main_text))
            tv_trade_stock_pnl_hk.setTextColor(getCompatColor(R.color.base_third_text))
        }
    }

    override fun loadDataOnCreate() {
        // The result comes back through getStatBriefSuccess or getStatBriefFail.
        presenter?.getStatBrief()
    }

    override fun onInVisible() {
        // Hides the keyboard when the fragment stops being visible.
        edt_trade_stock_pnl.hideKeyboard()
    }

    override fun clickPnlSort() {
        // For example, three clicks from SORT_STATE_DEFAULT go to 2, then 1, then back to 0.
        when (sortState) {
            SORT_STATE_DEFAULT -> sortState = SORT_STATE_PNL_DOWN
            SORT_STATE_PNL_UP -> sortState = SORT_STATE_DEFAULT
            SORT_STATE_PNL_DOWN -> sortState = SORT_STATE_PNL_UP
        }
        updateData()
    }

    private fun updateData() {
        // With no loaded data the tabs and total are hidden and the existing rows are left
        // unchanged.
        if (isCollectionEmpty(list)) {
            ll_tv_trade_stock_pnl.visibility = View.GONE
            ll_trade_stock_pnl_total_realized.visibility = View.GONE
            return
        }

        val resultList: List<PnlBrief>
        if (TextUtils.isEmpty(searchKeyword)) {
            resultList = list!!
        } else {
            // Matching is a prefix test on symbol, nameCN or currency, all lowercased with the
            // default locale; "aa" matches symbol "AAPL" but "apl" does not.
            val searchKeyword = searchKeyword!!.lowercase(Locale.getDefault())
            resultList = list!!.filter { brief ->
                val symbol = brief.symbol!!.lowercase(Locale.getDefault())
                val nameCN = brief.nameCN!!.lowercase(Locale.getDefault())
                val currency = brief.currency!!.lowercase(Locale.getDefault())
                symbol.startsWith(searchKeyword)
                        || nameCN.startsWith(searchKeyword)
                        || currency.startsWith(searchKeyword)
            }
        }

        dataItems.clear()
        // The empty row appears only when the search matches nothing in either market; matches
        // only in the other market still give a header with no entry rows.
        if (resultList.isEmpty()) {
            dataItems.add(TradeStockPnlEmptyData())
        } else {
            dataItems.add(TradeStockPnlHeaderData(sortState))
            val sortList: List<PnlBrief>
            sortList = when (sortState) {
                // Each branch keeps only the chosen market, then orders by index, by realizedPNL
                // ascending, or by realizedPNL descending.
                SORT_STATE_DEFAULT -> resultList.filter { it.region == if (chooseHK) Region.HK else Region.US }.sortedBy { it.index }
                SORT_STATE_PNL_UP -> resultList.filter { it.region == if (chooseHK) Region.HK else Region.US }.sortedBy { it.realizedPNL }
                SORT_STATE_PNL_DOWN -> resultList.filter { it.region == if (chooseHK) Region.HK else Region.US }.sortedByDescending { it.realizedPNL }
                else -> emptyList()
            }
            dataItems.addAll(sortList)

            // Sums the search-filtered entries of the chosen market regardless of sort; for
            // example -12.5 and 30.0 give 17.5, shown as "17.50" style with 2 decimals for US and
            // 3 for HK.
            var totalRealized = 0.0
            resultList.filter { it.region == if (chooseHK) Region.HK else Region.US }
                .forEach { totalRealized += it.realizedPNL }

            val isHK = chooseHK
            val digits = if (isHK) 3 else 2
            tv_trade_stock_pnl_total_realized.text = NumberUtil.addRegion(NumberUtil.formatNumber(totalRealized, digits, digits), isHK)
            tv_trade_stock_pnl_total_realized.setTextColor(totalRealized.getMarketColor())

            // A trailing spacer row is appended after the entries.
            dataItems.add(ItemAssetHoldingEmptyData())
            // Counts use the search result for both markets, so the tab labels follow the search;
            // the tabs are shown only when both counts are non-zero.
            val usCount = resultList.filter { it.region == Region.US }.size
            val hkCount = resultList.filter { it.region == Region.HK }.size
            if (usCount == 0 || hkCount == 0) {
                ll_tv_trade_stock_pnl.visibility = View.GONE
            } else {
                ll_tv_trade_stock_pnl.visibility = View.VISIBLE
                tv_trade_stock_pnl_us.text = String.format(getCompatString(R.string.trade_stock_pnl_us), usCount)
                tv_trade_stock_pnl_hk.text = String.format(getCompatString(R.string.trade_stock_pnl_hk), hkCount)
            }
        }
        // The whole set is notified because dataItems was rebuilt from scratch.
        adapter.notifyDataSetChanged()
    }

    override fun getStatBriefSuccess(list: List<PnlBrief>) {
        // Replaces the stored list and rebuilds with the current search, market and sort.
        this.list = list
        updateData()
    }

    override fun getStatBriefFail(msg: String) {
        // On failure only a toast is shown; any previously loaded list stays displayed.
        ToastUtil.showToast(msg)
    }
}
