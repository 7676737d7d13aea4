/*
 * Shows dividend history records in a list under a header row that toggles sort order. On creation
 * it asks the presenter for the history. The success callback stores the records and rebuilds the
 * items, and a failure shows a toast. The header binder calls clickSort through its listener,
 * which flips sortState and rebuilds dataItems as the header followed by the records ordered by
 * timestamp. updateData needs initUI to have set the adapter first.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.PortfolioDividendHistory
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.DividendRecordContract
import com.quaroza.tigertradeintl.mvp.presenter.DividendRecordPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DividendRecordHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DividendRecordHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DividendRecordViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class DividendRecordActivity : BaseInjectActivity<DividendRecordPresenter>(), DividendRecordContract.View,
    DividendRecordHeaderViewBinder.OnDividendRecordHeaderViewBinderListener{

    companion object{
        const val SORT_STATE_UP = 1
        const val SORT_STATE_DOWN = 2 // 默认降序
    }

    private lateinit var adapter: MultiTypeAdapter
    /**
     * Stays null until the first successful load, and updateData then adds only the header row.
     */
    private var list : List<PortfolioDividendHistory>? = null
    private var sortState = SORT_STATE_DOWN

    /**
     * This list is shared with the adapter through setItems, so clearing and refilling it and then
     * notifying is enough to show new rows.
     */
    private val dataItems = Items()

    override fun hideLoading() {
        super<DividendRecordContract.View>.hideLoading()
    }

    override fun showLoading() {
        super<DividendRecordContract.View>.showLoading()
    }

    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_dividend_record)
        initUI()
    }

    private fun initUI(){
        findViewById<ImageView>(R.id.iv_dividend_record_back).setOnClickListener {
            finish()
        }

        adapter = MultiTypeAdapter()
        adapter.setItems(dataItems)
        // The binder gets this activity as its listener, so a sort click in the header reaches
        // clickSort.
        adapter.register(DividendRecordHeaderData::class.java, DividendRecordHeaderViewBinder(this))
        adapter.register(PortfolioDividendHistory::class.java, DividendRecordViewBinder())
        val rvDividendRecord = findViewById<RecyclerView>(R.id.rv_dividend_record)
        rvDividendRecord.layoutManager = LinearLayoutManager(this)
        rvDividendRecord.adapter = adapter
        (rvDividendRecord.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        presenter?.getPortfolioDividendHistory()
    }

    override fun clickSort() {
        // For example, the default 2 (down) becomes 1 (up), and the next click returns it to 2.
        sortState = if (sortState == SORT_STATE_UP) SORT_STATE_DOWN else SORT_STATE_UP
        updateData()
    }

    private fun updateData(){
        dataItems.clear()
        // The header always comes first and carries the current state.
        dataItems.add(DividendRecordHeaderData(sortState))
        when(sortState){
            SORT_STATE_DOWN -> {
                // The sort works on a copy, so the stored list keeps its received order;
                // timestamps 100, 300, 200 are shown as 300, 200, 100.
                list?.sortedByDescending { it.timestamp }?.forEach { dataItems.add(it) }
            }
            SORT_STATE_UP -> {
                list?.sortedBy { it.timestamp }?.forEach { dataItems.add(it) }
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun getPortfolioDividendHistorySuccess(list: List<PortfolioDividendHistory>) {
        // The records are kept so that later sort toggles can reorder them without a new request.
        this.list = list
        updateData()
    }

    override fun getPortfolioDividendHistoryFail(msg: String) {
        // A failure leaves any earlier records and rows unchanged.
        ToastUtil.showToast(msg)
    }
}
