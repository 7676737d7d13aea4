/*
 * When invoked, marks this type's entry read, passing an empty symbol argument.
 */
package com.quaroza.tigertradeintl.app.model

class BmpOnShowAction(private val type: String) : () -> Unit {
    override fun invoke() {
        InfoCenterModel.setItemRead("", type, true)
    }
}
