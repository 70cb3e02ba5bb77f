/*
 * Shared helpers for the Robolectric tests. start sets the pass code property and builds
 * MainActivity through its setup lifecycle. idle and idleUntil advance the paused main looper, and
 * fragment searches top-level fragments plus one level of children.
 */
package net.pelvevik.androidcolocator

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** Starts MainActivity as the host would, with the pass code setting given, and runs its main looper. */
object AppRun {
    fun start(passCode: String): MainActivity {
        // The property is process-wide, so each start replaces the code set by earlier tests.
        System.setProperty("eventpass.code", passCode)
        // The media player is the host's part: BeepManager's beep needs media info under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // setup() runs create, start, resume and visible, so onCreate has already queued the pass
        // when this returns.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Runs the main looper (and lets background work finish) until done() holds; false after 10 s. */
    fun idleUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // Advancing the looper's clock runs main-thread work that is due. The sleep gives
            // background threads real time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun <T> fragment(activity: FragmentActivity, type: Class<T>): T? =
        activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance(type).firstOrNull()
}
