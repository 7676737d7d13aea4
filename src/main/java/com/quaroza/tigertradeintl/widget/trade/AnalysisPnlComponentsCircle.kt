/*
 * Shows three counts as a ring chart plus three number labels inside an inflated layout. setData
 * hands the counts to the CircleScaleView as floats and writes each one as text. updateData routes
 * trade outcome counts from PnlAnalysisData into the same three slots.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.http.data.response.PnlAnalysisData

class AnalysisPnlComponentsCircle : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.layout_analysis_pnl_components_circle, this)
    }


    fun setData(stockNum: Int, etfNum: Int, optionNum: Int) {
        findViewById<CircleScaleView>(R.id.circle_analysis_pnl_components_circle).setData(stockNum.toFloat(), etfNum.toFloat(), optionNum.toFloat())
        findViewById<TextView>(R.id.tv_analysis_pnl_components_circle_stock).text=stockNum.toString()
        findViewById<TextView>(R.id.tv_analysis_pnl_components_circle_etf).text=etfNum.toString()
        findViewById<TextView>(R.id.tv_analysis_pnl_components_circle_option).text=optionNum.toString()
    }

    /**
     * The transactions ring: won, lost and break-even trades, in the three segments.
     */
    fun updateData(pnlAnalysisData: PnlAnalysisData) {
        // Wins go to the stock slot, losses to the etf slot and break-even trades to the option
        // slot, so those labels show outcome counts here.
        setData(pnlAnalysisData.winRatio.winNum, pnlAnalysisData.winRatio.loseNum, pnlAnalysisData.winRatio.breakEvenNum)
    }
}
