/*
 * Pairs an alert symbol item with an ETF flag and with mutable selection and editing state for a
 * list row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.AlertSymbolItem

/**
 * isEtf has no default, so callers must name it or pass isSelect first; the var flags take part in
 * equals and hashCode.
 */
data class NotificationsManageData(
        val data: AlertSymbolItem,
        var isSelect: Boolean = false,
        val isEtf: Boolean,
        var isEditing: Boolean = false, // 列表是否在编辑状态
)
