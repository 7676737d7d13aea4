/*
 * Drives the account and security screen. One request fetches whether phone and email are bound
 * and parses the raw JSON into view callbacks. The other resolves a customer ID and then fetches
 * the account process. The isLoading flag keeps bind-state requests from overlapping: it is set on
 * subscribe and cleared on dispose, success or error. Both requests are tied to the view
 * lifecycle, and from errors only CustomException messages reach the view.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.ProcessResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.AccountAndSecurityContract
import io.reactivex.Observable
import javax.inject.Inject
import timber.log.Timber

class AccountAndSecurityPresenter @Inject constructor(rootView: AccountAndSecurityContract.View, model: AccountAndSecurityContract.Model):BasePresenter<AccountAndSecurityContract.View, AccountAndSecurityContract.Model>(rootView, model) {

    /**
     * True while a bind-state request is in flight. getAccountBindState returns at once while it
     * is set, so repeated calls start no second request.
     */
    private var isLoading = false

    /**
     * is_succ chooses between success and failure. On success, a phone or email counts as absent
     * when the field is missing or JSON null, and an absent value is sent to the view as an empty
     * string. The last branch is taken whenever phone is absent, and it reads email null-safely so
     * that a missing email yields an empty string rather than an exception.
     */
    fun getAccountBindState() {
        if(isLoading) return
        model.getAccountBindState()
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle<JsonObject>())
                .subscribe({ jsonObject: JsonObject ->
                    try {
                    //{"is_succ":true,"data":{"phone":"...","email":"...","email_active":false}}
                    if (jsonObject.get("is_succ").asBoolean) {
                        //接口调用成功
                        if (jsonObject.get("data").asJsonObject.get("phone") != JsonNull.INSTANCE && jsonObject.get("data").asJsonObject.get("phone") != null &&
                                jsonObject.get("data").asJsonObject.get("email") != JsonNull.INSTANCE && jsonObject.get("data").asJsonObject.get("email") != null)
                        //手机号邮箱都是绑定状态
                        {
                            // Example: data {"phone":"a","email":null,"email_active":false} fails
                            // this test and takes the next branch, giving the view phone "a",
                            // email "" and false.
                            rootView.getAccountBindStateSuccess(
                                    jsonObject.get("data").asJsonObject.get("phone")!!.asString,
                                    jsonObject.get("data").asJsonObject.get("email")!!.asString,
                                    jsonObject.get("data").asJsonObject.get("email_active")!!.asBoolean)
                        } else if (jsonObject.get("data").asJsonObject.get("phone") != JsonNull.INSTANCE && jsonObject.get("data").asJsonObject.get("phone") != null &&
                                (jsonObject.get("data").asJsonObject.get("email") == JsonNull.INSTANCE || jsonObject.get("data").asJsonObject.get("email") == null)) {
                            //手机OK，邮箱未绑定
                            rootView.getAccountBindStateSuccess(
                                    jsonObject.get("data").asJsonObject.get("phone")!!.asString,
                                    "",
                                    jsonObject.get("data").asJsonObject.get("email_active")!!.asBoolean)
                        } else
                        //手机未绑定，邮箱OK
                            rootView.getAccountBindStateSuccess(
                                    "",
                                    jsonObject.get("data").asJsonObject.get("email")?.takeUnless { it.isJsonNull }?.asString ?: "",
                                    jsonObject.get("data").asJsonObject.get("email_active")!!.asBoolean)
                    } else {
                        //接口调用失败
                        rootView.getAccountBindStateFail(
                                jsonObject.get("data").asJsonObject.get("error_description").asString)
                    }
                    } catch (e: Exception) {
                        // Any parse failure lands here, such as a missing data object, a missing
                        // email_active or a non-boolean is_succ. It is reported with a generic
                        // resource string instead of breaking the subscriber.
                        Timber.w(e)
                        rootView.getAccountBindStateFail(getCompatString(R.string.sign_send_verification_fail))
                    }
                    // Cleared in the success path as well as on error and dispose, so the next
                    // call can proceed.
                    isLoading = false
                    rootView.hideLoading()
                }, { e: Throwable ->
                    if (e is CustomException) {
                        // Errors other than CustomException only stop the loading state, with no
                        // message for the view.
                        rootView.getAccountBindStateFail(e.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }

    /**
     * Uses the cached AuthModel.customerID when it is set. Otherwise it fetches the account status
     * first and reads the ID afterwards, falling back to an empty string if it is still null.
     * flatMap then chains the process request. No loading guard applies here, so concurrent calls
     * each issue requests.
     */
    fun getAccountProcess(){
        (if(AuthModel.customerID != null) Observable.just(AuthModel.customerID) else AuthModel.getAccountStatusObservable().map {AuthModel.customerID?: ""})
                .flatMap { model.getAccountProcess(it) }
                .`as`(bindLifecycle<ProcessResponse>())
                .subscribe({
                    if(it.is_succ) rootView.getAccountProcessSuccess(it.data)
                    else if(!it.data.error_description.isNullOrEmpty())
                        // A failed response whose error_description is null or empty notifies the
                        // view of nothing.
                        rootView.getAccountProcessFail(it.data.error_description)
                }, {e: Throwable ->
                    if(e is CustomException){
                        rootView.getAccountProcessFail(e.message)
                    }
                })
    }
}
