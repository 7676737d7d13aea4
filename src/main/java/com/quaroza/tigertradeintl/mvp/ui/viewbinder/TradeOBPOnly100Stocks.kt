/*
 * A marker type with no state; placing it in the list shows the footer row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class TradeOBPOnly100Stocks
