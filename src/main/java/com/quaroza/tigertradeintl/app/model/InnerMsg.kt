package com.quaroza.tigertradeintl.app.model

/**
 * Only title and content are required; the handler defaults to null and isActivityMsg to false.
 */
data class InnerMsg(
    val title: String,
    val content: String,
    val handleToPushPage: (() -> Unit)? = null,
    val isActivityMsg: Boolean = false
)
