/*
 * Application subclass that initialises the mobile ads SDK once per process start, passing the app
 * id read from string resources.
 */
package com.mitaria.dict.esen.free

import android.annotation.SuppressLint
import android.support.multidex.MultiDexApplication

import com.google.android.gms.ads.MobileAds

class App : MultiDexApplication() {

    @SuppressLint("MissingPermission")
    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this,getString(R.string.admob_app_id))
    }
}
