package com.quaroza.videoplayer.base

import android.view.Surface
import android.view.SurfaceHolder

/**
 * What a render view and the audio focus handler need of a player: where to draw, and a pause.
 */
interface IMediaPlayer {

    fun pause()

    fun setDisplay(holder: SurfaceHolder)

    fun setSurface(surface: Surface)
}
