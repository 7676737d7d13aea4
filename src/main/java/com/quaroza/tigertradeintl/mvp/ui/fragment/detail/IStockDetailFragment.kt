/*
 * Declares the load, hide and load-more calls that a stock detail fragment implements.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.app.data.StockDetail

/**
 * 详情页面的交互接口
 */
interface IStockDetailFragment {

    fun loadData(stockDetail: StockDetail)

    fun hide()

    fun loadMore()
}
