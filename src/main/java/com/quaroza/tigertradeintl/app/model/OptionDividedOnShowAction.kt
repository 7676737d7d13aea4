/*
 * When shown, marks the item for this key and type as read.
 */
package com.quaroza.tigertradeintl.app.model

internal class OptionDividedOnShowAction(private val key: String, private val type: String)
    : () -> Unit {
    override fun invoke() {
        InfoCenterModel.setItemRead(key, type, true)
    }
}
