/*
 * Answers false on every call, so this item never reports itself unread.
 */
package com.quaroza.tigertradeintl.app.model

internal object NotShortAbleShowUnread : () -> Boolean {
    override fun invoke(): Boolean = false
}
