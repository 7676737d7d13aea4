package com.quaroza.tigertradeintl.app.model

/**
 * K线标签值： 用于K线图X轴的标签
 */
data class CandleStickResult(val count: Int,
                             /* 第一根K线图的标签*/
                             val leftXLabel: String,
                             /*中部第一根K线图的标签*/
                             val midXLabel: String,
                             // 最后一根K线图的标签
                             val rightXLabel: String,
                             // 周期
                             val period: String)
