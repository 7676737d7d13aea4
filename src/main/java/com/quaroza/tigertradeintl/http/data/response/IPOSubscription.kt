package com.quaroza.tigertradeintl.http.data.response

// IPO 申购记录
data class IPOSubscription(
	// 申购唯一ID
	val id: String,
	// 记录类型
	val type: String,
	// ipo id
	val financingId: Long,
	// ipo名称
	val ipoName: String,
	// 股票代码
	val symbol: String,
	// 市场
	val market: String,
	// 币种
	val currency: String,
	// 订单状态
	val status: String,
	// 确认数量
	val ackQty: Int,
	// 申购数量
	val totalQty: Int,
	// 成交数量
	var filledQty: Int? = null,
	// 参考价格
	val latestPrice: Double,
	// 总成本
	val totalAmount: Double,
	// 上市价
	var listPrice: Double? = null,
	// 佣金
	val commission: Double,
	// 锁定佣金金额
	val lockedCommission: Double,
	// 是否使用融资
	val leverage: Boolean,
	// 额外消息
	var message: String? = null,
	// 订单消息代码
	var messageCode: String? = null,
	// 免息金额
	var freeInterestAmount: Double? = null,
	// 免息状态
	var freeInterestStatus: String? = null,
	// 申购状态最近更新时间
	val statusUpdatedAt: Long,
	// 申购对象更新时间
	val updatedAt: Long,
	// 申购对象创建时间
	val createdAt: Long
) {
	/**
	 * These constants list the known values of status. The field is a plain String, not an enum,
	 * so any other value is kept as it is. Checks against these constants should therefore allow
	 * for unmatched values, like the nullable fields left at null.
	 */
	companion object {
		// 新建
		const val STATUS_NEW = "NEW"
		// 处理中
		const val STATUS_PENDING = "PENDING"
		// 已撤销
		const val STATUS_CANCELED = "CANCELED"
		// 已拒绝
		const val STATUS_REJECTED = "REJECTED"
		// 已确认
		const val STATUS_ACK = "ACK"
		// 未中签
		const val STATUS_MISS = "MISS"
		// 已中签
		const val STATUS_HIT = "HIT"
	}
}
