/*
 * Passes contractStatus straight through as the isClose flag: true calls callback(true), and false
 * calls callback(false).
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.request.BaseContractInfo
import io.reactivex.functions.Consumer

/**
 * 根据合约状态回调
 */
internal class ContractStatusConsumer(private val callback: (isClose: Boolean) -> Unit): Consumer<BaseContractInfo> {
    override fun accept(t: BaseContractInfo) {
        if (t.contractStatus){
            callback(true)
        }else{
            callback(false)
        }
    }
}
