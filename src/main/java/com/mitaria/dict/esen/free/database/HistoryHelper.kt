/*
 * Stores word pairs in a SQLite history table and reads them back newest first. Each method runs
 * one statement on a database the caller passes in. The create and drop statements are held as
 * strings for the owning open helper to run. Newest-first order relies on the INTEGER PRIMARY KEY
 * id, which aliases the rowid and grows with each insert.
 */
package com.mitaria.dict.esen.free.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.mitaria.dict.esen.free.model.Word

import java.util.logging.Logger

class HistoryHelper
{
    val TABLE_NAME = "history"
    val KEY_ID = "id"
    val KEY_EN = "en"
    val KEY_ES = "es"
    val KEY_ES_NORM = "es_norm"


    // UNIQUE over (en, es) allows each pair once, so a repeated lookup fails in addHistory and the
    // entry keeps its original position.
    val createSql = ("CREATE TABLE " + TABLE_NAME + " ( "
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_EN + " TEXT,"
            + KEY_ES + " TEXT," + KEY_ES_NORM + " TEXT, UNIQUE ("+ KEY_EN + ", " + KEY_ES+ ")" + ")");

    val uniqueConstraint = ("ALTER TABLE "+ TABLE_NAME +" ADD CONSTRAINT unique_id UNIQUE ("+ KEY_EN + ", " + KEY_ES + ")");


    val dropSql = "DROP TABLE IF EXISTS " + TABLE_NAME
    val logger = Logger.getLogger(HistoryHelper::class.java.simpleName)


    // Reads columns by position, which matches the CREATE TABLE order id, en, es, es_norm. An
    // empty table gives an empty list.
    fun getAllHistory(db:SQLiteDatabase) : ArrayList<Word>
    {
        var words = ArrayList<Word>();
        var selectQuery = "SELECT * FROM "+ TABLE_NAME +" ORDER BY "+ KEY_ID + " DESC";
        var cursor =  db.rawQuery(selectQuery, null);
        if(cursor != null)
        {
            if (cursor.moveToFirst()) {
                do {
                    words.add(Word(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
                } while (cursor.moveToNext());
            }
            cursor.close()
        }
        return words
    }

    fun getRecentHistory(db:SQLiteDatabase) : ArrayList<String>
    {
        var words = ArrayList<String>();
        // Returns at most ten rows, newest first.
        var selectQuery = "SELECT * FROM "+ TABLE_NAME +" ORDER BY "+ KEY_ID + " DESC LIMIT 10";
        val cursor =  db.rawQuery(selectQuery, null);
        if(cursor != null)
        {
            if (cursor.moveToFirst()) {
                do {
                    // Index 1 is the en column, so only the English text of each entry is
                    // returned.
                    words.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
            cursor.close()
        }

        return words
    }

    fun addHistory(db:SQLiteDatabase, word:Word)
    {
        logger.info("Reachec till here")
        var c = ContentValues();
        c.put(KEY_EN, word.wordEn)
        c.put(KEY_ES, word.wordEs)
        c.put(KEY_ES_NORM, word.wordEsNorm)
        try {
            // insertOrThrow throws on a constraint violation instead of returning -1, so
            // duplicates reach the catch below.
            val insertId = db.insertOrThrow(TABLE_NAME, null, c)
            if (insertId > 0) {
                logger.info("One item added to history")
            } else {
                logger.info("One item added to history")
            }
        }
        catch (e: Exception)
        {
            // Failed inserts, e.g. duplicates under the UNIQUE constraint, are ignored
        }
    }

    fun clearHistory(db: SQLiteDatabase)
    {
        db.delete(TABLE_NAME, null, null)
    }

    fun deleteHistory(db:SQLiteDatabase, id: String)
    {
        // The id is passed as a bound argument rather than built into the SQL text.
        db.delete(TABLE_NAME, KEY_ID+"=?", arrayOf(id))
    }


}
