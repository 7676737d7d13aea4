/*
 * Holds an upgrade-check reply: whether to upgrade, the target version, a download location, the
 * changelog and the period.
 */
package com.quaroza.tigertradeintl.http.data.response

data class UpgradeLatest(
    val ret: Int,
    val serverTime: Long,
    val upgrade: Boolean,
    val version: String,
    val downloadUrl: String,
    val versionCode: Int,
    val isHotFix: Boolean,
    val changelog: String,
    val updatePeriod: Int
)
