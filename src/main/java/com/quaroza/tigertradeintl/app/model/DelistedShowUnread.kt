package com.quaroza.tigertradeintl.app.model

/**
 * Delisted items are always shown as unread.
 */
object DelistedShowUnread : () -> Boolean {
    /**
     * Takes no symbol or type, so no read flag is consulted.
     */
    override fun invoke(): Boolean {
        return true
    }
}
