/*
 * Pairs an event string with the chart IndexType it concerns.
 */
package com.quaroza.tigertradeintl.app.config

import base.stock.chart.utils.IndexType

data class ChartIndexEvent(val event: String, val indexType: IndexType)
