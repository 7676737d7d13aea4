/*
 * Shows the user's transfer history as a sectioned list that can be filtered by direction. The
 * presenter's getDepositWithdrawal result arrives in getDepositWithdrawalSuccess, which splits
 * records by isFinal into pending and completed lists. updateData then rebuilds the shared
 * dataItems from those lists and the current chooseType. The list mixes String section headers,
 * TransferHistoryData rows and a TransferHistoryEmptyData placeholder, and a sticky header reads
 * the first visible item to pick its title. updateData and the failure path both use the lateinit
 * adapter, so initUI has to have run before any result is delivered.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.commonres.widget.recyclerview.sticky.StickyHeaderContainer
import com.quaroza.commonres.widget.recyclerview.sticky.StickyItemDecoration
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.showBottomSelectSheetDialog
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.TransferHistoryContract
import com.quaroza.tigertradeintl.mvp.presenter.TransferHistoryPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TransferHistoryData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TransferHistoryEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TransferHistoryEmptyViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TransferHistoryHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TransferHistoryViewBinder
import kotlinx.android.synthetic.main.activity_transfer_history.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class OBTransferHistoryActivity :
    BaseInjectActivity<TransferHistoryPresenter>(),
    TransferHistoryContract.View,
    TransferHistoryViewBinder.OnTransferHistoryViewBinderListener {

    /**
     * The CHOOSE_TYPE values double as positions in the picker's option array, so their order must
     * match the labels built in initUI: all, in, out.
     */
    companion object {
        private const val CHOOSE_TYPE_ALL = 0
        private const val CHOOSE_TYPE_TRANSFER_IN = 1
        private const val CHOOSE_TYPE_TRANSFER_OUT = 2
    }

    /**
     * Hold the last response split by isFinal, in arrival order; updateData reads them on every
     * filter change without asking the presenter again.
     */
    private val pendingList = ArrayList<TransferHistoryData>()
    private val completedList = ArrayList<TransferHistoryData>()
    /**
     * Backs the adapter and is rebuilt wholesale by updateData, so a position is only meaningful
     * until the next rebuild.
     */
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter
    internal var chooseType = CHOOSE_TYPE_ALL

    override fun initVariables() {}

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_transfer_history)
        initUI()
    }

    private fun initUI() {
        iv_transfer_history_back.setOnClickListener {
            finish()
        }

        // The labels follow the order of the CHOOSE_TYPE constants because the selected position
        // is stored directly as chooseType.
        val ss = arrayOf(getCompatString(R.string.me_transfer_all),
                getCompatString(R.string.me_transfer_in),
                getCompatString(R.string.me_transfer_out))
        tv_transfer_history_choose.setOnClickListener {
            supportFragmentManager.showBottomSelectSheetDialog(
                getCompatString(R.string.me_transfer_type),
                ss, chooseType, { dialog, position ->
                if (position != chooseType) {
                    // Picking the option already chosen skips the rebuild, and the dialog is
                    // dismissed in both cases.
                    chooseType = position
                    updateChooseButton()
                    updateData()
                }
                dialog.dismiss()
            })
        }

        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        // Headers are registered by the String class, so any plain String added to dataItems is
        // drawn as a section header.
        adapter.register(String::class.java, TransferHistoryHeaderViewBinder())
        adapter.register(TransferHistoryData::class.java, TransferHistoryViewBinder(this))
        adapter.register(TransferHistoryEmptyData::class.java, TransferHistoryEmptyViewBinder())

        val tvTitle = sticky_header_container_transfer_history.findViewById<TextView>(R.id.tv_list_item_transfer_history_title)
        sticky_header_container_transfer_history.setDataCallback(object : StickyHeaderContainer.DataCallback {
            override fun onDataChange(firstVisibleItemPosition: Int) {
                // The title is chosen by comparing the first visible item with the completed
                // header text that updateData inserts; when they match it reads completed,
                // otherwise processing.
                if (dataItems[firstVisibleItemPosition] is String &&
                    dataItems[firstVisibleItemPosition] == getCompatString(R.string.me_transfer_completed)) {
                    tvTitle.text = getCompatString(R.string.me_transfer_completed)
                } else {
                    tvTitle.text = getCompatString(R.string.me_transfer_processing)
                }

            }
        })
        rv_transfer_history.layoutManager = LinearLayoutManager(this)
        rv_transfer_history.addItemDecoration(
            StickyItemDecoration(sticky_header_container_transfer_history, 0)
        )
        rv_transfer_history.adapter = adapter
        (rv_transfer_history.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * For "all" the button shows only the icon with empty text; for in or out it shows the label
     * and passes 0 in place of the icon resource.
     */
    internal fun updateChooseButton() {
        when(chooseType) {
            CHOOSE_TYPE_ALL -> {
                tv_transfer_history_choose.text = ""
                tv_transfer_history_choose.setTextViewDrawable(R.mipmap.ic_transfer_history_choose, 2)
            }
            CHOOSE_TYPE_TRANSFER_IN -> {
                tv_transfer_history_choose.text = getCompatString(R.string.me_transfer_in)
                tv_transfer_history_choose.setTextViewDrawable(0, 2)
            }
            CHOOSE_TYPE_TRANSFER_OUT -> {
                tv_transfer_history_choose.text = getCompatString(R.string.me_transfer_out)
                tv_transfer_history_choose.setTextViewDrawable(0, 2)
            }
        }
    }



    /**
     * The first load and updateList send the same request, so a refresh goes through the same
     * success and failure callbacks.
     */
    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        presenter?.getDepositWithdrawal()
    }

    override fun updateList() {
        presenter?.getDepositWithdrawal()
    }

    /**
     * A section is added only when it has rows, and the placeholder only when both sections are
     * empty. Example with ALL: pending A (date 5) and B (date 9), completed C gives [processing
     * header, B, A, completed header, C].
     */
    internal fun updateData() {
        dataItems.clear()
        when(chooseType) {
            CHOOSE_TYPE_ALL -> {
                if (pendingList.isNotEmpty()) {
                    dataItems.add(getCompatString(R.string.me_transfer_processing))
                    // sortedByDescending returns a new list, so pendingList keeps its arrival
                    // order while the rows appear with the largest date first.
                    val list = pendingList.sortedByDescending { it.date }
                    list.forEach {
                        dataItems.add(it)
                    }
                }

                if (completedList.isNotEmpty()) {
                    dataItems.add(getCompatString(R.string.me_transfer_completed))
                    val list = completedList.sortedByDescending { it.date }
                    list.forEach {
                        dataItems.add(it)
                    }
                }

                if (pendingList.isEmpty() && completedList.isEmpty()) {
                    dataItems.add(TransferHistoryEmptyData())
                }

            }
            CHOOSE_TYPE_TRANSFER_IN -> {
                // The same type test is applied to the pending and completed lists, so a record
                // matches the same filter in either section.
                val f = pendingList.filter {
                    it.type == 1 || it.type == 4
                }
                if (f.isNotEmpty()) {
                    dataItems.add(getCompatString(R.string.me_transfer_processing))
                    val list = f.sortedByDescending { it.date }
                    list.forEach {
                        dataItems.add(it)
                    }
                }

                val f2 = completedList.filter {
                    it.type == 1 || it.type == 4
                }
                if (f2.isNotEmpty()) {
                    dataItems.add(getCompatString(R.string.me_transfer_completed))
                    val list = f2.sortedByDescending { it.date }
                    list.forEach {
                        dataItems.add(it)
                    }
                }
                // The placeholder depends on the filtered lists, so it appears even when the
                // unfiltered lists hold records of other types.
                if (f.isEmpty() && f2.isEmpty()) {
                    dataItems.add(TransferHistoryEmptyData())
                }
            }
            CHOOSE_TYPE_TRANSFER_OUT -> {
                val f = pendingList.filter {
                    it.type == 3
                }
                if (f.isNotEmpty()) {
                    dataItems.add(getCompatString(R.string.me_transfer_processing))
                    val list = f.sortedByDescending { it.date }
                    list.forEach {
                        dataItems.add(it)
                    }
                }

                val f2 = completedList.filter {
                    it.type == 3
                }
                if (f2.isNotEmpty()) {
                    dataItems.add(getCompatString(R.string.me_transfer_completed))
                    val list = f2.sortedByDescending { it.date }
                    list.forEach {
                        dataItems.add(it)
                    }
                }
                if (f.isEmpty() && f2.isEmpty()) {
                    dataItems.add(TransferHistoryEmptyData())
                }

            }
        }

        // A full notify is used because the whole list is replaced, and change animations were
        // turned off in initUI.
        adapter.notifyDataSetChanged()
    }

    /**
     * Both lists are cleared first, so each response replaces the earlier state instead of
     * appending to it. chooseType is kept, so the new data is shown under the current filter.
     */
    override fun getDepositWithdrawalSuccess(list: List<TransferHistoryData>) {
        completedList.clear()
        pendingList.clear()

        list.forEach {
            if (it.isFinal) {
                completedList.add(it)
            } else {
                pendingList.add(it)
            }
        }
        updateData()
    }

    /**
     * The earlier records are discarded as well, so a later filter change also shows only the
     * placeholder until a request succeeds.
     */
    override fun getDepositWithdrawalFail(msg: String) {
        completedList.clear()
        pendingList.clear()
        dataItems.clear()
        dataItems.add(TransferHistoryEmptyData())
        adapter.notifyDataSetChanged()
    }

}
