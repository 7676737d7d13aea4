/*
 * Opens a virtual account with no arguments. The View's success callback takes no parameters, so
 * nothing from the InitVirtualAccountResponse reaches the View through it.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.InitVirtualAccountResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface PaperAccountGuideContract{
    interface View: IView{
        fun openVirtualAcccountSuccess()
        fun openVirtualAccountFail(msg: String)
    }
    interface Model: IModel{
        fun openVirtualAccount(): Observable<InitVirtualAccountResponse>
    }
}
