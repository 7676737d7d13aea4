/*
 * Singleton that holds the signed-in session: access data and trade token, each kept in memory and
 * also persisted through DBUtil, plus account status, customer info, permissions and permission
 * expiry times loaded from the server. The three token getters restore access data lazily from the
 * stored JSON the first time they see the field empty. accountStatusObservable zips three requests
 * that fill the account fields, and a change of permissions triggers a token refresh through
 * authRefresh. logout clears everything here and the caches of many other models. Until account
 * status has loaded, isMarsco reports true and isOpenAccount reports false.
 */
package com.quaroza.tigertradeintl.app.model

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.ACHDepositLink
import com.quaroza.tigertradeintl.app.config.ACHWithdrawLink
import com.quaroza.tigertradeintl.app.config.defaultResetPasswordLink
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.model.jpush.PushModel
import com.quaroza.tigertradeintl.app.model.ob.OBCurrencyModel
import com.quaroza.tigertradeintl.app.model.ob.OBTradeModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.request.AuthRefreshRequest
import com.quaroza.tigertradeintl.http.data.response.AccessData
import com.quaroza.tigertradeintl.http.data.response.AccountPermission
import com.quaroza.tigertradeintl.http.data.response.AccountPermissionResponse
import com.quaroza.tigertradeintl.http.data.response.AccountStatus
import com.quaroza.tigertradeintl.http.data.response.CustomerInfoResponse
import com.quaroza.tigertradeintl.http.data.response.OathTradeAccess
import com.quaroza.tigertradeintl.http.data.response.PermissionExpireTime
import com.quaroza.tigertradeintl.http.data.response.StaticConfigResponse
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openLoginActivityNewsTask
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import io.intercom.android.sdk.Intercom
import io.reactivex.Observable
import io.reactivex.functions.Function3
import timber.log.Timber

/**
 * The suppression covers logoutDialog, a Dialog kept in this process-wide object; logout dismisses
 * it and sets the field back to null.
 */
@SuppressLint("StaticFieldLeak")
object AuthModel {

    /**
     * In-memory copy of the stored access data; while it is null, each token getter parses the
     * "USER_ACCESS_DATA" entry again.
     */
    private var accessData: AccessData? = null
    /**
     * Only updateTradeAccess sets this; getTradeToken and tradeTokenTimeout read this field, not
     * the JSON stored under "TRADE_TOKEN_KEY".
     */
    private var tradeTokenAccess: OathTradeAccess? = null

    /**
     * Kept so repeated showLogoutDialog calls reuse one dialog instead of stacking new ones.
     */
    private var logoutDialog: Dialog? = null

    /**
     * The order matters: the Intercom/Zendesk choice and signOut both need the account state and
     * access token, which the later steps wipe. With fromSwitch true, the switch-account entry and
     * the server sign-out are left alone and only local state is cleared.
     */
    fun logout(fromSwitch: Boolean = false) {
        // Decided before accountStatus and customerInfo are cleared below. With customerInfo not
        // loaded, isMarsco is true, so Intercom is logged out.
        if (isMarsco() || !isOpenAccount()) {
            Intercom.client().logout()
        } else {
            ZendeskModel.clearZendesk()
        }
        if (!fromSwitch) {
            SwitchModel.currentAccountLogout()
            // Must run before updateAccessData(null), because signOut returns early without a
            // token and builds its Bearer header from it.
            signOut()
        }
        PushModel.pushLogout()
        updateAccessData(null)
        updateTradeAccess(null)
        PaperAccountModel.logout()

        // After this, isMarsco returns true, isOpenAccount and isDeposit return false, and
        // getAccountId returns 0 until loadAccountStatus runs again.
        accountStatus = null
        customerInfo = null
        accountPermission = null
        logoutDialog?.safeDismiss()
        logoutDialog = null
        TCPConnectionModel.release()
        WatchlistModel.clearCache()
        TradeModel.clearCache()
        OBTradeModel.clearCache()
        OpenAccountModel.clearInput()
        OptionModel.clearInput()
        BranchModel.logout()
    }

