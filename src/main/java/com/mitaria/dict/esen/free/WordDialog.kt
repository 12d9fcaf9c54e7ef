/*
 * Shows the day's word from PreferenceManager in a dialog, with its English and Spanish text, a
 * favourite star and copy, speaker and close buttons, above a list of random words. Taps on the
 * word go to clickCallback, which must be set before onCreate runs because it is copied into the
 * SearchAdapter there. loadRandomWords fills the shared words list off the main thread, and
 * runHandler polls that list on the main thread until it has rows, refreshing the adapter on each
 * poll.
 */
package com.mitaria.dict.esen.free

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.mitaria.dict.esen.free.database.DatabaseHelper
import com.mitaria.dict.esen.free.database.LocalDbHelper
import com.mitaria.dict.esen.free.model.Word
import com.mitaria.dict.esen.free.util.PreferenceManager

class WordDialog : Dialog {

    lateinit var adapter: SearchAdapter
    /**
     * The same list instance that SearchAdapter shows; it is changed only on the main thread,
     * ahead of the adapter refresh in runHandler.
     */
    val words = ArrayList<Word>()
    private lateinit var dbHelper: LocalDbHelper
    var clickCallback: SearchAdapter.ClickCallback? = null

    constructor(context: Context) : this(context, 0) {}

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features have to be requested before setContentView adds content, so this order
        // must stay.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_words)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dbHelper = LocalDbHelper(context)

        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }

        val word = PreferenceManager.getTodaysWord(context)

        val source = findViewById<TextView>(R.id.source)
        source.text = word.wordEn

        val destination = findViewById<TextView>(R.id.destination)
        destination.text = word.wordEs

        setFav(word)

        // These click handlers throw NullPointerException when clickCallback is null at click
        // time.
        findViewById<View>(R.id.day).setOnClickListener { _ ->

            clickCallback?.onDestClicked(word)?:throw NullPointerException()
        }

        findViewById<TextView>(R.id.source).setOnClickListener { _ ->

            clickCallback?.onSourceClicked(word)?:throw NullPointerException()
        }

        findViewById<TextView>(R.id.destination).setOnClickListener { _ ->

            clickCallback?.onDestClicked(word)?:throw NullPointerException()
        }

        findViewById<ImageView>(R.id.star).setOnClickListener { _ ->

            clickCallback?.onFavouriteClicked(word)?:throw NullPointerException()
            // Re-reads the favourite state after the callback, so the star shows gold or black for
            // whatever is now stored.
            setFav(word)
        }

        findViewById<ImageView>(R.id.copy).setOnClickListener { _ ->

            clickCallback?.onCopyClicked(word)?:throw NullPointerException()
        }

        findViewById<ImageView>(R.id.speaker).setOnClickListener { _ ->

            clickCallback?.onSpeakerClicked(word)?:throw NullPointerException()
        }

        // This local DatabaseHelper shadows the LocalDbHelper field; it serves only the
        // random-word load, while setFav keeps using the field.
        val dbHelper = DatabaseHelper(context)

        adapter = SearchAdapter(context, words)
        adapter.clickCallback = clickCallback

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        loadRandomWords(dbHelper)

        runHandler()

    }

    /**
     * Each run refreshes the adapter, and posts another run 100 ms later only while words is still
     * empty. Polling therefore stops at the first run that sees the loaded words.
     */
    private fun runHandler() {
        // Run UI Update
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (words.isEmpty()) {
                    runHandler()
                }
                adapter.notifyDataSetChanged()
            }
        }, 100)
    }

    /**
     * Reads random words off the main thread and hands them to it to fill the shared words list,
     * which the adapter reads there. runHandler picks up the result.
     */
    private fun loadRandomWords(dbHelper: DatabaseHelper) {
        // Created on the calling main thread, so the post below runs the list update there rather
        // than on the background thread.
        val mainThread = Handler()
        AsyncTask.execute(object : Runnable {
            override fun run() {
                val randomWords = dbHelper.getRandomWords()
                mainThread.post {
                    words.clear()
                    words.addAll(randomWords)
                }
            }
        })
    }

    private fun setFav(word: Word) {
        if (dbHelper.isFav(word)) {
            findViewById<ImageView>(R.id.star).setImageResource(R.mipmap.star_gold)
        } else {
            findViewById<ImageView>(R.id.star).setImageResource(R.mipmap.star_black)
        }
    }
}
