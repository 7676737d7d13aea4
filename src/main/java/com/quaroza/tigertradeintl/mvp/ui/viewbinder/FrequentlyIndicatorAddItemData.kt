/*
 * Pairs an IndexType with its fullname and a mutable isAdd flag that can change in place.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import base.stock.chart.utils.IndexType

data class FrequentlyIndicatorAddItemData(val indexType: IndexType, val fullname: String, var isAdd: Boolean) {}
