/*
 * Shows message previews fetched from the presenter, with an empty-state view when there are none.
 * Each resume calls getMessage. getMessageSuccess then replaces the adapter's backing list,
 * refreshes it and shows or hides the empty view. A failure only shows a toast and leaves the
 * current rows in place.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.PreviewMessageResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.MessageCenterContract
import com.quaroza.tigertradeintl.mvp.presenter.MessageCenterPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MessageCenterViewBinder
import kotlinx.android.synthetic.main.activity_msg_center.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class MessageCenterActivity : BaseInjectActivity<MessageCenterPresenter>(), MessageCenterContract.View {

    companion object {
        const val COLUMN_SYSTEM_NOTIFICATION = 13
        const val COLUMN_TODAY_ALARM = 15
        const val COLUMN_ACCOUNT_TRADING = 19
        const val COLUMN_PROMOTION_MESSAGE = 21
        const val COLUMN_NEWS_NOTIFICATION = 22
        const val COLUMN_TOP_FILINGS = 23
        /**
         * Declared after the constants, because Kotlin does not let an initializer read a
         * property declared below it.
         */
        val supportColumn = arrayOf(COLUMN_SYSTEM_NOTIFICATION, COLUMN_TODAY_ALARM, COLUMN_ACCOUNT_TRADING, COLUMN_PROMOTION_MESSAGE, COLUMN_NEWS_NOTIFICATION, COLUMN_TOP_FILINGS)
    }

    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter

    override fun initVariables() {}

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_msg_center)
        initUI()
        initRecyclerView()
    }

    private fun initUI() {
        iv_msg_center_back.setOnClickListener { finish() }
    }

    private fun initRecyclerView() {
        // The adapter shares dataItems by reference, so it shows whatever getMessageSuccess puts
        // there once it is notified.
        adapter = MultiTypeAdapter().apply {
            items = dataItems
        }.also {
            it.register(PreviewMessageResponse.MessageItem::class.java, MessageCenterViewBinder())
        }
        rv_msg_center.apply {
            layoutManager = LinearLayoutManager(this@MessageCenterActivity)
            // Qualified because a bare adapter inside apply would name the RecyclerView's own
            // property.
            adapter = this@MessageCenterActivity.adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    /**
     * This runs on every resume, not just once, so returning to this screen fetches the messages
     * again.
     */
    override fun loadDataOnResume() {
        getPresenter()?.getMessage()
    }

    override fun getMessageSuccess(list: List<PreviewMessageResponse.MessageItem>) {
        // Clearing first keeps repeated resumes from piling up duplicate rows.
        dataItems.clear()
        dataItems.addAll(list)
        adapter.notifyDataSetChanged()
        // Checked after the refresh: an empty response leaves zero items and makes
        // ll_msg_center_no_news visible, and any item hides it again.
        validateEmpty()
    }

    override fun getMessageFail(msg: String) {
        // dataItems and the empty view stay as the last success left them.
        ToastUtil.showToast(msg)
    }

    private fun validateEmpty() {
        if (dataItems.size == 0) {
            ll_msg_center_no_news.visibility = View.VISIBLE
        } else {
            ll_msg_center_no_news.visibility = View.GONE
        }
    }
}
