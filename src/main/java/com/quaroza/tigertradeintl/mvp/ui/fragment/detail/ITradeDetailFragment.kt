/*
 * Trade detail contract: BaseTradeDetailFragment stores the pushed detail and leaves both button
 * methods empty.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.view.View
import com.quaroza.tigertradeintl.app.data.StockDetail

/**
 * 详情页面的交互接口
 */
interface ITradeDetailFragment {

    fun updateStockDetail(stockDetail: StockDetail)

    fun hideTradeButton()

    fun showTradeButton(onClickListener: View.OnClickListener)
}
