/*
 * Shows video on a SurfaceView sized to the video's pixel dimensions. setVideoSize stores the size
 * and requests a new layout. When the holder's surface is created, the holder goes to the player.
 * setPlayer only stores the reference, so a player set after the surface exists gets no display
 * from this class.
 */
package com.quaroza.videoplayer.render

import android.annotation.SuppressLint
import android.content.Context
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import com.quaroza.videoplayer.base.IMediaPlayer
import com.quaroza.videoplayer.base.IRenderView

@SuppressLint("ViewConstructor")
class SurfaceRenderView(context: Context) : SurfaceView(context), IRenderView, SurfaceHolder.Callback {

    private var videoWidth = 0
    private var videoHeight = 0
    private var iMediaPlayer: IMediaPlayer? = null

    init {
        holder.addCallback(this)
    }

    override fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    override val player: IMediaPlayer?
        get() = iMediaPlayer

    override fun setPlayer(player: IMediaPlayer) {
        iMediaPlayer = player
    }

    override val renderView: View
        get() = this

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        iMediaPlayer?.setDisplay(holder)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Zero or negative sizes keep super's result; otherwise, for example, a 1920x1080 video
        // measures exactly 1920x1080, whatever the parent's measure spec allows.
        if (videoWidth > 0 && videoHeight > 0) {
            setMeasuredDimension(videoWidth, videoHeight)
        }
    }
}
