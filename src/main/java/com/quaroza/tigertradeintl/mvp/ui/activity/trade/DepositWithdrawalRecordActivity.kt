/*
 * Shows a user's deposit and withdrawal records in two tabs, "processing" and "completed". Each
 * tab has its own RecyclerView, MultiTypeAdapter and Items list. loadDataOnCreate asks the
 * presenter for records for AuthModel.customerID. The presenter's success callbacks store the raw
 * lists and rebuild the matching Items, either as one empty-data row or as a sortable header
 * followed by one row per record ordered by date. Header sort clicks flip that tab's sort state
 * and rebuild its list, and hideLoading reveals the tabs and sets which list is visible.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.guide.GuideHelper
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.FunRecordResponse
import com.quaroza.tigertradeintl.http.data.response.PortfolioDepositHistory
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.DepositWithdrawalRecordContract
import com.quaroza.tigertradeintl.mvp.presenter.DepositWithdrawalRecordPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DepositWithdrawalRecord
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DepositWithdrawalRecordEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DepositWithdrawalRecordEmptyViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DepositWithdrawalRecordHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DepositWithdrawalRecordHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DepositWithdrawalRecordViewBinder
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

import kotlinx.android.synthetic.main.activity_deposit_withdrawal_record.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * description：出入金记录
 */
class DepositWithdrawalRecordActivity : BaseInjectActivity<DepositWithdrawalRecordPresenter>(), DepositWithdrawalRecordContract.View, DepositWithdrawalRecordHeaderViewBinder.OnDepositWithdrawalRecordHeaderViewBinderListener {
    /**
     * SORT_STATE_* are the two sort orders shared by both tabs; PROCESSING_TYPE and COMPLETED_TYPE
     * equal the tab indices 0 and 1 that setTabUI switches on.
     */
    companion object {
        const val SORT_STATE_UP = 1    //升序
        const val SORT_STATE_DOWN = 2   //降序
        const val PROCESSING_TYPE = 0  //处理中
        const val COMPLETED_TYPE = 1   //已完成
    }

    /**
     * Delegates to the default showLoading in DepositWithdrawalRecordContract.View.
     */
    override fun showLoading() {
        super<DepositWithdrawalRecordContract.View>.showLoading()
    }

    /**
     * Holds the index reported by the tab layout: 0 shows the processing list and 1 the completed
     * list.
     */
    private var currentSelectedType = 0 //当前Tab的类型
    /**
     * Each tab keeps its own sort state, so toggling one tab never reorders the other.
     */
    private var sortProcessingState = SORT_STATE_DOWN // 初始是降序（处理中）
    private var sortCompletedState = SORT_STATE_DOWN // 初始是降序（已完成）

    override fun initVariables() {}

