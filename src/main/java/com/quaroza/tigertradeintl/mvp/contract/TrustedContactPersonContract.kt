/*
 * Pairs a Model with three calls (the state list, the contact list, and deleting a contact by its
 * Int id) with View callbacks for each outcome. The Model emits whole responses, State and
 * TrustedContactResponse, while the View takes unpacked values: a StateItem list with a Boolean
 * status, a Contact list with an Int total, or a Boolean result. The code that joins them must
 * therefore extract these values first.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.Contact
import com.quaroza.tigertradeintl.http.data.response.State
import com.quaroza.tigertradeintl.http.data.response.StateItem
import com.quaroza.tigertradeintl.http.data.response.TrustedContactResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TrustedContactPersonContract {

    interface View : IView {
        fun getStateListSuccess(items: List<StateItem>, status: Boolean) {}
        fun getStateListFail(msg: String) {}

        /**
         * getContactsSuccess and deleteContactSuccess are the only callbacks here without default
         * bodies, so every View implementation must define them.
         */
        fun getContactsSuccess(contacts: List<Contact>, total: Int)
        fun getContactFail(msg: String) {}

        fun deleteContactSuccess(result: Boolean)
        fun deleteContactFail(msg: String) {}
    }

    interface Model : IModel {
        //获取所属州列表
        fun getStateList(): Observable<State>

        //获取紧急联系人列表
        fun getContacts(): Observable<TrustedContactResponse>

        //删除紧急联系人
        fun deleteContacts(contactId: Int): Observable<TrustedContactResponse>
    }
}
