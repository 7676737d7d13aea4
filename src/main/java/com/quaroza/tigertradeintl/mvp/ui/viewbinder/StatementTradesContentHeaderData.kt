/*
 * An item type with no fields, which StatementTradesContentHeaderViewBinder renders as a fixed
 * header row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class StatementTradesContentHeaderData {
}
