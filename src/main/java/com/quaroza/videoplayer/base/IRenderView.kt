package com.quaroza.videoplayer.base

import android.view.View

/**
 * project : VideoPlayer
 * description :播放渲染视图(上层视图为：RenderContainerView)
 */
interface IRenderView {

    /**
     * May be null, so callers must check it before adding it to a layout.
     */
    val renderView: View?

    val player: IMediaPlayer?

    fun setPlayer(player: IMediaPlayer)

    /**
     * 设置视频分辨率大小
     *
     * @param width  视频宽
     * @param height 视频高
     */
    fun setVideoSize(width: Int, height: Int)

}
