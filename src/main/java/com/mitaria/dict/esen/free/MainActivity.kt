/*
 * Main dictionary screen for translating between English and Spanish. Typing in the search box
 * runs a database query in the current source direction and refills the result list, while row and
 * dialog callbacks speak, copy, bookmark or record words. The direction lives in sourceLocale: it
 * is read from preferences at start, flipped by reverse, and nearly every handler branches on it
 * to pick the English or Spanish side of a Word. Speech uses two TextToSpeech engines created in
 * onCreate and shut down in onDestroy. Voice input goes out through a recognizer intent and comes
 * back through onActivityResult to a pick-a-result dialog. Opening the translation screen first
 * loads an interstitial ad and starts that screen after the ad closes or fails to load.
 */
package com.mitaria.dict.esen.free

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.support.design.widget.NavigationView
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.mitaria.dict.esen.free.database.DatabaseHelper
import com.mitaria.dict.esen.free.database.LocalDbHelper
import com.mitaria.dict.esen.free.model.Word
import com.mitaria.dict.esen.free.util.ClipboardHelper
import com.mitaria.dict.esen.free.util.Consts
import com.mitaria.dict.esen.free.util.PreferenceManager

import java.util.Calendar
import java.util.Locale
import java.util.logging.Logger

class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener,
    SearchAdapter.ClickCallback {
    private lateinit var mDrawerToggle: ActionBarDrawerToggle
    private lateinit var dbHelper: DatabaseHelper
    /**
     * English speech engine. Its language is set only inside onInit on success, so a speak call
     * made before that reaches an engine whose language has not been set here.
     */
    private lateinit var ttsEn: TextToSpeech
    private lateinit var ttsEs: TextToSpeech

    /**
     * Request code passed to startActivityForResult for speech recognition; onActivityResult does
     * not compare against it.
     */
    private val CODE_RECORD_AUDIO = 2
    private val logger = Logger.getLogger(MainActivity::class.java.simpleName)

    /**
     * Holds Consts.LOCALE_EN or Consts.LOCALE_ES. onCreate and reverse treat any value other than
     * LOCALE_EN as a Spanish source. It is lateinit and assigned in onCreate after setRandomWord,
     * so code that reads it must not run before that point.
     */
    private lateinit var sourceLocale: String

    /**
     * Result rows handed to the adapter at creation. The field is never reassigned; it is only
     * cleared and refilled in place, and each refill is followed by adapter.notifyDataSetChanged.
     */
    private val searchList = ArrayList<Word>()

    private lateinit var adapter: SearchAdapter

    private lateinit var localHelper: LocalDbHelper

    /**
     * Replaced with a new instance on every openTranslation call.
     */
    internal lateinit var mInterstitialAd: InterstitialAd

    private lateinit var mainContent: View

    internal var doubleBackToExitPressedOnce: Boolean = false


    /**
     * The speaker on the destination side delegates to onDestClicked, so it also records the word
     * in history.
     */
    override fun onSpeakerSpanishClicked(word: Word) {
        onDestClicked(word)
    }

    /**
     * Copies the destination-side word: English when the source is Spanish, Spanish otherwise.
     * This is the opposite side from onCopyClicked.
     */
    override fun onCopySpanishClicked(word: Word) {
        if (sourceLocale == Consts.LOCALE_ES) {
            ClipboardHelper.copyToClipboard(this, word.wordEn)
        } else {
            ClipboardHelper.copyToClipboard(this, word.wordEs)
        }
        Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content_main)
        mainContent = findViewById(R.id.root) as RelativeLayout
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(null)

        // Both helpers must exist before setRandomWord and the history dropdown below use them.
        dbHelper = DatabaseHelper(this)
        localHelper = LocalDbHelper(this)
        (findViewById(R.id.searchBox) as EditText).addTextChangedListener(TextChangeListener())

        val recyclerView = findViewById(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = SearchAdapter(this, searchList)
        adapter.clickCallback = this
        recyclerView.adapter = adapter

        // Runs before sourceLocale is read. It shows both the English and Spanish text of the
        // day's word, so it does not depend on the direction.
        setRandomWord()

        sourceLocale = PreferenceManager.getSourceLocale(this)
        adapter.locale = sourceLocale
        if (sourceLocale == Consts.LOCALE_EN) {
            (findViewById(R.id.source) as TextView).setText(R.string.english)
            (findViewById(R.id.dest) as TextView).setText(R.string.spanish)
            (findViewById(R.id.flag1) as ImageView).setImageResource(R.mipmap.flag_english)
            (findViewById(R.id.flag2) as ImageView).setImageResource(R.mipmap.flag_spanish)
        } else {
            (findViewById(R.id.source) as TextView).setText(R.string.spanish)
            (findViewById(R.id.dest) as TextView).setText(R.string.english)
            (findViewById(R.id.flag1) as ImageView).setImageResource(R.mipmap.flag_spanish)
            (findViewById(R.id.flag2) as ImageView).setImageResource(R.mipmap.flag_english)
        }
        // The dropdown adapter is built only here, from the history as it stands when the activity
        // is created.
        val history = localHelper.getRecentHistory()
        (findViewById(R.id.dropDown) as ListView).adapter = ArrayAdapter(
            this@MainActivity, android.R.layout.simple_list_item_1,
            history
        )
        hideOnKeyboard(findViewById(R.id.searchBox) as AutoCompleteTextView, findViewById(R.id.dropDown) as ListView)
        initializeTts()
        hideSystemUI(mainContent)

        (findViewById(R.id.searchBox) as EditText).setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Any of the five listed IME actions hides the keyboard. Returning false in every
                // case does not consume the action, so default handling still runs.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_GO) ||
                    (actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_SEND) ||
                    (actionId == EditorInfo.IME_ACTION_SEARCH)
                ) {
                    hideKeyboard()
                    return false
                }

                return false
            }
        })

        // The rating dialog is offered only when the network check passes.
        if (SplashActivity.CheckNetwork.isInternetAvailable(this)) {
            showRatingDialog()
        }

        // This local shadows the class-level java.util.logging logger; this one sends app events.
        val logger = AppEventsLogger.newLogger(getApplicationContext())

        logger.logEvent("main-activity")
    }

    ////////////////// TTS /////////////////

    private fun initializeTts() {
        ttsEn = TextToSpeech(this, object : TextToSpeech.OnInitListener {
            override fun onInit(status: Int) {
                if (status == TextToSpeech.SUCCESS) {
                    ttsEn.language = Locale.ENGLISH
                }
            }
        })
        ttsEs = TextToSpeech(this, object : TextToSpeech.OnInitListener {
            override fun onInit(status: Int) {
                if (status == TextToSpeech.SUCCESS) {
                    // Spanish uses the es-ES locale, not a language-only locale.
                    ttsEs.language = Locale("es", "ES")
                }
            }
        })
    }

    /**
     * Both engines are shut down before the superclass call. They are lateinit and assigned in
     * onCreate through initializeTts.
     */
    override fun onDestroy() {
        ttsEn.shutdown()
        ttsEs.shutdown()
        super.onDestroy()
    }

    /**
     * Every call queues with QUEUE_ADD, so repeated taps play one after another instead of cutting
     * off the current utterance. The same fixed utterance id is sent each time. Any lang other
     * than LOCALE_EN goes to the Spanish engine.
     */
    private fun speakNow(text: String, lang: String) {
        val map = HashMap<String, String>()
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID")
        if (lang == Consts.LOCALE_EN) {
            ttsEn.speak(text, TextToSpeech.QUEUE_ADD, map)
        } else {
            // Without a connection, the Spanish text is still queued and the warning dialog is
            // also shown. With a connection, the text is only queued.
            if (!hasInternetConnection(this)) {
                ttsEs.speak(text, TextToSpeech.QUEUE_ADD, map)
                Log.v("TTSe", "TTS: " + map)
                showNetworkWarning()

            } else {
                ttsEs.speak(text, TextToSpeech.QUEUE_ADD, map)
            }
        }
    }

    private fun showNetworkWarning() {
        // The connection is checked again here, so the dialog appears only if it is still missing
        // at this point.
        if (!hasInternetConnection(this)) {
            val builder = AlertDialog.Builder(this@MainActivity)
            builder
                .setTitle(R.string.internet_required)
                .setCancelable(false)
                .setMessage("Spanish pronunciation require active internet connection.\nPlease connect to a stable internet and try again.")
                .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                .show()
        }
    }


    /**
     * Flips the direction, saves it in preferences, and relabels the source and destination texts
     * and flags to match. clearText empties the search box, which fires TextChangeListener and
     * restores the word card and ad container. adapter.locale is updated after that, once the list
     * is already empty.
     */
    fun reverse(view: View) {
        if (sourceLocale == Consts.LOCALE_EN) {
            PreferenceManager.setSourceLocale(this, Consts.LOCALE_ES)
            sourceLocale = Consts.LOCALE_ES
            (findViewById(R.id.source) as TextView).setText(R.string.spanish)
            (findViewById(R.id.dest) as TextView).setText(R.string.english)
            (findViewById(R.id.flag1) as ImageView).setImageResource(R.mipmap.flag_spanish)
            (findViewById(R.id.flag2) as ImageView).setImageResource(R.mipmap.flag_english)
        } else {
            PreferenceManager.setSourceLocale(this, Consts.LOCALE_EN)
            sourceLocale = Consts.LOCALE_EN
            (findViewById(R.id.source) as TextView).setText(R.string.english)
            (findViewById(R.id.dest) as TextView).setText(R.string.spanish)
            (findViewById(R.id.flag1) as ImageView).setImageResource(R.mipmap.flag_english)
            (findViewById(R.id.flag2) as ImageView).setImageResource(R.mipmap.flag_spanish)
        }
        clearText(view)
        adapter.locale = sourceLocale
    }

    private fun setRandomWord() {
        val word: Word?
        val lastTime = PreferenceManager.getLastTime(this)
        val c = Calendar.getInstance()
        // The key is day, then month plus one (Calendar months start at zero), then year, joined
        // by dashes with no zero padding. A match with the stored last time reuses the saved word.
        val currentTimeString = "${c.get(Calendar.DAY_OF_MONTH)}-${c.get(Calendar.MONTH) + 1}-${c.get(Calendar.YEAR)}"
        if (lastTime == currentTimeString) {
            word = PreferenceManager.getTodaysWord(this)
        } else {
            // On a new day the stored time is updated first, then a random word is fetched and
            // saved.
            PreferenceManager.setCurrentTime(this)
            word = dbHelper.getRandomWord()
            // The random word must be non-null here; a null from getRandomWord throws at this
            // assertion.
            PreferenceManager.setTodaysWord(this, word!!)
        }
        (findViewById(R.id.todWordEn) as TextView).text = word.wordEn
        (findViewById(R.id.todWordEs) as TextView).text = word.wordEs
    }

    /**
     * Scales between 1 and 1.1. With CycleInterpolator(1f), the fraction follows one sine period
     * over 1000 ms. The value therefore goes 1, then 1.1 at 250 ms, 1 at 500 ms, 0.9 at 750 ms,
     * and back to 1.
     */
    val micAnimator = ObjectAnimator.ofFloat(1f, 1.1f)
    override fun onResume() {
        super.onResume()
        // The pulse starts only when online, the same condition recordAudio requires before
        // launching recognition.
        if (SplashActivity.CheckNetwork.isInternetAvailable(this)) {
            enableMicAnimation()
        }
    }

    override fun onPause() {
        super.onPause()
        // end() stops the infinite repeat. onResume starts the pulse again if the network check
        // passes.
        if (micAnimator.isRunning) {
            micAnimator.end()
        }
    }

    private fun enableMicAnimation() {
        // The listener applies the same animated value to both axes, so the mic icon grows and
        // shrinks evenly.
        micAnimator.addUpdateListener { animation ->
            val v = findViewById(R.id.mic) as ImageView
            v.scaleX = animation.animatedValue as Float
            v.scaleY = animation.animatedValue as Float
        }
        // The pulse repeats until onPause ends it.
        micAnimator.repeatCount = ValueAnimator.INFINITE
        micAnimator.duration = 1000
        micAnimator.interpolator = CycleInterpolator(1f)
        micAnimator.start()
    }

    fun copyToClipboard(view: View) {
        val editText = findViewById(R.id.searchBox) as EditText
        // An empty box copies nothing and shows a toast instead.
        if (editText.text.length != 0) {
            ClipboardHelper.copyToClipboard(this, editText.text.toString())
        } else {
            Toast.makeText(this, "Nothing to copy!", Toast.LENGTH_SHORT).show()
        }

    }

    fun pasteFromClipboard(view: View) {
        val editText = findViewById(R.id.searchBox) as EditText
        // Replaces whatever the box holds. The text watcher then runs a search on the pasted text.
        editText.setText(ClipboardHelper.getClipboardText(this))
    }

    fun clearText(view: View) {
        val editText = findViewById(R.id.searchBox) as EditText
        // Setting empty text triggers TextChangeListener, which clears the results and shows the
        // word card and ad container again.
        editText.setText("")
    }


    fun recordAudio(view: View) {

        val logger = AppEventsLogger.newLogger(getApplicationContext())

        // Each tap is logged, even when offline and no recognition starts.
        logger.logEvent("mic-clicked")
        if (SplashActivity.CheckNetwork.isInternetAvailable(this)) {

            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "voice.recognition.test")
            // Asks the recognizer for up to five free-form candidates.
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
            try {
                startActivityForResult(intent, CODE_RECORD_AUDIO)
            } catch (e: Exception) {
                // A failed launch, such as a device with no recognizer, becomes a toast instead of
                // a crash.
                Toast.makeText(this, "Sorry!, your device doesn't support voice recognition", Toast.LENGTH_SHORT).show()

            }


        } else {

            // Without a network, only this dialog is shown and nothing is launched.
            val builder = AlertDialog.Builder(this@MainActivity)
            builder
                .setMessage("Internet is not available")
                .setCancelable(false)
                .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                .show()


        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {

            // Any result that carries data is read as speech-recognition output, without checking
            // the request code or result code; one without a result list is ignored.
            data.extras?.getStringArrayList(RecognizerIntent.EXTRA_RESULTS)?.let { processAudio(it) }
        }
    }

    /**
     * Lists the recognizer's candidates in a dialog. Choosing one passes that exact string to
     * splitAnsAdd.
     */
    private fun processAudio(list: ArrayList<String>) {
        val builder = AlertDialog.Builder(this@MainActivity)
        builder.setTitle(R.string.select_word)
            .setAdapter(ArrayAdapter<String>(this@MainActivity,
                android.R.layout.simple_list_item_1,
                list), DialogInterface.OnClickListener { dialog, which -> splitAnsAdd(list[which]) })
            .show()
    }

    /**
     * Splits the chosen phrase on single spaces and looks up each lowercased piece with
     * querySpanishForEn, whatever the current direction. A piece with no match becomes a Word
     * built from 0 and the raw piece three times. So "hola amigo" yields two rows even if neither
     * word is found.
     */
    private fun splitAnsAdd(str: String) {
        val wordList = str.split(" ")
        searchList.clear()
        for (wordString in wordList) {
            var word = dbHelper.querySpanishForEn(wordString.toLowerCase())
            if (word == null) {
                word = Word(0, wordString, wordString, wordString)
            }
            searchList.add(word)
        }
        (findViewById(R.id.word) as CardView).visibility = View.GONE
        (findViewById(R.id.adContainer) as LinearLayout).visibility = View.GONE
        adapter.notifyDataSetChanged()
    }

    /////////////////////Text changed////////
    internal inner class TextChangeListener : TextWatcher {


        /**
         * Each change clears the results. Non-empty text queries the database in the current
         * direction and hides the word card and ad container; empty text shows them again. The
         * list is refreshed in both cases.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            searchList.clear()
            if (s != null && s.length > 0) {

                if (sourceLocale == Consts.LOCALE_EN) {

                    // Queries with the full box text on every keystroke, not just the changed
                    // part.
                    searchList.addAll(dbHelper.queryStringForEn(s.toString()))


                } else {
                    searchList.addAll(dbHelper.queryStringForEs(s.toString()))


                }
                (findViewById(R.id.word) as CardView).visibility = View.GONE
                (findViewById(R.id.adContainer) as LinearLayout).visibility = View.GONE
            } else if (s == null || s.length == 0) {
                (findViewById(R.id.word) as CardView).visibility = View.VISIBLE
                (findViewById(R.id.adContainer) as LinearLayout).visibility = View.VISIBLE
            }
            adapter.notifyDataSetChanged()


        }

        /**
         * Required by TextWatcher; no work happens here, since only onTextChanged acts.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable?) {

        }


    }

    ////////////////////History/////////
    fun addToHistory(word: Word) {
        // Called from onDestClicked, so history grows when a destination word is tapped or spoken.
        localHelper.addHistory(word)
    }

    fun markFavourite(word: Word) {
        // Toggles the bookmark: adds the word if isFav is false, otherwise removes it, each with a
        // matching toast.
        if (!localHelper.isFav(word)) {

            localHelper.addFav(word)
            Toast.makeText(this, R.string.added_bookmark, Toast.LENGTH_SHORT).show()
        } else {

            localHelper.deleteFav(word)
            Toast.makeText(this, R.string.removed_bookmark, Toast.LENGTH_SHORT).show()
        }
    }

    fun viewHistory(view: View) {
        // viewHistory and viewSearchHistory both open HistoryActivity and differ only in the
        // "type" extra; this one sends Consts.TYPE_BOOKMARK.
        val intent = Intent(this, HistoryActivity::class.java)
        intent.putExtra("type", Consts.TYPE_BOOKMARK)
        startActivity(intent)
    }

    fun viewSearchHistory(view: View) {
        val intent = Intent(this, HistoryActivity::class.java)
        intent.putExtra("type", Consts.TYPE_HISTORY)
        startActivity(intent)
    }

    //////////// Openinig Intersititial Ads/////

    fun openTranslation(view: View) {
        // The translation screen is not opened here directly; InterstitialAdLoad starts it from
        // the ad callbacks.
        InterstitialAdLoad()

    }


    @SuppressLint("MissingPermission")
    private fun InterstitialAdLoad() {

        // A new ad object is created and loaded on each call.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId(getString(R.string.admob_translationbutton_unit))
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
        // Every outcome reaches TranslationActivity. A failed load opens it at once; a loaded ad
        // is shown, and the activity opens when the ad is closed.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                showInterstitial()


            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                Log.v("Erroree", "onAdFailedToLoad: $errorCode")
                startActivity(Intent(this@MainActivity, TranslationActivity::class.java))

            }

            override fun onAdOpened() {
                super.onAdOpened()

            }

            override fun onAdClicked() {
                super.onAdClicked()


            }

            override fun onAdClosed() {
                super.onAdClosed()
                Log.v("Erroree", "onAdClosed")
                startActivity(Intent(this@MainActivity, TranslationActivity::class.java))


            }
        }
    }

    private fun showInterstitial() {
        // onAdLoaded is the only caller. The isLoaded check means show is called only on an ad
        // that reports itself loaded.
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        }
    }


    override fun onFavouriteClicked(word: Word) {
        markFavourite(word)
    }

    /**
     * The row speaker delegates to onSourceClicked, so unlike the destination side it adds nothing
     * to history.
     */
    override fun onSpeakerClicked(word: Word) {
        onSourceClicked(word)
    }

    /**
     * Speaks the source-side word in the source language. For a Spanish source the toast appears
     * only when online; for an English source it appears either way.
     */
    override fun onSourceClicked(word: Word) {

        if (sourceLocale == Consts.LOCALE_ES) {
            speakNow(word.wordEs, Consts.LOCALE_ES)

            if (SplashActivity.CheckNetwork.isInternetAvailable(this)) {
                Toast.makeText(this, "Pronouncing..", Toast.LENGTH_SHORT).show();
            }
        } else {
            speakNow(word.wordEn, Consts.LOCALE_EN)

            if (SplashActivity.CheckNetwork.isInternetAvailable(this)) {
                Toast.makeText(this, "Pronouncing..", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Pronouncing..", Toast.LENGTH_SHORT).show();
            }
        }

    }

    override fun onDestClicked(word: Word) {
        // Tapping the destination side records the word in history before speaking the translation
        // in the other language.
        addToHistory(word)

        if (sourceLocale == Consts.LOCALE_ES) {
            speakNow(word.wordEn, Consts.LOCALE_EN)

            if (SplashActivity.CheckNetwork.isInternetAvailable(this)) {
                Toast.makeText(this, "Pronouncing..", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Pronouncing..", Toast.LENGTH_SHORT).show();
            }
        } else {
            speakNow(word.wordEs, Consts.LOCALE_ES)

            if (SplashActivity.CheckNetwork.isInternetAvailable(this)) {
                Toast.makeText(this, "Pronouncing..", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Pronouncing..", Toast.LENGTH_SHORT).show();
            }
        }

    }

    override fun onCopyClicked(word: Word) {
        // Copies the source-side word, the opposite side from onCopySpanishClicked.
        if (sourceLocale == Consts.LOCALE_ES) {
            ClipboardHelper.copyToClipboard(this, word.wordEs)
        } else {
            ClipboardHelper.copyToClipboard(this, word.wordEn)
        }
        Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }


    fun showWords(view: View) {
        val logger = AppEventsLogger.newLogger(getApplicationContext())

        logger.logEvent("word-of-the-day")
        val dialog = WordDialog(this)
        // The dialog reports its clicks to this activity's ClickCallback methods, the same ones
        // the result rows use.
        dialog.clickCallback = this
        dialog.show()
    }

    override fun onBackPressed() {

        // The first back press sets the flag and shows the hint. A second press within two
        // seconds finishes the activity; after that the flag is cleared again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        this.doubleBackToExitPressedOnce = true
        showToast()
        // The reset is posted to a new Handler; the 2000 ms delay is the window for the second
        // press.
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)

    }

    fun showToast() {
        Toast.makeText(this, getString(R.string.back_press), Toast.LENGTH_SHORT).show()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Accepts every navigation item without acting on it.
        return true
    }

    object CheckNetwork {

        private val TAG = CheckNetwork::class.java.simpleName

        @SuppressLint("MissingPermission")
        fun isInternetAvailable(context: Context): Boolean {
            val connectivityManager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = connectivityManager.activeNetworkInfo

            if (netInfo == null) {

                return false
            } else {

                return if (netInfo.isConnected) {

                    true
                } else {
                    false
                }

            }

        }
    }

}