    /**
     * Reading the token may load access data from DBUtil, so this also works right after a process
     * restart.
     */
    fun isUserLogin(): Boolean = !TextUtils.isEmpty(getAccessToken())

    /**
     * Lazy restore: the first call after start parses the stored JSON into accessData, and later
     * calls use the cached object.
     */
    fun getAccessToken(): String {
        if (accessData == null) {
            val accessJson = DBUtil.getString("USER_ACCESS_DATA", "")
            accessData = GsonHelper.fromJson(accessJson, AccessData::class.java)
        }
        return accessData?.access_token ?: ""
    }

    val UUID: String get() {
        if (accessData == null) {
            val accessJson = DBUtil.getString("USER_ACCESS_DATA", "")
            accessData = GsonHelper.fromJson(accessJson, AccessData::class.java)
        }
        return accessData?.uuid ?: ""
    }

    fun getRefreshToken(): String {
        if (accessData == null) {
            val accessJson = DBUtil.getString("USER_ACCESS_DATA", "")
            accessData = GsonHelper.fromJson(accessJson, AccessData::class.java)
        }
        return accessData?.refresh_token ?: ""
    }

    /**
     * Returns the field as it is, without the lazy DB load, so it can be null until a token getter
     * or an update has run.
     */
    fun getAccessData(): AccessData? = accessData

    /**
     * Used both to store a login and, with null, to clear it; null writes an empty string to
     * DBUtil. Only a non-null value fetches push settings and records the login event.
     */
    fun updateAccessData(data: AccessData?) {
        accessData = data
        val json: String = data?.let { GsonHelper.toJson(it) } ?: ""
        DBUtil.put("USER_ACCESS_DATA", json)
        data?.let {
            PushModel.getPushSetting()
            BranchModel.trackLoginEvent(Utils.app)
        }
    }

    /**
     * Unlike updateAccessData, this fires no push or login tracking. It also copies the new tokens
     * into the "SWITCH_ACCOUNT_FIRST_ACCOUNT" switch-account entry.
     */
    fun refreshAccessData(data: AccessData) {
        accessData = data
        val json: String = GsonHelper.toJson(data) ?: ""
        DBUtil.put("USER_ACCESS_DATA", json)
        SwitchModel.updateSwitchAccountAccessData("SWITCH_ACCOUNT_FIRST_ACCOUNT", data)
    }

    /**
     * The timestamp is written even when clearing, and it marks the start of the expiry window
     * checked by tradeTokenTimeout.
     */
    fun updateTradeAccess(tokenAccess: OathTradeAccess?) {
        tradeTokenAccess = tokenAccess
        val json: String = tokenAccess?.let { GsonHelper.toJson(it) } ?: ""
        DBUtil.put("TRADE_TOKEN_KEY", json)
        DBUtil.put("TRADE_TOKEN_UPDATE_TIME", System.currentTimeMillis())
    }

    fun getTradeToken(): String {
        return tradeTokenAccess?.trade_token ?: ""
    }

    /**
     * Expired if either DB key is missing, the in-memory token is empty, or its lifetime has
     * passed; any one condition is enough.
     */
    fun isTradeTokenExpired(): Boolean {
        if (!DBUtil.containsKey("TRADE_TOKEN_UPDATE_TIME")
            || !DBUtil.containsKey("TRADE_TOKEN_KEY")
            || getTradeToken().isEmpty()
            || tradeTokenTimeout()
        ) {
            return true
        }

        return false
    }

