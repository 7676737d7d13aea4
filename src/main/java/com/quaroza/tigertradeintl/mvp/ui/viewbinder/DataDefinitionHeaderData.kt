package com.quaroza.tigertradeintl.mvp.ui.viewbinder

/**
 * DataDefinitionHeaderData,
 *
 * 数据说明头数据
 *
 */

data class DataDefinitionHeaderData(
        val title: String,
        val content: String
)
