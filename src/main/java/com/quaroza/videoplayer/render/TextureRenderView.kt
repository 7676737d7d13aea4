/*
 * Shows video on a TextureView sized to the video's pixel dimensions. The first time a texture
 * becomes available, it is remembered and wrapped in a Surface for the player. Later availability
 * events reattach that remembered texture instead of handing a new one to the player. Once a
 * texture is saved, the destroy callback returns false, so TextureView does not release it and the
 * same texture outlives the view being detached.
 */
package com.quaroza.videoplayer.render

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.TextureView.SurfaceTextureListener
import android.view.View
import com.quaroza.videoplayer.base.IMediaPlayer
import com.quaroza.videoplayer.base.IRenderView

@SuppressLint("ViewConstructor")
class TextureRenderView(context: Context) : TextureView(context), IRenderView, SurfaceTextureListener {

    private var videoWidth = 0
    private var videoHeight = 0
    private var iMediaPlayer: IMediaPlayer? = null
    private var savedSurfaceTexture: SurfaceTexture? = null

    init {
        surfaceTextureListener = this
        savedSurfaceTexture = null
    }

    override fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    // Keep the texture alive once saved so it can be reattached later
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returns true, which lets TextureView release the texture, only while nothing has been
        // saved.
        return savedSurfaceTexture == null
    }

    override fun onSurfaceTextureAvailable(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        // A null saved texture marks the first availability, so it is saved and given to the
        // player. Otherwise the saved texture is reinstalled, so the player keeps drawing into the
        // same texture.
        val saved = savedSurfaceTexture
        if (saved == null) {
            savedSurfaceTexture = surfaceTexture
            iMediaPlayer?.setSurface(Surface(surfaceTexture!!))
        } else {
            setSurfaceTexture(saved)
        }
    }

    override val player: IMediaPlayer?
        get() = iMediaPlayer

    override fun setPlayer(player: IMediaPlayer) {
        iMediaPlayer = player
    }

    override val renderView: View
        get() = this

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // As in the surface variant, a positive video size overrides the measured size with the
        // raw pixel dimensions.
        if (videoWidth > 0 && videoHeight > 0) {
            setMeasuredDimension(videoWidth, videoHeight)
        }
    }
}