    private fun tradeTokenTimeout(): Boolean {
        return if (tradeTokenAccess != null) {
            // expires_in is multiplied by 1000 to compare with milliseconds. For example, stamp
            // 1,000,000 and expires_in 600 give a deadline of 1,600,000, so the token counts as
            // expired once the clock passes that.
            DBUtil.getLong("TRADE_TOKEN_UPDATE_TIME", 0L) + tradeTokenAccess!!.expires_in * 1000 < System.currentTimeMillis()
        } else {
            true
        }
    }


    /******************************************************************************/
    /****************                    account status                 **************/
    fun loadAccountStatus(activity: Activity) {
        // Once the zipped requests finish, currency is refreshed through the OB or regular model,
        // chosen with the freshly loaded customerInfo. Errors are only logged.
        getAccountStatusObservable().subscribe(
            {
                if (isMarsco()) {
                    OBCurrencyModel.updateCurrency(activity)
                } else {
                    CurrencyModel.updateCurrency(activity)
                }
            }
        ) {
            Timber.e(it)
        }
    }

    /**
     * When no one is logged in, this emits "Success" at once without any network call.
     */
    fun getAccountStatusObservable(): Observable<String> {
        return if (!isUserLogin()) {
            Observable.just("Success")
        } else {
            accountStatusObservable()
        }
    }

    /**
     * Returns false while account status is not loaded.
     */
    fun isDeposit(): Boolean {
        accountStatus?.ib?.let { ib ->
            if (ib.isDeposit()) {
                return true
            }
        }
        return false
    }

    fun isOpenAccount(): Boolean {
        accountStatus?.ib?.let { ib ->
            if (ib.isOpenAccount()) {
                return true
            }
        }
        return false
    }

    /**
     * Defaults to true when customer info has not been loaded or was cleared by logout.
     */
    fun isMarsco(): Boolean = customerInfo?.isMarsco ?: true

    val customerID: String? get() = accountStatus?.ib?.customer_id

    /**
     * Returns 0 when account status is not loaded.
     */
    fun getAccountId(): Long = accountStatus?.ib?.account_id ?: 0

    fun getAccountCancellationStatus(): String? = accountStatus?.cancellation_status

    fun getAccountCloseStatus(): String? = customerInfo?.close_status

    fun getAccountNo(): String = customerInfo?.br_id ?: ""

    /**
     * False for cancellation status "apply" or "revoking", or close status "PENDING" or
     * "REVOKING". The case differs between the two fields, and the checks match it exactly. When
     * both are null, for example before loading, this returns true.
     */
    fun accountAvailable(): Boolean {
        val cancellationStatus = getAccountCancellationStatus()
        val closeStatus = getAccountCloseStatus()

        return !(cancellationStatus == "apply" ||
                cancellationStatus == "revoking" ||
                closeStatus == "PENDING" ||
                closeStatus == "REVOKING")
    }

    /******************************************************************************/
    /****************                    accountPermission                 ********/
    val isSignETF: Boolean get() = accountPermission?.sign_etf ?: false

    fun haveOptionTradePermission(): Boolean = accountPermission?.haveOptionTradePermission() ?: false

    fun haveHKStockTradePermission(): Boolean = accountPermission?.haveHKStockTradePermission() ?: false

    fun haveHKStokeQuoteBMP(): Boolean = accountPermission?.haveHKStockQuoteBmp() ?: false

    fun haveUSArcaPermission(): Boolean = accountPermission?.haveUSArcaPermission() ?: false

    fun haveUSTotalViewPermission(): Boolean = accountPermission?.haveUSTotalViewPermission() ?: false

    /**
     * True once permissions have been loaded at least once since the last logout.
     */
    fun fetchAccountPermission() = accountPermission != null

    /**
     * The first load never triggers a refresh, because there is nothing to compare with. The old
     * value is compared before it is overwritten, so any later difference reported by
     * samePermission causes authRefresh.
     */
    fun updateAccountPermission(accountPermission: AccountPermission) {
        if (this.accountPermission != null
            && !this.accountPermission!!.samePermission(accountPermission)
        ) {
            authRefresh()
        }
        this.accountPermission = accountPermission
    }

