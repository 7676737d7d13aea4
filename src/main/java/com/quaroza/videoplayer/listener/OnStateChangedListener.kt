/*
 * Passes each new playback state to outside code as a plain Int.
 */
package com.quaroza.videoplayer.listener

interface OnStateChangedListener {
    /**
     * 当播放状态变化，回调外部
     */
    fun onStateChange(state: Int)
}
