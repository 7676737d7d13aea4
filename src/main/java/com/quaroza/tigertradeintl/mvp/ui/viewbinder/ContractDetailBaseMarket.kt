/*
 * Pairs a StockDetail with optional contract information.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.data.request.BaseContractInfo

data class ContractDetailBaseMarket(var stockDetail: StockDetail, var contractInfo: BaseContractInfo? = null)
