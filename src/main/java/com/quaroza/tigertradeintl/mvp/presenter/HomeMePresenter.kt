/*
 * Feeds the Me screen with the unread message count, the profile, the activity banners and whether
 * a paper account may still be used. It also supplies the account status hash and the esop_user
 * flag. Each method subscribes to the matching model call, bound to the view's lifecycle. It
 * checks the answer and passes the extracted value to the matching view callback. Errors are
 * logged with Timber, except in the paper-account check, which shows CustomException messages to
 * the view.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.HomeMeContract
import timber.log.Timber
import javax.inject.Inject

class HomeMePresenter @Inject constructor(rootView: HomeMeContract.View, model: HomeMeContract.Model) :
    BasePresenter<HomeMeContract.View, HomeMeContract.Model>(rootView, model) {

    /**
     * Unread messages are those of the message-center columns with unmarked items.
     */
    fun getUnread() {
        model.getUnread()
            .`as`(bindLifecycle())
            .subscribe({ response ->
                if (response.status == 200) {
                    // Sums unmarkSize over all columns: columns with 2, 0 and 3 give 5. An empty
                    // list gives 0, which the view gets as no unread messages.
                    val unreadNum = response.data.sumOf { it.unmarkSize }
                    rootView.getMsgStateSuccess(unreadNum > 0, unreadNum)
                }
            }, { Timber.e(it) })
    }

    fun getProfile(customerId: String) {
        model.getProfile(customerId)
            .`as`(bindLifecycle())
            .subscribe({ response ->
                if (response.is_succ) {
                    // Only a successful answer reaches the view; an unsuccessful one is ignored
                    // without a log.
                    rootView.getProfileSuccess(response.data)
                }
            }, { Timber.e(it) })
    }

    fun getActivityBanner() {
        model.getActivityBanner()
            .`as`(bindLifecycle())
            .subscribe({ response ->
                if (response.is_succ) {
                    // The activities are copied into a mutable list for the view.
                    rootView.getActivityBannerSuccess(response.data.activities.toMutableList())
                }
            }, { Timber.e(it) })
    }

    /**
     * A paper account is usable when the answer carries no error code.
     */
    fun validateVirtualAccountExpire(accountId: String) {
        model.validateVirtualAccountExpire(accountId)
            .`as`(bindLifecycle())
            .subscribe({ response ->
                val data = response.data
                // Both checks are needed: an answer marked successful that still carries an
                // error_code counts as a failure.
                if (response.is_succ && data.error_code == null) {
                    rootView.validateVirtualAccountExpireSuccess()
                } else {
                    // Shows the first non-null of error_message, error_description and error; when
                    // all three are null, an empty string is passed.
                    rootView.validateVirtualAccountExpireFail(data.error_message ?: data.error_description ?: data.error ?: "")
                }
            }, { throwable ->
                if (throwable is CustomException) {
                    // Only CustomException messages reach the view; other throwables end here with
                    // no callback.
                    rootView.validateVirtualAccountExpireFail(throwable.message)
                }
            })
    }

    fun getAccountStatus() {
        model.getAccountStatus()
            .`as`(bindLifecycle())
            .subscribe({ json ->
                val data = json["data"]
                // The raw JSON is checked step by step: is_succ must be true and data must be a
                // JSON object, otherwise nothing is reported.
                if (json["is_succ"]?.asBoolean == true && data != null && data.isJsonObject) {
                    // Only a primitive hash is passed on, as a string; a missing or non-primitive
                    // hash is ignored.
                    data.asJsonObject["hash"]?.takeIf { it.isJsonPrimitive }?.let {
                        rootView.getAccountStatusSuccess(it.asString)
                    }
                }
            }, { Timber.e(it) })
    }

    /**
     * No success flag is checked here: a null data or esop_user reports false.
     */
    fun isEsopUser() {
        model.isEsopUser()
            .`as`(bindLifecycle())
            .subscribe({ response ->
                rootView.getIsEsopUserSuccess(response.data?.esop_user == true)
            }, { Timber.e(it) })
    }
}
