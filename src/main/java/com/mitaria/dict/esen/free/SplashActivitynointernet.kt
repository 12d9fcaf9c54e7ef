/*
 * Fallback shown when SplashActivity finds no connection: it displays its layout full screen for
 * half a second, then opens MainActivity and finishes.
 */
package com.mitaria.dict.esen.free

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager

class SplashActivitynointernet : AppCompatActivity() {
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_activitynointernet)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN)
        NoInternet()
    }
    private fun NoInternet() {
        // The 500 ms delay runs on this main-thread Handler, so MainActivity is started from the
        // UI thread.
        handler.postDelayed({
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }, 500)
    }

    override fun onDestroy() {
        // Leaving within the delay drops the pending start of MainActivity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
