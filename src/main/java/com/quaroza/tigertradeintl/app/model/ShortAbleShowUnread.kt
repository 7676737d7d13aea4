package com.quaroza.tigertradeintl.app.model

/**
 * Short-able items never show an unread marker, whatever their read state.
 */
internal object ShortAbleShowUnread : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
