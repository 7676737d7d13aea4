/*
 * Holds one expandable row's title, optional subtitle, body text and mutable open flag.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class DataDefinitionItemData(
    val title: String,
    val content: CharSequence,
    var isOpen: Boolean,
    val subTitle: String?=null
)
