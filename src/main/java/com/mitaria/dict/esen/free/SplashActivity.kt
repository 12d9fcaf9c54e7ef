/*
 * Opening screen that hides the system bars, starts OneSignal push setup, logs a Facebook app
 * event and plays a short scale animation. With a connection it loads an AdMob interstitial, shows
 * it once it loads, and opens MainActivity when the ad is closed or fails to load. Without a
 * connection it hands off at once to SplashActivitynointernet. On both paths this activity
 * finishes itself, so Back does not return to the splash.
 */
package com.mitaria.dict.esen.free

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.onesignal.OneSignal

class SplashActivity : BaseActivity() {

    val TAG = SplashActivity::class.java.simpleName
    private var animationStarted = false
    private lateinit var adMobInterstitialAd: InterstitialAd
    private var mHandler: Handler? = null
    private var mRunnable: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, which would otherwise throw; the
        // fullscreen flag and layout flags let the splash draw under the status and navigation
        // bars.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        setContentView(R.layout.activity_splash)
        mHandler = Handler()

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init()

        adMobInterstitialAd = InterstitialAd(this)
        adMobInterstitialAd.adUnitId = getString(R.string.admob_interstitial_ad)

        // Stretches the root to 105% of its width over one second while keeping its height; it
        // plays alongside the ad load.
        findViewById<ConstraintLayout>(R.id.root).animate().scaleY(1.0f).scaleX(1.05f).setDuration(1000L).start()
        val logger: AppEventsLogger = AppEventsLogger.newLogger(applicationContext)
        logger.logEvent("splash-activity")

        // Connectivity is checked only here; a connection lost afterwards shows up as
        // onAdFailedToLoad, which still leads to MainActivity.
        if (CheckNetwork.isInternetAvailable(this)) {
            startAdmob()
        } else {
            startActivity(Intent(this, SplashActivitynointernet::class.java))
            // Finishing removes the splash so the fallback screen does not sit above it.
            finish()
        }
    }

    object CheckNetwork {

        private val TAG = CheckNetwork::class.java.simpleName

        /**
         * Reading activeNetworkInfo needs the network state permission; the annotation only quiets
         * the lint check, so the permission itself must be declared in the manifest.
         */
        @SuppressLint("MissingPermission")
        fun isInternetAvailable(context: Context): Boolean {

            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo

            // A null activeNetworkInfo means there is no default network; an active network that
            // is not connected yet returns false as well.
            if (networkInfo == null) {
                Log.d(TAG, "no internet connection")
                return false
            } else {
                if (networkInfo.isConnected) {
                    Log.d(TAG, " internet connection available...")
                    return true
                }
                Log.d(TAG, " internet connection")
                return false
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun startAdmob() {

        // The listener is set right after the request, but onCreate is still running on the main
        // thread, so load callbacks cannot arrive before it is in place.
        adMobInterstitialAd.loadAd(AdRequest.Builder().build())

        adMobInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                // Closing the ad and failing to load are the only two exits from the splash on the
                // online path.
                startMainActivity()
                Log.e("SplashError","onAdClosed")
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                startMainActivity()
                Log.e("SplashError", "onAdFailedToLoad: $errorCode");
            }

            override fun onAdClicked() {
                Log.e(TAG, "Interstitial ad clicked.")
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // show runs straight from the load callback, so the ad covers the splash as soon
                // as it is ready.
                adMobInterstitialAd.show()
            }
        }
    }

    private fun startMainActivity() {
        // Intent to enter the Main Activity
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing keeps the splash off the back stack, so Back from MainActivity does not return
        // here.
        finish()
    }
}
