/*
 * Declares the contract for the info center entrance. The model offers two contract lookups,
 * returning OmnibusContract or BaseContractInfo, and two corporate-action lookups, one general and
 * one for HK symbols. The view receives everything in one loadDataOfContractSuccess call.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.request.BaseContractInfo
import com.quaroza.tigertradeintl.http.data.response.CorporateActions
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface InfoCenterEntranceContact {

    interface Model : IModel {

        fun getObContract(symbol: String): Observable<OmnibusContract>

        fun getContract(symbol: String): Observable<BaseContractInfo>

        fun getCorporateActions(symbol: String): Observable<CorporateActions>

        fun getCorporateActionsHK(symbol: String): Observable<CorporateActions>
    }

    interface View : IView {

        /**
         * contractInfo is typed Any?, so it can hold either an OmnibusContract or a
         * BaseContractInfo, and the receiver must check its type before use. split, dividend and
         * earningsCalendar are each nullable and may be absent. The margin and short flags come as
         * separate positive and negative pairs rather than single Booleans.
         */
        fun loadDataOfContractSuccess(
                split: CorporateActions.Split?,
                dividend: CorporateActions.Dividend?,
                earningsCalendar: CorporateActions.EarningsCalendar?,
                marginAble: Boolean,
                unMarginAble: Boolean,
                shortAble: Boolean,
                unShortAble: Boolean,
                contractInfo: Any?
        )

    }
}
