/*
 * Item type with no fields, used to show the empty-record row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class TransferHistoryEmptyData
