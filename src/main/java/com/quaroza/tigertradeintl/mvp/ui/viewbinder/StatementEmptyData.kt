/*
 * Field-less marker item whose presence in the list shows the empty row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class StatementEmptyData
