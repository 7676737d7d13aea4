/*
 * Shows the option chain for one symbol, expiry and type as a RecyclerView list filled by the
 * presenter. The first load starts on the first onVisible, and pull-to-refresh reloads without
 * resetting the scroll position. The presenter answers through getOptionPutCallParitySuccess,
 * which rebuilds optionItems and inserts the share price text at the given index, or through
 * getOptionPutCallParityFail. The share price String row also feeds the top and bottom sticky
 * headers, and row clicks open detail or order screens using the stored symbol and expiry. initUI
 * must run before any callback, because it sets the lateinit fields, adapter and layout manager.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

import com.quaroza.commonres.widget.recyclerview.sticky.StickyHeaderContainer
import com.quaroza.commonres.widget.recyclerview.sticky.StickyItemBottomDecoration
import com.quaroza.commonres.widget.recyclerview.sticky.StickyItemDecoration
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.OptionChainContract
import com.quaroza.tigertradeintl.mvp.presenter.OptionChainPresenter
import com.quaroza.tigertradeintl.mvp.ui.openOptionDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.placeBasicOrder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OptionCall
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OptionChainCallViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OptionChainDetailViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OptionChainSharePriceViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PutCallParity

import kotlinx.android.synthetic.main.fragment_option_chain.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 *  option chain detail
 */
