package com.quaroza.tigertradeintl.http.data.response

/**
 * Detail quote for one stock. Fields typed nullable, such as exchange, notice, split, listingDate
 * and auction, can be absent and need null checks. Flags such as halted, delay and adr are Int,
 * not Boolean.
 */
data class HKStockDetailResponse(
    val symbol: String,//股票代码
    val market: String,//市场简称
    val secType: String,//证券类型
    val nameCN: String,//股票中文简称
    val latestPrice: Double,//最新交易价格
    val timestamp: Long,//最新交易时间戳
    val preClose: Double,//昨收价
    val halted: Int,//停牌/复牌标记
    val delay: Int,//延迟行情标记
    val floatShares: Long,//流通股数
    val shares: Long,//总股本
    val eps: Double,//每股收益
    val marketStatus: String,//股票市场状态描述文本
    val marketStatusCode: Int,//股票市场状态标识码
    val change: Double,//涨跌额
    val latestTime: String,//最新交易时间
    val open: Double,//今开价
    val high: Double,//最高价
    val low: Double,//最低价
    val volume: Long,//成交量(股)
    val amount: Double,//成交额
    val amplitude: Double,//振幅
    val askPrice: Double,//卖一价
    val askSize: Int,//卖一量
    val bidPrice: Double,//买一价
    val bidSize: Int,//买一量
    val shortable: Double,//可卖空量
    val etf: Double,//是否ETF
    val exchange: String?,//交易所
    val notice: Notice?,
    val tradingStatus: Int,//交易状态标识码
    val nextMarketStatus: NextMarketStatus?,
    val adr: Int,//是否为ADR
    val adjPreClose: Double,//复权后的前收盘价
    val dividendRate: Double,//股息率
    val lotSize: Int,//每手股数
    val spreadScale: Int,//报价价差档位
    val tradeCurrency: String?,//交易币种
    val astockBrief: AstockBrief?,
    val split: Split?,
    val symbolChange: SymbolChange?,
    val rights: Rights?,
    val listingDate: Long?,//上市日期
    val auction: Int?,
    val ipoDetail: IPODetail?
){
    /**
     * Quote for the paired A-share stock. It is held as nullable astockBrief, so it can be absent.
     * Premium is a String, not a number.
     */
    data class AstockBrief(
        val symbol: String,//对应的A股股票代码
        val market: String,//A股市场
        val secType: String,//证券类型
        val nameCN: String,//A股中文简称
        val latestPrice: Double,//最新交易价格
        val timestamp: Long,//最新交易时间戳
        val preClose: Double,//昨收价
        val halted: Int,//停牌/复牌标记
        val premium: String,//折溢价
    )
}
