/*
 * Checks the tone screen's audio by reading the buffers it writes to AudioTrack, which the
 * AudioTrackRecorder shadow keeps as the latest write. Audio is written on its own thread. So each
 * check polls that buffer every 5 ms for up to 10 seconds and fails, showing up to 200 samples, if
 * no buffer passes. Tapping the wave and sound buttons must change what is written. Destroying the
 * screen must end the audio thread and release the wake lock.
 */
package com.quavarix.sound.generator.ui.frequency

import android.view.View
import com.quavarix.sound.generator.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPowerManager
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AudioTrackRecorder::class])
class FrequencyActivityTest {
    /**
     * Setup starts playback. close destroys the screen afterwards unless the test already did.
     */
    private val screen = Robolectric.buildActivity(FrequencyActivity::class.java).setup()

    @After
    fun close() {
        // The last test destroys the screen itself, so this check avoids destroying it twice.
        if (!screen.get().isDestroyed) screen.destroy()
    }

    private fun tap(id: Int) = screen.get().findViewById<View>(id)!!.performClick()

    /**
     * Differences between neighbouring samples: for example, [0, 100, 250] gives [100, 150]. Small
     * differences mark a smooth wave, and large ones mark jumps.
     */
    private fun steps(samples: ShortArray) = samples.toList().zipWithNext { a, b -> b - a }

    /** Waits until a whole written buffer passes the check. */
    private fun awaitSamples(check: (ShortArray) -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            val samples = AudioTrackRecorder.samples
            // The empty check skips the initial buffer, which holds no samples until the first
            // write.
            if (samples.isNotEmpty() && check(samples)) return
            Thread.sleep(5)
        }
        fail("no such buffer written: " + AudioTrackRecorder.samples.take(200))
    }

    /** Waits until a whole written buffer, at full level, passes the check. */
    private fun awaitWave(check: (ShortArray) -> Boolean) =
        awaitSamples { s -> s.maxOf { abs(it.toInt()) } in 16000..16800 && check(s) }

    /**
     * At half scale, about 16384, a 440 Hz sine at 48 kHz changes by at most about 16384 × 2π ×
     * 440 / 48000 ≈ 944 per sample. Steps under 1000 therefore mark a sine, while a square's flip
     * or a saw's fall jumps by far more.
     */
    @Test
    fun waveButtonsPlayTheirWavesAtHalfScale() {
        // Sine, as the screen opens: no step larger than 440 Hz at 48 kHz allows.
        awaitWave { s -> steps(s).all { abs(it) < 1000 } }
        tap(R.id.btn_saw)
        // A rising ramp that falls back once a period.
        awaitWave { s -> steps(s).all { it in 1..999 || it < -30000 } }
        tap(R.id.btn_squ)
        // Two levels, each near the peak.
        awaitWave { s -> s.all { abs(it.toInt()) > 16000 } && s.any { it > 0 } && s.any { it < 0 } }
        tap(R.id.btn_sine)
        awaitWave { s -> steps(s).all { abs(it) < 1000 } }
    }

    @Test
    fun muteBringsTheSamplesToZero() {
        // Waiting for full-level output first makes sure the silence seen after muting comes from
        // the tap, not from before playback started.
        awaitWave { true }
        tap(R.id.btn_sound)
        awaitSamples { s -> s.all { it.toInt() == 0 } }
    }

    @Test
    fun destroyingTheScreenEndsTheToneAndFreesTheWakeLock() {
        // Counts live threads named Audio; exactly one is expected while the screen is open.
        fun audioThreads() = Thread.getAllStackTraces().keys.count { it.name == "Audio" && it.isAlive }
        assertEquals(1, audioThreads())
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
        // The counts are checked right after destroy returns, so the audio thread must already
        // have ended and the wake lock must already be released by then.
        screen.pause().stop().destroy()
        assertEquals(0, audioThreads())
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }
}
