/*
 * Loads board data from the quote service by boardId and the order string, using the shared chain.
 * The chain subscribes on schedulers.io(), applies handleGlobalError tagged with the class name,
 * unwraps the body and observes on schedulers.ui().
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.HKBoardResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.MarketsHKBoardContract

import io.reactivex.Observable

import javax.inject.Inject

class MarketsHKBoardModel @Inject constructor(): BaseModel(), MarketsHKBoardContract.Model {

    override fun getHKBoard(boardId: String, order: String) :
            Observable<HKBoardResponse> = serviceManager.quoteService.getHKBoard(boardId, order)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())

}
