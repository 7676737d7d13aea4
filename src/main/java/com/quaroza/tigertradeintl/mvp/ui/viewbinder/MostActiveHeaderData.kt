/*
 * Empty item type that MostActiveHeaderViewBinder is declared to bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class MostActiveHeaderData
