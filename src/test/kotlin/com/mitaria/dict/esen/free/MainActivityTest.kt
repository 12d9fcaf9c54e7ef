/*
 * Robolectric tests of the main dictionary screen. They cover prefix search in both directions,
 * the swap persisting across starts, the word of the day and its dialog, row stars, speech, copy
 * and paste, voice search, offline behaviour, the double-back exit and the recent-history
 * dropdown. The expected rows, translations and toasts come from the bundled dictionary and the
 * app's strings, so changing either changes these assertions.
 */
package com.mitaria.dict.esen.free

import android.content.Intent
import android.speech.RecognizerIntent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.mitaria.dict.esen.free.database.DatabaseHelper
import com.mitaria.dict.esen.free.database.LocalDbHelper
import com.mitaria.dict.esen.free.model.Word
import com.mitaria.dict.esen.free.util.ClipboardHelper
import com.mitaria.dict.esen.free.util.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Lazy, so the activity starts at first use. That lets a test call goOffline before the screen
     * exists, as the offline test does.
     */
    private val main by lazy { start(MainActivity::class.java) }
    /**
     * A getter, so every use looks the view up again after a swap or restart.
     */
    private val list get() = main.findViewById<RecyclerView>(R.id.recyclerView)
    private val clipboard get() = ClipboardHelper.getClipboardText(app)

    private fun search(text: String) = main.type(R.id.searchBox, text)

    @Test
    fun typingListsMatchingRowsAndHidesTheCardUntilTheBoxIsEmpty() {
        search("ca")
        // An English prefix gives these six rows in this order, each with its Spanish translation
        // beside it.
        assertEquals(listOf("cat", "car", "call", "camera", "candle", "cake"), list.rowTexts(R.id.source))
        assertEquals("gato", list.row(0).findViewById<TextView>(R.id.destination).text.toString())
        // While results show, the word-of-the-day card and the ad container are hidden; clearing
        // the box brings both back.
        assertEquals(View.GONE, main.findViewById<View>(R.id.word).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.adContainer).visibility)
        main.click("Clear")
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.word).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.adContainer).visibility)
        val keyboard = app.getSystemService(InputMethodManager::class.java)
        keyboard.showSoftInput(main.findViewById(R.id.searchBox), 0)
        // The search action on the keyboard hides the soft keyboard that was shown just before.
        main.findViewById<TextView>(R.id.searchBox).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertFalse(shadowOf(keyboard).isSoftInputVisible)
    }

    @Test
    fun swapTurnsTheDirectionAndKeepsItForTheNextStart() {
        search("cat")
        main.click("Swap")
        // Swapping empties the search box and exchanges the labels and the flags.
        assertEquals("", main.text(R.id.searchBox))
        assertEquals("Spanish", main.text(R.id.source))
        assertEquals("English", main.text(R.id.dest))
        assertEquals(R.mipmap.flag_spanish, main.findViewById<ImageView>(R.id.flag1).resId())
        assertEquals(R.mipmap.flag_english, main.findViewById<ImageView>(R.id.flag2).resId())
        search("cab")
        // Now Spanish prefixes are searched, with the English meaning in the destination column.
        assertEquals(listOf("caballo", "cabeza", "cabello"), list.rowTexts(R.id.source))
        assertEquals("horse", list.row(0).findViewById<TextView>(R.id.destination).text.toString())
        // A new start keeps Spanish as the source because the locale is stored in preferences; a
        // second swap there stores English again.
        val next = start(MainActivity::class.java)
        assertEquals("Spanish", next.text(R.id.source))
        next.click("Swap")
        assertEquals("English", start(MainActivity::class.java).text(R.id.source))
    }

    @Test
    fun wordOfTheDayComesFromTheDictionaryAndChangesWithTheDay() {
        val en = main.text(R.id.todWordEn)
        // Today's Spanish word is the dictionary's translation of the English word shown.
        assertEquals(DatabaseHelper(app).querySpanishForEn(en)!!.wordEs, main.text(R.id.todWordEs))
        PreferenceManager.setTodaysWord(app, Word(0, "kept", "guardada", "guardada"))
        // The first start stored today as the day, so a new start shows the stored word unchanged.
        assertEquals("kept", start(MainActivity::class.java).text(R.id.todWordEn))
        // Writes an old day under the raw key with commit(), so the next start sees a stale day
        // and picks and stores a new word.
        app.getSharedPreferences("settings", 0).edit().putString("last_time", "1-1-2000").commit()
        val picked = start(MainActivity::class.java).text(R.id.todWordEn)
        assertNotEquals("kept", picked)
        assertEquals(picked, PreferenceManager.getTodaysWord(app).wordEn)
    }

    @Test
    fun wordDialogShowsTodaysWordWithRandomWordsAndTogglesItsBookmark() {
        main.findViewById<View>(R.id.word).performClick()
        val dialog = ShadowDialog.getLatestDialog() as WordDialog
        assertEquals(main.text(R.id.todWordEn), dialog.findViewById<TextView>(R.id.source).text.toString())
        val words = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        // The dialog's random words load off the main thread, so this polls until four rows are
        // there.
        waitFor { words.adapter!!.itemCount == 4 }
        val star = dialog.findViewById<ImageView>(R.id.star)
        star.performClick()
        // The star toggles a bookmark on today's word in the local database and switches between
        // the gold and black icons.
        assertTrue(LocalDbHelper(app).isFav(PreferenceManager.getTodaysWord(app)))
        assertEquals(R.mipmap.star_gold, star.resId())
        star.performClick()
        assertEquals(R.mipmap.star_black, star.resId())
        dialog.findViewById<View>(R.id.close).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun starOnARowBookmarksTheWordAndASecondTapRemovesIt() {
        search("cat")
        val star = list.row(0).findViewById<View>(R.id.star)
        star.performClick()
        star.performClick() // before the list is laid out again: the row has no position yet
        // Only one add counts: the toast, the gold icon and a single "cat" bookmark show the
        // second early tap changed nothing.
        assertEquals("Added to bookmarks", ShadowToast.getTextOfLatestToast())
        assertEquals(R.mipmap.star_gold, list.row(0).findViewById<ImageView>(R.id.star).resId())
        assertEquals(listOf("cat"), LocalDbHelper(app).getAllFavs().map { it.wordEn })
        list.row(0).findViewById<View>(R.id.star).performClick()
        assertEquals("Removed from bookmarks", ShadowToast.getTextOfLatestToast())
        assertEquals(R.mipmap.star_black, list.row(0).findViewById<ImageView>(R.id.star).resId())
        assertTrue(LocalDbHelper(app).getAllFavs().isEmpty())
    }

    @Test
    fun rowTapSpeaksWordLabelAndTranslationAndSpeakersSpeakTheirSide() {
        search("cat")
        list.row(0).performClick()
        // In the English direction a row tap speaks the word and the label "meaning is" on ttsEn,
        // and the translation on ttsEs.
        assertEquals(listOf("cat", "meaning is"), main.spoken("ttsEn"))
        assertEquals(listOf("gato"), main.spoken("ttsEs"))
        list.row(0).findViewById<View>(R.id.speaker).performClick()
        list.row(0).findViewById<View>(R.id.speakerspanish).performClick()
        assertEquals(listOf("cat", "meaning is", "cat"), main.spoken("ttsEn"))
        assertEquals(listOf("gato", "gato"), main.spoken("ttsEs"))
        main.click("Swap")
        search("gato")
        list.row(0).performClick()
        // After a swap the Spanish engine speaks the word and "significado es", and the English
        // engine speaks the translation.
        assertEquals(listOf("gato", "gato", "gato", "significado es"), main.spoken("ttsEs"))
        assertEquals("cat", main.spoken("ttsEn").last())
    }

    @Test
    fun copyPasteAndClearWorkOnTheSearchBoxAndRows() {
        main.click("Copy")
        // With an empty box, Copy only shows a toast.
        assertEquals("Nothing to copy!", ShadowToast.getTextOfLatestToast())
        search("cat")
        main.click("Copy")
        assertEquals("cat", clipboard)
        // copyspanish copies the destination column whatever the direction, and copy copies the
        // source column: after the swap they give "gato" and "cat".
        list.row(0).findViewById<View>(R.id.copyspanish).performClick()
        assertEquals("gato", clipboard)
        main.click("Swap")
        search("gato")
        list.row(0).findViewById<View>(R.id.copy).performClick()
        assertEquals("gato", clipboard)
        list.row(0).findViewById<View>(R.id.copyspanish).performClick()
        assertEquals("cat", clipboard)
        main.click("Clear")
        assertEquals("", main.text(R.id.searchBox))
        main.click("Swap")
        // Pasting fills the box and runs a search, so the "cat" row with "gato" appears.
        main.click("Paste")
        assertEquals("cat", main.text(R.id.searchBox))
        assertEquals(listOf("gato"), list.rowTexts(R.id.destination))
    }

    @Test
    fun voiceSearchListsARowForEachSpokenWord() {
        main.findViewById<View>(R.id.mic).performClick()
        val asked = shadowOf(main).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        // A cancelled recognizer result changes nothing; only the OK result leads to the choice
        // dialog.
        shadowOf(main).callOnActivityResult(asked.requestCode, android.app.Activity.RESULT_CANCELED, Intent())
        val result = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Cat blorp"))
        shadowOf(main).receiveResult(asked.intent, android.app.Activity.RESULT_OK, result)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        idle()
        // Picking "Cat blorp" searches each word in lower case. The unknown "blorp" still gets a
        // row showing itself on both sides.
        assertEquals(listOf("cat", "blorp"), list.rowTexts(R.id.source))
        assertEquals(listOf("gato", "blorp"), list.rowTexts(R.id.destination))
        assertEquals(View.GONE, main.findViewById<View>(R.id.word).visibility)
    }

    @Test
    fun offlineVoiceSearchAndSpanishSpeechSayInternetIsNeeded() {
        goOffline()
        main.findViewById<View>(R.id.mic).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Internet is not available", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // Offline, the mic shows a message and starts no recognizer.
        assertEquals(null, shadowOf(main).nextStartedActivityForResult)
        search("cat")
        list.row(0).performClick()
        // Offline, a row tap that needs Spanish speech shows the "Internet required" dialog.
        assertEquals("Internet required", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.alertTitle).text.toString())
    }

    @Test
    fun firstBackKeepsTheScreenAndTheSecondFinishesIt() {
        main.onBackPressed()
        // The first back only shows a toast; a second back finishes the screen.
        assertFalse(main.isFinishing)
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun recentHistoryListHidesWhileTheKeyboardIsDown() {
        val recent = main.findViewById<ListView>(R.id.dropDown)
        recent.visibility = View.VISIBLE
        // A global layout pass while the keyboard is down hides the dropdown.
        main.window.decorView.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(View.GONE, recent.visibility)
    }
}