    /**
     * The layout must be set before initUI, because the synthetic view properties look up views in
     * the content view.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_deposit_withdrawal_record)
        initUI()
    }

    private fun initUI() {
        iv_deposit_withdrawal_record_back.setOnClickListener { finish() }
        tv_deposit_withdrawal_record_title.setOnClickListener {
            val dialog = BaseExplainDialog(this@DepositWithdrawalRecordActivity)
            dialog.setContentGravity(Gravity.LEFT)
            dialog.setContent(getString(R.string.trade_deposit_withdrawal_record_tips))
            dialog.setBtnText(getString(R.string.me_ok))
            dialog.show()
        }

        // The adapter holds the dataItemsProcessing instance itself, and updates mutate that list
        // in place before notifyDataSetChanged, so the field must never be reassigned. The header
        // binder gets this activity as its listener and the tab type.
        adapterProcessing = MultiTypeAdapter().also { it.items = dataItemsProcessing }
        adapterProcessing.let { adapter ->
            adapter.register(DepositWithdrawalRecordHeaderData::class.java, DepositWithdrawalRecordHeaderViewBinder(this, PROCESSING_TYPE))
            adapter.register(DepositWithdrawalRecord::class.java, DepositWithdrawalRecordViewBinder())
            adapter.register(DepositWithdrawalRecordEmptyData::class.java, DepositWithdrawalRecordEmptyViewBinder())
        }
        adapterCompleted = MultiTypeAdapter().also { it.items = dataItemsCompleted }
        adapterCompleted.let { adapter ->
            adapter.register(DepositWithdrawalRecordHeaderData::class.java, DepositWithdrawalRecordHeaderViewBinder(this, COMPLETED_TYPE))
            adapter.register(DepositWithdrawalRecord::class.java, DepositWithdrawalRecordViewBinder())
            adapter.register(DepositWithdrawalRecordEmptyData::class.java, DepositWithdrawalRecordEmptyViewBinder())
        }

        // The processing list is the one shown first, matching currentSelectedType's initial 0;
        // turning off change animations stops rows cross-fading on each rebuild.
        with(rv_deposit_withdrawal) {
            layoutManager = LinearLayoutManager(this@DepositWithdrawalRecordActivity)
            adapter = adapterProcessing
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        }
        with(rv_fund_record) {
            layoutManager = LinearLayoutManager(this@DepositWithdrawalRecordActivity)
            adapter = adapterCompleted
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        }

        // Tabs are given in processing, completed order, so the callback index lines up with
        // PROCESSING_TYPE and COMPLETED_TYPE. Reselecting the current tab does nothing.
        tablayout_layout_deposit_withdrawal.initTabs(arrayListOf(getCompatString(R.string.me_d_w_records_processing), getCompatString(R.string.me_d_w_records_completed))) {
            if (currentSelectedType != it) {
                currentSelectedType = it
                setTabUI()
            }
        }
    }

    /**
     * Values other than 0 and 1 leave both lists' visibility unchanged.
     */
    private fun setTabUI() {
        when (currentSelectedType) {
            0 -> { // 处理中
                rv_deposit_withdrawal.visibility = View.VISIBLE
                rv_fund_record.visibility = View.GONE
            }
            1 -> { // 已完成
                rv_deposit_withdrawal.visibility = View.GONE
                rv_fund_record.visibility = View.VISIBLE
            }
        }
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        presenter?.getRecordData(AuthModel.customerID)

        // An IdleHandler that returns false is removed after its first run, so the guide tip is
        // shown once, when the main queue first goes idle after the data request.
        Looper.myQueue().addIdleHandler(MessageQueue.IdleHandler {
            GuideHelper.showContestInformationTips(this@DepositWithdrawalRecordActivity)
            false
        })
    }

    /**
     * These initializers run at construction, before initViews calls initUI, so the lists already
     * exist when the adapters take them.
     */
    private val dataItemsProcessing: Items = Items()
    private val dataItemsCompleted: Items = Items()

    private lateinit var adapterProcessing: MultiTypeAdapter
    private lateinit var adapterCompleted: MultiTypeAdapter

    /**
     * Flips between the two orders, e.g. SORT_STATE_DOWN (2) becomes SORT_STATE_UP (1). The
     * sortable header is only added for a non-empty list, so this click comes after processingList
     * has been set.
     */
    override fun clickProcessingSort() {
        sortProcessingState = if (sortProcessingState == SORT_STATE_UP) SORT_STATE_DOWN else SORT_STATE_UP
        updateProcessingData()
    }

    override fun clickCompletedSort() {
        sortCompletedState = if (sortCompletedState == SORT_STATE_UP) SORT_STATE_DOWN else SORT_STATE_UP
        updateCompletedData()
    }

    /**
     * The Double string template keeps the sign, so -50.0 becomes "-50.0" and 50.0 becomes "50.0".
     */
    private val formatAmount: (Double) -> String = { "$it" } //负数前显示-
    /**
     * Parses a full "yyyy-MM-dd HH:mm:ss" timestamp and shows only the date, as an abbreviated
     * month, day and year.
     */
    private val formatProcessingDate: (String) -> String = { date ->
        TimeUtil.toString(TimeUtil.fromString(date, "yyyy-MM-dd HH:mm:ss"), "MMM dd, yyyy")
    }
    /**
     * Completed records carry only a "yyyy-MM-dd" date, so the input pattern has no time part.
     */
    private val formatCompletedDate: (String) -> String = { date ->
        TimeUtil.toString(TimeUtil.fromString(date, "yyyy-MM-dd"), "MMM dd, yyyy")
    }
    /**
     * Null until the matching presenter success callback arrives.
     */
    private var processingList: List<FunRecordResponse.FunRecordItem>? = null
    private var completedList: List<PortfolioDepositHistory>? = null

