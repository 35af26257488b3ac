/*
 * Checks the splash screen's timing under Robolectric. The splash must start a scale animation on
 * its image, then after about two seconds start the main activity and finish. If it is destroyed
 * before that delay, it must start nothing. Each test builds a fresh splash, records the uptime
 * just before building it, and drives the paused main looper to fixed offsets from that moment.
 */
package com.quavarix.sound.generator

import android.os.Looper
import android.os.SystemClock
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import com.quavarix.sound.generator.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {
    /**
     * Field initializers run in order, so this uptime is taken before the splash is set up, and
     * every offset in passUntil counts from just before creation.
     */
    private val opened = SystemClock.uptimeMillis()
    private val splash = Robolectric.buildActivity(LauncherActivity::class.java).setup()

    /** Runs the main looper until [millis] after the splash was opened. */
    private fun passUntil(millis: Long) =
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(opened + millis - SystemClock.uptimeMillis()))

    @Test
    fun splashZoomsInThenOpensMainAfterTwoSeconds() {
        assertTrue(shadowOf(splash.get().findViewById<ImageView>(R.id.imageView)).animations.single() is ScaleAnimation)
        // 1990 ms is just under the two-second delay, so nothing may have been started and the
        // splash must still be alive.
        passUntil(1990)
        assertNull(shadowOf(splash.get()).nextStartedActivity)
        assertFalse(splash.get().isFinishing)

        // 2200 ms leaves a margin past the delay so the posted launch has run.
        passUntil(2200)
        assertEquals(MainActivity::class.java.name, shadowOf(splash.get()).nextStartedActivity.component?.className)
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun splashDestroyedEarlyOpensNothing() {
        // The splash is taken through its full teardown first; 3000 ms is well past when the
        // launch would otherwise have fired.
        splash.pause().stop().destroy()
        passUntil(3000)
        assertNull(shadowOf(splash.get()).nextStartedActivity)
    }
}
