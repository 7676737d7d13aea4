/*
 * Fetches country code groups with no arguments. The model emits the list in one Observable, and
 * the view receives either that list or a nullable failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.CountryCodeGroup
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface CountryRegionContract {

    interface View: IView {
        fun getCountryCodeSuccess(list: List<CountryCodeGroup>)
        fun getCountryCodeFail(msg: String?)
    }

    interface Model: IModel {
        fun getCountryCode(): Observable<List<CountryCodeGroup>>
    }
}