    /**
     * Rebuilds the processing list from scratch: it clears the items, then adds either one empty
     * row or the header with the current sort state followed by the records. sortedBy returns a
     * new list, so processingList keeps its server order and each toggle sorts it again.
     * created_at is compared as a string, which matches time order for zero-padded "yyyy-MM-dd
     * HH:mm:ss" values.
     */
    private fun updateProcessingData() {
        dataItemsProcessing.clear()
        if (processingList!!.isEmpty()) {
            dataItemsProcessing.add(DepositWithdrawalRecordEmptyData()) //空数据
        } else {
            dataItemsProcessing.add(DepositWithdrawalRecordHeaderData(sortProcessingState)) //第一项（头部可排序）
            when (sortProcessingState) {
                SORT_STATE_UP -> { // 升序
                    processingList?.sortedBy { it.created_at }?.forEach { item ->
                        dataItemsProcessing.add(DepositWithdrawalRecord(
                                formatProcessingDate(item.created_at), formatAmount(item.amount), item.currency,
                                getProcessingDir(item.type)))
                    }
                }
                SORT_STATE_DOWN -> {    // 降序
                    processingList?.sortedByDescending { it.created_at }?.forEach { item ->
                        dataItemsProcessing.add(DepositWithdrawalRecord(
                                formatProcessingDate(item.created_at), formatAmount(item.amount), item.currency,
                                getProcessingDir(item.type)))
                    }
                }
            }
        }
        adapterProcessing.notifyDataSetChanged()
    }

    /**
     * Only the exact string "DEPOSIT" is labelled as a deposit; every other type, including
     * unknown ones, gets the withdraw label.
     */
    private fun getProcessingDir(type: String) =
            getCompatString(
                    if (type == "DEPOSIT")  // 入金
                        R.string.trade_deposit
                    else
                        R.string.trade_withdraw) // 出金

    /**
     * Builds the completed list the same way as the processing list, but with the date-only
     * format. The amount is shown with Double.toString, and direction is shown as received.
     */
    private fun updateCompletedData() {
        if (completedList!!.isEmpty()) {
            dataItemsCompleted.add(DepositWithdrawalRecordEmptyData()) // 空数据
        } else {
            dataItemsCompleted.clear()
            dataItemsCompleted.add(DepositWithdrawalRecordHeaderData(sortCompletedState)) // 第一项（头部可排序）
            when (sortCompletedState) {
                SORT_STATE_UP -> {      // 升序
                    completedList?.sortedBy { it.date }?.forEach { history ->
                        dataItemsCompleted.add(DepositWithdrawalRecord(
                                formatCompletedDate(history.date), history.amount.toString(), history.currency,
                                history.direction))
                    }
                }
                SORT_STATE_DOWN -> {    // 降序
                    completedList?.sortedByDescending { it.date }?.forEach { history ->
                        dataItemsCompleted.add(DepositWithdrawalRecord(
                                formatCompletedDate(history.date), history.amount.toString(), history.currency,
                                history.direction))
                    }
                }
            }
        }
        // notifyDataSetChanged redraws all rows, because the whole list may be replaced or
        // reordered.
        adapterCompleted.notifyDataSetChanged()
    }

    /**
     * Stores the list so later sort toggles can re-sort it without another request.
     */
    override fun getFundRecordSuccess(list: List<FunRecordResponse.FunRecordItem>) {
        processingList = list
        updateProcessingData()
    }

    /**
     * On failure only a toast is shown; the earlier list and items stay as they were.
     */
    override fun getFundRecordFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getPortfolioDepositHistorySuccess(list: List<PortfolioDepositHistory>) {
        completedList = list
        updateCompletedData()
    }

    override fun getPortfolioDepositHistoryFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * Hides the loading overlay and stops its animation, then shows the tabs and calls setTabUI so
     * exactly one of the two lists is visible for the current tab.
     */
    override fun hideLoading() {
        fl_base_refresh_container.visibility = View.GONE // 隐藏LoadingView
        loading_view_base_refresh.cancelAnimation()

        tablayout_layout_deposit_withdrawal.visibility = View.VISIBLE
        setTabUI()
    }

}
