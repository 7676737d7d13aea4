package com.quaroza.tigertradeintl.widget.orderbook.marketdepth

//当前高亮的数据结构
data class MarketDepthHighLight(
        val marketDepthData: MarketDepthData, //选中的数据
        val x: Float // 曲线x轴坐标
)
