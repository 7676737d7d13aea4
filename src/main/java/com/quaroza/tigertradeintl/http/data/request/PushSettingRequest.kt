/*
 * Carries push preferences: start and end time strings with a time zone, plus separate on/off
 * switches for each notification kind.
 */
package com.quaroza.tigertradeintl.http.data.request

data class PushSettingRequest(
    val startTime: String,
    val endTime: String,
    val pushSwitch: Boolean,            // 是否接受推送
    val newsSwitch: Boolean,            // 新闻和研报
    val stockAlertSwitch: Boolean,      // 股价提醒
    val timeZone:String,
    val filingsSwitch: Boolean,         //个股公告
    val marketAlertSwitch: Boolean,     //交易提示
    val priceMovementSwitch: Boolean
)
