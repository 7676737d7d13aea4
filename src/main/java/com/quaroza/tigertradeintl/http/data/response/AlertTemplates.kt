/*
 * Pairs alert category and type codes with template text in a default and three locales.
 */
package com.quaroza.tigertradeintl.http.data.response

data class AlertTemplates(
    val category: Int,
    val type: Int,
    val templates: AlertTemplatesItem
) {
    data class AlertTemplatesItem(
        val default: String,
        val zh_CN: String,
        val zh_TW: String,
        val en_US: String
    )
}
