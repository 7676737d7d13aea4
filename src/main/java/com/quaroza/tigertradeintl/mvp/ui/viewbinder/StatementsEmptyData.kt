/*
 * An item type with no fields, which StatementsEmptyViewBinder turns into the
 * list_item_statements_empty row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class StatementsEmptyData {
}
