/*
 * Two stateless singletons adapt the app's chart-index store and colour helpers to the chart
 * library's interfaces. Each method delegates in one line, so changing what the chart draws means
 * changing ChartIndex or those helpers.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import base.stock.chart.utils.IndexType
import base.stock.chart.interfaces.IChartIndex
import base.stock.chart.interfaces.IChartIndexDataProvider
import base.stock.chart.interfaces.IColorProvider
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.widget.quote.ChartIndex

/**
 * The chart library's indicators and their parameters: the app's ChartIndex list, kept in DBUtil.
 */
object ChartIndexDataProvider : IChartIndexDataProvider {
    override fun getAllChartIndexs(): List<IChartIndex> = ChartIndex.getAllChartIndex()
    override fun getIndexParam(chartIndex: IChartIndex): IntArray = ChartIndex.getIndexParam(chartIndex)
    /**
     * This overload looks up parameters by index type, while the one above takes the index object.
     * Both forward to the ChartIndex overload with the same signature.
     */
    override fun getIndexParam(indexType: IndexType): IntArray = ChartIndex.getIndexParam(indexType)
    override fun getChartIndex(indexType: IndexType): IChartIndex = ChartIndex.getChartIndex(indexType)
}

/**
 * The chart library's colours: the market colours (rises green, falls red) and the app's background and text colours.
 */
object ChartColorProvider : IColorProvider {
    /**
     * The context is ignored, so the colour depends only on isRise.
     */
    override fun getDisplayColor(context: Context, isRise: Boolean): Int = getMarketColor(isRise)
    override fun getChartBgColor(context: Context): Int = getCompatColor(R.color.base_bg)
    override fun getKLineColor(context: Context): Int = getCompatColor(R.color.line_chart_polyline)
    /**
     * The integer category is widened to Double for getMarketColor's Double overload. For example,
     * a category of 1 is passed as 1.0.
     */
    override fun getDisplayColor(category: Int): Int = getMarketColor(category.toDouble())
    override fun getTextColorSecondary(context: Context): Int = getCompatColor(R.color.base_secondary_text)
    override fun getTextColorPrimary(context: Context): Int = getCompatColor(R.color.base_main_text)
    /**
     * Sell and buy reuse the market's fall and rise colours.
     */
    override fun getTCTISellColor(): Int = getMarketColor(false)
    override fun getTCTIBuyColor(): Int = getMarketColor(true)
}
