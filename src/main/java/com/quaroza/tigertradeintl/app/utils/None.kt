/*
 * Declares a singleton with no members or state; its only instance is None.
 */
package com.quaroza.tigertradeintl.app.utils

object None
