/*
 * Callback receiving a web view's new and old horizontal and vertical scroll offsets.
 */
package com.quaroza.tigertradeintl.widget.html

interface OnWebViewScrollChangedListener {
    fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
}