class OptionChainFragment : BaseInjectFragment<OptionChainPresenter>(), OptionChainContract.View,
        OptionChainDetailViewBinder.OnOptionChainDetailViewBinderListener, OptionChainCallViewBinder.OnOptionChainCallViewBinderListener {
    /**
     * Shared list: the adapter uses this same instance as its items, so clearing and refilling it
     * followed by notifyDataSetChanged updates the display.
     */
    private val optionItems = Items()
    private lateinit var optionAdapter: MultiTypeAdapter
    /**
     * Starts true and is set to false by the first pull-to-refresh; nothing shown sets it back to
     * true.
     */
    private var restPosition = true
    private lateinit var optionLinearLayoutManager: LinearLayoutManager
    // 当前期权symbol
    private lateinit var symbol: String
    // 当前期权交割日期
    private var expiry: Long = 0L
    // 当前期权类型
    private lateinit var type: String

    companion object {
        /**
         * The keys written here are the ones initUI reads back.
         */
        fun newInstance(symbol: String, expiry: Long, type: String): OptionChainFragment {
            val fragment = OptionChainFragment()
            val args = Bundle()
            args.putString("symbol", symbol)
            args.putLong("expiry", expiry)
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId() = R.layout.fragment_option_chain

    override fun initUI() {
        // Missing arguments become an empty symbol and type and an expiry of 0.
        symbol = arguments?.getString("symbol") ?: ""
        expiry = arguments?.getLong("expiry") ?: 0L
        type = arguments?.getString("type") ?: ""
        // The header frame is shown only when type is exactly "type_call_put".
        fl_option_chain_header.visibility = if (type == "type_call_put") View.VISIBLE else View.GONE
        refresh_layout_option_chain.setOnRefreshListener {
            // 下拉刷新后的期权数据不重置滚动位置
            restPosition = false
            presenter?.getOptionPutCallParity(symbol, expiry, type, manulRefresh = true, resetPosition = restPosition)
        }
        initOptionRecyclerView()
    }

    private fun initOptionRecyclerView() {
        // 初始化期权RecyclerView 和 Adapter
        optionAdapter = MultiTypeAdapter()
        optionAdapter.items = optionItems
        // Rows are dispatched by class: the String is the share price row, and PutCallParity and
        // OptionCall use their own binders with this fragment as listener.
        optionAdapter.register(String::class.java, OptionChainSharePriceViewBinder())
        optionAdapter.register(PutCallParity::class.java, OptionChainDetailViewBinder(this))
        optionAdapter.register(OptionCall::class.java, OptionChainCallViewBinder(this))
        // 初始化顶部粘性Head的内容
        sticky_header_container_option_chain_top.run {
            // Looked up once, so each callback only rewrites this view's text.
            var tvSharePrice = findViewById<TextView>(R.id.tv_list_item_option_chain_share_price)
            setDataCallback(object : StickyHeaderContainer.DataCallback {
                override fun onDataChange(position: Int) {
                    // Updates the header only when the position is inside the list and holds the
                    // share price String; otherwise the previous text stays.
                    if (optionItems.size > position && optionItems[position] is String) {
                        tvSharePrice.text = optionItems[position] as String
                    }
                }
            })
        }
        // 初始化底部粘性Head的内容
        sticky_header_container_option_chain_bottom.run {
            // Same binding as the top header, but for the bottom container.
            var tvSharePrice = findViewById<TextView>(R.id.tv_list_item_option_chain_share_price)
            setDataCallback(object : StickyHeaderContainer.DataCallback {
                override fun onDataChange(position: Int) {
                    if (optionItems.size > position && optionItems[position] is String) {
                        tvSharePrice.text = optionItems[position] as String
                    }
                }
            })
        }

        optionLinearLayoutManager = LinearLayoutManager(context)

        rv_option_chain_detail.run {
            layoutManager = optionLinearLayoutManager
            // 设置顶部和底部粘性Head
            addItemDecoration(StickyItemDecoration(sticky_header_container_option_chain_top, 0))
            addItemDecoration(StickyItemBottomDecoration(sticky_header_container_option_chain_bottom, 0))
            adapter = optionAdapter
        }
        // 取消recyclerview在子项数据更新时的闪烁问题
        (rv_option_chain_detail.getItemAnimator() as androidx.recyclerview.widget.SimpleItemAnimator).supportsChangeAnimations = false
    }

    // 条目模式点击报价可跳转至报价详情页面
    override fun clickOptionData(strike: String?, right: String?) {
        // Both values must be non-empty, so the !! calls after this check cannot fail.
        if (TextUtils.isEmpty(strike) || TextUtils.isEmpty(right)) return
        openOptionDetailActivity(context, symbol, expiry, strike!!, right!!)
    }

    // 条目模式点击买入  strike为行权价
    override fun clickBuy(strike: String?, right: String?) {
        if (TextUtils.isEmpty(strike) || TextUtils.isEmpty(right)) return
        // After the emptiness check, the ?: "" fallbacks never take effect.
        placeBasicOrder(context, symbol, isBuy = true, isOption = true, expiry = expiry, strike = strike ?: "", right = right ?: "")
    }

    // 条目模式点击卖出 strike为行权价
    override fun clickSell(strike: String?, right: String?) {
        if (TextUtils.isEmpty(strike) || TextUtils.isEmpty(right)) return
        placeBasicOrder(context, symbol, isBuy = false, isOption = true, expiry = expiry, strike = strike ?: "", right = right ?: "")
    }

    private var showFirst = true
    /**
     * The showFirst flag limits this to a single automatic load; later visibility changes rely on
     * pull-to-refresh.
     */
    override fun onVisible() {
        super.onVisible()
        if (showFirst) {
            presenter?.getOptionPutCallParity(symbol, expiry, type, manulRefresh = true, resetPosition = restPosition)
            showFirst = false
        }
    }

    override fun getOptionPutCallParitySuccess(items: Items, sharePricePosition: Int,
                                               manulRefresh: Boolean, stockDetail: StockDetail, resetPosition: Boolean) {
        // Order matters: the presenter rows go in first, then the price String is inserted, which
        // shifts later rows down by one. With 10 rows and sharePricePosition 5, the price sits at
        // index 5 and the old row 5 moves to index 6.
        optionItems.clear()
        optionItems.addAll(items)
        optionItems.add(sharePricePosition, stockDetail.latestPriceText)
        if (resetPosition) {
            // Jumps to the top before the data change, so the delayed scroll below starts from
            // index 0.
            optionLinearLayoutManager.scrollToPositionWithOffset(0, 0)
        }
        optionAdapter.notifyDataSetChanged()
        if (manulRefresh) {
            // The sticky headers are reset only on manual refresh, so they pick up the new list
            // positions.
            sticky_header_container_option_chain_top.reset()
            sticky_header_container_option_chain_bottom.reset()
            if (resetPosition) {
                // Posting with a 20 ms delay runs the scroll after notifyDataSetChanged has been
                // queued for layout.
                rv_option_chain_detail.postDelayed({
                    // 这里前面只显示两排数据，给出少于两个的偏移量
                    var pos = if (sharePricePosition >= 2) sharePricePosition - 2 else 0
                    // pos keeps two rows above the price: sharePricePosition 7 gives 5, and 1
                    // gives 0. Lists under 80 presenter rows scroll smoothly, while longer lists
                    // jump instantly.
                    if (items.size < 80) {
                        // 慢滚动显示目标项顶部
                        val scroller = TopSmoothScroller(context!!)
                        scroller.setTargetPosition(pos)
                        optionLinearLayoutManager.startSmoothScroll(scroller)
                    } else
                        optionLinearLayoutManager.scrollToPositionWithOffset(pos, 0)
                }, 20)
            }
        }
        // The loading overlay is hidden on both success and failure.
        fl_base_refresh_container.visibility = View.GONE
        // Stops the loading animation and ends any pull-to-refresh indicator, just as on failure.
        loading_view_base_refresh.cancelAnimation()
        refresh_layout_option_chain.finishRefresh()
    }

    /**
     * On failure the current items and scroll position are left untouched, and only the message is
     * shown.
     */
    override fun getOptionPutCallParityFail(msg: String) {
        ToastUtil.showToast(msg)
        fl_base_refresh_container.visibility = View.GONE
        loading_view_base_refresh.cancelAnimation()
        refresh_layout_option_chain.finishRefresh()
    }

    /**
     * Smooth scroller that aligns the target row with the start of the viewport on both axes,
     * instead of the nearest edge, so the row lands at the top.
     */
    class TopSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

}
