/*
 * Plays a bundled sound once per call. The object keeps a single SoundPool in alarmSoundPool.
 * playAlarmOnDone releases any earlier pool, builds a new one through createSoundPool and hands it
 * to loadAndPlay. loadAndPlay requests the sample and plays it from the load-complete callback.
 */
package com.quaroza.tigertradeintl.app.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build

import com.quaroza.tigertradeintl.R

object SoundUtils {
    private var alarmSoundPool: SoundPool? = null

    fun playAlarmOnDone(context: Context) {
        // Each call builds a new pool with a single stream and releases the previous one.
        alarmSoundPool?.release()
        var soundPool = createSoundPool(1, AudioManager.STREAM_SYSTEM)
        alarmSoundPool = soundPool
        // Keeping the pool in the field lets the next call release it, which also stops a sound
        // still playing from it.
        loadAndPlay(context, soundPool, R.raw.money)
    }

    private fun loadAndPlay(context: Context, srcSoundPool: SoundPool, soundRes: Int) {
        val soundPool = srcSoundPool
        soundPool.load(context, soundRes, 1)
        // Status 0 means the sample loaded, and any other status plays nothing. The sound plays
        // once, at full volume on both channels, with priority 0, loop 0 and rate 1.
        soundPool.setOnLoadCompleteListener { soundPool, sampleId, status ->
            if (status == 0) {
                soundPool.play(sampleId, 1f, 1f, 0, 0, 1f)
            }
        }
    }

    private fun createSoundPool(maxStream: Int, streamType: Int): SoundPool {
        var soundPool: SoundPool
        // API 21 and later build the pool from attributes that carry the legacy stream type. Older
        // versions use the constructor, with source quality 0.
        if (Build.VERSION.SDK_INT >= 21) {
            val attributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setLegacyStreamType(streamType)
                    .build()
            soundPool = SoundPool.Builder().setMaxStreams(maxStream)
                    .setAudioAttributes(attributes).build()
        } else {
            soundPool = SoundPool(maxStream, streamType, 0)
        }
        return soundPool
    }
}
