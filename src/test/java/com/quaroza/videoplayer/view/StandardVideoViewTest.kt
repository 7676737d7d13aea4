/*
 * Drives StandardVideoView under Robolectric with a GoogleExoPlayer, recording every state the
 * player reports before passing it on to the view. One test plays a generated WAV file through
 * start and pause calls to completion. The other points at a file that does not exist and expects
 * an error. waitFor advances the main looper until the expected state is the latest one recorded,
 * and the tests then check the recorded sequence and which overlay views are shown.
 */
package com.quaroza.videoplayer.view

import android.app.Application
import android.os.Looper
import android.view.View
import com.quaroza.videoplayer.R
import com.quaroza.videoplayer.base.BasePlayer
import com.quaroza.videoplayer.base.PlayerConfig
import com.quaroza.videoplayer.listener.OnStateChangedListener
import com.quaroza.videoplayer.player.GoogleExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandardVideoViewTest {
    private val context = RuntimeEnvironment.getApplication()
    private val view = StandardVideoView(context)
    /**
     * Raw state values in report order, compared whole at the end of each test.
     */
    private val states = mutableListOf<Int>()

    init {
        val player = GoogleExoPlayer(context)
        view.playerConfig = PlayerConfig(player)
        // Records what the player reports, then hands it on to the view as before.
        player.setOnStateChangedListener(object : OnStateChangedListener {
            override fun onStateChange(state: Int) {
                states += state
                view.onStateChange(state)
            }
        })
    }

    /**
     * Polls for up to 10 s. Each round sleeps 10 ms of real time and runs main-looper tasks due
     * within the next 10 ms, so reports posted to the main thread get delivered. The final assert
     * fails the test on timeout or if a different state came last.
     */
    private fun waitFor(state: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (states.lastOrNull() != state && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        assertEquals(state, states.lastOrNull())
    }

    private fun visibility(id: Int) = view.findViewById<View>(id).visibility

    @Test
    fun wavePreparesPlaysPausesAndCompletes() {
        // Half a second of silence, 8 kHz mono 16-bit PCM.
        val pcm = ByteArray(8000)
        // A 44-byte header: the RIFF size 36 + 8000 = 8036 is the file length minus 8, and the
        // byte rate 16000 is 8000 samples/s × 2 bytes, so 8000 bytes of data last 0.5 s.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(pcm.size)
        // The file is removed when the JVM exits, not at the end of the test.
        val file = File.createTempFile("silence", ".wav").apply { deleteOnExit() }
        file.writeBytes(header.array() + pcm)
        view.videoUrlPath = file.toURI().toString()
        // Starting and pausing before preparation has finished checks that preparation still
        // completes and leaves the player paused.
        view.start()
        view.pause()
        waitFor(BasePlayer.STATE_PREPARED)
        // The loading overlay must be hidden once the player is prepared.
        assertEquals(View.GONE, visibility(R.id.progress_video_layout))
        view.start()
        view.pause()
        view.start()
        waitFor(BasePlayer.STATE_COMPLETED)
        // The list is compared by raw value, so it fixes both the order and the number of reports,
        // including the value repeated after the second start.
        assertEquals(listOf(1, 2, 5, 6, 5, 7), states)
    }

    @Test
    fun missingSourceEndsInError() {
        view.videoUrlPath = "file:///nowhere/live.mp4"
        view.start()
        // Checked before any waiting, so the overlay must appear synchronously inside start().
        assertEquals(View.VISIBLE, visibility(R.id.progress_video_layout))
        waitFor(BasePlayer.STATE_ERROR)
        // Exactly two reports: nothing may come between preparing and the error.
        assertEquals(listOf(BasePlayer.STATE_PREPARING, BasePlayer.STATE_ERROR), states)
        assertEquals(View.GONE, visibility(R.id.progress_video_layout))
        // On error the loading overlay gives way to the error view.
        assertEquals(View.VISIBLE, visibility(R.id.tv_video_layout_error))
    }
}
