/*
 * Carries no data. Its type alone maps it to the empty-search row binder.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class WatchlistSearchEmptyData
