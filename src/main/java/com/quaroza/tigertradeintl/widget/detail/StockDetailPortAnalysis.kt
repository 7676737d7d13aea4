/*
 * A card that shows a chip distribution chart for one stock and links to the full analysis and
 * definitions screens.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.http.data.response.CYQResponse
import com.quaroza.tigertradeintl.mvp.ui.openStockDetailAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.openStockDetailAnalysisDefinitionsActivity

class StockDetailPortAnalysis @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    init {
        View.inflate(context, R.layout.layout_stock_detail_port_analysis, this)
    }

    /**
     * Each call replaces the two click listeners and passes the stock's latest price and the given
     * CYQ item to the CyqChart. The title click opens the analysis for the symbol captured at the
     * time of this call.
     */
    fun updateAnalysis(stockDetail: StockDetail, cyqData: CYQResponse.Item) {
        findViewById<FrameLayout>(R.id.fl_stock_detail_port_analysis_title).setOnClickListener {
            openStockDetailAnalysisActivity(context, stockDetail.symbol)
            FirebaseAnalyticsModel.logEvent("stockdetail_analysis")
        }

        findViewById<TextView>(R.id.tv_stock_detail_port_analysis_share_cost_distribution_definitions).setOnClickListener {
            openStockDetailAnalysisDefinitionsActivity(context)
        }

        findViewById<CyqChart>(R.id.vi_stock_detail_analysis_cyq_chart).setData(stockDetail.latestPrice, cyqData)


    }
}
