/*
 * Pairs a Model that emits an ArrayList of TransferHistoryData with a View whose success and
 * failure callbacks both have empty default bodies. Because of those bodies, an implementing view
 * may override either one, both or neither.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TransferHistoryData

import io.reactivex.Observable

interface TransferHistoryContract {

    interface View : IView {
        //获取入金出金
        fun getDepositWithdrawalSuccess(list: List<TransferHistoryData>) {}
        fun getDepositWithdrawalFail(msg: String) {}
    }

    interface Model : IModel {
        //获取入金出金
        fun getDepositWithdrawal(): Observable<ArrayList<TransferHistoryData>>
    }
}
