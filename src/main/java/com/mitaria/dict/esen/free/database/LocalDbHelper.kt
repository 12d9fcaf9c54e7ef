/*
 * Opens the app's local SQLite file and sends favourite and history calls to the two table
 * helpers. SQLiteOpenHelper runs onCreate, and with it each helper's CREATE statement, the first
 * time the file is made. Reads use readableDatabase and writes use writableDatabase. The first
 * call to either opens the file, and later calls reuse it.
 */
package com.mitaria.dict.esen.free.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.mitaria.dict.esen.free.model.Word

/**
 * The file name and the version number here decide which file is opened and whether onUpgrade
 * runs.
 */
class LocalDbHelper(context: Context) : SQLiteOpenHelper(context, "local.db", null, 1) {
    val historyHelper = HistoryHelper()
    val favouriteHelper = FavouriteHelper()
    override fun onCreate(db: SQLiteDatabase?) {
        db!!.execSQL(historyHelper.createSql)
        db.execSQL(favouriteHelper.createSql)
    }

    /**
     * Runs only when the version given to the constructor is higher than the one stored in the
     * file. Both tables are dropped and created anew.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db!!.execSQL(historyHelper.dropSql)
        db.execSQL(favouriteHelper.dropSql)
        // Recreates both tables after the drops; without this call the file would be left with no
        // tables.
        onCreate(db)
    }
    fun getAllFavs(): ArrayList<Word>
    {
        return favouriteHelper.getAllFavs(readableDatabase);
    }

    fun deleteFav(favId: Long)
    {
        favouriteHelper.deleteFav(writableDatabase, favId);
    }

    fun deleteFav(word:Word)
    {
        favouriteHelper.deleteFav(writableDatabase, word);
    }

    fun isFav(word: Word) : Boolean
    {
        return favouriteHelper.isFav(readableDatabase, word);
    }

    fun isFav(word: String): Boolean
    {
        return favouriteHelper.isFav(readableDatabase, word);

    }

    fun addFav(word:Word)
    {
        favouriteHelper.addFav(writableDatabase, word);
    }

    fun clearFavs()
    {
        favouriteHelper.clearFavs(writableDatabase)
    }

    fun getAllHistory(): ArrayList<Word>
    {
        return historyHelper.getAllHistory(readableDatabase);
    }

    fun getRecentHistory(): ArrayList<String>
    {
        return historyHelper.getRecentHistory(readableDatabase);
    }

    fun addHistory(word: Word)
    {
        historyHelper.addHistory(writableDatabase, word);
    }

    fun clearHistory()
    {
        historyHelper.clearHistory(writableDatabase)
    }

    /**
     * Takes the history row's integer id as text.
     */
    fun deleteHistory(id: String)
    {
        historyHelper.deleteHistory(writableDatabase, id);
    }

}
