package com.quaroza.easyfloat.interfaces

/**
 * Receives whether the overlay permission is granted after the user was asked for it.
 */
fun interface OnPermissionResult {
    fun permissionResult(isOpen: Boolean)
}
