/*
 * Loads trusted contacts, deletes one contact by id, and fetches the state list through the
 * open-account service, each returned as an RxJava stream. Every method builds the same chain: the
 * request subscribes on the io scheduler, passes through the global error transformer tagged with
 * this class's name, is unwrapped to its response body, and is delivered on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.State
import com.quaroza.tigertradeintl.http.data.response.TrustedContactResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TrustedContactPersonContract
import io.reactivex.Observable
import javax.inject.Inject

class TrustedContactPersonModel @Inject constructor(): BaseModel(), TrustedContactPersonContract.Model {


    override fun getContacts(): Observable<TrustedContactResponse> {
        return serviceManager.openAccountService.getTrustedContacts().subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map {
                    // The !! throws if body() returns null, and RxJava turns that exception from
                    // map into an onError for the subscriber.
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    override fun deleteContacts(contactId: Int): Observable<TrustedContactResponse> {
        return serviceManager.openAccountService.deleteTrustedContacts(contactId).subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    override fun getStateList(): Observable<State> {
        return serviceManager.openAccountService.getStateList().subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }
}
