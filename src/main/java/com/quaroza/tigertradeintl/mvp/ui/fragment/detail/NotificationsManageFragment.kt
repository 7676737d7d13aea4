/*
 * Shows one category of alerts as a paged, pull-to-refresh list inside PriceAlertListActivity,
 * behind an on/off switch whose state is stored in DBUtil under pageType. Loading goes through
 * several steps: getAllSymbol fetches the category's symbols, presenter.getDetail turns them into
 * resultMap, getDetailSuccess then calls requestData, and getAlertListSuccess builds the rows.
 * Selection, editing and deletion read the activity's isSelectAll, isEditing and canDelete flags
 * and write them back. deleteAlerts keeps the rows it sends in dataDeleteItems so that
 * deleteAlertSuccess can remove exactly those rows later.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import base.stock.chart.tools.CollectionUtil

import com.quaroza.commonres.widget.recyclerview.listener.OnLoadMoreListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.model.jpush.PushModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.request.DeleteBatchAlertRequest
import com.quaroza.tigertradeintl.http.data.request.DeleteBatchAlertRequest.DeleteAlertItemRequest
import com.quaroza.tigertradeintl.http.data.response.AlertListItem
import com.quaroza.tigertradeintl.http.data.response.AlertSymbolItem
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.PriceAlertListContract
import com.quaroza.tigertradeintl.mvp.presenter.PriceAlertListPresenter
import com.quaroza.tigertradeintl.mvp.ui.openPriceAlertDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.PriceAlertListActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.NotificationsManageData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.NotificationsManageViewBinder

import kotlinx.android.synthetic.main.fragment_notifications_manage.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class NotificationsManageFragment : BaseInjectFragment<PriceAlertListPresenter>(),
    PriceAlertListContract.View, NotificationsManageViewBinder.OnNotificationManageViewBinderListener {
    /**
     * getCategory maps this index to the request category: 0 to 1, 1 to 2, 2 to -1.
     */
    private var type: Int = 0//0：代表个股提醒，1:代表大盘提醒,2:代表异动提醒
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Backing list of the adapter. While a page is loading, it can end with the single
     * loadMoreData footer. Each method that casts every element to NotificationsManageData removes
     * that footer first.
     */
    private val dataItems: Items = Items()
    /**
     * Rows sent in the last delete request, kept until deleteAlertSuccess removes them from
     * dataItems.
     */
    private val dataDeleteItems: Items = Items()
    private val loadMoreData: LoadMoreData = LoadMoreData()
    private var isShowAlert: Boolean = false
    /**
     * Set from hasMore after each page and cleared as soon as a load starts, so further scroll
     * events do not send duplicate page requests.
     */
    private var loadMoreEnable: Boolean = false
    /**
     * Also the DBUtil key for this category's on/off flag.
     */
    private var pageType: String = "SETTING_NOTIFICATION_PRICE_ALERT"//0类型是股价提醒，1是大盘提醒,2是异动提醒
    private lateinit var alertActivity: PriceAlertListActivity
    /**
     * Symbols from the latest getAllSymbol response. A select-all delete sends these rather than
     * the visible rows, so it can include symbols that getAlertListSuccess filtered out.
     */
    private var symbolList: MutableList<String> = mutableListOf()
    private var resultMap: HashMap<String, Boolean> = hashMapOf()

    override fun initUI() {
        // A missing argument falls back to index 0.
        type = arguments?.getInt(KEY_TYPE) ?: 0
        alertActivity = activity as PriceAlertListActivity
        refresh_layout_alert_list.setOnRefreshListener {
            requestData()
        }

        setPageType(type)
        // Turning alerts on stores true under pageType, shows the list, reloads the symbols and
        // calls PushModel.updatePushSetting.
        btn_alert_list_turn_on.setOnClickListener {
            isShowAlert = true
            DBUtil.put(pageType, isShowAlert)
            showCloseUI()
            getAllSymbol()
            PushModel.updatePushSetting()
        }

        adapter = MultiTypeAdapter().apply {
            items = dataItems
        }
        adapter.register(LoadMoreData::class.java, LoadMoreViewBinder())
        adapter.register(NotificationsManageData::class.java, NotificationsManageViewBinder(this))

        rv_alert_list_content.layoutManager = LinearLayoutManager(context)
        rv_alert_list_content.adapter = adapter
        (rv_alert_list_content.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv_alert_list_content.addOnScrollListener(loadMoreListener)
    }

    /**
     * Reloads on every resume, but only while alerts are on.
     */
    override fun loadDataOnResume() {
        if (isShowAlert) {
            getAllSymbol()
        }
    }

    /**
     * Resets the presenter's paging before the fetch, so the response comes back as page 0 and
     * replaces the list.
     */
    private fun requestData() {
        presenter?.reset()
        presenter?.getAlertList(getCategory())
    }

    private val loadMoreListener: OnLoadMoreListener = object : OnLoadMoreListener() {

        override fun onLoadMore() {
            if (loadMoreEnable) {
                // The footer appended here is removed again at the start of getAlertListSuccess.
                loadMoreEnable = false
                dataItems.add(loadMoreData)
                adapter.notifyDataSetChanged()
                presenter?.getAlertList(getCategory())
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_notifications_manage

    /**
     * Called on a tab change. It uses the activity's currentFrgIndex rather than this fragment's
     * type, then clears the edit and selection flags. Because isSelectAll is now false, selectAll
     * deselects every row.
     */
    fun changPage() {
        setPageType(alertActivity.currentFrgIndex)
        initSelectAndEdit()
        setOptionBar()
        selectAll()
    }

    /**
     * Any unknown type falls back to category 1, the same as index 0.
     */
    private fun getCategory(): Int {
        return when (type) {
            0 -> 1
            1 -> 2
            2 -> -1
            else -> 1
        }
    }

    private fun setPageType(typeIndex: Int) {
        when (typeIndex) {
            0 -> {
                pageType = "SETTING_NOTIFICATION_PRICE_ALERT"
                tv_alert_list_open_tips.text =
                    String.format(
                        getCompatString(R.string.detail_notification_open_tips),
                        getCompatString(R.string.me_stock_price_alert)
                    )
            }
            1 -> {
                pageType = "SETTING_NOTIFICATION_MARKET_ALERT"
                tv_alert_list_open_tips.text =
                    String.format(
                        getCompatString(R.string.detail_notification_open_tips),
                        getCompatString(R.string.detail_market_alert)
                    )
            }
            2 -> {
                pageType = "SETTING_NOTIFICATION_PRICE_MOVEMENT"
                tv_alert_list_open_tips.text =
                    String.format(
                        getCompatString(R.string.detail_notification_open_tips),
                        getCompatString(R.string.detail_price_movement)
                    )
            }
        }

        // When nothing has been stored yet, the flag defaults to true, so alerts start out shown.
        isShowAlert = DBUtil.getBoolean(pageType, true)
        showCloseUI()
    }

    private fun showCloseUI() {
        if (!isShowAlert) {
            refresh_layout_alert_list.visibility = View.GONE
            cl_alert_list_close.visibility = View.VISIBLE
        } else {
            refresh_layout_alert_list.visibility = View.VISIBLE
            cl_alert_list_close.visibility = View.GONE
        }
    }

    /**
     * Counts only real rows and skips the footer. With 3 rows and 3 selected, isSelectAll and
     * canDelete are both true. With 3 rows and 0 selected, both are false.
     */
    override fun onClickSelectItem(item: NotificationsManageData) {
        val rows = dataItems.filterIsInstance<NotificationsManageData>()
        val size = rows.filter { it.isSelect }.size
        alertActivity.isSelectAll = size == rows.size
        alertActivity.canDelete = size != 0
        alertActivity.updateSelectAll()
        alertActivity.setDeleteStatus()
    }

    override fun onClickEditItem(item: AlertSymbolItem) {
        openPriceAlertDetailActivity(context, item.symbol)
    }

    private fun getAllSymbol() {
        // Runs on the io scheduler and delivers on the ui scheduler. If body() is null, the !!
        // throws inside map, and the error callback shows it as a toast.
        MyApplication.appComponent.serviceManager().pushService.getAlertList(getCategory())
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .`as`(bindLifecycle())
            .subscribe({
                symbolList.clear()
                it.data?.apply {
                    symbolList.addAll(items.map { it.symbol })
                }
                // With no symbols, neither getDetail nor a list request is made, so rows already
                // shown stay until a refresh.
                if (CollectionUtil.isEmpty(symbolList)) {
                    validateEmpty()
                } else
                    presenter?.getDetail(symbolList)
            }, {
                ToastUtil.showToast(it.message)
            })
    }

    /**
     * Stores the map before reloading, so that rows built in getAlertListSuccess can look up their
     * symbol in it.
     */
    override fun getDetailSuccess(resultMap: HashMap<String, Boolean>) {
        this.resultMap = resultMap
        requestData()
    }

    override fun getDetailFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getAlertListSuccess(item: AlertListItem, page: Int, hasMore: Boolean) {
        dataItems.remove(loadMoreData)
        // Page 0 replaces the list, and later pages append to it.
        if (page == 0) {
            dataItems.clear()
        }
        item.items?.apply {
            forEach {
                // Only symbols with at least one enabled alert item get a row. Each new row takes
                // the activity's current select-all and editing state. A symbol that is missing
                // from resultMap gets false.
                if (it.item.any { it.enable }) {
                    val any = alertActivity.isSelectAll
                    val checkChange = resultMap[it.symbol] ?: false
                    val isEditing = alertActivity.isEditing
                    dataItems.add(NotificationsManageData(it, any, checkChange, isEditing))
                }
            }
        }
        loadMoreEnable = hasMore
        adapter.notifyDataSetChanged()
        validateEmpty()
        refresh_layout_alert_list.finishRefresh()
    }

    override fun getAlertListFail(msg: String?, code: Int?) {
        dataItems.clear()
        adapter.notifyDataSetChanged()
        validateEmpty()
        // A 404 code gives no toast, while a null code or any other code shows msg.
        if (code == null || code != 404) ToastUtil.showToast(msg)
        refresh_layout_alert_list.finishRefresh()
    }

    override fun deleteAlertSuccess() {
        dataItems.remove(loadMoreData)
        dataItems.removeAll(dataDeleteItems)
        adapter.notifyDataSetChanged()
        // Keeps symbolList in step with the rows, so a later select-all delete does not send
        // symbols that were already deleted.
        symbolList.removeAll(dataDeleteItems.map { (it as NotificationsManageData).data.symbol })
        dataDeleteItems.clear()
        validateEmpty()
        // When the list becomes empty, the whole edit state is reset. Otherwise nothing is left
        // selected, so delete is turned off.
        if (dataItems.size < 1) {
            initSelectAndEdit()
        } else {
            alertActivity.canDelete = false
            alertActivity.setDeleteStatus()
        }
    }

    override fun deleteAlertFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    private fun initSelectAndEdit() {
        alertActivity.apply {
            isEditing = false
            isSelectAll = false
            canDelete = false
            setEditStatus()
            updateSelectAll()
            setDeleteStatus()
        }
        editingStatus()
    }

    private fun setOptionBar() {
        // showOptionsBar gets a second argument of true only when there are rows. When alerts are
        // off, the bar is hidden with false.
        fun show() = if (dataItems.size < 1) {
            alertActivity.showOptionsBar(true)
        } else {
            alertActivity.showOptionsBar(true, true)
        }
        if (isShowAlert) {
            show()
        } else {
            alertActivity.showOptionsBar(false)
        }
    }

    fun deleteAlerts() {
        // The footer is removed before the casts below.
        dataItems.remove(loadMoreData)
        if (dataItems.isNotEmpty()) {
            val list = ArrayList<DeleteAlertItemRequest>()
            dataDeleteItems.clear()
            // Without select-all, only the selected rows' symbols are sent. With select-all, every
            // symbol in symbolList is sent, while all rows are marked for removal. If nothing is
            // selected, the list stays empty and no request is made.
            if (!alertActivity.isSelectAll) {
                dataDeleteItems.addAll(dataItems.filter { (it as NotificationsManageData).isSelect })
                list.addAll(dataDeleteItems.map { DeleteAlertItemRequest((it as NotificationsManageData).data.symbol) })
            } else {
                dataDeleteItems.addAll(dataItems)
                list.addAll(symbolList.map { DeleteAlertItemRequest(it) })
            }
            val request = DeleteBatchAlertRequest(list)
            if (list.isNotEmpty())
                presenter?.batchDeleteAlert(request, getCategory())
        }
    }

    fun selectAll() {
        // Applies the activity's isSelectAll to every row. This is a no-op when the list is empty.
        dataItems.remove(loadMoreData)
        if (dataItems.isNotEmpty()) {
            dataItems.forEach {
                (it as NotificationsManageData).isSelect = alertActivity.isSelectAll
            }
            adapter.notifyDataSetChanged()
        }
    }

    fun editingStatus() {
        dataItems.remove(loadMoreData)
        if (dataItems.isNotEmpty()) {
            dataItems.forEach {
                (it as NotificationsManageData).isEditing = alertActivity.isEditing
            }
        }
        // Refreshes the adapter even when there are no rows.
        adapter.notifyDataSetChanged()
    }

    private fun validateEmpty() {
        //对于空列表引导页的提醒，只有显示当前Tab的page才会更新，其他page不更新
        if (type == alertActivity.currentFrgIndex) {
            setOptionBar()
        }
        // The empty text replaces the RecyclerView whenever no rows remain.
        if (dataItems.size < 1) {
            rv_alert_list_content.visibility = View.GONE
            tv_alert_list_empty.visibility = View.VISIBLE
        } else {
            rv_alert_list_content.visibility = View.VISIBLE
            tv_alert_list_empty.visibility = View.GONE
        }
    }

    companion object {
        private const val KEY_TYPE = "type"

        /**
         * Stores the type in the arguments, where initUI reads it back under KEY_TYPE.
         */
        fun newInstance(type: Int): NotificationsManageFragment {
            val args = Bundle()
            args.putInt(KEY_TYPE, type)
            val fragment = NotificationsManageFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
