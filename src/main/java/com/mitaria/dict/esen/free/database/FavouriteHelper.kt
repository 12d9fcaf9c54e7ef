/*
 * Holds the SQL for a favourite table and runs it on a SQLiteDatabase that the caller passes in
 * and keeps owning. createSql defines the table. The add, check and word-based delete methods key
 * favourites by their en and es values, while one deleteFav overload works by id and the string
 * isFav by en alone.
 */
package com.mitaria.dict.esen.free.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.mitaria.dict.esen.free.model.Word

class FavouriteHelper {

    val TABLE_NAME = "favourite"

    val KEY_ID = "id"
    val KEY_EN = "en"
    val KEY_ES = "es"
    val KEY_ES_NORM = "es_norm"

    /**
     * UNIQUE (en, es) keeps each pair stored once; the id column becomes the row id that SQLite
     * assigns.
     */
    val createSql = "CREATE TABLE $TABLE_NAME ( $KEY_ID INTEGER PRIMARY KEY,$KEY_EN TEXT,$KEY_ES TEXT,$KEY_ES_NORM TEXT,UNIQUE ($KEY_EN, $KEY_ES))"
    val uniqueConstraint = "ALTER TABLE $TABLE_NAME ADD CONSTRAINT unique_id UNIQUE ($KEY_EN, $KEY_ES)"
    val dropSql = "DROP TABLE IF EXISTS $TABLE_NAME"

    /**
     * Columns are read by position in createSql order: 0 id, 1 en, 2 es, 3 es_norm.
     */
    fun getAllFavs(db: SQLiteDatabase): ArrayList<Word> {

        val words = ArrayList<Word>()

        val selectQuery = "SELECT * FROM $TABLE_NAME"

        val c = db.rawQuery(selectQuery, null)
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    val id = c.getLong(0)
                    val wordEn = c.getString(1)
                    val wordEs = c.getString(2)
                    val wordEsNorm = c.getString(3)
                    val word = Word(id, wordEn, wordEs, wordEsNorm)
                    words.add(word)
                } while (c.moveToNext())
            }
            c.close()
        }
        return words
    }

    fun deleteFav(db: SQLiteDatabase, favId: Long) {

        db.delete(TABLE_NAME, KEY_ID + " = ?", arrayOf(favId.toString()))
    }

    fun deleteFav(db: SQLiteDatabase, word: Word) {

        db.execSQL("DELETE FROM $TABLE_NAME WHERE $KEY_EN = ? AND $KEY_ES = ?", arrayOf(word.wordEn, word.wordEs))
    }

    fun isFav(db: SQLiteDatabase, word: Word): Boolean {

        val cursor = db.rawQuery("SELECT * FROM $TABLE_NAME WHERE $KEY_EN = ? AND $KEY_ES = ?", arrayOf(word.wordEn, word.wordEs))
        val exists = cursor.count > 0
        cursor.close()
        return exists
    }

    /**
     * Matches en alone, so any stored pair with that English word counts as a favourite.
     */
    fun isFav(db: SQLiteDatabase, word: String): Boolean {

        val cursor = db.rawQuery("SELECT * FROM $TABLE_NAME WHERE $KEY_EN = ?", arrayOf(word))
        val exists = cursor != null && cursor.count > 0
        cursor.close()
        return exists
    }

    fun addFav(db: SQLiteDatabase, word: Word) {

        val cv = ContentValues()
        cv.put(KEY_EN, word.wordEn)
        cv.put(KEY_ES, word.wordEs)
        cv.put(KEY_ES_NORM, word.wordEsNorm)

        try {
            // Adding a pair that is already stored breaks the unique rule and throws; the catch
            // turns that into a silent no-op.
            db.insertOrThrow(TABLE_NAME, null, cv)
        } catch (ignored: Exception) {
        }

    }

    fun clearFavs(db: SQLiteDatabase) {

        db.delete(TABLE_NAME, null, null)
    }

}
