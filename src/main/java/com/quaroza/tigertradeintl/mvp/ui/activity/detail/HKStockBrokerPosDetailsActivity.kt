/*
 * Shows one broker's holding details for a stock symbol and lets the user switch between brokers
 * with left and right arrows or a bottom-sheet list. Every switch goes through
 * setOrgLeftRightIcon, which updates orgIndex-driven labels and icons, syncs orgId and asks the
 * presenter to fetch again. The presenter reports back through the success or fail callbacks, and
 * the success callback rebuilds the list. The intent extras must be read before initUI, because
 * initUI uses them to compute orgIndex.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.app.utils.showScrollBottomSelectSheetDialog
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingDetail
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.HKStockBrokerPosDetailsContract
import com.quaroza.tigertradeintl.mvp.presenter.HKStockBrokerPosDetailsPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockBrokerPosDetailsData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockBrokerPosDetailsItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockBrokerPosDetailsViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class HKStockBrokerPosDetailsActivity : BaseInjectActivity<HKStockBrokerPosDetailsPresenter>(),
    HKStockBrokerPosDetailsContract.View {
    /**
     * Backs the adapter directly, so it is cleared and refilled on each successful load.
     */
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var symbol: String
    private lateinit var orgId: String
    /**
     * Parallel lists: orgNameList[i] is the label for orgIdList[i], and both are read at the same
     * orgIndex.
     */
    private var orgIdList = ArrayList<String>()
    var orgNameList = ArrayList<String>()
    /**
     * Stays -1 until initUI looks up orgId in orgIdList.
     */
    var orgIndex = -1


    override fun initVariables() {
        symbol = intent.getStringExtra("symbol")
        orgId = intent.getStringExtra("orgId")
        orgIdList = intent.getStringArrayListExtra("orgIdList")
        orgNameList = intent.getStringArrayListExtra("orgNameList")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_hk_stock_broker_pos_details)
        initUI()
    }

    private fun initUI() {
        findViewById<ImageView>(R.id.iv_hk_stock_broker_pos_details_back).setOnClickListener { finish() }
        // This must run before setOrgLeftRightIcon, which reads orgNameList at this index.
        orgIndex = orgIdList.indexOf(orgId)
        // No fetch here because the flag defaults to false; the first load comes from
        // loadDataOnResume.
        setOrgLeftRightIcon()
        findViewById<ImageView>(R.id.iv_hk_stock_broker_pos_details_left).setOnClickListener {
            // Stops at the first broker. At index 0 a tap does nothing.
            if (orgIndex > 0) {
                orgIndex--
                setOrgLeftRightIcon(true)
            }
        }
        findViewById<ImageView>(R.id.iv_hk_stock_broker_pos_details_right).setOnClickListener {
            // Stops at the last broker. With 3 ids, a tap at index 2 does nothing.
            if (orgIndex < orgIdList.size - 1) {
                orgIndex++
                setOrgLeftRightIcon(true)
            }
        }

        findViewById<TextView>(R.id.tv_hk_stock_broker_pos_details_org).setOnClickListener {
            supportFragmentManager.showScrollBottomSelectSheetDialog(
                this.orgNameList,
                defaultSelection = orgIndex,
                onSelect = { dialog, i ->
                    if (i != orgIndex) {
                        // Picking the already selected row only dismisses the sheet, so it sends
                        // no duplicate request.
                        orgIndex = i
                        setOrgLeftRightIcon(true)
                    }
                    dialog.dismiss()
                }
            )
        }
        adapter = MultiTypeAdapter().apply {
            items = dataItems
        }
        // The header row summarises the whole list, and each detail item is drawn as its own row.
        adapter.register(HKStockBrokerPosDetailsData::class.java, HKStockBrokerPosDetailsViewBinder())
        adapter.register(
            HKOrganizationHoldingDetail.HKOrganizationHoldingDetailItem::class.java,
            HKStockBrokerPosDetailsItemViewBinder()
        )
        findViewById<RecyclerView>(R.id.rv_hk_stock_broker_pos_details).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_hk_stock_broker_pos_details).adapter = adapter
        //防止item刷新时闪烁
        (findViewById<RecyclerView>(R.id.rv_hk_stock_broker_pos_details).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
    }

    /**
     * The "none" icons mark an end of the list. With a single broker, index 0 is both the first
     * and the last, so both arrows show the "none" icon.
     */
    fun setOrgLeftRightIcon(isResetOrgId: Boolean = false) {
        findViewById<TextView>(R.id.tv_hk_stock_broker_pos_details_org).text =
            orgNameList[orgIndex]
        if (orgIndex == 0) {
            findViewById<ImageView>(R.id.iv_hk_stock_broker_pos_details_left).setImageResource(
                R.mipmap.ic_base_triangle_left_none
            )
        } else {
            findViewById<ImageView>(R.id.iv_hk_stock_broker_pos_details_left).setImageResource(
                R.mipmap.ic_base_triangle_left
            )
        }
        if (orgIndex == orgIdList.size - 1) {
            findViewById<ImageView>(R.id.iv_hk_stock_broker_pos_details_right).setImageResource(
                R.mipmap.ic_base_triangle_right_none
            )
        } else {
            findViewById<ImageView>(R.id.iv_hk_stock_broker_pos_details_right).setImageResource(
                R.mipmap.ic_base_triangle_right
            )
        }
        // Only user-driven switches pass true, which updates orgId and reloads for the new broker.
        if (isResetOrgId) {
            orgId = orgIdList[orgIndex]
            presenter?.getHKOrganizationHoldingDetail(orgId, symbol)
        }
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        // Reloads on every resume with the current orgId, so returning to the screen keeps the
        // last chosen broker.
        presenter?.getHKOrganizationHoldingDetail(orgId, symbol)
    }

    override fun getHKOrganizationHoldingDetailSuccess(list: List<HKOrganizationHoldingDetail.HKOrganizationHoldingDetailItem>) {
        dataItems.clear()
        // The header comes first, followed by the items in reverse order. For example, [a, b, c]
        // becomes header, c, b, a.
        dataItems.add(HKStockBrokerPosDetailsData(list))
        list.asReversed().forEach {
            dataItems.add(it)
        }

        // A full refresh is needed because the whole list was replaced.
        adapter.notifyDataSetChanged()
    }

    override fun getHKOrganizationHoldingDetailFail(msg: String) {
        // The previously shown items stay in place when a load fails.
        ToastUtil.showToast(msg)
    }
}
