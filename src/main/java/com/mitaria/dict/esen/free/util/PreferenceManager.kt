/*
 * Keeps the app's settings in the private "settings" SharedPreferences file. Each call opens the
 * file again, and each setter writes with apply(). Today's word is split over four keys that
 * getTodaysWord puts back into a Word. The stored day from setCurrentTime is what decides whether
 * that word is still current. The two rating flags can only be set to true here and are never
 * cleared.
 */
package com.mitaria.dict.esen.free.util

import android.content.Context
import android.content.SharedPreferences

import com.mitaria.dict.esen.free.model.Word

import java.util.Calendar

/**
 * The app's settings: the source language, the word of the day with the day it was picked, and
 * the state of the rating dialog.
 */
object PreferenceManager {

    /**
     * Key names are the raw names in the file. MainActivityTest writes "last_time" directly, so
     * renaming these changes what existing data and that test see.
     */
    private const val KEY_SOURCE_LOCALE = "source_locale"
    private const val KEY_LAST_TIME = "last_time"
    private const val KEY_WORD_ID = "word_id"
    private const val KEY_WORD_EN = "word_en"
    private const val KEY_WORD_ES = "word_es"
    private const val KEY_WORD_ES_NORM = "word_es_norm"
    private const val KEY_RATE_INITIALISED = "rate_initialised"
    private const val KEY_APP_RATED = "app_rated"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * Returns LOCALE_EN until setSourceLocale has stored a value, so a first start searches from
     * English.
     */
    fun getSourceLocale(context: Context): String =
        prefs(context).getString(KEY_SOURCE_LOCALE, Consts.LOCALE_EN)!!

    fun setSourceLocale(context: Context, locale: String) {
        prefs(context).edit().putString(KEY_SOURCE_LOCALE, locale).apply()
    }

    /**
     * Null until setCurrentTime has run once, so the first start has no stored day to match.
     */
    fun getLastTime(context: Context): String? = prefs(context).getString(KEY_LAST_TIME, null)

    /**
     * Stores today as "day-month-year" (month from 1, no leading zeros), the form that
     * MainActivity.setRandomWord compares with getLastTime.
     */
    fun setCurrentTime(context: Context) {
        val c = Calendar.getInstance()
        // MONTH counts from 0, hence the +1. Day 5 of month index 2 gives "5-3-" followed by the
        // year.
        val today = "${c.get(Calendar.DAY_OF_MONTH)}-${c.get(Calendar.MONTH) + 1}-${c.get(Calendar.YEAR)}"
        prefs(context).edit().putString(KEY_LAST_TIME, today).apply()
    }

    /**
     * With nothing stored this returns id 0 and three empty strings, not null.
     */
    fun getTodaysWord(context: Context): Word {
        val p = prefs(context)
        return Word(
            p.getLong(KEY_WORD_ID, 0),
            p.getString(KEY_WORD_EN, "")!!,
            p.getString(KEY_WORD_ES, "")!!,
            p.getString(KEY_WORD_ES_NORM, "")!!
        )
    }

    fun setTodaysWord(context: Context, word: Word) {
        // All four fields go through one editor, so they are applied as one batch and a later read
        // does not mix two words.
        prefs(context).edit()
            .putLong(KEY_WORD_ID, word.id)
            .putString(KEY_WORD_EN, word.wordEn)
            .putString(KEY_WORD_ES, word.wordEs)
            .putString(KEY_WORD_ES_NORM, word.wordEsNorm)
            .apply()
    }

    fun isRateDialogInitialised(context: Context): Boolean =
        prefs(context).getBoolean(KEY_RATE_INITIALISED, false)

    /**
     * Only ever sets true; nothing in this object resets it.
     */
    fun setRateInitialised(context: Context) {
        prefs(context).edit().putBoolean(KEY_RATE_INITIALISED, true).apply()
    }

    fun isAppRated(context: Context): Boolean = prefs(context).getBoolean(KEY_APP_RATED, false)

    fun setAppRated(context: Context) {
        prefs(context).edit().putBoolean(KEY_APP_RATED, true).apply()
    }
}
