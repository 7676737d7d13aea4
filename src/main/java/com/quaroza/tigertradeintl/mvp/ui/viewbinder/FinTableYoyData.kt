/*
 * Holds optional yoy text; a sign character in it chooses the colour.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class FinTableYoyData(val yoy: String?) {}
