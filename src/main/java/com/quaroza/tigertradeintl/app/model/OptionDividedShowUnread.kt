/*
 * Reports unread until InfoCenterModel has this key and type marked read.
 */
package com.quaroza.tigertradeintl.app.model

internal class OptionDividedShowUnread(private val key: String, private val type: String)
    : () -> Boolean {
    override fun invoke(): Boolean = !InfoCenterModel.isItemRead(key, type)
}
