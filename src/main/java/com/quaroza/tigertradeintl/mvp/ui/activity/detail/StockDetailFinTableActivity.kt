/*
 * Activity showing one financial statement table for a stock: a fixed column of row labels in a
 * RecyclerView beside a ViewPager of per-period fragments. Intent extras fill the identity fields,
 * and initViews builds the title and both adapters from them. Every resume asks the presenter for
 * the table. The success callback caches the pages, rebuilds the label rows, the fragments and the
 * type filter set. Picking a filter in the dialog rebuilds the fragment list from the cached pages
 * without a new request, and checkedYoy pushes a toggle to whatever fragments that list currently
 * holds.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.PagerAdapter

import base.stock.chart.tools.CollectionUtil

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.utils.showTypeSelectDialog
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.FinancialsTableResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.StockDetailFinTableContract
import com.quaroza.tigertradeintl.mvp.presenter.StockDetailFinTablePresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.StockDetailFinTableInfoFragment
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.FinTableColumnData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.FinTableColumnHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.FinTableColumnHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.FinTableColumnViewBinder
import com.quaroza.tigertradeintl.widget.base.BaseLoadingView
import com.quaroza.tigertradeintl.widget.detail.ContentWrappingViewPager
import com.quaroza.tigertradeintl.widget.dialog.OnTypeSelectDialogFragmentListener
import com.quaroza.tigertradeintl.widget.dialog.TypeSelectDialogFragment

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class StockDetailFinTableActivity : BaseInjectActivity<StockDetailFinTablePresenter>(),
    StockDetailFinTableContract.View, OnTypeSelectDialogFragmentListener {

    /**
     * Read from the intent in initVariables; initUI reads typeTable and symbol, so those extras
     * must be loaded before initViews runs.
     */
    private lateinit var symbol: String
    private lateinit var name: String
    private lateinit var market: String
    private lateinit var typeTable: String

    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter

    private lateinit var vpAdapter: MyFragmentAdapter

    override fun initVariables() {
        symbol = intent.getStringExtra("symbol")
        name = intent.getStringExtra("name")
        market = intent.getStringExtra("market")
        typeTable = intent.getStringExtra("typeTable")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_stock_detail_fin_table)
        initUI()
    }

    override fun loadDataOnResume() {
        // Runs on every resume, so the success callback can arrive more than once and must rebuild
        // its lists rather than append to them.
        presenter?.getEarningsTable(typeTable, symbol, market)
    }

    private fun initUI() {
        // Only the four known table types set a title; any other value leaves the layout's default
        // text.
        when (typeTable) {
            "income" -> findViewById<TextView>(R.id.tv_stock_detail_fin_table_title).text =
                getCompatString(R.string.detail_income_statement)
            "ratios" -> findViewById<TextView>(R.id.tv_stock_detail_fin_table_title).text =
                getCompatString(R.string.detail_financial_analysis)
            "balance" -> findViewById<TextView>(R.id.tv_stock_detail_fin_table_title).text =
                getCompatString(R.string.detail_balance_sheet)
            "cash" -> findViewById<TextView>(R.id.tv_stock_detail_fin_table_title).text =
                getCompatString(R.string.detail_cash_flow)
        }

        // When Region.getRegionBySymbol reports HK, a symbol S is shown as "S.HK"; every other
        // region shows S unchanged.
        findViewById<TextView>(R.id.tv_stock_detail_fin_table_symbol).text =
            if (Region.getRegionBySymbol(symbol) == Region.HK) {
                "$symbol.HK"
            } else {
                symbol
            }

        findViewById<TextView>(R.id.tv_stock_detail_fin_table_name).text = "($name)"

        findViewById<ImageView>(R.id.iv_stock_detail_fin_table_back).setOnClickListener {
            finish()
        }
        vpAdapter = MyFragmentAdapter(supportFragmentManager)

        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        adapter.register(FinTableColumnHeaderData::class.java, FinTableColumnHeaderViewBinder())
        adapter.register(FinTableColumnData::class.java, FinTableColumnViewBinder())
        // Change animations are turned off so that the full notifyDataSetChanged after each load
        // redraws the label rows without cross-fading them.
        findViewById<RecyclerView>(R.id.rv_stock_detail_fin_table_list).apply {
            layoutManager = LinearLayoutManager(this@StockDetailFinTableActivity)
            adapter = this@StockDetailFinTableActivity.adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    /**
     * mutableSetOf keeps insertion order and drops duplicates, so the "all" label stays at index 0
     * and each page type appears once; selectItem relies on position 0 meaning "all".
     */
    private val typeFilter = mutableSetOf(getCompatString(R.string.detail_fin_table_filter_all))
    /**
     * The pages of the latest response, kept so a filter can be rebuilt without a new request.
     */
    private val pagesDataAll = ArrayList<FinancialsTableResponse.PageItem>()
    /**
     * Five fixed label rows that always precede the response's header rows in the label column.
     */
    private val reportInfo = arrayOf(
        getCompatString(R.string.detail_report),
        getCompatString(R.string.detail_start_date),
        getCompatString(R.string.detail_end_at),
        getCompatString(R.string.detail_latest_disclosure_date),
        getCompatString(R.string.detail_currency)
    )
    /**
     * Both cached lists are cleared first so a repeat load does not double the pages. Each page
     * gets its own index plus the last index: with 4 pages the fragments get indices 0 to 3, each
     * with last index 3. A header entry whose column flag is true becomes a section header row;
     * other entries become plain label rows.
     */
    override fun getEarningsTableSuccess(financialsTableResponse: FinancialsTableResponse) {
        pagesDataAll.clear()
        frgList.clear()
        pagesDataAll.addAll(financialsTableResponse.page)

        dataItems.clear()
        reportInfo.forEach {
            dataItems.add(FinTableColumnData(it))
        }
        financialsTableResponse.header.forEach {
            if (it.column) {
                dataItems.add(FinTableColumnHeaderData(it.name))
            } else {
                dataItems.add(FinTableColumnData(it.name))
            }
        }
        financialsTableResponse.page.forEachIndexed { index, item ->
            if (!TextUtils.isEmpty(item.type)) typeFilter.add(item.type)
            frgList.add(StockDetailFinTableInfoFragment.newInstance(item, index, financialsTableResponse.page.size - 1))
        }
        findViewById<ContentWrappingViewPager>(R.id.vp_stock_detail_fin_table_content).apply {
            // Keeps every page of the current list attached instead of destroying those outside
            // the default range.
            offscreenPageLimit = frgList.size
        }

        vpAdapter.setData(frgList)
        findViewById<ContentWrappingViewPager>(R.id.vp_stock_detail_fin_table_content).apply {
            adapter = vpAdapter
        }
        adapter.notifyDataSetChanged()

        // Re-registered on each load; it replaces the previous listener and passes selectedTypePos
        // so the dialog marks the current choice.
        findViewById<TextView>(R.id.tv_stock_detail_fin_table_filter).setOnClickListener {
            supportFragmentManager.showTypeSelectDialog(
                getCompatString(R.string.detail_fin_table_filter),
                typeFilter.toList(),
                selectedTypePos,
                this@StockDetailFinTableActivity
            )
        }
        // The loading overlay is hidden on both success and failure.
        findViewById<FrameLayout>(R.id.fl_base_refresh_container).visibility = View.GONE
        findViewById<BaseLoadingView>(R.id.loading_view_base_refresh).cancelAnimation()
    }

    override fun getEarningsTableFail(msg: String) {
        ToastUtil.showToast(msg)
        findViewById<FrameLayout>(R.id.fl_base_refresh_container).visibility = View.GONE
        findViewById<BaseLoadingView>(R.id.loading_view_base_refresh).cancelAnimation()
    }

    private val frgList = ArrayList<StockDetailFinTableInfoFragment>()
    /**
     * Reaches only the fragments in the current list, so pages dropped by a filter do not receive
     * the toggle.
     */
    fun checkedYoy(isSelected: Boolean) {
        frgList.forEach { it.setYoySelected(isSelected) }
    }

    private var selectedTypePos = 0
    /**
     * For position 0 every cached page becomes a fragment with last index pagesDataAll.size - 1.
     * Otherwise only pages whose type equals the filter entry at that position are kept, numbered
     * among themselves. For example, with pages of types A, B, A and filter [all, A, B], position
     * 1 yields two fragments with indices 0 and 1 and last index 1.
     */
    override fun selectItem(dialog: TypeSelectDialogFragment, position: Int) {
        frgList.clear()
        selectedTypePos = position
        // Computed only for its size, which gives the last index of the filtered pages.
        val frgListType = pagesDataAll.filter { it.type == typeFilter.toList()[position] }
        // Position among the pages that are shown
        var index = 0
        pagesDataAll.forEach { item ->
            when (position) {
                //全部
                0 -> frgList.add(StockDetailFinTableInfoFragment.newInstance(item, index++, pagesDataAll.size - 1))
                else -> {
                    if (item.type == typeFilter.toList()[position]) {
                        frgList.add(StockDetailFinTableInfoFragment.newInstance(item, index++, frgListType.size - 1))
                    }
                }
            }
        }
        vpAdapter.setData(frgList)
        findViewById<ContentWrappingViewPager>(R.id.vp_stock_detail_fin_table_content).apply {
            offscreenPageLimit = frgList.size

        }
        // Returns to the first page after a filter change, but only when at least one page
        // matched.
        if (!CollectionUtil.isEmpty(frgList)) {
            findViewById<ContentWrappingViewPager>(R.id.vp_stock_detail_fin_table_content).setCurrentItem(
                0
            )
        }
    }

    /**
     * Pager adapter over a list of fragments that can be swapped out, used for both the initial
     * load and every filter change.
     */
    inner class MyFragmentAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        private var data = listOf<StockDetailFinTableInfoFragment>()
        fun setData(data: List<StockDetailFinTableInfoFragment>) {
            this.data = data
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return data.size
        }

        override fun getItem(position: Int): Fragment {
            return data[position]
        }

        override fun getItemPosition(`object`: Any): Int {
            // Returning POSITION_NONE makes the ViewPager discard every page on each
            // notifyDataSetChanged and ask getItem again, so a swapped list actually replaces what
            // is shown.
            return PagerAdapter.POSITION_NONE
        }
    }

}
