/*
 * Pairs an agreement line's text with an integer id.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class AgreementItemData(
    val text: String,
    val id: Int
)
