/*
 * Checks under Robolectric that ConnectivityReceiver passes connectivity to its static listener:
 * one broadcast before any listener exists, then two around clearing the active network, must
 * yield exactly true then false.
 */
package com.nordatia.samples

import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectivityReceiverTest {

    @Test
    fun tellsItsListenerWhetherConnectedWhenTheBroadcastArrives() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val heard = ArrayList<Boolean>()
        app.registerReceiver(ConnectivityReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // Idling the main looper delivers the broadcast to the receiver before the next step runs.
        val broadcast = { app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)); shadowOf(Looper.getMainLooper()).idle() }

        // No listener is set yet, so this broadcast cannot add to heard.
        broadcast()
        ConnectivityReceiver.connectivityReceiverListener = object : ConnectivityReceiver.ConnectivityReceiverListener {
            override fun onNetworkConnectionChanged(isConnected: Boolean) {
                heard.add(isConnected)
            }
        }
        broadcast()
        shadowOf(connectivity).setActiveNetworkInfo(null)
        broadcast()
        assertEquals(listOf(true, false), heard)
        // The listener is static and shared, so it is reset to keep it out of other tests.
        ConnectivityReceiver.connectivityReceiverListener = null
    }
}