    /******************************************************************************/
    /****************                    STATIC CONFIG                  ********/
    private var staticConfigLink: StaticConfigResponse.StaticConfigLink? = null

    fun getResetPasswordLink(): String {
        // A loaded config with a null reset_password also falls back to the default. Each call
        // made before loading finishes starts another request.
        staticConfigLink?.let { return it.reset_password ?: defaultResetPasswordLink }
        // not loaded yet: request the config and fall back to the default link
        initStaticConfig()
        return defaultResetPasswordLink
    }

    /**
     * Runs on the IO scheduler. A non-success HTTP response is turned into ServerException(2000,
     * …) and ends in the error callback. On success, the links are kept in memory and each
     * non-null link is also persisted.
     */
    fun initStaticConfig() {
        MyApplication.appComponent.serviceManager().portalService.initStaticConfig()
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map { response ->
                if (!response.isSuccessful) {
                    throw ServerException(2000, "initStaticConfig fail", "initStaticConfig fail")
                }

                response.body()!!.apply {
                    staticConfigLink = this.link
                    // Only non-null links overwrite their DBUtil entries, so a field missing from
                    // a response leaves the previously stored value in place.
                    link.reset_password?.let { DBUtil.put("DEVICE_RESET_PASSWORD_LINK", it) }
                    link.deposit?.let { DBUtil.put("DEVICE_DEPOSIT_LINK", it) }
                    link.withdraw?.let { DBUtil.put("DEVICE_WITHDRAW_LINK", it) }
                    link.funding_history?.let { DBUtil.put("DEVICE_FUNDING_HISTORY", it) }
                    link.acats?.let { DBUtil.put("DEVICE_ACATS", it) }
                    link.acats_history?.let { DBUtil.put("DEVICE_ACATS_HISTORY", it) }
                }
            }.observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe({
                Timber.w("initStaticConfig success")
            }, {
                Timber.e(it)
            })
    }

    /**********************************************************/
    /********************* REQUEST **************************/
    private var accountPermission: AccountPermission? = null
    private var customerInfo: CustomerInfoResponse.CustomerInfo? = null
    private var accountStatus: AccountStatus? = null
    private var permissionExpireTimeList: List<PermissionExpireTime> = emptyList()

    /**
     * Emits once, when all three requests have each emitted, and passes on only the account-status
     * string; the other two results matter only for the fields they set. The first request
     * converts its errors to "fail", while an error in either of the others fails the whole zip.
     */
    private fun accountStatusObservable() = Observable.zip(

        getAccountStatusCustomerInfo(),
        refreshAccountPermissionObservable(),
        refreshPermissionExpireTime(),
        Function3 { accountStatus: String, _: AccountPermissionResponse, _: Any -> accountStatus }
    ).observeOn(MyApplication.appComponent.schedulerProvider().ui())


    /**
     * A failed status request leaves accountStatus unchanged, so the customer-info request may use
     * a customer ID from an earlier load. The result is "success" or "fail", and any error is
     * turned into "fail".
     */
    private fun getAccountStatusCustomerInfo(): Observable<String> {
        return MyApplication.appComponent.serviceManager().tesseractService.getAccountStatus()
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .flatMap { response ->
                if (response.isSuccessful && response.body()!!.is_succ) {
                    accountStatus = response.body()!!.data
                } else {
                    Timber.e("getAccountStatus fail")
                }
                // Subscribes to the trade topic whether or not the status request succeeded.
                TCPConnectionModel.subTradeTopic()
                // With no customer ID, this emits "fail" without requesting customer info.
                customerID?.let {
                    MyApplication.appComponent.serviceManager()
                        .openAccountService.getCustomerInfo(it)
                        .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                        .compose(handleGlobalError(javaClass.name))
                        .map { response ->
                            if (response.isSuccessful && response.body()!!.is_succ) {
                                customerInfo = response.body()!!.data
                                "success"
                            } else {
                                Timber.e("getCustomerInfo fail")
                                "fail"
                            }
                        }
                } ?: Observable.just("fail")
            }.onErrorReturn { "fail" }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
    }

