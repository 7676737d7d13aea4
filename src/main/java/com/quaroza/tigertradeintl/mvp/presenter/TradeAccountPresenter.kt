/*
 * Loads the portfolio's total assets and positions, and closes a cash balance, passing each result
 * or error message to the view. Each method subscribes to a model stream bound to the presenter
 * lifecycle. The asset and position loads show loading when they subscribe. The asset total is
 * also stored in TradeModel before the view hears of it. Only CustomException errors reach the
 * view; other throwables get no view callback here.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradeAccountContract
import javax.inject.Inject

class TradeAccountPresenter @Inject constructor(rootView: TradeAccountContract.View, model: TradeAccountContract.Model) :
    BasePresenter<TradeAccountContract.View, TradeAccountContract.Model>(rootView, model) {

    fun getPortfolioAsset() {
        model!!.getPortfolioAsset()
            .doOnSubscribe { rootView!!.showLoading() }
            .`as`(bindLifecycle())
            .subscribe({ totalAssets ->
                TradeModel.updateTotalAssets(totalAssets)

                // The total is written to TradeModel first, so that shared state is already
                // updated when the view reacts to the success callback.
                rootView!!.getPortfolioAssetSuccess(totalAssets)
            }, { throwable ->
                if (throwable is CustomException) {
                    rootView!!.getPortfolioAssetFail(throwable.message)
                }
            })
    }

    fun getPortfolioPosition() {
        model!!.getPortfolioPosition()
            .doOnSubscribe { rootView!!.showLoading() }
            .`as`(bindLifecycle())
            .subscribe({ holdings -> rootView!!.getPortfolioPositionSuccess(holdings) }, { throwable ->
                if (throwable is CustomException) {
                    rootView!!.getPortfolioPositionFail(throwable.message)
                }
            })
    }

    /**
     * Only market is sent to the model; currency is kept for the success callback and for the two
     * error texts that include it.
     */
    fun closeCashBalance(currency: String, market: String) {
        model!!.closeCashBalance(market)
            .`as`(bindLifecycle())
            .subscribe({ baseMsgResponse ->
                if (baseMsgResponse.ret == 0) {
                    rootView!!.closeCashBalanceSuccess(currency)
                } else {
                    // A nonzero ret starts with the server's msg. The ret values listed below
                    // replace it with a localized string, and any other ret keeps the server text.
                    // For example, ret 50002 with currency "USD" formats "USD" into its string.
                    var msg = baseMsgResponse.msg
                    when (baseMsgResponse.ret) {
                        50000 -> msg = getCompatString(R.string.trade_close_cash_balance_error_0)

                        50001 -> msg = getCompatString(R.string.trade_close_cash_balance_error_1)

                        50002 -> msg = String.format(getCompatString(R.string.trade_close_cash_balance_error_2), currency)

                        50003 -> msg = getCompatString(R.string.trade_close_cash_balance_error_3)

                        50004 -> msg = getCompatString(R.string.trade_close_cash_balance_error_4)

                        50005 -> msg = getCompatString(R.string.trade_close_cash_balance_error_5)

                        50006 -> msg = getCompatString(R.string.trade_close_cash_balance_error_6)

                        50007 -> msg = String.format(getCompatString(R.string.trade_close_cash_balance_error_7), currency)
                    }
                    rootView!!.closeCashBalanceFail(msg)
                }
            }, { throwable ->
                if (throwable is CustomException) {
                    rootView!!.closeCashBalanceFail(throwable.message)
                }
            })
    }
}
