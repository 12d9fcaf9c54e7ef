/*
 * Shows either the stored search history or the saved favourites in one list, chosen by the "type"
 * intent extra, with both read from LocalDbHelper into the shared `list`. History rows use the
 * inner MyAdapter, whose delete button asks for confirmation before removing an entry. Favourites
 * use SearchAdapter, which reports taps back through the ClickCallback methods here to speak, copy
 * or unfavourite a word. Two TextToSpeech engines, one English and one Spanish, are created in
 * onCreate and shut down in onDestroy. Any change to `list` must be followed by a notify call on
 * the attached adapter before the screen reflects it.
 */
package com.mitaria.dict.esen.free

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.support.v7.app.AlertDialog

import com.facebook.appevents.AppEventsLogger
import com.mitaria.dict.esen.free.database.LocalDbHelper
import com.mitaria.dict.esen.free.model.Word
import com.mitaria.dict.esen.free.util.ClipboardHelper
import com.mitaria.dict.esen.free.util.Consts

import kotlinx.android.synthetic.main.activity_history.*

import java.util.Locale

class HistoryActivity : BaseActivity(), SearchAdapter.ClickCallback {

    lateinit var helper: LocalDbHelper
    lateinit var list: ArrayList<Word>
    /**
     * Replaced in onCreate by the intent extra; any value other than TYPE_HISTORY is treated as
     * favourites.
     */
    private var type: String = Consts.TYPE_BOOKMARK
    private lateinit var ttsEn: TextToSpeech
    private lateinit var ttsEs: TextToSpeech
    private lateinit var adapter: SearchAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        type = intent.getStringExtra("type")
        helper = LocalDbHelper(this)
        if (type == Consts.TYPE_HISTORY) {
            list = helper.getAllHistory()
            supportActionBar!!.title = getString(R.string.history)
        }
        else {
            list = helper.getAllFavs()
            supportActionBar!!.title = getString(R.string.favourites)
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        // SearchAdapter is built in both modes, but the RecyclerView only gets it for favourites;
        // history gets a MyAdapter reading the same `list`.
        adapter = SearchAdapter(this, list)
        adapter.clickCallback = this
        adapter.locale = Consts.LOCALE_EN
        recyclerView.adapter = if (type == Consts.TYPE_HISTORY) MyAdapter() else adapter

        initializeTts()

        val logger = AppEventsLogger.newLogger(applicationContext)
        logger.logEvent("history-activity")
    }

    override fun onResume() {
        super.onResume()
        val decorView = window.decorView
        hideSystemUI(decorView)
    }

    private fun initializeTts() {
        // The listener runs after construction returns, so by then ttsEn is assigned and can be
        // referenced inside its own callback; the language is set only when init reports SUCCESS.
        ttsEn = TextToSpeech(this, TextToSpeech.OnInitListener { status ->
            if (status == TextToSpeech.SUCCESS) {
                ttsEn.language = Locale.ENGLISH
            }
        })
        ttsEs = TextToSpeech(this, TextToSpeech.OnInitListener { status ->
            if (status == TextToSpeech.SUCCESS) {
                ttsEs.language = Locale("es", "ES")
            }
        })
    }

    override fun onDestroy() {
        // Releases both engines before the activity goes away.
        ttsEn.shutdown()
        ttsEs.shutdown()
        super.onDestroy()
    }

    /**
     * Any locale other than LOCALE_EN goes to the Spanish engine. QUEUE_ADD appends, so quick
     * repeated taps are spoken in order instead of cutting each other off; every call reuses the
     * same utterance id.
     */
    private fun speakNow(text: String, locale: String) {
        val params = HashMap<String, String>()
        params[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = "UniqueID"
        if (locale == Consts.LOCALE_EN)
            ttsEn.speak(text, TextToSpeech.QUEUE_ADD, params)
        else
            ttsEs.speak(text, TextToSpeech.QUEUE_ADD, params)
    }

    fun markFavourite(word: Word) {
        // This removes the word from the stored favourites through helper, and from `list`, which
        // the adapter shows.
        helper.deleteFav(word)
        // ArrayList.remove drops only the first element equal to `word` and does nothing if none
        // matches.
        list.remove(word)
        Toast.makeText(this, R.string.removed_bookmark, Toast.LENGTH_SHORT).show()

    }

    override fun onFavouriteClicked(word: Word) {
        markFavourite(word)
        // markFavourite does not notify, so the caller refreshes the whole list here.
        adapter.notifyDataSetChanged()
    }

    /**
     * Speaker taps reuse the source and dest handlers, so both give the same speech and toast.
     */
    override fun onSpeakerClicked(word: Word) {
        onSourceClicked(word)
    }

    override fun onSpeakerSpanishClicked(word: Word) {
        onDestClicked(word)
    }

    override fun onSourceClicked(word: Word) {
        speakNow(word.wordEn, Consts.LOCALE_EN)
        Toast.makeText(this, "Pronouncing..", Toast.LENGTH_SHORT).show()
    }

    override fun onDestClicked(word: Word) {
        speakNow(word.wordEs, Consts.LOCALE_ES)
        Toast.makeText(this, "Pronouncing..", Toast.LENGTH_SHORT).show()
    }

    override fun onCopyClicked(word: Word) {
        ClipboardHelper.copyToClipboard(this, word.wordEn)
        Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }

    override fun onCopySpanishClicked(word: Word) {
        ClipboardHelper.copyToClipboard(this, word.wordEs)
        Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }


    inner class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(this@HistoryActivity).inflate(R.layout.list_item, parent, false)
            return Holder(view)
        }

        override fun getItemCount(): Int {
            // Reads `list` live, so removals made elsewhere show up only after
            // notifyDataSetChanged.
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns Holder.
            val myHolder = holder as Holder
            val word = list[position]
            myHolder.text.text = word.wordEn
            myHolder.meaning.text = word.wordEs
            myHolder.normal.text = word.wordEsNorm
        }


        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val text: TextView
            val meaning: TextView
            val normal: TextView
            val delete: ImageView

            init {
                text = view.findViewById(R.id.text)
                meaning = view.findViewById(R.id.meaning)
                normal = view.findViewById(R.id.normal)
                delete = view.findViewById(R.id.delete)

                // Ask for confirmation before removing the history entry
                delete.setOnClickListener {
                    AlertDialog.Builder(this@HistoryActivity)
                            .setTitle(R.string.are_you_sure)
                            .setMessage("This history item will be delete from list forever.")
                            .setPositiveButton("Yes") { dialogInterface, i ->
                                dialogInterface.dismiss()
                                // adapterPosition is read when Yes is pressed, not when the row
                                // was tapped; the database row is deleted by id first, then the
                                // same position is removed from `list`, then the whole list is
                                // redrawn.
                                helper.deleteHistory(list[adapterPosition].id.toString())
                                list.removeAt(adapterPosition)
                                notifyDataSetChanged()
                            }
                            .setNegativeButton("No") { dialogInterface, i ->
                                dialogInterface.dismiss()
                            }
                            .show()
                }
            }
        }
    }
}
