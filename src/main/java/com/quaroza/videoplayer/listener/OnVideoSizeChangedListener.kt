package com.quaroza.videoplayer.listener

/**
 * Implemented by whoever sizes the view that shows the video.
 */
interface OnVideoSizeChangedListener {
    /**
     * 当视频大小变化之后，会回调
     * 外部surface响应自行调整SurfaceView大小等参数
     *
     * @param width  源宽
     * @param height 源高
     */
    fun onVideoSizeChanged(width: Int, height: Int)
}
