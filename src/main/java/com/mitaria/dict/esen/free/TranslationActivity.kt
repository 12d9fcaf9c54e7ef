/*
 * Runs a two-way English–Spanish translator screen with two text boxes, where whichever box holds
 * text is the input and the other box receives the result. The stored source locale decides the
 * labels and flags and picks the target language. `recordForLocale` is shared state that says
 * which box is the input: touch, record, reverse and translate-button handlers set it before
 * calling `translate`, which calls the cloud translator on a background thread and writes the
 * result back on the UI thread. Speech input comes back through `onActivityResult` and a
 * pick-a-word dialog. Two text-to-speech engines read either box aloud in its language.
 */
package com.mitaria.dict.esen.free

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.CycleInterpolator
import android.widget.ArrayAdapter
import android.widget.Toast

import com.facebook.appevents.AppEventsLogger
import com.google.cloud.translate.Translate
import com.google.cloud.translate.TranslateOptions
import com.google.cloud.translate.Translation
import com.mitaria.dict.esen.free.util.ClipboardHelper
import com.mitaria.dict.esen.free.util.Consts.Companion.LOCALE_EN
import com.mitaria.dict.esen.free.util.Consts.Companion.LOCALE_ES
import com.mitaria.dict.esen.free.util.PreferenceManager

import kotlinx.android.synthetic.main.activity_translation.*

import java.util.HashMap
import java.util.Locale
import java.util.logging.Logger

class TranslationActivity : BaseActivity() {

    /**
     * Input-box selector read by `translate`: 1 means the source box is the input and the result
     * goes to the destination box, 2 means the reverse; it starts at 0, which `translate` handles
     * like 1.
     */
    private var recordForLocale: Int = 0
    /**
     * Holds the stored source language code; only `LOCALE_EN` is tested, so any other value is
     * treated as Spanish throughout.
     */
    private lateinit var sourceLocale: String
    /**
     * Assigned on a background thread in `onCreate` and then used from the background task in
     * `translate`.
     */
    lateinit var translator: Translate

    /**
     * One engine per language, so each keeps its own language set once in its init callback.
     */
    private lateinit var ttsEn: TextToSpeech
    private lateinit var ttsEs: TextToSpeech

    private val logger = Logger.getLogger(TranslationActivity::class.java.simpleName)
    /**
     * Request code passed with the speech recognizer intent.
     */
    private val CODE_RECORD_AUDIO: Int = 2
    /**
     * Scale animator for the translate button; `enableTranslate` configures and starts it, and
     * `disableTranslate` ends it.
     */
    val translateAnimator: ValueAnimator = ObjectAnimator.ofFloat(1.0f, 1.05f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translation)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = getString(R.string.translator)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Builds the translation client off the main thread with the API key from string
        // resources.
        AsyncTask.execute {
            val options = TranslateOptions.newBuilder().setApiKey(getString(R.string.translate_api))
                .build()
            translator = options.service
            TranslateOptions.getDefaultInstance().service
        }

        // Label and flag order follow the stored source language: English source shows English on
        // the left and Spanish on the right, and any other value gives the mirror layout.
        sourceLocale = PreferenceManager.getSourceLocale(this)
        if (sourceLocale.equals(LOCALE_EN)) {
            source.setText(R.string.english)
            source1.setText(R.string.english)
            dest.setText(R.string.spanish)
            dest1.setText(R.string.spanish)
            flag1.setImageResource(R.mipmap.flag_english)
            flag2.setImageResource(R.mipmap.flag_spanish)
        } else {
            source.setText(R.string.spanish)
            source1.setText(R.string.spanish)
            dest.setText(R.string.english)
            dest1.setText(R.string.english)
            flag1.setImageResource(R.mipmap.flag_spanish)
            flag2.setImageResource(R.mipmap.flag_english)
        }

        initializeTts()

        // Touching either box clears the other one, so only one box ever holds input when
        // translation starts; returning false lets the box still take focus and the cursor.
        sourceEditor.setOnTouchListener { view, motionEvent ->
            destinationEditor.text.clear()
            enableTranslate()
            false
        }

        destinationEditor.setOnTouchListener { view, motionEvent ->
            sourceEditor.text.clear()
            enableTranslate()
            false
        }

