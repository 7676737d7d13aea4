/*
 * Describes one live video stream and turns its numeric status into display text. isSupport and
 * isLive read status on each call, and status is var, so they follow later changes. getStatusText
 * formats the scheduled start from expected_time, with one layout for non-Chinese and another for
 * Chinese. getSimpleStatusText only tells live apart from every other status.
 */
package com.quaroza.tigertradeintl.http.data.response

import android.text.TextUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

data class LiveVideoItem(
    val live_id: String,
    var status: Int,
    val title: String,
    val source_url: String,
    val video_url: String,
    val description: String,
    val live_img_url: String,
    val share_url: String,
    val expected_time: Long,
    val live_url: String
) {
    companion object {
        /**
         * Status -1 makes isSupport and isLive false and getStatusText return an empty string;
         * this single shared instance has a var status, so changing it affects every user.
         */
        val EMPTY_LIST_VIDEO =
            LiveVideoItem("", -1, "", "", "", "", "", "", 0, "")
    }

    // 0：未开始
    // 1：直播
    // 2：暂停
    // 3：停止
    // 当前可以播放或者预约的状态
    val isSupport get() = status == 0 || status == 1

    val isLive get() = status == 1

    fun shareEnable(): Boolean = !TextUtils.isEmpty(share_url)

    fun getSimpleStatusText(): String {
        // Any status other than 1, including paused, stopped or -1, gets the scheduled label.
        return if (isLive) {
            getCompatString(R.string.live_stream_live)
        } else {
            getCompatString(R.string.live_stream_scheduled)
        }
    }

    fun getStatusText(isNow: Boolean = false): String {
        return when (status) {
            0 -> {
                if (LanguageUtil.getIsNonChinese()) {
                    getCompatString(R.string.live_stream_scheduled) +
                            " - ${TimeUtil.toString(expected_time, "MMM dd")} " +
                            "at ${TimeUtil.toString(expected_time, "hh:mm a z")}"
                } else {
                    getCompatString(R.string.live_stream_start_time_is) +
                            TimeUtil.toString(expected_time, "MMM dd hh:mm a")
                }
            }
            1 -> {
                if (isNow) {
                    getCompatString(R.string.live_stream_live_now)
                } else {
                    getCompatString(R.string.live_stream_live)
                }
            }
            // Statuses 2 and 3 return fixed English text rather than string resources.
            2 -> "Live Pause"
            3 -> "Live Stop"
            else -> ""
        }
    }
}
