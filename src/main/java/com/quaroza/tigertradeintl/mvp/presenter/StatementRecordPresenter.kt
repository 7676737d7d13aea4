/*
 * Requests the statement for a date range from the model and reports it to the view, showing a
 * loading state while the request runs. Both timestamps are turned into text with the pattern
 * yyyyMMdd before the model receives them.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.StatementRecordContract
import javax.inject.Inject

class StatementRecordPresenter
@Inject constructor(rootView: StatementRecordContract.View, model: StatementRecordContract.Model) :
        BasePresenter<StatementRecordContract.View, StatementRecordContract.Model>(rootView, model) {

    fun getStatement(startTime: Long, endTime: Long) {
        model.getStatement(TimeUtil.toString(startTime, "yyyyMMdd"), TimeUtil.toString(endTime, "yyyyMMdd"))
                .doOnSubscribe {
                    // Runs when the subscription starts, so both result paths below must call
                    // hideLoading to balance it.
                    rootView.showLoading()
                }
                .`as`(bindLifecycle())
                .subscribe(
                        {
                            rootView.getStatementSuccess(it)
                            rootView.hideLoading()
                        },
                        {
                            // Only CustomException errors reach the view as a failure message; any
                            // other error just clears the loading state.
                            if (it is CustomException) {
                                rootView.getStatementFail(it.message)
                            }
                            rootView.hideLoading()
                        }
                )
    }
}
