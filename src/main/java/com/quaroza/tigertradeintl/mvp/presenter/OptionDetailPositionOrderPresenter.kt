/*
 * Drives the position and open-order panels of an option detail screen. startTimer polls on a
 * fixed interval and asks the view to refresh, but only during the US extended market session. The
 * subscription ends on ON_PAUSE, so it has to be started again once the screen comes back.
 * getIndividualPosition and getIndividualOpenOrder fetch data for one option key. Each is skipped
 * when AuthModel.isDeposit() is false or when its own request is already running.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.OptionDetailPositionOrderContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class OptionDetailPositionOrderPresenter @Inject constructor(
        rootView: OptionDetailPositionOrderContract.View,
        model: OptionDetailPositionOrderContract.Model
) : BasePresenter<OptionDetailPositionOrderContract.View, OptionDetailPositionOrderContract.Model>(rootView, model) {

    fun startTimer() {
        // The first tick comes after 1000 ms, then one every 10000 ms, so refreshes fall at about
        // 1 s, 11 s, 21 s and so on.
        Observable.interval(SUBMIT_ORDER_REQUEST_DELAY_REFRESH, REFRESH_DATA_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe {
                    if (QuoteTime.duringUsExtendedMarket) {
                        Timber.w("StockDetailPositionOrderPresenter timer refresh data")
                        rootView.refreshData()
                    }
                }
    }

    fun getIndividualPosition(optionKey: String) {
        // Without a deposit no request is made and the view gets no callback.
        if (!AuthModel.isDeposit()) return
        if (isLoadingPosition) return
        model.getIndividualPosition(optionKey)
                .doOnSubscribe { isLoadingPosition = true }
                .doOnDispose { isLoadingPosition = false }
                .`as`(bindLifecycle()).subscribe({
                    rootView.getIndividualPositionSuccess(it)
                    // The flag is cleared in both handlers because doOnDispose does not run on
                    // normal completion or error.
                    isLoadingPosition = false
                }, {
                    if (it is CustomException) {
                        rootView.getIndividualPositionFail(it.message)
                    }
                    isLoadingPosition = false
                })
    }

    fun getIndividualOpenOrder(optionKey: String) {
        if (!AuthModel.isDeposit()) return
        if (isLoadingOrder) return
        model.getIndividualOpenOrder(optionKey)
                .doOnSubscribe { isLoadingOrder = true }
                .doOnDispose { isLoadingOrder = false }
                .`as`(bindLifecycle()).subscribe({
                    rootView.getIndividualOpenOrderSuccess(it)
                    isLoadingOrder = false
                }, {
                    if (it is CustomException) {
                        rootView.getIndividualOpenOrderFail(it.message)
                    }
                    isLoadingOrder = false
                })
    }

    /**
     * Position and order have separate flags, so both requests can run at the same time while
     * repeats of each are dropped.
     */
    private var isLoadingOrder = false //是否正在刷新订单列表了
    private var isLoadingPosition = false // 是否正在刷新持仓列表
    private var isCancellingOrder = false // 是否正在撤单


    companion object {
        //刷新数据的时间间隔
        private const val REFRESH_DATA_INTERVAL = 10000L
        //请求更新数据前的延迟
        private const val SUBMIT_ORDER_REQUEST_DELAY_REFRESH = 1000L
    }
}
