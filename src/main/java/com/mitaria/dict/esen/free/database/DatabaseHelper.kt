/*
 * Reads words from a prebuilt English–Spanish SQLite database that SQLiteAssetHelper opens from
 * the app's assets as dict_en_es.db. Every query runs against the dict_en_es table and maps
 * columns by position: column 0 to wordEn, 1 to wordEs and 2 to wordEsNorm. The table's column
 * order must therefore stay that way. The Word objects built here all carry id 0. The search
 * methods catch any exception and return what they had collected up to that point.
 */
package com.mitaria.dict.esen.free.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.mitaria.dict.esen.free.model.Word
import com.mitaria.dict.esen.free.util.Consts
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper

import java.util.logging.Logger

class DatabaseHelper(val context: Context) : SQLiteAssetHelper(context, "dict_en_es.db", null, Consts.DB_VERSION) {

    private val logger = Logger.getLogger(DatabaseHelper::class.java.simpleName)

    val TABLE_NAME = "dict_en_es"

    /**
     * Only logs whether the table has rows; it returns nothing and reads no values.
     */
    fun getAllData() {
        val db = readableDatabase
        val cursor = db!!.query(TABLE_NAME, null, null, null, null, null, null)
        if (cursor != null) {
            logger.info("Cursor found and is not null")
            if (cursor.moveToFirst()) {

                logger.info("Cursor has data")

            } else {
                // Cursor is empty

                logger.info("Cursor found and is empty")
            }

        } else {
            logger.info("Cursor is not null")
        }

        cursor!!.close()
    }

    fun getRandomWord(): Word? {

        // ORDER BY RANDOM() orders the whole table randomly before LIMIT 1 picks one row; an empty
        // table gives null.
        val cursor = readableDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY RANDOM() LIMIT 1", null)

        if (cursor!!.moveToFirst()) {
            val wordEn = cursor.getString(0)
            val wordEs = cursor.getString(1)
            val wordEsNorm = cursor.getString(2)

            cursor.close()

            return Word(0, wordEn, wordEs, wordEsNorm)
        }

        return null
    }

    fun getRandomWords(): ArrayList<Word> {

        // Returns up to four random rows, fewer when the table is smaller, and an empty list when
        // it has none.
        val cursor = readableDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY RANDOM() LIMIT 4", null)

        val words = ArrayList<Word>()
        if (cursor.moveToFirst()) {
            do {
                val wordEn = cursor.getString(0)
                val wordEs = cursor.getString(1)
                val wordEsNorm = cursor.getString(2)

                words.add(Word(0, wordEn, wordEs, wordEsNorm))

            } while (cursor.moveToNext())
        }
        cursor.close()

        return words
    }

    /**
     * Prefix search on the en column. A searchString of "ca" becomes the pattern "ca%", which
     * matches words starting with "ca", capped at 10 rows. Percent or underscore characters in
     * searchString act as LIKE wildcards because they are not escaped. SQLite's LIKE ignores ASCII
     * case by default, so "Ca" matches the same rows.
     */
    fun queryStringForEn(searchString: String): ArrayList<Word> {

        val database = readableDatabase
        val results = ArrayList<Word>()

        try {
            val cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE en LIKE ? LIMIT 10",
                    arrayOf(searchString + "%"))
            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    do {
                        val wordEn = cursor.getString(0)
                        val wordEs = cursor.getString(1)
                        val wordEsNorm = cursor.getString(2)

                        results.add(Word(0, wordEn, wordEs, wordEsNorm))

                    } while (cursor.moveToNext())
                }
            }
            cursor!!.close()

            // On an exception, the catch falls through to return the rows added before the
            // failure, possibly none.
            return results
        } catch (ignored: Exception) {
        }

        return results
    }

    /**
     * Same prefix search, wildcard behaviour and 10-row cap as queryStringForEn, applied to the es
     * column.
     */
    fun queryStringForEs(searchString: String): ArrayList<Word> {

        val database = readableDatabase
        val results = ArrayList<Word>()

        try {
            val cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE es LIKE ? LIMIT 10", arrayOf(searchString + "%"))
            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    do {
                        val wordEn = cursor.getString(0)
                        val wordEs = cursor.getString(1)
                        val wordEsNorm = cursor.getString(2)

                        results.add(Word(0, wordEn, wordEs, wordEsNorm))

                    } while (cursor.moveToNext())
                }
            }
            cursor!!.close()

            return results
        } catch (ignored: Exception) {
        }

        return results
    }

    /**
     * Exact match on en. When several rows share that word, only the first row returned is used.
     * No match, or any exception, gives null.
     */
    fun querySpanishForEn(searchString: String): Word? {

        val database = readableDatabase
        var word: Word? = null

        try {
            val cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE en = ?", arrayOf(searchString))
            if (cursor != null) {

                if (cursor.moveToFirst()) {

                    val wordEn = cursor.getString(0)
                    val wordEs = cursor.getString(1)
                    val wordEsNorm = cursor.getString(2)

                    word = Word(0, wordEn, wordEs, wordEsNorm)

                }
            }
            cursor!!.close()

            return word
        } catch (ignored: Exception) {
        }

        return null
    }

    /**
     * Exact match on the es column, with the same first-row and null rules as querySpanishForEn.
     */
    fun querySpanishForEs(searchString: String): Word? {

        val database = readableDatabase
        var word: Word? = null

        try {
            val cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE es = ?", arrayOf(searchString))
            if (cursor != null) {

                if (cursor.moveToFirst()) {

                    val wordEn = cursor.getString(0)
                    val wordEs = cursor.getString(1)
                    val wordEsNorm = cursor.getString(2)

                    word = Word(0, wordEn, wordEs, wordEsNorm)

                }
            }
            cursor!!.close()

            return word
        } catch (ignored: Exception) {
        }

        return null
    }

    /**
     * Left empty, so a change of Consts.DB_VERSION alters nothing in the tables through this
     * method.
     */
    public override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }
}
