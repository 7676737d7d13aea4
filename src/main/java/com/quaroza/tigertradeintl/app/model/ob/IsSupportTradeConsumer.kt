/*
 * Turns a contract lookup response into a yes/no trade-support answer for callback.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.http.data.base.BaseDataOBResponse
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract

import io.reactivex.functions.Consumer

internal class IsSupportTradeConsumer(private val callback: (isSupport: Boolean) -> Unit) :
    Consumer<BaseDataOBResponse<OmnibusContract>> {
    override fun accept(it: BaseDataOBResponse<OmnibusContract>) {
        // status is checked before data is read, so a bad_request never touches data. Any other
        // status is decided by the tradeable flag.
        if (it.status == "bad_request") {
            callback(false)
        } else if (it.data.tradeable) {
            callback(true)
        } else {
            callback(false)
        }
    }
}
