/*
 * Unwraps a Retrofit response to its body. A null body, as Retrofit returns for non-2xx responses,
 * throws here and so fails the stream.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.request.BaseContractInfo
import io.reactivex.functions.Function
import retrofit2.Response

/**
 * 取出合约信息响应体
 */
internal object ContractInfoMapper : Function<Response<BaseContractInfo>, BaseContractInfo> {
    override fun apply(t: Response<BaseContractInfo>): BaseContractInfo {
        return t.body()!!
    }
}
