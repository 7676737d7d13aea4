/*
 * Plain holder pairing display text with an integer id.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class OptUpgAgreementItemData(val text: String, val id: Int)
