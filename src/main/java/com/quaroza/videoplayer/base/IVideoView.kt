/*
 * Contract for the outer playback view: it is told of video size and player state changes, enters
 * and leaves fullscreen toward a target orientation, and hosts a RenderContainerView for
 * rendering.
 */
package com.quaroza.videoplayer.base

/**
 * project : VideoPlayer
 * description : 实现基础外层播放控制视图需要实现的接口
 */

interface IVideoView {
    fun onVideoSizeChanged(width: Int, height: Int)

    /**
     * 进入全屏模式，并移动到要求的截止目标屏幕方向
     * @param orientation   截止方向，如果是[ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE] 最终方向以手机感应方向为准
     */
    fun startFullscreenWithOrientation(orientation: Int)

    fun isFullScreen():Boolean
    /**
     * 退出全屏模式
     * @param orientation   截止方向，如果是[ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE] 最终方向以手机感应方向为准
     */
    fun exitFullscreenWithOrientation(orientation: Int)

    /**
     * The state is passed as a bare Int code.
     */
    fun onStateChange(state: Int)

    fun addRenderContainer(renderContainerView: RenderContainerView)

    fun getRenderContainerView(): RenderContainerView

    fun getRenderContainerViewOffParent(): RenderContainerView

    fun getPlayView(): IVideoView

    /**
     * 是否使用移动数据
     */
    fun handleMobileData()

}
