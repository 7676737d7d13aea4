/*
 * Shows a stock's filings as two paged lists, an important list and a full list with an optional
 * type filter, and a two-tab bar switches between them. Symbol and market come from the intent.
 * Each resume reloads the type labels and page one of the current tab through the presenter. The
 * presenter's success and failure callbacks rebuild the Items behind each MultiTypeAdapter, always
 * ending a successful page with a footer row, and then call validateEmpty to stop the refresh and
 * show an empty row if needed. Scroll listeners fetch further pages only while a flag set from
 * hasMore allows it.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.quaroza.commonres.widget.recyclerview.listener.OnLoadMoreListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.showTypeSelectDialog
import com.quaroza.tigertradeintl.http.data.response.NoticeListResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.StockDetailFilingsContract
import com.quaroza.tigertradeintl.mvp.presenter.StockDetailFilingsPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailFilingsEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailFilingsEmptyViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailFillingsData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailFillingsViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailFooterData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailFooterViewBinder
import com.quaroza.tigertradeintl.widget.base.BaseLoadingView
import com.quaroza.tigertradeintl.widget.dialog.OnTypeSelectDialogFragmentListener
import com.quaroza.tigertradeintl.widget.dialog.TypeSelectDialogFragment

import kotlinx.android.synthetic.main.activity_stock_detail_filings.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class StockDetailFilingsActivity : BaseInjectActivity<StockDetailFilingsPresenter>(), StockDetailFilingsContract.View {


	private lateinit var stockSymbol: String
	private lateinit var stockMarket: String
	/**
	 * Type key sent with the all-filings request; null means no filter.
	 */
	private var noticeType: String? = null
	/**
	 * Set from hasMore on every all-filings success; while false, scrolling to the end requests
	 * nothing.
	 */
	private var loadMoreEnable: Boolean = false
	/**
	 * Same role as loadMoreEnable, for the important list.
	 */
	private var loadMoreEnable1: Boolean = false
	private var currentFilingsType: Int = 0      // 当前选中的类型
	/**
	 * Display labels for the filter dialog, index-aligned with typeDataArray.
	 */
	private val typeArray = ArrayList<String>()
	/**
	 * Request keys for the same entries; the key "all" clears the filter.
	 */
	private val typeDataArray = ArrayList<String>()
	private var selectedTypePos = 0             // 当前选中的position
	private lateinit var adapter: MultiTypeAdapter
	private lateinit var adapter1: MultiTypeAdapter
	/**
	 * Lets the first important-list success also request the all-filings list once, so both tabs
	 * have data.
	 */
	private var isInitFlag = true

	private val dataItems = Items()
	private val dataItems1 = Items()
	/**
	 * One shared spinner row for both lists, added before a page request and removed again by the
	 * callbacks.
	 */
	private val loadMoreData = LoadMoreData()
	/**
	 * One shared empty-state row, used by validateEmpty for whichever list has no filings.
	 */
	private val emptyViewData = StockDetailFilingsEmptyData()

	private val loadMoreListener = object : OnLoadMoreListener() {
		override fun onLoadMore() {
			if (loadMoreEnable) {
				// Cleared before requesting so repeated scroll callbacks can't start a second page
				// load; getNoticeListSuccess turns it back on, based on hasMore, as does a failed load.
				loadMoreEnable = false
				// Appended so the LoadMoreViewBinder shows a progress row at the bottom while the
				// next page loads.
				dataItems.add(loadMoreData)
				adapter.notifyDataSetChanged()
				presenter?.getNoticeList(stockSymbol, noticeType)
			}
		}
	}

	private val loadMoreListener1 = object : OnLoadMoreListener() {
		override fun onLoadMore() {
			if (loadMoreEnable1) {
				// Same guard as the all-filings list; getImportantNoticeListSuccess or a failed load
				// turns it back on.
				loadMoreEnable1 = false
				dataItems1.add(loadMoreData)
				adapter1.notifyDataSetChanged()
				presenter?.getImportantNoticeList(stockSymbol)
			}
		}
	}


	override fun showLoading() {
		super<StockDetailFilingsContract.View>.showLoading()
	}

	override fun hideLoading() {
		super<StockDetailFilingsContract.View>.hideLoading()
	}

	override fun initVariables() {
		stockSymbol = intent.getStringExtra("symbol")
		stockMarket = intent.getStringExtra("market")
	}

	override fun initViews(savedInstanceState: Bundle?) {
		setContentView(R.layout.activity_stock_detail_filings)
		initUI()

	}

	private fun initUI() {
		iv_stock_detail_filings_back.setOnClickListener { finish() }
		// Pull-to-refresh reloads page one of whichever tab is showing.
		refresh_layout_stock_detail_filings.setOnRefreshListener(object : OnRefreshListener {
			override fun onRefresh(it: RefreshLayout) {
				getNoticeData()
			}

		})

		tv_stock_detail_filings_filter.setOnClickListener {
			// The filter stays inert until getNoticeClassifyListSuccess has filled the type
			// labels.
			if (typeArray.isNotEmpty()) {
				showFilterDialog()
			}
		}
		adapter = MultiTypeAdapter()
		adapter.items = dataItems
		adapter.register(StockDetailFillingsData::class.java, StockDetailFillingsViewBinder())
		adapter.register(StockDetailFooterData::class.java, StockDetailFooterViewBinder())
		adapter.register(StockDetailFilingsEmptyData::class.java, StockDetailFilingsEmptyViewBinder())
		adapter.register(LoadMoreData::class.java, LoadMoreViewBinder())

		adapter1 = MultiTypeAdapter()
		adapter1.items = dataItems1
		adapter1.register(StockDetailFillingsData::class.java, StockDetailFillingsViewBinder())
		adapter1.register(StockDetailFooterData::class.java, StockDetailFooterViewBinder())
		adapter1.register(StockDetailFilingsEmptyData::class.java, StockDetailFilingsEmptyViewBinder())
		adapter1.register(LoadMoreData::class.java, LoadMoreViewBinder())

		rv_stock_detail_filings.layoutManager = LinearLayoutManager(this@StockDetailFilingsActivity)
		rv_stock_detail_filings.adapter = adapter
		(rv_stock_detail_filings.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
		rv_stock_detail_filings.addOnScrollListener(loadMoreListener)

		rv_stock_detail_filings_important.layoutManager = LinearLayoutManager(this@StockDetailFilingsActivity)
		rv_stock_detail_filings_important.adapter = adapter1
		(rv_stock_detail_filings_important.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
		rv_stock_detail_filings_important.addOnScrollListener(loadMoreListener1)

		// Tab index 0 is the important list and 1 is all filings, matching TOP_FILINGS and
		// ALL_FILINGS. Tapping the tab that is already selected does nothing.
		tablayout_layout_stock_detail_filings.initTabs(
				arrayListOf(getCompatString(R.string.detail_filing_top), getCompatString(R.string.detail_filing_all))) { i ->
			if (currentFilingsType != i) {
				currentFilingsType = i
				showFilingTypeUI()
			}
		}

	}

	/**
	 * Only one list is visible at a time; the filter button is shown only on the all-filings tab.
	 */
	private fun showFilingTypeUI() {
		when (currentFilingsType) {
			TOP_FILINGS -> {
				rv_stock_detail_filings_important.visibility = View.VISIBLE
				rv_stock_detail_filings.visibility = View.GONE
				tv_stock_detail_filings_filter.visibility = View.GONE
			}
			ALL_FILINGS -> {
				rv_stock_detail_filings_important.visibility = View.GONE
				rv_stock_detail_filings.visibility = View.VISIBLE
				tv_stock_detail_filings_filter.visibility = View.VISIBLE
			}
		}
	}

	/**
	 * 展示筛选window
	 */
	private fun showFilterDialog() {
		supportFragmentManager.showTypeSelectDialog(
				getCompatString(R.string.detail_filings),
				typeArray,
				selectedTypePos,
				object : OnTypeSelectDialogFragmentListener {
					override fun selectItem(dialog: TypeSelectDialogFragment, position: Int) {
						// Page one is reloaded with the new type before selectedTypePos is
						// updated. The dialog reopens on that position next time.
						noticeType = if (typeDataArray[position] == "all") null else typeDataArray[position]
						getNoticeData()
						selectedTypePos = position
						// Any choice other than position 0 tints the filter text to show that a
						// filter is active.
						if (position != 0)
							tv_stock_detail_filings_filter.setTextColor(getCompatColor(R.color.detail_filings_filter_selected))
						else
							tv_stock_detail_filings_filter.setTextColor(getCompatColor(R.color.base_main_text))
					}
				})
	}

	override fun loadDataOnResume() {
		super.loadDataOnResume()
		// Cleared first because getNoticeClassifyListSuccess appends, and every resume requests
		// the list again.
		typeArray.clear()
		typeDataArray.clear()
		presenter?.getNoticeClassifyList(stockMarket)
		getNoticeData()
	}

	/**
	 * Resets the presenter's page state for the current tab, then requests page one.
	 */
	private fun getNoticeData() {
		when (currentFilingsType) {
			TOP_FILINGS -> {
				presenter?.resetImportPage()
				presenter?.getImportantNoticeList(stockSymbol)
			}
			ALL_FILINGS -> {
				presenter?.reset()
				presenter?.getNoticeList(stockSymbol, noticeType)
			}
		}
	}

	override fun getNoticeListSuccess(noticeList: NoticeListResponse, page: Int, hasMore: Boolean) {
		loadMoreEnable = hasMore
		// Page one replaces the list. Later pages first strip the spinner and then the old footer.
		// For example [f1, f2, footer, spinner] becomes [f1, f2], and then the new filings and a
		// fresh footer are appended.
		if (page == 1) {
			dataItems.clear()
		} else {
			dataItems.remove(loadMoreData)
			if (dataItems.isNotEmpty()) dataItems.removeAt(dataItems.size - 1)
		}

		noticeList.items.forEach {
			dataItems.add(StockDetailFillingsData(it, stockMarket))
		}
		// The footer is given hasMore so it can show whether more pages exist.
		dataItems.add(StockDetailFooterData(hasMore))

		validateEmpty(ALL_FILINGS)
	}

	override fun getNoticeListFail(msg: String) {
		// The flag is re-enabled only if a page load was pending, that is, if the spinner was
		// present to remove. This lets scrolling retry the failed page.
		if (dataItems.remove(loadMoreData)) loadMoreEnable = true
		validateEmpty(ALL_FILINGS)
	}

	override fun getImportantNoticeListSuccess(noticeList: NoticeListResponse, page: Int, hasMore: Boolean) {
		// An empty or null important list hides the tabs, switches to all filings and loads page
		// one of that list instead.
		if (noticeList.items.isNullOrEmpty()) {
			tablayout_layout_stock_detail_filings.visibility = View.GONE
			currentFilingsType = ALL_FILINGS
			showFilingTypeUI()
			presenter?.reset()
			presenter?.getNoticeList(stockSymbol, noticeType)
		} else {
			tablayout_layout_stock_detail_filings.visibility = View.VISIBLE
			// Same rebuild as getNoticeListSuccess, applied to dataItems1.
			loadMoreEnable1 = hasMore
			if (page == 1) {
				dataItems1.clear()
			} else {
				dataItems1.remove(loadMoreData)
				if (dataItems1.isNotEmpty()) dataItems1.removeAt(dataItems1.size - 1)
			}

			noticeList.items.forEach {
				dataItems1.add(StockDetailFillingsData(it, stockMarket))
			}
			dataItems1.add(StockDetailFooterData(hasMore))

			validateEmpty(TOP_FILINGS)
			if (isInitFlag) {
				presenter?.getNoticeList(stockSymbol, noticeType)
				isInitFlag = false
			}
		}
	}

	/**
	 * Mirrors getNoticeListFail for the important list.
	 */
	override fun getImportantNoticeListFail(msg: String) {
		if (dataItems1.remove(loadMoreData)) loadMoreEnable1 = true
		validateEmpty(TOP_FILINGS)
	}

	override fun getNoticeClassifyListSuccess(jsonObject: JsonObject) {
		// Each entry's value is a display label and its key is the request type. Both are appended
		// in the JSON's order, so the two lists stay aligned by index.
		jsonObject.entrySet().forEach {
			typeArray.add(it.value.asString)
			typeDataArray.add(it.key)
		}
	}

	private fun validateEmpty(type: Int) {
		// Runs after every load result: it ends the pull-to-refresh and hides the loading overlay
		// before updating the list.
		refresh_layout_stock_detail_filings.finishRefresh()
		findViewById<FrameLayout>(R.id.fl_base_refresh_container).visibility = View.GONE
		findViewById<BaseLoadingView>(R.id.loading_view_base_refresh).cancelAnimation()

		when (type) {
			ALL_FILINGS -> {
				// A size of 1 or less means only a footer, or nothing, is left. For example, an
				// empty page gives [footer], so size is 1 and the list becomes [empty row]. A
				// failed first load gives [], which becomes [empty row] as well.
				if (dataItems.size <= 1) {
					dataItems.clear()
					dataItems.add(emptyViewData)
				}
				adapter.notifyDataSetChanged()
			}
			TOP_FILINGS -> {
				if (dataItems1.size <= 1) {
					dataItems1.clear()
					dataItems1.add(emptyViewData)
				}
				adapter1.notifyDataSetChanged()
			}
		}
	}


	companion object {
		/**
		 * These values are the tab indices given to initTabs.
		 */
		private const val TOP_FILINGS = 0
		private const val ALL_FILINGS = 1
	}

}
