/*
 * Lets outside code react when the player enters or leaves fullscreen.
 */
package com.quaroza.videoplayer.listener

interface OnFullscreenChangedListener {
    /**
     * 当全屏状态发生变化，回调外接
     */
    fun onFullscreenChange(isFullscreen: Boolean)
}
