package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder

// 交易记录 交易 item
class ObStockTradingItem(val order: OmnibusOrder)
