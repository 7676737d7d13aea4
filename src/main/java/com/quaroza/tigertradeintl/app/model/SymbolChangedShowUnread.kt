package com.quaroza.tigertradeintl.app.model

/**
 * Symbol-change items always show the unread marker; no read state is checked.
 */
internal object SymbolChangedShowUnread : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
