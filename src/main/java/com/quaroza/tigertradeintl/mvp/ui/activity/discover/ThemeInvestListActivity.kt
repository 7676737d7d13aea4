/*
 * Shows a paged list of theme investment items with pull-to-refresh and loading of further pages
 * as the user scrolls. A refresh or the first load asks the presenter to start over and fetch
 * again. Scrolling near the end adds a LoadMoreData footer row and requests the next page. The
 * presenter's success and failure callbacks edit the shared dataItems list that the adapter shows,
 * and they switch loadMoreEnable on or off.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.discover

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.commonres.widget.recyclerview.listener.OnLoadMoreListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.ThemeInvestData
import com.quaroza.tigertradeintl.http.data.response.ThemeInvestListResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.ThemeInvestListContract
import com.quaroza.tigertradeintl.mvp.presenter.ThemeInvestListPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ThemeInvestListViewBinder
import kotlinx.android.synthetic.main.activity_theme_invest_list.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ThemeInvestListActivity : BaseInjectActivity<ThemeInvestListPresenter>(), ThemeInvestListContract.View {

    private lateinit var adapter: MultiTypeAdapter
    /**
     * Starts false, so scrolling cannot request another page until the first page has loaded
     * successfully.
     */
    private var  loadMoreEnable = false
    /**
     * The adapter is given this same list object, so changes made here appear after
     * notifyDataSetChanged.
     */
    private val dataItems = Items()
    /**
     * One footer instance is reused, so remove(loadMoreData) finds the row that onLoadMore added.
     */
    private val loadMoreData = LoadMoreData()

    override fun initVariables() {}

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_theme_invest_list)
        initUI()
    }

    private fun initUI() = this.run {
        iv_theme_invest_list_back.setOnClickListener {
            this.finish()
        }
        refresh_layout_theme_invest_list.setOnRefreshListener {
            requestData()
        }
        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        adapter.register(
                ThemeInvestData::class.java,
                ThemeInvestListViewBinder()
        )
        adapter.register(
                LoadMoreData::class.java,
                LoadMoreViewBinder()
        )
        val layoutManager = LinearLayoutManager(this)
        rv_theme_invest_list.layoutManager = layoutManager
        rv_theme_invest_list.adapter = adapter
        (rv_theme_invest_list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv_theme_invest_list.addOnScrollListener(loadMoreListener)
    }

    // Shows the loading footer and requests the next page
    private val loadMoreListener = object: OnLoadMoreListener() {
        override fun onLoadMore() {
            if(loadMoreEnable) {
                // Cleared before the request so repeated scroll callbacks cannot start duplicate
                // page loads. A successful response or a failed page load sets it again.
                loadMoreEnable = false
                dataItems.add(loadMoreData)
                adapter.notifyDataSetChanged()
                presenter?.getThemeInvestList()
            }
        }
    }

    override fun loadDataOnCreate() {
        requestData()
    }

    private fun requestData() {
        // The first load and pull-to-refresh both start here; the page == 1 branch of the success
        // callback then clears the old rows.
        presenter?.reset()
        presenter?.getThemeInvestList()
    }

    override fun getThemeInvestListSuccess(page: Int, themeInvestList: ThemeInvestListResponse.ThemeInvestList) {
        // An empty page stops further loading; for example, if page 3 returns no items, the footer
        // is removed and scrolling requests nothing more.
        loadMoreEnable = isCollectionEmpty(themeInvestList.items).not()
        // Page 1 replaces every row, footer included; later pages only drop the footer before
        // their items are appended.
        if (page == 1) { dataItems.clear() } else { dataItems.remove(loadMoreData) }
        dataItems.addAll(themeInvestList.items)
        adapter.notifyDataSetChanged()
        refresh_layout_theme_invest_list.finishRefresh()
    }

    override fun getThemeInvestListFail(msg: String) {
        ToastUtil.showToast(msg)
        // The footer is present only when a page load failed, so loading is enabled again only
        // then; a failed refresh leaves the flag unchanged.
        if (dataItems.remove(loadMoreData)) {
            loadMoreEnable = true
            adapter.notifyDataSetChanged()
        }
        // Called on both success and failure so the pull-to-refresh indicator always stops.
        refresh_layout_theme_invest_list.finishRefresh()
    }


}
