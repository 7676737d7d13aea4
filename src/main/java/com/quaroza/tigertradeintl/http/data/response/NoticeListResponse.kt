/*
 * Models a paged notice-list response as immutable data classes, where each NoticeItem holds one
 * notice and its attachments. NoticeItem derives two display values from its own fields: a
 * composed title and a publish date formatted from a seconds timestamp. Page repeats the
 * response's paging fields.
 */
package com.quaroza.tigertradeintl.http.data.response

import android.text.TextUtils
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import java.io.Serializable

data class NoticeListResponse(
    val items: List<NoticeItem>,
    val totalSize: Int,
    val totalPage: Int,
    val pageSize: Int,
    val pageCount: Int,
) {
    data class NoticeItem(
        val pubTimestamp: Long,
        val attachments: List<AttachmentsItem>,
        val pubTime: String,
        val us_type_zh: String,
        val id: String,
        val market: String,
        val size: Long,
        val pub_time: Long,
        val title: String,
        val media: String,
        val type_name: String,
        val type_name_en: String,
        val source: String,
        val type: String,
        val showTitleType: String,
        val symbol: String,
        val cdn_pdf: Boolean,
        val original_id: String,
        val us_notice_code: String,
        val titleType: String,
        val url: String,
        val pdf_url: String,
        val us_title_en: String?,
        val summary: String,
        val hasAttachments: Boolean,
        val us_type: String
    ) {
        /**
         * Only this class among these models implements Serializable.
         */
        data class AttachmentsItem(
            val description: String,
            val seq: Int,
            val linkUrl: String,
            val primary: Boolean,
            val translateUrl: String,
            val linkName: String,
            val type: String,
            val id: String,
            val market: String,
            val size: Long
        ) : Serializable

        /**
         * Each prefix part gets a trailing space only when it is non-empty, and the title falls
         * back to us_title_en, then to empty. For example, us_type_zh "A" with an empty code, an
         * empty title and a null us_title_en gives "A ".
         */
        val noticeTitle: String
            get() = "${if (TextUtils.isEmpty(us_type_zh)) "" else "${us_type_zh} "}" +
                    "${if (TextUtils.isEmpty(us_notice_code)) "" else "${us_notice_code} "}" +  // 公告种类
                    "${if (TextUtils.isEmpty(title)) us_title_en ?: "" else title}" // 公告标题

        /**
         * 发布时间
         */
        val publishTime: String
            get() = pubTimestamp.times(1000).let { timestamp ->
                TimeUtil.toString(timestamp, "MMM dd, yyyy")
            }
    }

    /**
     * Has the same fields as NoticeListResponse, and no conversion between the two is defined
     * here.
     */
    data class Page(
        val items: List<NoticeItem>,
        val totalSize: Int,
        val totalPage: Int,
        val pageSize: Int,
        val pageCount: Int,
    )
}
