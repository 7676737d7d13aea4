/*
 * Always returns false, so this item is never reported as unread.
 */
package com.quaroza.tigertradeintl.app.model

object MarginAbleShowUnread : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
