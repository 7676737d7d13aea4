/*
 * Wraps ExoPlayer's SimpleExoPlayer behind the BasePlayer lifecycle. initPlayerImpl builds the
 * player, attaches an event listener and a video listener, sets the repeat mode, and prepares a
 * media source read from uri through an HTTP-backed data source factory. The event listener turns
 * ExoPlayer states into BasePlayer callbacks: ready, buffering, ended and error. The video
 * listener caches the frame size that the size and aspect getters return. Most methods do nothing
 * while simpleExoPlayer is null, which is before initPlayerImpl and after destroyImpl.
 */
package com.quaroza.videoplayer.player

import android.content.Context
import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import com.quaroza.videoplayer.base.BasePlayer

class GoogleExoPlayer(context: Context) : BasePlayer(context) {
    private var simpleExoPlayer: SimpleExoPlayer? = null
    /**
     * Built once during construction, so it uses whatever headers holds at that moment; nothing in
     * this class rebuilds it.
     */
    private var dataSourceFactory: DataSource.Factory = getDataSource()
    /**
     * Both stay 0 until the first size callback, which makes getAspectRation fall back to 1.
     */
    private var vWidth = 0
    private var vHeight = 0

    private fun getDataSource(): DataSource.Factory {
        val userAgent = Util.getUserAgent(context, context.packageName)
        val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        // The meter also acts as transfer listener, so HTTP reads feed its bandwidth estimate.
        val httpDataSourceFactory = DefaultHttpDataSourceFactory(userAgent, bandwidthMeter as TransferListener)
        // Each header becomes a default request property and is sent on every HTTP request this
        // factory opens.
        if (headers != null && !headers!!.isEmpty()) {
            for ((key, value) in headers!!) {
                httpDataSourceFactory.defaultRequestProperties.set(key, value)
            }
        }
        // DefaultDataSourceFactory hands http(s) uris to the HTTP factory and opens local files,
        // assets and content uris itself.
        return DefaultDataSourceFactory(context, DefaultBandwidthMeter.Builder(context).build(), httpDataSourceFactory)
    }

    override fun initPlayerImpl() {
        simpleExoPlayer = SimpleExoPlayer.Builder(context).build()
        simpleExoPlayer?.addListener(playerEventListener)
        simpleExoPlayer?.addVideoListener(videoListener)
        // Read once here; REPEAT_MODE_ALL restarts the single item when it ends.
        simpleExoPlayer?.repeatMode = if (isLooping()) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
        // A null uri or unsupported type is printed and reported as an error, leaving the player
        // created but unprepared.
        try {
            setDataSource()
        } catch (e: Exception) {
            e.printStackTrace()
            onErrorImpl()
        }
    }

    override fun setDataSource() {
        if (simpleExoPlayer != null) {
            // A null extension makes the type come only from the uri path; called outside
            // initPlayerImpl, a null uri or unsupported type throws to the caller.
            simpleExoPlayer?.prepare(buildMediaSource(uri!!, null))
        }
    }


