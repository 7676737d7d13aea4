/*
 * Shows a refreshable list for the board whose id and title arrive as the launching intent's
 * "boardId" and "name" extras. The presenter is asked for the board from loadDataOnResume, the
 * refresh icon and pull-to-refresh, and it answers through getHKBoardSuccess or getHKBoardFail.
 * Both answers end the pull-to-refresh state. The adapter reads the same dataItems list that the
 * success callback rewrites, so the list is refilled first and the adapter is notified afterwards.
 * Taps on the header's order control go back to the presenter with the same board id.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.markets

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.HKBoardResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.MarketsHKBoardContract
import com.quaroza.tigertradeintl.mvp.presenter.MarketsHKBoardPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageHKBoardData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageHKBoardHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageHKBoardHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageHKBoardTipData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageHKBoardTipViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PackageHKBoardViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class PackageHKBoardActivity : BaseInjectActivity<MarketsHKBoardPresenter>(), MarketsHKBoardContract.View, PackageHKBoardHeaderViewBinder.OnPackageHKBoardHeaderViewBinderListener {

    private lateinit var boardId: String
    private lateinit var name: String
    /**
     * The adapter is handed this exact instance, so clearing and refilling it is what changes the
     * rows on screen.
     */
    private val dataItems: Items = Items()
    private lateinit var adapter: MultiTypeAdapter

    override fun initVariables() {
        // Both extras are stored before the views use them: name becomes the title, and boardId
        // goes into every presenter call.
        boardId = intent.getStringExtra("boardId")
        name = intent.getStringExtra("name")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_package_hk_board)

        initUI()
    }

    private fun initUI() {
        findViewById<TextView>(R.id.tv_package_hk_board_title).text = name
        findViewById<ImageView>(R.id.iv_package_hk_board_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_package_hk_board_refresh).setOnClickListener {
            // getPresenter can return null; the safe call then skips the request without feedback.
            getPresenter()?.getHKBoard(boardId)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_hk_board).apply {
            this.setOnRefreshListener {
                getPresenter()?.getHKBoard(boardId)
            }
        }
        // Three row classes are registered; a row of any other class could not be bound. The
        // header binder gets this activity as its listener, which is how clickOrder below is
        // reached.
        adapter = MultiTypeAdapter().apply {
            this.items = dataItems
        }.apply {
            this.register(PackageHKBoardHeaderData::class.java, PackageHKBoardHeaderViewBinder(this@PackageHKBoardActivity))
            this.register(PackageHKBoardData::class.java, PackageHKBoardViewBinder())
            this.register(PackageHKBoardTipData::class.java, PackageHKBoardTipViewBinder())
        }

        // Turning off change animations stops changed rows from cross-fading. The cast holds only
        // while the RecyclerView keeps an animator derived from SimpleItemAnimator.
        findViewById<RecyclerView>(R.id.rv_hk_board).apply {
            this.layoutManager = LinearLayoutManager(this@PackageHKBoardActivity)
            this.adapter = this@PackageHKBoardActivity.adapter
            (this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    /**
     * Header callback: the presenter receives only the board id, and any new order reaches the
     * header through the next getHKBoardSuccess.
     */
    override fun clickOrder() {
        getPresenter()?.clickOrder(boardId)
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        getPresenter()?.getHKBoard(boardId)
    }


    /**
     * Rebuilds the list from scratch as one header, one row per item and a closing tip. For
     * example, a response with 3 items yields 5 rows. The order value is carried into the header
     * row.
     */
    override fun getHKBoardSuccess(hkBoardResponse: HKBoardResponse, order: String) {
        dataItems.apply {
            this.clear()
            this.add(PackageHKBoardHeaderData(hkBoardResponse.headers, order))
            for (item in hkBoardResponse.items) {
                this.add(PackageHKBoardData(item.symbol, item.name, item.lastPrice, item.percent))
            }
            this.add(PackageHKBoardTipData(getCompatString(R.string.markets_hk_board_tip)))
        }
        // The whole list was replaced, so a full refresh is used and no per-item change is
        // reported.
        adapter.notifyDataSetChanged()
        // finishRefresh is called whichever way the load was started, so a pull in progress always
        // ends when the answer arrives.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_hk_board).finishRefresh()
    }

    /**
     * On failure the previous rows stay as they were; only a toast is shown.
     */
    override fun getHKBoardFail(msg: String) {
        ToastUtil.showToast(msg)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_hk_board).finishRefresh()
    }

    /**
     * The refresh icon and the progress frame swap places, so the icon cannot be tapped while
     * loading.
     */
    override fun showLoading() {
        findViewById<ImageView>(R.id.iv_package_hk_board_refresh).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_hk_board_progress).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<ImageView>(R.id.iv_package_hk_board_refresh).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fl_hk_board_progress).visibility = View.GONE
    }
}
