/*
 * Declares the contract for the user's "me" page. The model fetches unread messages, profile,
 * activity banners, virtual account expiry validation, account status and ESOP membership, each as
 * an RxJava Observable. Several view callbacks take extracted values rather than the responses:
 * unread state arrives as a flag and a count, account status as a hash string, and ESOP membership
 * as a Boolean.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.http.data.response.ActivityBanner
import com.quaroza.tigertradeintl.http.data.response.ActivityBannerResponse
import com.quaroza.tigertradeintl.http.data.response.CustomerProfile
import com.quaroza.tigertradeintl.http.data.response.CustomerProfileResponse
import com.quaroza.tigertradeintl.http.data.response.IsEsopUserResponse
import com.quaroza.tigertradeintl.http.data.response.PreviewMessageResponse
import com.quaroza.tigertradeintl.http.data.response.ValidateVirtualAccountExpireResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface HomeMeContract {

    interface Model : IModel {

        fun getUnread(): Observable<PreviewMessageResponse>

        fun getProfile(customerId: String): Observable<CustomerProfileResponse>

        fun getActivityBanner(): Observable<ActivityBannerResponse>

        /**
         * account_id keeps its snake_case name; it is the only model parameter here not in camel
         * case.
         */
        fun validateVirtualAccountExpire(account_id: String): Observable<ValidateVirtualAccountExpireResponse>

        /**
         * Returns an untyped Gson JsonObject, whereas getAccountStatusSuccess takes only a hash
         * string, so that value has to be read out of the object by key.
         */
        fun getAccountStatus(): Observable<JsonObject>

        fun isEsopUser():Observable<IsEsopUserResponse>
    }

    interface View : IView {

        /**
         * hasUnread and unreadNum are passed separately, and nothing in the signature forces them
         * to agree.
         */
        fun getMsgStateSuccess(hasUnread:Boolean, unreadNum: Int)

        fun getProfileSuccess(customerProfile: CustomerProfile)

        fun getActivityBannerSuccess(activities: MutableList<ActivityBanner>)

        fun validateVirtualAccountExpireSuccess()

        fun validateVirtualAccountExpireFail(msg: String)

        fun getAccountStatusSuccess(hash: String)

        fun getIsEsopUserSuccess(esopUser: Boolean)
    }
}
