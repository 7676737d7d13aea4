/*
 * Immutable pair of the text shown in one agreement-statement row and the link it opens.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class AgreementStatementData(val text: String, val url: String)
