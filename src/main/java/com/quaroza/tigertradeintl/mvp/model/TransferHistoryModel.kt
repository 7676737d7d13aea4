/*
 * Builds one transfer history from two requests run one after the other. The first adds deposit
 * and withdrawal records to a shared list. The wire withdrawals request then starts, and its
 * entries are added after them. The filled list is emitted on the UI scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TransferHistoryContract
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TransferHistoryData
import io.reactivex.Observable
import javax.inject.Inject

class TransferHistoryModel @Inject constructor()
    : BaseModel(), TransferHistoryContract.Model{

    override fun getDepositWithdrawal(): Observable<ArrayList<TransferHistoryData>> {
        // Each call creates its own list, and both map steps add to it. Records from the first
        // response always come before wire entries.
        val list = arrayListOf<TransferHistoryData>()

        return serviceManager.obService.getDepositWithdrawal()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .map {
                // Each record's fields are copied into TransferHistoryData in order. This map
                // returns Unit, which the flatMap ignores.
                it.body()!!.data.forEach {
                    list.add(
                        TransferHistoryData(
                            it.createdAt,
                            it.type,
                            it.id,
                            it.amount,
                            it.status,
                            it.method,
                            it.completedStatus
                        )
                    )
                }
            }
            .flatMap {
                // flatMap starts the wire request only after the first response has been handled.
                // An error in either request ends the whole stream.
                getWireWithdrawal()
            }.map {
                // The inner stream already switches to the UI scheduler, so this map runs there.
                it.data.forEach {
                    list.add(
                        TransferHistoryData(
                            it.createdAt,
                            3,
                            it.id,
                            it.amount,
                            it.marscoStatusCode,
                            2,
                            it.isFinal,
                            it.rejectReason?:"",
                            it.payeeInfo,
                            it.cancelable
                        )
                    )
                }
                // The list is returned only after both responses have been added.
                list
            }
            .observeOn(schedulers.ui())
    }

    /**
     * Emits the whole wire withdrawals body, or throws in map if the body is null.
     */
    private fun getWireWithdrawal() =
        serviceManager.obService.getWireWithdrawals()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())




}