        sourceEditor.addTextChangedListener(object : TextWatcher {
            // The button is turned off only when both boxes are empty, so clearing one box while
            // the other still has text leaves it enabled.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.isEmpty()) {
                    if (destinationEditor.text.isEmpty()) {
                        disableTranslate()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })

        destinationEditor.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.isEmpty()) {
                    if (sourceEditor.text.isEmpty()) {
                        disableTranslate()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })
        // After setup, a missing connection opens the blocking dialog, a screen-open event is
        // logged, and the button starts enabled and pulsing.
        hideSystemUI(root)
        checkInternetConnection()
        val logger = AppEventsLogger.newLogger(applicationContext)
        logger.logEvent("translation-activity")
        enableTranslate()

    }

    private fun checkInternetConnection() {
        // Offline starts the dialog loop: "Try now" checks again and reopens the dialog while
        // still offline, and "Cancel" closes the screen.
        if (!hasInternetConnection(this)) {
            showDialog()
        }
    }

    private fun showDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.internet_required)
            .setMessage("Translation require active internet connection.\nPlease connect to a stable internet and try again.")
            .setPositiveButton("Try now") { dialog, which ->
                dialog.dismiss()
                checkInternetConnection()
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .show()
    }

    private fun disableTranslate() {
        // Ends the pulse before dimming so the button is not left scaled mid-cycle.
        if (translateAnimator.isRunning) {
            translateAnimator.end()
        }
        translate.isEnabled = false
        translate.alpha = 0.5f
    }

    private fun enableTranslate() {
        // Returning early while the animation runs stops a second start and avoids registering yet
        // another update listener on the same animator.
        if (translateAnimator.isRunning) return
        translate.isEnabled = true
        translate.alpha = 1f

        // Pulse the translate button while it is enabled
        translateAnimator.addUpdateListener { animator ->
            translate.scaleX = animator.animatedValue as Float
            translate.scaleY = animator.animatedValue as Float
        }
        translateAnimator.repeatCount = ObjectAnimator.INFINITE
        translateAnimator.duration = 1800
        // The cycle interpolator maps time t to sin(2πt), so the scale moves 1.0 → 1.05 at 450 ms,
        // back to 1.0 at 900 ms, down to 0.95 at 1350 ms, and returns at 1800 ms, repeating
        // forever.
        translateAnimator.interpolator = CycleInterpolator(1f)
        translateAnimator.start()
    }

    private fun initializeTts() {
        // The language is set only when the engine reports SUCCESS; otherwise the engine keeps its
        // default language.
        ttsEn = TextToSpeech(this, TextToSpeech.OnInitListener {
            if (it == TextToSpeech.SUCCESS) {
                ttsEn.language = Locale.ENGLISH
            }
        })

        ttsEs = TextToSpeech(this, TextToSpeech.OnInitListener {
            if (it == TextToSpeech.SUCCESS) {
                ttsEs.language = Locale("es", "ES")
            }
        })
    }

    override fun onDestroy() {
        // Both engines are released before the activity is torn down so their service connections
        // do not outlive it.
        ttsEn.shutdown()
        ttsEs.shutdown()
        super.onDestroy()
    }

    private fun speakNow(
        string: String,
        locale: String
    ) {
        val params = HashMap<String, String>()
        // Every request uses the same utterance ID, and QUEUE_ADD appends it behind any speech
        // already playing instead of cutting that speech off.
        params[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = "UniqueID"
        if (locale.equals(LOCALE_EN)) {
            ttsEn.speak(string, TextToSpeech.QUEUE_ADD, params)
        } else {
            // Only Spanish speech checks the connection first; English goes straight to its
            // engine.
            if (!hasInternetConnection(this)) {
                showDialog()
            } else
                ttsEs.speak(string, TextToSpeech.QUEUE_ADD, params)
        }
    }

    fun reverse(view: View) {
        // Moves a previous result into the source box so it becomes the new input once the
        // languages swap.
        if (destinationEditor.text.isNotEmpty()) {
            destinationEditor.text.toString().also {
                sourceEditor.setText(it)
            }
            destinationEditor.text.clear()

        }
        // Flips the stored and in-memory source language, along with labels and flags, so later
        // translations and speech use the new direction.
        if (sourceLocale.equals(LOCALE_EN)) {
            PreferenceManager.setSourceLocale(this, LOCALE_ES)
            sourceLocale = LOCALE_ES
            source.setText(R.string.spanish)
            source1.setText(R.string.spanish)
            dest.setText(R.string.english)
            dest1.setText(R.string.english)
            flag1.setImageResource(R.mipmap.flag_spanish)
            flag2.setImageResource(R.mipmap.flag_english)
        } else {
            PreferenceManager.setSourceLocale(this, LOCALE_EN)
            sourceLocale = LOCALE_EN
            source.setText(R.string.english)
            source1.setText(R.string.english)
            dest.setText(R.string.spanish)
            dest1.setText(R.string.spanish)
            flag1.setImageResource(R.mipmap.flag_english)
            flag2.setImageResource(R.mipmap.flag_spanish)
        }
        // The source box now holds the input, whichever box it came from.
        if (sourceEditor.text.isNotEmpty()) {
            recordForLocale = 1
            translate(sourceEditor.text.toString())
        }
    }

    fun recordSource(view: View) {
        // Marks the source box as the target for the recognized speech before the recognizer
        // opens.
        recordForLocale = 1
        recordAudio()
    }

    fun recordDestination(view: View) {
        recordForLocale = 2
        recordAudio()
    }

    private fun recordAudio() {
        val recognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        recognizerIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        recognizerIntent.putExtra(
            RecognizerIntent.EXTRA_CALLING_PACKAGE,
            "voice.recognition.test"
        )
        // Asks for up to five candidate transcriptions, which become the choices in the
        // word-picking dialog.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
        try {
            startActivityForResult(recognizerIntent, CODE_RECORD_AUDIO)
        } catch (e: Exception) {
            Toast.makeText(
                this,
                "Sorry!, your device doesn't support voice recognition",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that carries data is read as speech results; the request and result codes are
        // not checked, and one without a result list is ignored.
        data?.extras?.getStringArrayList(RecognizerIntent.EXTRA_RESULTS)?.let { processAudio(it) }
    }

    /**
     * Shows the recognizer's candidates as a list; tapping entry `which` sends that exact string
     * to `translate`, which routes it by the `recordForLocale` value set when recording started.
     */
    private fun processAudio(list: ArrayList<String>) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.select_word)
            .setAdapter(
                ArrayAdapter(
                    this,
                    android.R.layout.simple_list_item_1,
                    list
                )
            ) { dialog, which ->
                val word = list[which]
                translate(word)
            }
            .show()
    }

    private fun translate(sentence: String) {

        // Without a connection nothing is written to either box and the dialog opens instead.
        if (!hasInternetConnection(this)) {
            showDialog()
            return
        }

        // Writes the input into its own box and shows the spinner on the box that will receive the
        // result.
        if (recordForLocale == 2) {
            destinationEditor.setText(sentence)
            progressSrc.visibility = View.VISIBLE
        } else {
            sourceEditor.setText(sentence)
            progressDest.visibility = View.VISIBLE
        }

        // The box is read once here, so a later choice of box can't redirect this result.
        val record = recordForLocale
        AsyncTask.execute {
            val translation: Translation = try {
                // Target language depends on both direction and input box: with English as source,
                // box 1 translates to Spanish and box 2 to English; with Spanish as source, the
                // two are swapped.
                if (sourceLocale == LOCALE_EN) {
                    if (record == 1) {
                        translator.translate(
                            sentence,
                            Translate.TranslateOption.targetLanguage(
                                LOCALE_ES
                            )
                        )
                    } else {
                        translator.translate(
                            sentence,
                            Translate.TranslateOption.targetLanguage(
                                LOCALE_EN
                            )
                        )
                    }

                } else {
                    if (record == 1) {
                        translator.translate(
                            sentence,
                            Translate.TranslateOption.targetLanguage(
                                LOCALE_EN
                            )
                        )
                    } else {
                        translator.translate(
                            sentence,
                            Translate.TranslateOption.targetLanguage(
                                LOCALE_ES
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // The service failed, timed out or refused: nothing to show but the failure.
                runOnUiThread {
                    progressSrc.visibility = View.GONE
                    progressDest.visibility = View.GONE
                    Toast.makeText(this, "Translation failed", Toast.LENGTH_SHORT).show()
                }
                // Leaves the background task so the success path below never runs with an unset
                // translation.
                return@execute
            }

            // The result goes to the box opposite the input, and both spinners are hidden
            // whichever one was shown.
            runOnUiThread {
                if (record == 1) {
                    destinationEditor.setText(translation.translatedText)
                } else {
                    sourceEditor.setText(translation.translatedText)
                }
                progressSrc.visibility = View.GONE
                progressDest.visibility = View.GONE

            }
            // Logging runs on the background thread after the UI update has been posted.
            logger.info(translation.translatedText)
            logger.info(translation.toString())
            logger.info("" + translation.model)
        }
        // Runs right after the task is queued, so it moves the cursors and hides the keyboard
        // before any result arrives.
        sourceEditor.setSelection(sourceEditor.text.length)
        destinationEditor.setSelection(destinationEditor.text.length)
        hideKeyboard()
    }

    fun clearSource(view: View) {
        sourceEditor.text.clear()
    }

    fun clearDestination(view: View) {
        destinationEditor.text.clear()
    }

    fun copySource(view: View) {
        // Empty boxes are skipped without copying or a toast.
        if (sourceEditor.text.isNotEmpty()) {
            ClipboardHelper.copyToClipboard(this, sourceEditor.text.toString())
            Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show()
        }
    }

    fun copyDestination(view: View) {
        if (destinationEditor.text.isNotEmpty()) {
            ClipboardHelper.copyToClipboard(this, destinationEditor.text.toString())
            Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show()
        }
    }

    fun pasteToSource(view: View) {
        try {
            sourceEditor.setText(ClipboardHelper.getClipboardText(this))
            // The button is re-enabled only when the pasted text is non-empty.
            if (sourceEditor.text.length > 0) {
                enableTranslate()
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Replaces the destination box with the clipboard text, so the destination becomes the input
     * for the next translation.
     */
    fun pasteToDestination(view: View) {
        destinationEditor.setText(
            ClipboardHelper.getClipboardText(
                this
            )
        )
        if (destinationEditor.text.length > 0) {
            enableTranslate()
        }
    }

    fun speakSource(view: View) {
        if (sourceEditor.text.isEmpty()) {
            Toast.makeText(this, "Nothing to speak", Toast.LENGTH_SHORT).show()
        } else {
            // The source box is read in the stored source language.
            if (sourceLocale.equals(LOCALE_EN)) {
                speakNow(sourceEditor.text.toString(), LOCALE_EN)
            } else {
                speakNow(sourceEditor.text.toString(), LOCALE_ES)
            }
        }
    }

    fun speakDestination(view: View) {
        if (destinationEditor.text.isEmpty()) {
            Toast.makeText(this, "Nothing to speak", Toast.LENGTH_SHORT).show()
        } else {
            // The destination box is read in the language opposite the source.
            if (sourceLocale.equals(LOCALE_EN)) {
                speakNow(destinationEditor.text.toString(), LOCALE_ES)
            } else {
                speakNow(destinationEditor.text.toString(), LOCALE_EN)
            }
        }
    }

    fun startTranslation(view: View) {
        // Whichever box is empty decides the direction: an empty source means the destination text
        // is the input (mode 2), otherwise an empty destination means the source text is (mode 1);
        // with both filled the user is asked to clear one.
        if (sourceEditor.text.isEmpty()) {
            recordForLocale = 2
            translate(destinationEditor.text.toString())
        } else {
            if (destinationEditor.text.isEmpty()) {
                recordForLocale = 1
                translate(sourceEditor.text.toString())
            } else {
                Toast.makeText(this, "Please clear any of the two box", Toast.LENGTH_SHORT).show()
            }
        }
        // Runs on every path, so the button dims even when only the toast was shown.
        disableTranslate()
    }

    fun shareSentence(view: View) {
        // Only the destination box is shared, and nothing happens when it is empty.
        if (destinationEditor.text.isEmpty()) return
        val text = destinationEditor.text.toString()
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }

        try {
            startActivity(sendIntent)
        } catch (e: Exception) {
            // Failing to start the share sheet, for example when no app accepts plain text, only
            // prints the stack trace.
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
    }

}
