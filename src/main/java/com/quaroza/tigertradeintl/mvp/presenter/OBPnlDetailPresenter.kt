/*
 * Loads the data for a P&L detail screen: stock detail, filled orders and dividend records each
 * come from the model and go to the matching view success or failure callback. Each request has
 * its own loading flag, so the three can run at once, but a second call of the same kind is
 * dropped while the first is pending.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.OBPnlDetailContract
import javax.inject.Inject

class OBPnlDetailPresenter @Inject constructor(
  rootView: OBPnlDetailContract.View,
  model: OBPnlDetailContract.Model
) : BasePresenter<OBPnlDetailContract.View, OBPnlDetailContract.Model>(rootView, model) {

  private var isLoadingContractDetail = false
  private var isLoadingOrders = false
  private var isLoadingDividends = false

  fun getStockDetail(key: String) {
    if (isLoadingContractDetail) return

    // The flag is set on subscribe and cleared on success, error or disposal, so a cancelled
    // request does not block later calls.
    model.getStockDetail(key)
      .doOnSubscribe {
        isLoadingContractDetail = true
      }
      .doOnDispose { isLoadingContractDetail = false }
      .`as`(bindLifecycle())
      .subscribe(
        {
          rootView.getStockDetailSuccess(it)
          isLoadingContractDetail = false
        }, {
          if (it is CustomException) rootView.getStockDetailFail(it!!.message)
          isLoadingContractDetail = false
        }
      )
  }

  fun getFilledOrders(secType: String, symbol: String) {
    if (isLoadingOrders) return

    model.getFilledOrders(secType, symbol)
      .doOnSubscribe {
        isLoadingOrders = true
      }
      .doOnDispose { isLoadingOrders = false }
      .`as`(bindLifecycle())
      .subscribe(
        {
          // secType is passed back with the orders, so the view gets the type the request was made
          // for.
          rootView.getFilledOrdersSuccess(it, secType)
          isLoadingOrders = false
        }, {
          if (it is CustomException) rootView.getFilledOrdersFail(it!!.message)
          isLoadingOrders = false
        }
      )
  }

  fun getDividendRecords(symbol: String) {
    if (isLoadingDividends) return

    model.getDividendRecords(symbol)
      .doOnSubscribe {
        isLoadingDividends = true
      }
      .doOnDispose { isLoadingDividends = false }
      .`as`(bindLifecycle())
      .subscribe(
        {
          rootView.getDividendRecordsSuccess(it)
          isLoadingDividends = false
        }, {
          // Only CustomException errors reach the view; any other failure just clears the flag.
          if (it is CustomException) rootView.getDividendRecordsFail(it!!.message)
          isLoadingDividends = false
        }
      )
  }
}
