/*
 * Holds the text that the empty-list row displays.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class ObPnlEmpty(val str: String)
