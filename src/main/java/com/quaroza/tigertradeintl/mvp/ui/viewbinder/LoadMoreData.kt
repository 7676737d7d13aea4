/*
 * An empty marker item that carries no data of its own.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class LoadMoreData
