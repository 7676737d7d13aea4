/*
 * An item type with no fields, which StatementTradesSymbolHeaderViewBinder is declared to render.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class StatementTradesSymbolHeaderData {
}
