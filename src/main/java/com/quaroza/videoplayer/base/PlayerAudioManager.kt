/*
 * Ties a media player to the system music stream: it requests transient audio focus, pauses the
 * player whenever focus is lost, reads and sets the music volume, and on destroy drops the player
 * and gives focus back.
 */
package com.quaroza.videoplayer.base

import android.content.Context
import android.media.AudioManager

class PlayerAudioManager(val context: Context, var mediaPlayer: IMediaPlayer?) {
    private var audioManager: AudioManager? = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * The same listener instance is used to request and to abandon focus, so the abandon call
     * releases the same registration.
     */
    private val onAudioFocusChangeListener = object : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                // Regaining focus is not handled, so playback does not resume on its own.
                AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    //丢失焦点，暂停播放
                    mediaPlayer?.pause()
                }
            }
        }
    }

    fun requestAudioFocus() {
        audioManager?.run {
            requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        }
    }

    fun abandonAudioFocus() {
        audioManager?.run {
            abandonAudioFocus(onAudioFocusChangeListener)
        }
    }

    fun getStreamMaxVolume(): Int {
        return audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
    }

    fun getStreamVolume(): Int {
        return audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
    }

    fun setStreamVolume(value: Int) {
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0)
    }

    fun destroy() {
        mediaPlayer = null
        abandonAudioFocus()
    }
}
