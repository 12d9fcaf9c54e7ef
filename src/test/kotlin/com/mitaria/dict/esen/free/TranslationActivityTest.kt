/*
 * Robolectric tests of the translator screen. They cover translating either box into the other,
 * swapping, mic input into a chosen box, a failing translator, and the speak, share, copy, paste
 * and clear buttons. Buttons that exist once per box are picked by index, 0 for the source box and
 * 1 for the destination box. The expected strings show each translation as the target language
 * code in brackets before the text. A reverse translation therefore stacks two codes, for example
 * "[en] [es] good morning".
 */
package com.mitaria.dict.esen.free

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.support.v7.app.AlertDialog
import android.view.MotionEvent
import android.view.View
import com.google.cloud.translate.Translate
import com.google.cloud.translate.Translation
import com.mitaria.dict.esen.free.util.ClipboardHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TranslationActivityTest {

    /**
     * Presses translate, waits until the given box holds the expected text, then checks both
     * spinners are hidden again.
     */
    private fun TranslationActivity.translate(expectIn: Int, expected: String) {
        findViewById<View>(R.id.translate).performClick()
        waitFor { text(expectIn) == expected }
        assertEquals(View.GONE, findViewById<View>(R.id.progressSrc).visibility)
        assertEquals(View.GONE, findViewById<View>(R.id.progressDest).visibility)
    }

    /** Touching a box, as a user does before typing into it, clears the other box. */
    private fun TranslationActivity.touch(id: Int) {
        // One ACTION_DOWN at 0,0 is enough to reach the box's touch handling.
        findViewById<View>(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
    }

    @Test
    fun translatesEitherBoxIntoTheOtherAndReverseTranslatesAgain() {
        val main = start(MainActivity::class.java)
        main.click("Translator")
        val screen = startNext(main, TranslationActivity::class.java)
        assertEquals("English", screen.text(R.id.source1))

        screen.touch(R.id.sourceEditor)
        screen.type(R.id.sourceEditor, "good morning")
        // The source box translates into Spanish; touching the destination box then clears the
        // source, so translate goes back into English.
        screen.translate(R.id.destinationEditor, "[es] good morning")
        screen.touch(R.id.destinationEditor)
        assertEquals("", screen.text(R.id.sourceEditor))
        screen.translate(R.id.sourceEditor, "[en] [es] good morning")

        screen.touch(R.id.sourceEditor)
        screen.type(R.id.sourceEditor, "good night")
        screen.translate(R.id.destinationEditor, "[es] good night")
        // Swapping moves the old destination text into the source box and translates it again
        // without a tap.
        screen.click("Swap")
        assertEquals("Spanish", screen.text(R.id.source1))
        assertEquals("English", screen.text(R.id.dest1))
        waitFor { screen.text(R.id.destinationEditor) == "[en] [es] good night" }
        assertEquals("[es] good night", screen.text(R.id.sourceEditor))

        screen.click("Copy", 1)
        screen.click("Paste", 0)
        screen.findViewById<View>(R.id.translate).performClick()
        // With both boxes filled, translate refuses with a toast and leaves the source box as it
        // was.
        assertEquals("Please clear any of the two box", ShadowToast.getTextOfLatestToast())
        assertEquals("[en] [es] good night", screen.text(R.id.sourceEditor))
        screen.tapUp()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun micFillsTheBoxItWasPressedForAndTranslatesIntoTheOther() {
        val screen = start(TranslationActivity::class.java)
        // The second mic belongs to the destination box, so the picked result lands there and is
        // translated into the source box.
        screen.click("Mic", 1)
        val asked = shadowOf(screen).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        shadowOf(screen).callOnActivityResult(asked.requestCode, Activity.RESULT_CANCELED, Intent())
        val result = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("hola"))
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        assertEquals("hola", screen.text(R.id.destinationEditor))
        waitFor { screen.text(R.id.sourceEditor) == "[en] hola" }
        screen.click("Swap")
        // After the swap the two boxes trade places, and the text is translated again.
        waitFor { screen.text(R.id.destinationEditor) == "[en] hola" }
        assertEquals("hola", screen.text(R.id.sourceEditor))
    }

    @Test
    fun aFailedTranslationHidesTheSpinnerAndSaysSo() {
        val screen = start(TranslationActivity::class.java)
        // Waits until the translator property can be read without throwing, then replaces it with
        // one whose translate call always throws.
        waitFor { runCatching { screen.translator }.isSuccess }
        screen.translator = object : Translate {
            override fun translate(text: String?, vararg options: Translate.TranslateOption?): Translation =
                throw IllegalStateException("quota exceeded")
        }
        screen.type(R.id.sourceEditor, "good morning")
        screen.findViewById<View>(R.id.translate).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Translation failed" }
        // The failure hides the spinner, shows a toast and leaves the destination box empty.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progressDest).visibility)
        assertEquals("", screen.text(R.id.destinationEditor))
    }

    @Test
    fun speakShareCopyAndPasteUseTheirBoxes() {
        val screen = start(TranslationActivity::class.java)
        screen.click("Speak", 0)
        // An empty source box gives a toast and speaks nothing.
        assertEquals("Nothing to speak", ShadowToast.getTextOfLatestToast())
        screen.type(R.id.sourceEditor, "hello")
        screen.click("Speak", 0)
        assertEquals(listOf("hello"), screen.spoken("ttsEn"))

        screen.click("Copy", 0)
        screen.click("Paste", 1)
        assertEquals("hello", screen.text(R.id.destinationEditor))
        screen.click("Speak", 1)
        // The destination box always speaks with ttsEs, even when its text is English.
        assertEquals(listOf("hello"), screen.spoken("ttsEs"))

        screen.click("Share")
        val shared = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, shared.action)
        // Both boxes hold "hello" here, so the shared text matches either box.
        assertEquals("hello", shared.getStringExtra(Intent.EXTRA_TEXT))

        screen.type(R.id.destinationEditor, "hola")
        screen.click("Copy", 1)
        assertEquals("hola", ClipboardHelper.getClipboardText(app))
        screen.click("Clear", 0)
        // The copy from the destination box survives clearing the source box, so pasting fills the
        // source box with "hola".
        screen.click("Paste", 0)
        assertEquals("hola", screen.text(R.id.sourceEditor))
    }
}