    /**
     * Emits the response body even when is_succ is false, but stores permissions only on success,
     * through updateAccountPermission, which may trigger authRefresh.
     */
    fun refreshAccountPermissionObservable(): Observable<AccountPermissionResponse> {
        return MyApplication.appComponent.serviceManager().tesseractService.getAccountPermission()
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map { response ->
                response.body()!!.apply {
                    if (is_succ) updateAccountPermission(data)
                }
            }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
    }

    /**
     * Finds the first entry whose quoteCode is "usStockQuoteLv2Totalview". Returns null if there
     * is no such entry or the list has not been loaded.
     */
    val totalViewPermissionExpireTime: PermissionExpireTime? get() {
        for (pet in permissionExpireTimeList) {
            if (pet.quoteCode == "usStockQuoteLv2Totalview") return pet
        }
        return null
    }

    /**
     * A missing body or data replaces any previous list with an empty one.
     */
    fun refreshPermissionExpireTime(): Observable<List<PermissionExpireTime>> {
        return MyApplication.appComponent.serviceManager().tesseractService.getPermissionExpireTime(true)
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .compose(handleGlobalError(javaClass.name))
            .map { response ->
                permissionExpireTimeList = response.body()?.data ?: emptyList()
                permissionExpireTimeList
            }
    }

    /**
     * Fire-and-forget: the subscription is not kept. On failure, only a log line is written, and
     * the current tokens stay in use.
     */
    @SuppressLint("CheckResult")
    private fun authRefresh() {
        // Uses the stored refresh token. A successful reply goes through refreshAccessData, so the
        // switch-account entry is updated too.
        MyApplication.appComponent.serviceManager().portalService.authRefresh(
            AuthRefreshRequest(refresh_token = getRefreshToken())
        )
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe({
                if (it.is_succ) refreshAccessData(it.data)
                Timber.w("authRefresh success")
            }, {
                Timber.w("authRefresh fail ${it.message}")
            })
    }

    /**
     * The server call is not awaited; logout clears local state whatever the result.
     */
    private fun signOut() {
        if (!isUserLogin()) return
        MyApplication.appComponent.serviceManager().portalService.logout("Bearer ${getAccessToken()}")
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe({
                Timber.w("logout success")
            }, {
                Timber.w("logout fail ${it.message}")
            })
    }

    /**
     * Non-Marsco accounts open the Flutter transfer page with 0 here and with 1 in gotoWithdraw.
     */
    fun gotoDeposit(context: Context) {
        if (isMarsco()) {
            openHtmlActivity(context, ACHDepositLink)
        } else {
            FlutterModel.openTransferFundsPage(context, 0)
        }
    }

    fun gotoWithdraw(context: Context) {
        if (isMarsco()) {
            openHtmlActivity(context, ACHWithdrawLink)
        } else {
            FlutterModel.openTransferFundsPage(context, 1)
        }
    }

    /**
     * The dialog is created once and cannot be cancelled. Confirming runs a full logout, including
     * the server sign-out, and then opens the login screen in a new task from
     * Utils.topActivityOrApp.
     */
    fun showLogoutDialog() {
        val activity = Utils.app
        if (logoutDialog == null) {
            logoutDialog = BaseExplainDialog(activity).apply {
                setTitle(getCompatString(R.string.sign_attention))
                setContent(getCompatString(R.string.sign_logged_onto_another_device_tips))
                setCanCancel(false)
                setOnConfirm {
                    logout()
                    openLoginActivityNewsTask(Utils.topActivityOrApp)
                }
            }
        }
        logoutDialog?.safeShow(activity)
    }
}
