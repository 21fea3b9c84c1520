/*
 * Tests VideoPlayActivity under Robolectric with no network. The clip's metadata is registered on
 * ShadowMediaMetadataRetriever under the same url the intent passes, giving a 10000 ms duration
 * and a 1280x720 size. Time advances only through idle, which runs the main looper forward by a
 * given number of milliseconds, so playback progress follows that clock. The tap helper sends a
 * down and an up 50 ms apart at one point, then idles 500 ms.
 */
package com.dj.dianji.activity

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.dj.dianji.AppGl
import com.dj.dianji.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** Job 15: a video played full screen from the url its caller passes; a tap pauses and resumes it. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayActivityTest {
    private val url = "http://127.0.0.1/media/ad.mp4"

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun tap(view: View) {
        val at = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 20f, 20f, 0))
        idle(500)
    }

    @Test
    fun theVideoPlaysWithItsProgressAndATapPausesIt() {
        val source = DataSource.toDataSource(url, HashMap())
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720")
        val intent = Intent(AppGl.getAppContext(), VideoPlayActivity::class.java).putExtra("videoUrl", url)
        val activity = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup().get()
        val bar = activity.findViewById<ProgressBar>(R.id.progressBar)
        val playIcon = activity.findViewById<View>(R.id.iv_play_icon)

        idle(3000)
        assertEquals(10000, bar.max)
        // After 3000 ms of clock, any position from 2500 to 3000 passes, and the failure message
        // shows the actual value.
        assertTrue(bar.progress.toString(), bar.progress in 2500..3000)
        assertEquals("00:10", activity.findViewById<TextView>(R.id.tv_total_time).text.toString())
        // This expected text holds only for positions under 10000 ms, where the second count is
        // one digit; for example, 2600 ms gives 00:02.
        assertEquals("00:0${bar.progress / 1000}", activity.findViewById<TextView>(R.id.tv_play_time).text.toString())

        tap(activity.findViewById(R.id.rl_container))
        assertEquals(View.VISIBLE, playIcon.visibility)
        val paused = bar.progress
        idle(2000)
        // While paused, two more seconds of clock leave the progress unchanged.
        assertEquals(paused, bar.progress)

        tap(activity.findViewById(R.id.rl_container))
        assertEquals(View.GONE, playIcon.visibility)
        idle(2000)
        assertTrue(bar.progress > paused)
    }
}
