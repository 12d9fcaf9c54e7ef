package com.mitaria.dict.esen.free

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Helpers shared by the tests: starting activities, running the main looper, clicking views.

val app get() = RuntimeEnvironment.getApplication()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper, 100 ms at a time, until [done] holds; background tasks get the time. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }
}

fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(type, intent).setup().get().also { idle() }

/** Starts the activity that [from] asked for last, from that very intent. */
fun <T : Activity> startNext(from: Activity, type: Class<T>): T {
    val intent = shadowOf(from).nextStartedActivity
    check(intent.component!!.className == type.name) { "started ${intent.component}" }
    return start(type, intent)
}

fun goOffline() {
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).setActiveNetworkInfo(null)
}

/** Clicks the view whose text is exactly [text]; [index] picks among several. */
fun Activity.click(text: String, index: Int = 0) {
    val found = ArrayList<View>()
    window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    found.filter { (it as TextView).text.toString() == text }[index].performClick()
    idle()
}

/** Taps the up arrow on the activity's toolbar. */
fun Activity.tapUp() {
    val found = ArrayList<View>()
    window.decorView.findViewsWithText(found, "Navigate up", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
    found.single().performClick()
    idle()
}

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun Activity.type(id: Int, text: String) {
    findViewById<TextView>(id).text = text
    idle()
}

/** Lays the list out and gives the row at [position]. */
fun RecyclerView.row(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 360, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun RecyclerView.rowTexts(id: Int) = (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(id).text.toString() }

fun ImageView.resId() = shadowOf(drawable).createdFromResId

/** The activity's TextToSpeech held in [field] ("ttsEn" or "ttsEs"). */
fun Activity.tts(field: String) = javaClass.getDeclaredField(field).apply { isAccessible = true }.get(this) as TextToSpeech

/** What the activity's TextToSpeech held in [field] has spoken. */
fun Activity.spoken(field: String): List<String> = shadowOf(tts(field)).spokenTextList
