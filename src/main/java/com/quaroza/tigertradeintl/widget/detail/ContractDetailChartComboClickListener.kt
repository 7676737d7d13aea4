/*
 * Implements the combined chart's click callbacks with empty bodies, so single and double clicks
 * on the main and index charts do nothing.
 */
package com.quaroza.tigertradeintl.widget.detail

import base.stock.chart.BaseCombinedChart

class ContractDetailChartComboClickListener : BaseCombinedChart.BaseCombinedChartOnClickListener {

    override fun onMainChartClick() {
    }

    override fun onIndexChartClick() {
    }

    override fun onMainChartDoubleClick() {

    }

    override fun onIndexChartDoubleClick() {

    }
}
