/*
 * Base activity that removes the title bar, logs an analytics event on each creation, and gives
 * subclasses helpers for system UI, network checks, keyboard-driven visibility, a rate-us dialog
 * and hiding the keyboard. The internet check first asks the connectivity service for an active
 * network and only then makes a probe request that must return HTTP 204 with an empty body. The
 * rating dialog is driven by two preference flags: a call while the dialog is not yet initialised
 * only sets that flag, and later calls show the dialog until the user taps yes.
 */
package com.mitaria.dict.esen.free

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.TextView

import com.facebook.appevents.AppEventsLogger
import com.mitaria.dict.esen.free.util.PreferenceManager

import java.net.HttpURLConnection
import java.net.URL

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and any subclass setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        val logger = AppEventsLogger.newLogger(applicationContext)
        logger.logEvent("base-activity")
    }

    override fun onSupportNavigateUp(): Boolean {
        // The action bar Up arrow acts exactly like Back, and returning true marks the event
        // handled.
        onBackPressed()
        return true
    }

    @SuppressLint("InlinedApi")
    fun hideSystemUI(view: View) {
        view.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    fun showSystemUI(view: View) {
        view.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
    }

    /**
     * Returns false without an active network, otherwise true only for a 204 with zero length; any
     * exception thrown by the probe yields true. It does blocking network I/O on the calling
     * thread.
     */
    fun hasInternetConnection(context: Context): Boolean {
        return if (isNetworkAvailable(context)) {
            try {
                val urlc =
                    URL("http://client3.google.com/generate_204").openConnection() as HttpURLConnection
                urlc.setRequestProperty("User-Agent", "Test")
                urlc.setRequestProperty("Connection", "close")
                urlc.readTimeout = 1500
                urlc.connect()
                // This return leaves the function directly from inside the try.
                return urlc.responseCode == HttpURLConnection.HTTP_NO_CONTENT && urlc.contentLength == 0
            } catch (e: Exception) {
                true
            }
        } else {
            false
        }
    }


    @SuppressLint("MissingPermission")
    private fun isNetworkAvailable(context: Context): Boolean {
        // Only checks that an active network exists, not that it is connected.
        return (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo != null
    }

    /**
     * Adds a listener that runs on every layout pass of the decor view; each call registers
     * another one.
     */
    fun hideOnKeyboard(text: AutoCompleteTextView, hideView: View) {
        var activityRootView = window.decorView
        //for  keyboard show /hide listener
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                //r will be populated with the coordinates of your view that area still visible.
                activityRootView.getWindowVisibleDisplayFrame(r);

                // Height hidden below the visible frame. For example, a root of 2000 px with the
                // visible bottom at 1200 gives 800, which is above 0.15 × 2000 = 300, so the
                // keyboard counts as shown.
                val heightDiff = activityRootView.rootView.height - r.bottom
                Log.d("BaseActivity", "keypadHeight = $heightDiff")

                if (heightDiff > 0.15 * activityRootView.rootView.height) {
                    Log.i("BaseActivity", "Keyboard is showing")
                    // While the keyboard is up, hideView is shown only when the field is empty;
                    // typing anything hides it.
                    if (text.text.isNullOrEmpty()) {
                        hideView.visibility = View.VISIBLE
                    } else {
                        hideView.visibility = View.GONE
                    }
                    //keyboard show
                } else {
                    //keyboard closed

                    Log.i("BaseActivity", "Keyboard is closed")
                    hideView.visibility = View.GONE
                }
            }
        });

    }


    /**
     * Unlike isNetworkAvailable, this also requires the active network to report isConnected.
     */
    object CheckNetwork {

        private val TAG = CheckNetwork::class.java.simpleName

        @SuppressLint("MissingPermission")
        fun isInternetAvailable(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val info = connectivityManager.activeNetworkInfo

            if (info == null) {
                Log.d(TAG, "no internet connection")
                return false

            } else {

                // An active network that is not connected yet counts as unavailable.
                return if (info.isConnected) {
                    Log.d(TAG, " internet connection available...")
                    true
                } else {
                    Log.d(TAG, " internet connection")
                    false
                }

            }

        }

    }

    fun showRatingDialog() {
        // The first call only marks the dialog as initialised, so the dialog first appears on a
        // later call.
        if (!PreferenceManager.isRateDialogInitialised(this)) {
            PreferenceManager.setRateInitialised(this)
            return
        }

        if (PreferenceManager.isAppRated(this)) {
            return
        }

        val dialog = Dialog(this, R.style.Theme_UserDialog).apply {

            // requestFeature must come before setContentView on the dialog window.
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawable(null)
            setContentView(R.layout.rate_us_dialog)

            findViewById<TextView>(R.id.no).setOnClickListener {
                dismiss()
            }
            findViewById<TextView>(R.id.yes).setOnClickListener {
                dismiss()
                // Both startActivity and packageName resolve to the activity, because Dialog has
                // neither. If no app handles the market URI, the exception is caught and printed.
                val rateIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                try {
                    startActivity(rateIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Set even when the store could not be opened, so the dialog is not shown again.
                PreferenceManager.setAppRated(this@BaseActivity)
            }

            // Applied after the content is set, so the dialog spans the screen width and its
            // height wraps the layout.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()

    }

    fun hideKeyboard() {
        val view = this.currentFocus
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view, a new unattached View supplies the token.
        manager.hideSoftInputFromWindow((view ?: View(this)).windowToken, 0)
    }


}
