/*
 * Keeps up to three saved login accounts in three DBUtil slots, each holding a JSON-serialized
 * SwitchAccountData, with slot one always the current account. Every getter re-reads and parses
 * its slot, and every update reads all fields, replaces one, and writes the whole record back.
 * Switching rotates the slot contents so the chosen account lands in slot one, installs its
 * AccessData, then refreshes the user config and opens the home screen. After a login or a profile
 * edit, the bind-state endpoint is queried and its email or phone is written into slot one,
 * shifting older accounts down.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.AccessData
import com.quaroza.tigertradeintl.mvp.ui.openHomeActivity
import com.quaroza.tigertradeintl.mvp.ui.openLoginActivityNewsTask
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import timber.log.Timber

object SwitchModel {

    /**
     * One slot's stored record; code holds the country code and is left empty for email logins,
     * which is how isLoginByEmail tells the two kinds apart.
     */
    data class SwitchAccountData(
        val account: String,
        val unmask: String,
        val code: String,
        val uuid: String,
        val accessData: AccessData? = null
    )

    /**
     * 退出全部账户
     */
    fun logoutAllAccount(context: Context) {
        /**
         * Clearing happens only in the confirm callback; cancel just closes the dialog.
         */
        val dialog = BaseDialog(context)
        dialog.setContent(R.string.me_switch_account_log_out_all.getCompatString())
        dialog.setBtnLeftText(R.string.sign_cancel.getCompatString())
        dialog.setBtnRightText(R.string.me_setting_log_out.getCompatString())
        dialog.setOnSuccess {
            // Only the access data is nulled, so account, unmask, code and uuid survive; the
            // isSaveIn flags stay true, while the expiry checks now read 0 and report the slots as
            // expired.
            updateSwitchAccountAccessData(SWITCH_ACCOUNT_FIRST_ACCOUNT, null)
            updateSwitchAccountAccessData(SWITCH_ACCOUNT_SECOND_ACCOUNT, null)
            updateSwitchAccountAccessData(SWITCH_ACCOUNT_THIRD_ACCOUNT, null)
            // The dialog is dismissed before logging out and starting the login screen in a new
            // task, so it is not left attached to the old screen.
            dialog.safeDismiss()
            AuthModel.logout()
            openLoginActivityNewsTask(context)
        }
        dialog.setOnCancel {
            dialog.safeDismiss()
        }
        dialog.safeShow(context)
    }

    /**
     * 退出当前账户
     */
    fun currentAccountLogout() {
        // Keeps the rest of slot one's record, so the account still shows as saved but without
        // access data.
        updateSwitchAccountAccessData(SWITCH_ACCOUNT_FIRST_ACCOUNT, null)
    }

    /**
     * 角标为1的账号是否已保存
     */
    val isSaveInFirst get() = getSwitchAccountUuid(SWITCH_ACCOUNT_FIRST_ACCOUNT).isNotEmpty()

    /**
     * 角标为2的账号是否已保存
     */
    val isSaveInSecond get() = getSwitchAccountUuid(SWITCH_ACCOUNT_SECOND_ACCOUNT).isNotEmpty()

    /**
     * 角标为3的账号是否已保存
     */
    val isSaveInThird get() = getSwitchAccountUuid(SWITCH_ACCOUNT_THIRD_ACCOUNT).isNotEmpty()


    /**
     * 角标为2的账号是否过期
     */
    val isSecondAccountExpired: Boolean get() {
        // A missing slot or null access data falls back to 0, which always counts as expired.
        val longValue = getSwitchAccountAccessData(SWITCH_ACCOUNT_SECOND_ACCOUNT)?.expires_at ?: 0L
        // expires_at is compared in seconds; with expires_at 1700000000 and the clock at
        // 1700000100 seconds, the account reports expired.
        return longValue < System.currentTimeMillis() / 1000
    }

    /**
     * 角标为3的账号是否过期
     */
    val isThirdAccountExpired: Boolean get() {
        val longValue = getSwitchAccountAccessData(SWITCH_ACCOUNT_THIRD_ACCOUNT)?.expires_at ?: 0L
        return longValue < System.currentTimeMillis() / 1000
    }

    /**
     * 删除角标的账号
     */
    fun deleteAccount(userNo: String) {
        // The argument is used directly as the storage key, so callers pass a slot key; the slot
        // is overwritten with an empty string, not removed.
        DBUtil.put(userNo, "")
    }

    /**
     * 切换到角标为2的账号
     */
    fun switchToSecondAccount(context: Context) {
        // 退出当前账户
        AuthModel.logout(true)
        //角标为2的账号变成角标为1的账号
        AuthModel.updateAccessData(getSwitchAccountAccessData(SWITCH_ACCOUNT_SECOND_ACCOUNT))
        //需要切换角标的数据先理出来
        val secondAccount = DBUtil.getString(SWITCH_ACCOUNT_SECOND_ACCOUNT, "")
        //先把角标为1的数据赋值到角标为2
        DBUtil.put(SWITCH_ACCOUNT_SECOND_ACCOUNT, DBUtil.getString(SWITCH_ACCOUNT_FIRST_ACCOUNT, ""))
        //再把之前理出的角标2的数据赋值到角标1
        DBUtil.put(SWITCH_ACCOUNT_FIRST_ACCOUNT, secondAccount)
        // 各种配置
        DeviceConfigModel.updateUserConfig()
            .subscribe({
                // Home opens on both success and error, so a failed config refresh does not stop
                // the switch.
                openHomeActivity(context)
            }, {
                openHomeActivity(context)
            })
        // The toast is shown right after subscribing, not inside either callback, so it does not
        // wait for the config result.
        ToastUtil.showToast(R.string.me_switch_account_success.getCompatString(), true)

    }

    /**
     * 切换到角标为3的账号
     */
    fun switchToThirdSecond(context: Context) {
        // Logs out before installing slot three's access data, in the same order as the switch to
        // slot two.
        AuthModel.logout(true)
        AuthModel.updateAccessData(getSwitchAccountAccessData(SWITCH_ACCOUNT_THIRD_ACCOUNT))
        // Slot three's raw JSON is saved first because the next write overwrites it; slots A, B, C
        // end as C, A, B.
        val thirdAccount = DBUtil.getString(SWITCH_ACCOUNT_THIRD_ACCOUNT, "")
        //先把角标为2的数据赋值到角标为3
        DBUtil.put(SWITCH_ACCOUNT_THIRD_ACCOUNT, DBUtil.getString(SWITCH_ACCOUNT_SECOND_ACCOUNT, ""))
        //再把角标1的数据赋值给角标2
        DBUtil.put(SWITCH_ACCOUNT_SECOND_ACCOUNT, DBUtil.getString(SWITCH_ACCOUNT_FIRST_ACCOUNT, ""))
        //再把之前的角标3的数据赋值给角标1
        DBUtil.put(SWITCH_ACCOUNT_FIRST_ACCOUNT, thirdAccount)
        // 各种配置
        DeviceConfigModel.updateUserConfig()
            .subscribe({
                openHomeActivity(context)
            }, {
                openHomeActivity(context)

            })
        ToastUtil.showToast(R.string.me_switch_account_success.getCompatString(), true)
    }

    /**
     * These keys are also what callers pass as the userNo argument to the getters and updaters.
     */
    private const val SWITCH_ACCOUNT_FIRST_ACCOUNT = "SWITCH_ACCOUNT_FIRST_ACCOUNT"
    private const val SWITCH_ACCOUNT_SECOND_ACCOUNT = "SWITCH_ACCOUNT_SECOND_ACCOUNT"
    private const val SWITCH_ACCOUNT_THIRD_ACCOUNT = "SWITCH_ACCOUNT_THIRD_ACCOUNT"


    fun getSwitchAccountAccount(userNo: String) : String {
        // A null result from GsonHelper, or a missing field, gives an empty string rather than
        // null.
        return GsonHelper.fromJson(DBUtil.getString(userNo, ""), SwitchAccountData::class.java)?.account ?: ""
    }

    fun getSwitchAccountUnmask(userNo: String) : String {
        return GsonHelper.fromJson(DBUtil.getString(userNo, ""), SwitchAccountData::class.java)?.unmask ?: ""
    }

    fun getSwitchAccountCode(userNo: String) : String {
        return GsonHelper.fromJson(DBUtil.getString(userNo, ""), SwitchAccountData::class.java)?.code ?: ""
    }

    fun getSwitchAccountUuid(userNo: String)  : String {
        return GsonHelper.fromJson(DBUtil.getString(userNo, ""), SwitchAccountData::class.java)?.uuid ?: ""
    }

    /**
     * Returns null both when the slot has no record and when the record has no access data.
     */
    fun getSwitchAccountAccessData(userNo: String)  : AccessData? {
        return GsonHelper.fromJson(DBUtil.getString(userNo, ""), SwitchAccountData::class.java)?.accessData
    }


    /**
     * 没有保存的账号时按上次登录方式判断，否则没有国家码即为邮箱登录
     */
    fun isLoginByEmail(userNo: String) : Boolean {
        // The branch depends on slot one, not on userNo: with no saved current account the last
        // recorded login method decides.
        return if (getSwitchAccountUuid(SWITCH_ACCOUNT_FIRST_ACCOUNT).isEmpty()) {
            // When SIGN_LAST_OPT_METHOD has never been written the default is email, so a fresh
            // install counts as an email login.
            DBUtil.getString("SIGN_LAST_OPT_METHOD", "email") == "email"
        } else {
            // An empty country code means email; for example, a record saved with code "" returns
            // true.
            getSwitchAccountCode(userNo).isEmpty()
        }
    }

    /**
     * A read-modify-write with four separate parses of the same slot; other fields are carried
     * over unchanged.
     */
    fun updateSwitchAccountAccount(userNo : String, target: String) {
        val unmask  = getSwitchAccountUnmask(userNo)
        val code = getSwitchAccountCode(userNo)
        val uuid  = getSwitchAccountUuid(userNo)
        val access = getSwitchAccountAccessData(userNo)
        // If toJson yields null, the slot is overwritten with an empty string.
        DBUtil.put(userNo, GsonHelper.toJson(SwitchAccountData(target, unmask, code, uuid, access)) ?: "")
    }


    fun updateSwitchAccountUnmask(userNo : String, target: String) {
        val account = getSwitchAccountAccount(userNo)
        val code = getSwitchAccountCode(userNo)
        val uuid  = getSwitchAccountUuid(userNo)
        val access = getSwitchAccountAccessData(userNo)
        DBUtil.put(userNo, GsonHelper.toJson(SwitchAccountData(account, target, code, uuid, access)) ?: "")
    }

    /**
     * 更新当前账号的 account 和 unmask
     */
    fun updateCurrentAccountUnmask(optMethod: String, account: String, countryCode: String) {
        // A phone change applies only when slot one is a phone login, and an email change only
        // when it is an email login; any other combination writes nothing.
        if (optMethod == "modifyPhone" && !isLoginByEmail(SWITCH_ACCOUNT_FIRST_ACCOUNT)) {
            updateSwitchAccountUnmask(SWITCH_ACCOUNT_FIRST_ACCOUNT, account)
            // The phone path also stores the new country code; the email path leaves code as is,
            // so it stays empty.
            updateSwitchAccountCode(SWITCH_ACCOUNT_FIRST_ACCOUNT, countryCode)
            // After the local edit, the bound phone or email is fetched from the server to refresh
            // the account field.
            updateCurrentAccount()
        }
        if (optMethod == "modifyEmail" && isLoginByEmail(SWITCH_ACCOUNT_FIRST_ACCOUNT)) {
            updateSwitchAccountUnmask(SWITCH_ACCOUNT_FIRST_ACCOUNT, account)
            updateCurrentAccount()
        }
    }

    fun updateSwitchAccountCode(userNo : String, target: String) {
        val account = getSwitchAccountAccount(userNo)
        val uuid  = getSwitchAccountUuid(userNo)
        val unmask = getSwitchAccountUnmask(userNo)
        val access = getSwitchAccountAccessData(userNo)
        DBUtil.put(userNo, GsonHelper.toJson(SwitchAccountData(account, unmask, target, uuid, access)) ?: "")
    }

    fun updateSwitchAccountAccessData(userNo : String, target: AccessData?) {
        val account = getSwitchAccountAccount(userNo)
        val uuid  = getSwitchAccountUuid(userNo)
        val unmask = getSwitchAccountUnmask(userNo)
        val code = getSwitchAccountCode(userNo)
        DBUtil.put(userNo, GsonHelper.toJson(SwitchAccountData(account, unmask, code, uuid, target)) ?: "")
    }

    private fun updateCurrentAccount() {
        // The request runs on the io scheduler, passes through handleGlobalError, and is handled
        // on the ui scheduler; a null body makes the map throw.
        MyApplication.appComponent.serviceManager().portalService.getAccountBindState()
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(this::class.java.name))
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe {
                try {
                    // When is_succ is false the slot is left untouched; a missing field or wrong
                    // JSON type throws and is only logged by the catch below.
                    if (it["is_succ"].asBoolean) {
                        if (isLoginByEmail(SWITCH_ACCOUNT_FIRST_ACCOUNT)) {
                            val target = it["data"].asJsonObject["email"].asString
                            updateSwitchAccountAccount(SWITCH_ACCOUNT_FIRST_ACCOUNT, target)
                        } else {
                            val target = it["data"].asJsonObject["phone"].asString
                            updateSwitchAccountAccount(SWITCH_ACCOUNT_FIRST_ACCOUNT, target)
                        }
                    }
                } catch (e: Exception) {
                    Timber.w(e)
                }
            }
    }

    /**
     * 登录后把当前账号存到角标1，其余账号依次后移
     */
    fun updateAccountList(data: AccessData, unmask : String, code : String, grandType : String, uuid  : String) {
        // Uses the same bind-state request as updateCurrentAccount, then rebuilds slot one from
        // the server's email or phone.
        MyApplication.appComponent.serviceManager().portalService.getAccountBindState()
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(this::class.java.name))
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe {
                try {
                    if (it["is_succ"].asBoolean) {
                        // Only grandType "phone" selects the phone field; every other value uses
                        // email.
                        var account = if (grandType == "phone") {
                            it["data"].asJsonObject["phone"].asString
                        } else {
                            it["data"].asJsonObject["email"].asString
                        }

                        // The country code is kept only for phone logins, so later isLoginByEmail
                        // checks see an empty code for email logins.
                        val codeNum = if (grandType == "phone") {
                            code
                        } else {
                            ""
                        }

                        val currentUuid = uuid
                        val account1Uuid = getSwitchAccountUuid(SWITCH_ACCOUNT_FIRST_ACCOUNT)
                        // Logging in again to the account already in slot one rewrites it in place
                        // with no shift; the early return also skips the SIGN_LAST updates below.
                        if (currentUuid == account1Uuid) {
                            DBUtil.put(SWITCH_ACCOUNT_FIRST_ACCOUNT, GsonHelper.toJson(SwitchAccountData(account, unmask, codeNum, currentUuid, data)) ?: "")
                            return@subscribe
                        } else if (currentUuid != getSwitchAccountUuid(SWITCH_ACCOUNT_SECOND_ACCOUNT)) {
                            DBUtil.put(SWITCH_ACCOUNT_THIRD_ACCOUNT, DBUtil.getString(SWITCH_ACCOUNT_SECOND_ACCOUNT, ""))
                        }
                        DBUtil.put(SWITCH_ACCOUNT_SECOND_ACCOUNT,DBUtil.getString(SWITCH_ACCOUNT_FIRST_ACCOUNT, ""))
                        DBUtil.put(SWITCH_ACCOUNT_FIRST_ACCOUNT, GsonHelper.toJson(SwitchAccountData(account, unmask, codeNum, currentUuid, data)) ?: "")

                        // Slot one is now filled, so this check uses its country code rather than
                        // the stored last login method.
                        if (isLoginByEmail(SWITCH_ACCOUNT_FIRST_ACCOUNT)) {
                            DBUtil.put("SIGN_LAST_OPT_METHOD", "email")
                            // Records the method and unmask under the last-login keys, which
                            // isLoginByEmail reads when no account is saved.
                            DBUtil.put("SIGN_LAST_LOGIN_IN_EMAIL", getSwitchAccountUnmask(SWITCH_ACCOUNT_FIRST_ACCOUNT))
                        } else {
                            DBUtil.put("SIGN_LAST_OPT_METHOD", "phone")
                            DBUtil.put("SIGN_LAST_LOGIN_IN_PHONE", getSwitchAccountUnmask(SWITCH_ACCOUNT_FIRST_ACCOUNT))
                        }
                    }
                } catch (e: Exception) {
                    Timber.w(e)
                }
            }
    }
}
