/*
 * Declares three click callbacks a host implements: float window, share, close.
 */
package com.quaroza.videoplayer.listener

interface OnStandardVideoViewListener {

    fun onClickFloatWindow()

    fun onClickShare()

    fun onClickClose()
}
