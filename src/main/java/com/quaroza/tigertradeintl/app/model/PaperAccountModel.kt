/*
 * Holds the in-memory paper and contest account state and the contest-mode flag, and loads that
 * state from the network. paperAccountStatusObservable fetches the virtual account status on an IO
 * thread. PaperAccountStatusLoader stores it through updateVirtualAccountStatus and then chains
 * loadUserActivityList, and PaperAccountStatusMapper attaches the activities to the stored
 * accounts; results arrive on the main thread. The account getters below all read
 * virtualAccountStatus, so they return null or empty before a load stores a status and after
 * logout. isContestMode is persisted through DBUtil, so init must run before the stored value is
 * seen.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.TRADE_IS_CONTEST_MODE
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.data.response.UserActivityListResponse
import com.quaroza.tigertradeintl.http.data.response.VirtualAccountStatus
import com.quaroza.tigertradeintl.http.data.response.VirtualUserAccount

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 模拟账户和大赛数据模型
 */

object PaperAccountModel {

    /**
     * Changed only inside this object: read from storage by init, set and stored by
     * updateLiveContestMode, and reset to false by logout.
     */
    var isContestMode = false
        private set


    /**
     * Null before any successful load and after logout; every getter treats null as having no
     * accounts.
     */
    private var virtualAccountStatus: VirtualAccountStatus? = null

    fun init() {
        isContestMode = DBUtil.getBoolean(TRADE_IS_CONTEST_MODE, false)
    }

    internal fun updateVirtualAccountStatus(status: VirtualAccountStatus?) {
        virtualAccountStatus = status
    }

    /**
     * Returns early when the response has no items, so the empty fallback response leaves each
     * account's previous userActivity in place; otherwise every stored account gets the entry
     * matched to its accountId.
     */
    internal fun updateUserActivityList(response: UserActivityListResponse) {
        if (response.items.isNullOrEmpty()) return
        val accounts = virtualAccountStatus?.accounts ?: return
        accounts.forEach { account ->
            account.userActivity = response.findUserActivity(account.accountId)
        }
    }


    fun updateLiveContestMode(isContestMode: Boolean) {
        this.isContestMode = isContestMode
        DBUtil.put(TRADE_IS_CONTEST_MODE, isContestMode)
    }

    /**
     * Resets memory only; the stored contest flag is not written here, so a later init reads back
     * whatever updateLiveContestMode last stored.
     */
    fun logout() {
        updateVirtualAccountStatus(null)
        isContestMode = false
    }

    /**
     * Gives the first account flagged isDefaultPaperAccount, or null when the status, its account
     * list or such an account is missing.
     */
    val defaultPaperAccount: VirtualUserAccount?
        get(){
            val accounts = virtualAccountStatus?.accounts
            if (!accounts.isNullOrEmpty()) {
                accounts.forEach { account ->
                    if (account.isDefaultPaperAccount) {
                        return account
                    }
                }
            }
            return null
        }

    fun isOpenDefaultPaperAccount(): Boolean {
        return defaultPaperAccount != null
    }

    val defaultPaperAccountId: String
        get() = defaultPaperAccount?.account_id?.toString() ?: ""

    /**
     * Builds a new list on each call holding every account not flagged as default, e.g. accounts
     * [default, A, B] give [A, B], and no status gives an empty list.
     */
    val contestAccountList: List<VirtualUserAccount>
        get() {
            val accounts = mutableListOf<VirtualUserAccount>()
            val originAccounts = virtualAccountStatus?.accounts
            if (!originAccounts.isNullOrEmpty()) {
                originAccounts.forEach { account ->
                    if (!account.isDefaultPaperAccount) {
                        accounts.add(account)
                    }
                }
            }
            return accounts
        }

    val expiredVirtualUserAccount: VirtualUserAccount?
        get() = contestAccountList.firstOrNull { it.expired }

    fun loadPaperAccountStatus() {
        paperAccountStatusObservable().subscribe(PaperAccountStatusSuccessLogger, PaperAccountStatusErrorLogger)
    }

    fun paperAccountStatusObservable(): Observable<String> {
        return MyApplication.appComponent.serviceManager().openAccountService.getVirtualAccount()
                .subscribeOn(Schedulers.io())
                .compose(handleGlobalError(this::class.java.name))
                .flatMap(PaperAccountStatusLoader)
                .map(PaperAccountStatusMapper)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * onErrorReturn comes last, so any error above, including a null body in the extractor,
     * becomes an empty response and the flatMap in paperAccountStatusObservable still goes on to
     * the mapper.
     */
    internal fun loadUserActivityList(): Observable<UserActivityListResponse> {
        return MyApplication.appComponent.serviceManager().stockGameService.getUserActivityList()
                .subscribeOn(Schedulers.io())
                .compose(handleGlobalError(this::class.java.name))
                .map(UserActivityListBodyExtractor)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(UserActivityListFallback)
    }
}
