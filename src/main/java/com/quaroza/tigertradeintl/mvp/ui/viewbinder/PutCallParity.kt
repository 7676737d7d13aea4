/*
 * Pairs the call and put option data of one row. Either side may be null.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.OptionChainResponse

data class PutCallParity (
    val callData: OptionChainResponse.OptionData?,
    val putData: OptionChainResponse.OptionData?,
    val firstDownSharePrice: Boolean
)
