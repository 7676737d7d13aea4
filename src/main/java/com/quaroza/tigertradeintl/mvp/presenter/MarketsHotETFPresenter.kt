/*
 * Loads the hot ETF list in ascending or descending order, with clickOrder flipping the order and
 * refetching while no load is running. Each fetch reads a stored boolean and sends its negation to
 * the model, so a change to that setting takes effect on the next fetch, including a re-sort.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.MarketsHotETFContract

import javax.inject.Inject

class MarketsHotETFPresenter @Inject constructor(rootView: MarketsHotETFContract.View, model: MarketsHotETFContract.Model) : BasePresenter<MarketsHotETFContract.View, MarketsHotETFContract.Model>(rootView, model) {

    companion object {
        const val ORDER_ASC = "asc"
        const val ORDER_DESC = "desc"
    }

    private var isLoading = false
    private var order = ORDER_DESC


    fun clickOrder() {
        if (isLoading) return
        order = if (order == ORDER_DESC) ORDER_ASC else ORDER_DESC
        getETFHot()
    }

    fun getETFHot() {
        // With the flag unset, the default false makes hasLevered true; the read happens even when
        // the isLoading check below then returns.
        val hasLevered = !DBUtil.getBoolean("US_PACKAGE_STOCK_ETF_CONTAINS_LEVERAGED_ETF", false)
        if (isLoading) return
        model.getETFHot(order, hasLevered)
                .doOnSubscribe {
                    isLoading = true
                    rootView.showLoading()
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe(
                        {
                            rootView.getETFHotSuccess(it, order)
                            rootView.hideLoading()
                            isLoading = false
                        },
                        {
                            if (it is CustomException) {
                                // Errors other than CustomException show no message but still end
                                // the loading state.
                                rootView.getETFHotFail(it.message)
                            }

                            rootView.hideLoading()
                            isLoading = false
                        }
                )
    }
}
