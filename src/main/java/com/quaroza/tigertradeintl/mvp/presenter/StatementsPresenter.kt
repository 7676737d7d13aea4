/*
 * Loads three kinds of account document lists through the model and reports each through one
 * shared pair of view callbacks. Each method follows the same sequence: showLoading when the
 * request is subscribed, then success or failure on the view, then hideLoading. A response counts
 * as success only when its status equals "ok"; otherwise its msg goes to the fail callback.
 * Because all three results arrive through getStatementsSuccess and getStatementsFail, the view
 * has to track which list it last asked for.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.StatementsContract
import javax.inject.Inject

class StatementsPresenter
@Inject constructor(rootView: StatementsContract.View, model: StatementsContract.Model) :
        BasePresenter<StatementsContract.View, StatementsContract.Model>(rootView, model) {

    /**
     * 获取月结单列表
     */
    fun getStatements() {
        model.getStatements()
                .doOnSubscribe {
                    rootView.showLoading()
                }
                .`as`(bindLifecycle())
                .subscribe(
                        {
                            // The comparison is exact and case-sensitive, so any other status,
                            // including an empty one, takes the fail branch with the server's msg.
                            if (it.status == "ok"){
                                rootView.getStatementsSuccess(it.data)
                            } else {
                                rootView.getStatementsFail(it.msg)
                            }
                            // Called after either branch, so the loading started in doOnSubscribe
                            // is cleared for every delivered response.
                            rootView.hideLoading()
                        },
                        {
                            // Errors that are not CustomException produce no fail callback; the
                            // view only sees the loading state end.
                            if (it is CustomException) {
                                rootView.getStatementsFail(it.message)
                            }
                            rootView.hideLoading()
                        }
                )
    }

    /**
     * 获取税单列表
     */
    fun getTaxDocuments() {
        model.getTaxDocuments()
                .doOnSubscribe {
                    rootView.showLoading()
                }
                .`as`(bindLifecycle())
                .subscribe(
                        {
                            if (it.status == "ok"){
                                rootView.getStatementsSuccess(it.data)
                            } else {
                                rootView.getStatementsFail(it.msg)
                            }
                            rootView.hideLoading()
                        },
                        {
                            if (it is CustomException) {
                                rootView.getStatementsFail(it.message)
                            }
                            rootView.hideLoading()
                        }
                )
    }

    /**
     * 获取交易确认列表
     */
    fun getTradeConfirms(startTime: Long, endTime: Long) {
        // Unlike the other two lists, this request is bounded by a date range, formatted
        // month-first with slashes (MM/dd/yyyy) rather than the yyyyMMdd form used for a single
        // statement.
        model.getTradeConfirms(TimeUtil.toString(startTime, "MM/dd/yyyy"), TimeUtil.toString(endTime, "MM/dd/yyyy"))
                .doOnSubscribe {
                    rootView.showLoading()
                }
                .`as`(bindLifecycle())
                .subscribe(
                        {
                            if (it.status == "ok"){
                                rootView.getStatementsSuccess(it.data)
                            } else {
                                rootView.getStatementsFail(it.msg)
                            }
                            rootView.hideLoading()
                        },
                        {
                            if (it is CustomException) {
                                rootView.getStatementsFail(it.message)
                            }
                            rootView.hideLoading()
                        }
                )
    }
}
