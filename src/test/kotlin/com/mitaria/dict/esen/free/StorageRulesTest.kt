/*
 * Tests the storage rules. The bundled dictionary must search by prefix in each direction, look
 * English words up exactly, and give four distinct random words. Favourites and history in the
 * local database keep one entry per word pair, with history read newest first and deleted by id.
 * Preferences must use English as the default source and the same day format the main screen
 * builds. The two fixture words have id 0, so the tests show that duplicates are found by word
 * pair.
 */
package com.mitaria.dict.esen.free

import com.mitaria.dict.esen.free.database.DatabaseHelper
import com.mitaria.dict.esen.free.database.LocalDbHelper
import com.mitaria.dict.esen.free.model.Word
import com.mitaria.dict.esen.free.util.Consts
import com.mitaria.dict.esen.free.util.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class StorageRulesTest {

    /**
     * "song" has an accented Spanish word and an unaccented normalised form, so both spellings can
     * be checked.
     */
    private val cat = Word(0, "cat", "gato", "gato")
    private val song = Word(0, "song", "canción", "cancion")

    @Test
    fun dictionarySearchesByPrefixInEachDirectionAndLooksUpExactEnglish() {
        val dictionary = DatabaseHelper(app)
        val spanish = dictionary.queryStringForEs("ca")
        // The Spanish prefix "ca" gives exactly ten rows, and all of them start with it.
        assertEquals(10, spanish.size)
        assertTrue(spanish.all { it.wordEs.startsWith("ca") })
        assertEquals(listOf("horse"), dictionary.queryStringForEs("caba").map { it.wordEn })
        val english = dictionary.queryStringForEn("so")
        assertEquals(listOf("song"), english.map { it.wordEn })
        // English search returns the accented Spanish word together with its normalised form.
        assertEquals(listOf("canción", "cancion"), listOf(english[0].wordEs, english[0].wordEsNorm))
        assertTrue(dictionary.queryStringForEn("zz").isEmpty())
        assertEquals("gato", dictionary.querySpanishForEn("cat")!!.wordEs)
        // querySpanishForEn matches whole words only; a prefix gives null.
        assertNull(dictionary.querySpanishForEn("ca"))
        assertEquals(4, dictionary.getRandomWords().map { it.wordEn }.toSet().size)
    }

    @Test
    fun favouritesKeepOnePairAndDeleteByPair() {
        val local = LocalDbHelper(app)
        local.addFav(cat)
        // Adding the same pair twice keeps one entry; the list stays in the order the pairs were
        // first added.
        local.addFav(cat)
        local.addFav(song)
        assertEquals(listOf("gato", "canción"), local.getAllFavs().map { it.wordEs })
        local.deleteFav(cat)
        assertFalse(local.isFav(cat))
        assertTrue(local.isFav(song))
    }

    @Test
    fun historyKeepsOnePairNewestFirstAndDeletesById() {
        val local = LocalDbHelper(app)
        local.addHistory(cat)
        local.addHistory(song)
        // Adding "cat" again keeps its original place, so "song" stays first in the newest-first
        // list.
        local.addHistory(cat)
        val history = local.getAllHistory()
        assertEquals(listOf("song", "cat"), history.map { it.wordEn })
        assertEquals(listOf("canción", "gato"), history.map { it.wordEs })
        assertEquals(listOf("song", "cat"), local.getRecentHistory())
        // deleteHistory takes the row id as a string, taken from the list just read.
        local.deleteHistory(history[0].id.toString())
        assertEquals(listOf("cat"), local.getAllHistory().map { it.wordEn })
    }

    @Test
    fun storedDayMatchesTheDayMainActivityBuilds() {
        // With nothing stored, the source locale is English.
        assertEquals(Consts.LOCALE_EN, PreferenceManager.getSourceLocale(app))
        PreferenceManager.setCurrentTime(app)
        val c = Calendar.getInstance()
        // The test builds the expected day the same way, so both must give "day-month-year" with
        // the month counted from 1.
        assertEquals("${c.get(Calendar.DAY_OF_MONTH)}-${c.get(Calendar.MONTH) + 1}-${c.get(Calendar.YEAR)}", PreferenceManager.getLastTime(app))
        PreferenceManager.setTodaysWord(app, song)
        assertEquals(listOf("song", "canción", "cancion"), PreferenceManager.getTodaysWord(app).let { listOf(it.wordEn, it.wordEs, it.wordEsNorm) })
    }
}
