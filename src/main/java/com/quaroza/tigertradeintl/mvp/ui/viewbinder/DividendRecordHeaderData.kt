/*
 * Header item whose sortState 1 shows the up icon and 2 the down icon.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class DividendRecordHeaderData(val sortState: Int)
