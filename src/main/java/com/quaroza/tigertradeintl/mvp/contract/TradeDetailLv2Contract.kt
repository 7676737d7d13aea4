/*
 * Declares a Model with no methods beyond IModel. The View gets an Lv2ActivityInfoResponse on
 * success or a failure callback without arguments.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.Lv2ActivityInfoResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

interface TradeDetailLv2Contract {

    interface Model : IModel

    interface View : IView {
        fun getLv2ActivitySuccess(response: Lv2ActivityInfoResponse)

        fun getLv2ActivityFailure()
    }
}
