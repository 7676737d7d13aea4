/*
 * Loads corporate actions and contract data for one stock in parallel, derives four margin and
 * short-sell display flags, and hands everything to the view in one callback. Corporate actions
 * come from a Hong Kong or a general request. The contract comes from an omnibus or a standard
 * request, or is a placeholder when no account is open. Observable.zip pairs the two results, so
 * the view is updated only when both succeed; any failure is only logged.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.http.data.request.BaseContractInfo
import com.quaroza.tigertradeintl.http.data.response.CorporateActions
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.InfoCenterEntranceContact
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import timber.log.Timber
import javax.inject.Inject

class InfoCenterEntrancePresenter @Inject constructor(rootView: InfoCenterEntranceContact.View,
                                                      model: InfoCenterEntranceContact.Model)
    : BasePresenter<InfoCenterEntranceContact.View, InfoCenterEntranceContact.Model>(rootView, model) {

    fun loadDataOfContract(stockDetail: StockDetail) {
        val splitObservable: Observable<CorporateActions>
        splitObservable = if (stockDetail.isHk) {
            model.getCorporateActionsHK(stockDetail.symbol)
        } else {
            model.getCorporateActions(stockDetail.symbol)
        }
        val contractObservable: Observable<*>
        contractObservable = if (AuthModel.isOpenAccount()) {
            if (AuthModel.isMarsco()) {
                model.getObContract(stockDetail.symbol)
            } else {
                model.getContract(stockDetail.symbol)
            }
        } else {
            // The placeholder lets zip still emit for users without an open account; its flags are
            // worked out in the BaseContractInfo branch below.
            Observable.just(BaseContractInfo(-1))
        }
        // The combiner calls the view as a side effect and returns a fixed string, which the
        // subscriber only logs.
        Observable.zip(splitObservable, contractObservable, BiFunction<CorporateActions, Any, String> { corporateActions, contractOb ->
            var isShowMargin = false
            var isShowNoMargin = false
            var isShowShortSell = false
            var isShowNoShortSell = false
            if (contractOb is OmnibusContract) {
                val contractInfo = contractOb
                // An omnibus contract counts as valid when its id is not -1.
                isShowMargin = contractInfo.id != -1L && !stockDetail.isDelisted && !stockDetail.isEtf && contractInfo.isMarginAble()
                isShowNoMargin = contractInfo.id != -1L && !contractInfo.isMarginAble()
                isShowShortSell = contractInfo.id != -1L && contractInfo.isShortableInOmnibus() && !stockDetail.isTodayIPO
                // The no-short-sell flag is true for a valid non-ETF contract that is not
                // shortable, and otherwise equals isTodayIPO. For example, a valid non-ETF stock
                // that is shortable and listed today gives isShowShortSell false and
                // isShowNoShortSell true.
                isShowNoShortSell = if (stockDetail.isEtf
                        || contractInfo.id == -1L
                        || contractInfo.isShortableInOmnibus()) {
                    stockDetail.isTodayIPO
                } else {
                    true
                }
            } else if (contractOb is BaseContractInfo) {
                val contractInfo = contractOb
                // Standard contracts are judged valid by ret == 0 instead of by id, and their
                // shortability comes from isShortableInIB.
                isShowMargin = contractInfo.ret == 0 && !stockDetail.isDelisted && !stockDetail.isEtf && contractInfo.isMarginAble()
                isShowNoMargin = contractInfo.ret == 0 && !contractInfo.isMarginAble()
                isShowShortSell = contractInfo.ret == 0 && contractInfo.isShortableInIB() && !stockDetail.isTodayIPO
                isShowNoShortSell = if (stockDetail.isEtf
                        || contractInfo.ret != 0
                        || contractInfo.isShortableInIB()) {
                    stockDetail.isTodayIPO
                } else {
                    true
                }
            }
            rootView.loadDataOfContractSuccess(corporateActions.split, corporateActions.dividend,
                    corporateActions.earningsCalendar, isShowMargin, isShowNoMargin, isShowShortSell,
                    isShowNoShortSell, contractOb)
            "success"
        }).`as`(bindLifecycle())
                .subscribe({ s -> Timber.w("loadDataFromNetwork success") }) { throwable -> Timber.e(throwable) }
    }
}
