/*
 * Keeps one open-account form in memory and persists it as JSON in DBUtil under
 * OPEN_ACCOUNT_INPUT. input loads or creates the form on first access, persistInput saves it, and
 * clearInput blanks the stored copy and drops the cache.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.data.OpenAccountForm
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil

object OpenAccountModel {

    private var inputInstance: OpenAccountForm? = null

    val input: OpenAccountForm
        get() = inputInstance ?: (loadInput() ?: OpenAccountForm()).apply { inputInstance = this }

    fun persistInput(): Boolean {
        val json = OpenAccountForm.toJson(input)
        // This throws if toJson returns null.
        return DBUtil.put("OPEN_ACCOUNT_INPUT", json!!)
    }

    fun clearInput() {
        DBUtil.put("OPEN_ACCOUNT_INPUT", "")
        inputInstance = null
    }

    private fun loadInput(): OpenAccountForm? {
        val json = DBUtil.getString("OPEN_ACCOUNT_INPUT")
        return OpenAccountForm.fromJson(json)
    }

    @get:JvmName("getIsAddTrustedPersonDialog")
    @set:JvmName("setIsAddTrustedPersonDialog")
    var isAddTrustedPersonDialog: Boolean = false
}
