/*
 * Declares a single callback for reacting when a back button is clicked.
 */
package com.quaroza.tigertradeintl.widget.openaccount

interface BackButtonListener {
    /**
     * 点击了返回按钮
     */
    fun onBackAction()
}
