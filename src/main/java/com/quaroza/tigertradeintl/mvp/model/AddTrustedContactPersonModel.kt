/*
 * Provides the lookups and writes behind adding or editing a trusted contact: country,
 * country-code group and state lists, plus creating and modifying a contact from a key-value map.
 * Every method follows the same chain: the open-account service call runs on the io scheduler,
 * errors go through handleGlobalError tagged with this class name, the body is unwrapped with !!
 * and the result is observed on the ui scheduler. The methods share no state, so they can be
 * called in any order.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.AddTrustedContactResponse
import com.quaroza.tigertradeintl.http.data.response.Country
import com.quaroza.tigertradeintl.http.data.response.CountryCodeResponse
import com.quaroza.tigertradeintl.http.data.response.State
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.AddTrustedContactPersonContract
import io.reactivex.Observable
import java.util.HashMap
import javax.inject.Inject

class AddTrustedContactPersonModel @Inject constructor() : BaseModel(), AddTrustedContactPersonContract.Model {


    override fun getCountryList(): Observable<Country> {
        return serviceManager.openAccountService.getCountryList()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getCountryGroupList(): Observable<CountryCodeResponse> {
        // getCountryGroupList calls the service's getCountryCode endpoint, not one named for
        // groups.
        return serviceManager.openAccountService.getCountryCode()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getStateList(): Observable<State> {
        return serviceManager.openAccountService.getStateList()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun addContact(contact: HashMap<String, String?>): Observable<AddTrustedContactResponse> {
        // The contact map is handed to the service unchanged, null values included.
        return serviceManager.openAccountService.addTrustedContacts(contact)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun modifyContact(contactId: Int, contact: HashMap<String, String?>): Observable<AddTrustedContactResponse> {
        // contactId picks the existing contact to change, and the map carries the new fields in
        // the same form addContact sends.
        return serviceManager.openAccountService.modifyTrustedContacts(contactId, contact)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

}
