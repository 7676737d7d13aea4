/*
 * Contract for adding or editing a trusted contact and loading country, country-code group and
 * state lists. Each model Observable pairs with a success callback that carries the data plus a
 * status flag, or a failure callback that carries a message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.AddTrustedContactResponse
import com.quaroza.tigertradeintl.http.data.response.Contact
import com.quaroza.tigertradeintl.http.data.response.Country
import com.quaroza.tigertradeintl.http.data.response.CountryCodeGroup
import com.quaroza.tigertradeintl.http.data.response.CountryCodeResponse
import com.quaroza.tigertradeintl.http.data.response.CountryItem
import com.quaroza.tigertradeintl.http.data.response.State
import com.quaroza.tigertradeintl.http.data.response.StateItem
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface AddTrustedContactPersonContract {
    /**
     * Every callback has an empty default body, so an implementing view overrides only the ones it
     * needs.
     */
    interface View : IView {
        fun getCountryListSuccess(items: List<CountryItem>, status: Boolean) {}
        fun getCountryListFail(msg: String) {}
        fun getCountryGroupListSuccess(items: List<CountryCodeGroup>, status: Boolean) {}
        fun getCountryGroupListFail(msg: String) {}
        fun addContactSuccess(contact: Contact, is_succ: Boolean) {}
        fun addContactFail(msg: String) {}
        fun modifyContactSuccess(contact: Contact, is_succ: Boolean) {}
        fun modifyContactFail(msg: String) {}
        fun getStateListSuccess(items: List<StateItem>, status: Boolean) {}
        fun getStateListFail(msg: String) {}
    }

    interface Model : IModel {
        fun getCountryList(): Observable<Country>
        fun getCountryGroupList(): Observable<CountryCodeResponse>
        /**
         * Field values may be null, and the map carries only String values.
         */
        fun addContact(contact: HashMap<String, String?>): Observable<AddTrustedContactResponse>
        /**
         * This uses the same field map as addContact, plus the Int id of the contact being
         * changed.
         */
        fun modifyContact(contactId: Int, contact: HashMap<String, String?>): Observable<AddTrustedContactResponse>
        fun getStateList(): Observable<State>
    }
}
