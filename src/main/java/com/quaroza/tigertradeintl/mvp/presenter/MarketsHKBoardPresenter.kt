/*
 * Loads one HK board's list for a board id, sorted in an order the user can flip. clickOrder
 * toggles order and refetches the same board, and isLoading blocks both a toggle and a second
 * fetch while one is in flight, so the order passed to the view is the one the request used.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.MarketsHKBoardContract

import javax.inject.Inject

class MarketsHKBoardPresenter @Inject constructor(rootView: MarketsHKBoardContract.View, model: MarketsHKBoardContract.Model) : BasePresenter<MarketsHKBoardContract.View, MarketsHKBoardContract.Model>(rootView, model) {

    companion object {
        const val ORDER_ASC = "asc"
        const val ORDER_DESC = "desc"
    }

    private var isLoading = false
    private var order = ORDER_DESC


    fun clickOrder(boardId: String) {
        if (isLoading) return
        order = if (order == ORDER_DESC) ORDER_ASC else ORDER_DESC
        getHKBoard(boardId)
    }


    fun getHKBoard(boardId: String) {
        if (isLoading) return
        model.getHKBoard(boardId, order)
                .doOnSubscribe {
                    isLoading = true
                    rootView.showLoading()
                }
                .doOnDispose {
                    // Clears the flag if the request is disposed before a result, so a later fetch
                    // or toggle is not blocked.
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe(
                        {
                            rootView.getHKBoardSuccess(it, order)
                            rootView.hideLoading()
                            isLoading = false
                        },
                        {
                            // Other error types only end the loading state, without a message.
                            if (it is CustomException) {
                                rootView.getHKBoardFail(it.message)
                            }
                            rootView.hideLoading()
                            isLoading = false
                        }
                )
    }
}
