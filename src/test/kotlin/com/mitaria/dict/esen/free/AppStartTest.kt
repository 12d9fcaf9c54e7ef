/*
 * Robolectric tests of the start path. They check the launcher-to-splash-to-main hand-over, the
 * offline detour through the no-internet splash, speech-engine shutdown, and when the rating
 * dialog appears. Activities are chained with start and startNext. startNext fails unless the last
 * started intent names the expected class. Within one test, preferences carry over between start
 * calls, and the rating-dialog tests depend on that to count starts.
 */
package com.mitaria.dict.esen.free

import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherStartsSplashWhichHandsOverToMainThroughTheAdAnswer() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = start(SplashActivity::class.java, launcher)
        // The two log messages must arrive in this order: the base class logs before the splash
        // screen.
        assertEquals(listOf("base-activity", "splash-activity"), ShadowLog.getLogsForTag("AppEventsLogger").map { it.msg })
        assertTrue(splash.isFinishing)
        startNext(splash, MainActivity::class.java)
    }

    @Test
    fun offlineStartGoesThroughTheNoInternetSplashAfterHalfASecond() {
        goOffline()
        val splash = start(SplashActivity::class.java)
        assertTrue(splash.isFinishing)
        val noInternet = startNext(splash, SplashActivitynointernet::class.java)
        // Idling 400 ms with no start, then 100 ms more with one, pins the hand-over delay to more
        // than 400 ms and at most 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertNull(shadowOf(noInternet).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(noInternet.isFinishing)
        startNext(noInternet, MainActivity::class.java)
    }

    @Test
    fun mainAndTranslatorShutDownTheirSpeechEnginesWhenClosed() {
        for (screen in listOf(MainActivity::class.java, TranslationActivity::class.java)) {
            // setup then destroy runs the whole lifecycle. tts() reads the private fields ttsEn
            // and ttsEs by reflection, so renaming them breaks this test.
            val closed = Robolectric.buildActivity(screen).setup().destroy().get()
            assertTrue(listOf("ttsEn", "ttsEs").all { shadowOf(closed.tts(it)).isShutdown })
        }
    }

    @Test
    fun rateDialogShowsFromTheSecondStartAndYesOpensTheStoreOnce() {
        start(MainActivity::class.java)
        // The first start shows no dialog; it only appears from the second start on.
        assertNull(ShadowDialog.getLatestDialog())
        val second = start(MainActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(R.id.yes).performClick()
        assertFalse(dialog.isShowing)
        val store = shadowOf(second).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=${app.packageName}"), store.data)
        start(MainActivity::class.java)
        // After Yes, the third start shows no new dialog, so the count of shown dialogs stays at
        // 1.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun noOnlyDismissesTheRateDialog() {
        start(MainActivity::class.java)
        val second = start(MainActivity::class.java)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.no).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(second).nextStartedActivity)
        start(MainActivity::class.java)
        // After No, the third start shows the dialog again, giving 2.
        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun noRateDialogOffline() {
        // Offline, even the second start shows no rating dialog.
        goOffline()
        start(MainActivity::class.java)
        start(MainActivity::class.java)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