    private val playerEventListener: Player.EventListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    onBufferingEnd()
                    // Once isPrepared is set, later READY states after a seek or rebuffer only end
                    // buffering and do not repeat the prepared callback.
                    if (!isPrepared) {
                        onPreparedImpl()
                    }
                }
                // Buffering before preparation is the initial load and is not reported as a stall;
                // bufferedPercentage is 0 to 100, e.g. 30 when 30% of the duration is buffered.
                Player.STATE_BUFFERING -> if (isPrepared) {
                    onBufferingStart()
                    simpleExoPlayer?.let { onBufferingUpdateImpl(it.bufferedPercentage) }
                }
                Player.STATE_ENDED -> {
                    // Buffering is closed first so a loading indicator is cleared before
                    // completion is reported.
                    onBufferingEnd()
                    onCompletionImpl()
                }
                else -> {
                }
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            // The error detail is dropped; every playback error reaches the same onErrorImpl as
            // setup failures.
            onErrorImpl()
        }

    }
    private fun buildMediaSource(uri: Uri, overrideExtension: String?): MediaSource {
        // A ".m3u8" path gives TYPE_HLS and ".mp4" gives TYPE_OTHER; DASH and SmoothStreaming
        // types reach the throwing branch.
        @C.ContentType val type = Util.inferContentType(uri, overrideExtension)
        return when (type) {
            // HLS playlists and segments both load through the shared factory, so they carry the
            // same headers.
            C.TYPE_HLS -> HlsMediaSource.Factory(DefaultHlsDataSourceFactory(dataSourceFactory)).createMediaSource(uri)
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            else -> throw IllegalStateException("Unsupported type: $type")
        }
    }

    override fun isPlayingImpl(): Boolean {
        if (simpleExoPlayer == null) return false
        val state = simpleExoPlayer!!.playbackState
        // Buffering with playWhenReady set counts as playing; a paused READY player does not.
        return state != Player.STATE_IDLE && state != Player.STATE_ENDED && simpleExoPlayer!!.playWhenReady

    }

    override fun playImpl() {
        // Setting playWhenReady while still buffering starts playback as soon as the player is
        // ready.
        if (simpleExoPlayer != null) simpleExoPlayer!!.playWhenReady = true
    }

    override fun pauseImpl() {
        if (simpleExoPlayer != null) simpleExoPlayer!!.playWhenReady = false
    }

    /**
     * Listeners are detached after super.release(); the player reference is kept, unlike in
     * destroyImpl.
     */
    override fun release() {
        super.release()
        if (simpleExoPlayer != null) {
            simpleExoPlayer!!.removeListener(playerEventListener)
        }
        if (simpleExoPlayer != null) {
            simpleExoPlayer!!.removeVideoListener(videoListener)
        }
    }

    override fun releaseImpl() {
        // Frees the player but keeps the field; destroyImpl calls this and then clears it.
        if (simpleExoPlayer != null) simpleExoPlayer!!.release()
    }

    override fun destroy() {
        super.destroy()
        if (simpleExoPlayer != null) {
            // If super.destroy() already reached destroyImpl, the field is null and these removals
            // are skipped.
            simpleExoPlayer!!.removeListener(playerEventListener)
        }
        if (simpleExoPlayer != null) {
            simpleExoPlayer!!.removeVideoListener(videoListener)
        }
    }

    override fun destroyImpl() {
        releaseImpl()
        simpleExoPlayer = null
    }

    override fun setOptions() {}

    override fun getAspectRation(): Float {
        // Height over width: 1920 by 1080 gives 0.5625.
        return if (simpleExoPlayer != null && vWidth != 0) vHeight.toFloat() / vWidth.toFloat() else 1f
    }

    override fun getVideoWidth(): Int {
        return vWidth
    }

    override fun getVideoHeight(): Int {
        return vHeight
    }

    override fun getTcpSpeed(): Long {
        // Always 0; this backend does not track network speed.
        return 0L
    }

    override fun getCurrentPosition(): Long {
        return try {
            if (simpleExoPlayer != null) simpleExoPlayer!!.currentPosition else 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    override fun getDuration(): Long {
        return try {
            // While the duration is unknown, ExoPlayer's C.TIME_UNSET is returned unchanged rather
            // than -1.
            if (simpleExoPlayer != null) simpleExoPlayer!!.duration else -1
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    override fun seekToImpl(position: Long) {
        // Position is in milliseconds within the current item.
        if (simpleExoPlayer != null) simpleExoPlayer!!.seekTo(position)
    }

    override fun setSurface(surface: Surface) {
        // Without a player the surface is dropped, so it must be set again after initPlayerImpl.
        if (simpleExoPlayer != null) simpleExoPlayer!!.setVideoSurface(surface)
    }

    override fun setDisplay(holder: SurfaceHolder) {
        if (simpleExoPlayer != null) simpleExoPlayer!!.setVideoSurfaceHolder(holder)
    }

    override fun setAudioVolume(audioVolume: Float) {
        // ExoPlayer takes volume from 0 (silent) to 1 (full).
        if (simpleExoPlayer != null) simpleExoPlayer!!.volume = audioVolume
    }

    override fun getAudioVolume(): Float {
        return if (simpleExoPlayer != null) simpleExoPlayer!!.volume else 1.0f
    }

    /**
     * Both switches are accepted and ignored by this backend.
     */
    override fun setEnableMediaCodec(isEnable: Boolean) {}
    override fun setEnableOpenSLES(isEnable: Boolean) {}
    private val videoListener: VideoListener = object : VideoListener {
        // Rotation and pixel ratio are ignored, so the stored size is the decoded frame in pixels.
        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            vWidth = width
            vHeight = height
            onVideoSizeChangedImpl(width, height)
        }
    }
}
