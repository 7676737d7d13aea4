package com.quaroza.tigertradeintl.app.model

/**
 * Dialog data where handleToPushPage is required, unlike InnerMsg where it may be null.
 */
data class InnerDialog(
    val isVideo: Boolean,
    val isEmailExpiry: Boolean,
    val title: String,
    val content: String,
    val handleToPushPage: () -> Unit,
)
