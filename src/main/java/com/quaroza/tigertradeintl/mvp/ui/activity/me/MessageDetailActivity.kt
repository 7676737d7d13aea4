/*
 * Shows the paged messages of the one column whose id arrives in the intent, with pull-to-refresh
 * and loading more on scroll to the end. Both the first load and a refresh call requestData, which
 * resets the presenter and asks it for messages. The presenter answers through getMessageSuccess
 * or getMessageFail. Page 1 replaces the list, and later pages remove the footer and append their
 * rows. The loadMoreEnable flag lets only one load-more request run at a time and is set again
 * from hasMore.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.commonres.widget.recyclerview.listener.OnLoadMoreListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.MessageCenterResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.MessageDetailContract
import com.quaroza.tigertradeintl.mvp.presenter.MessageDetailPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MessageDetailViewBinder
import kotlinx.android.synthetic.main.activity_msg_detail.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 消息详情页面
 */
class MessageDetailActivity : BaseInjectActivity<MessageDetailPresenter>(), MessageDetailContract.View {

    /**
     * Read from the intent, with 0 when absent; it chooses the title and is passed to every
     * presenter call.
     */
    private var columnId = 0

    /**
     * Shared with the adapter; holds MsgItem rows and, while a later page loads, one loadMoreData
     * footer at the end.
     */
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter
    /**
     * A single instance, so remove(loadMoreData) finds exactly the footer that was added.
     */
    private val loadMoreData = LoadMoreData()
    /**
     * Cleared as soon as a load-more starts, so repeated scroll callbacks cannot send duplicate
     * requests before the answer arrives.
     */
    private var loadMoreEnable = false

    private val loadMoreListener = object : OnLoadMoreListener() {
        override fun onLoadMore() {
            if (loadMoreEnable) {
                loadMoreEnable = false
                // The footer is shown while the request runs; success for a later page or failure
                // removes it again.
                dataItems.add(loadMoreData)
                adapter.notifyDataSetChanged()
                // No page is passed here; the page that comes back is reported to
                // getMessageSuccess.
                presenter?.getMessage(columnId)
            }
        }
    }

    override fun initVariables() {
        columnId = intent.getIntExtra("columnId", 0)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_msg_detail)

        initUI()
        initRecyclerView()
    }

    private fun initUI() {
        refresh_msg_detail.setOnRefreshListener {
            requestData()
        }

        iv_msg_detail_back.setOnClickListener { finish() }

        // Title depends on the message column id
        when (columnId) {
            // Any id not listed leaves the title as the layout sets it.
            15 -> tv_msg_detail_title.text = getString(R.string.me_price_alarm)
            21 -> tv_msg_detail_title.text = getString(R.string.me_promotion_message)
            22 -> tv_msg_detail_title.text = getString(R.string.me_news_center)
            19 -> tv_msg_detail_title.text = getString(R.string.me_message_account_trading)
            13 -> tv_msg_detail_title.text = getString(R.string.me_system_notification)
            23 -> tv_msg_detail_title.text = getString(R.string.me_message_top_filings)
        }

        // Marks the column read as soon as the page opens, before any messages load.
        presenter?.setReaded(columnId)
    }

    private fun initRecyclerView() {
        adapter = MultiTypeAdapter()
        // The adapter holds this same Items object, so changing dataItems and then calling
        // notifyDataSetChanged redraws the list.
        adapter.items = dataItems
        adapter.register(MessageCenterResponse.MsgItem::class.java, MessageDetailViewBinder())
        adapter.register(LoadMoreData::class.java, LoadMoreViewBinder())

        rv_msg_detail.layoutManager = LinearLayoutManager(this)
        rv_msg_detail.adapter = adapter
        (rv_msg_detail.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv_msg_detail.addOnScrollListener(loadMoreListener)
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        requestData()
    }

    private fun requestData() {
        // The reset makes the next answer start again from the first page, so a refresh drops any
        // earlier pages.
        presenter?.reset()
        presenter?.getMessage(columnId)
    }

    override fun getMessageSuccess(list: List<MessageCenterResponse.MsgItem>, page: Int, hasMore: Boolean) {
        // Example: with 30 rows shown, a refresh returning 10 items for page 1 leaves 10, while
        // page 2 removes the footer and appends to the 30.
        if (page == 1) {
            dataItems.clear()
        } else {
            dataItems.remove(loadMoreData)
        }

        dataItems.addAll(list)
        adapter.notifyDataSetChanged()
        // If hasMore is false, scrolling loads nothing more until a refresh succeeds with hasMore
        // true.
        loadMoreEnable = hasMore
        // Called on both paths, so the pull indicator also stops after a load-more answer.
        refresh_msg_detail.finishRefresh()
    }

    /**
     * Ends the refresh indicator. If a later page was loading, drops the load-more footer and lets
     * the next scroll to the end request it again.
     */
    override fun getMessageFail(msg: String) {
        ToastUtil.showToast(msg)
        if (dataItems.remove(loadMoreData)) {
            adapter.notifyDataSetChanged()
            loadMoreEnable = true
        }
        refresh_msg_detail.finishRefresh()
    }

    companion object {
        const val LINK_TYPE_H5 = 0
        const val LINK_TYPE_NEWS_DETAIL = 2
        const val LINK_TYPE_CONTENT = 10
        const val LINK_TYPE_DEPOSIT = 14
        const val LINK_TYPE_IB = 16
        const val LINK_TYPE_FORCED_LIQUIDATION = 17
        const val LINK_TYPE_NOTICE_DETAIL = 18
        const val LINK_TYPE_LIVE_VIDEO = 20
        const val LINK_TYPE_MARSCO_ORDER_DETAIL = 21
        const val LINK_TYPE_MARSCO_DEPOSIT_WITHDRAW = 22
        const val LINK_TYPE_MODIFY_EMAIL = 24
        const val LINK_TYPE_PROMOTION_DETAIL = 25
    }
}
