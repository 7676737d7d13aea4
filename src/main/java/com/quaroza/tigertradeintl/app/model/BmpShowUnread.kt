/*
 * Reports unread as the negation of InfoCenterModel's read flag for this type.
 */
package com.quaroza.tigertradeintl.app.model

class BmpShowUnread(private val type: String) : () -> Boolean {
    override fun invoke(): Boolean {
        return !InfoCenterModel.isItemRead("", type)
    }
}
