/*
 * Tests the two lists that HistoryActivity shows: bookmarks or history, chosen from the main
 * screen's menu entry and named in the toolbar title. Both tests fill the local database through
 * the main screen and check that removals reach the database as well as the list. The history test
 * also checks that the main screen's recent-words dropdown follows deletions.
 */
package com.mitaria.dict.esen.free

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ListView
import com.mitaria.dict.esen.free.database.LocalDbHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {

    /**
     * Tapping a result row records it in history, which the history test relies on to build its
     * entries.
     */
    private fun MainActivity.tapRow(text: String) {
        type(R.id.searchBox, text)
        findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
    }

    @Test
    fun bookmarksScreenListsBookmarksAndUnstarringRemovesThem() {
        val main = start(MainActivity::class.java)
        main.type(R.id.searchBox, "cat")
        // Starring the first "cat" row creates the single bookmark the next screen should list.
        main.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<View>(R.id.star).performClick()
        main.click("Bookmarks")
        val bookmarks = startNext(main, HistoryActivity::class.java)
        assertEquals("Bookmarks", bookmarks.supportActionBar!!.title)
        val list = bookmarks.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("cat"), list.rowTexts(R.id.source))
        list.row(0).findViewById<View>(R.id.star).performClick()
        assertEquals("Removed from bookmarks", ShadowToast.getTextOfLatestToast())
        // Checks the database as well, so unstarring does more than drop the adapter row.
        assertTrue(LocalDbHelper(app).getAllFavs().isEmpty())
        assertEquals(0, list.adapter!!.itemCount)
        bookmarks.tapUp()
        assertTrue(bookmarks.isFinishing)
    }

    @Test
    fun tappedRowsAreListedNewestFirstAndDeleteAsksBeforeRemoving() {
        val main = start(MainActivity::class.java)
        main.tapRow("cat")
        main.tapRow("horse")
        main.click("History")
        val history = startNext(main, HistoryActivity::class.java)
        assertEquals("History", history.supportActionBar!!.title)
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)
        // "horse" was tapped after "cat", so it comes first: newest first.
        assertEquals(listOf("horse", "cat"), list.rowTexts(R.id.text))
        assertEquals(listOf("caballo", "gato"), list.rowTexts(R.id.meaning))

        list.row(0).findViewById<View>(R.id.delete).performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // Cancelling the confirmation keeps both rows.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(2, list.adapter!!.itemCount)
        list.row(0).findViewById<View>(R.id.delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs pending main-looper work before the list is read again.
        idle()
        assertEquals(listOf("cat"), list.rowTexts(R.id.text))
        assertEquals(listOf("cat"), LocalDbHelper(app).getAllHistory().map { it.wordEn })

        // A fresh main screen builds its dropdown from history, so the deleted "horse" must be
        // gone there too.
        val recent = start(MainActivity::class.java).findViewById<ListView>(R.id.dropDown).adapter
        assertEquals(listOf("cat"), (0 until recent.count).map { recent.getItem(it) })
    }
}
