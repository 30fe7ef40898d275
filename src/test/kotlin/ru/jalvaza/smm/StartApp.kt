package ru.jalvaza.smm

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.jalvaza.smm.presentation.screens.splash.SplashActivity

/**
 * The start (README): the app launched from SplashActivity under Robolectric, with the VK API
 * replacement running and the VK API address setting pointed at it, followed from screen to screen;
 * each screen it opens is printed with its texts. With -Dstart.signedIn=true it starts signed in as
 * the replacement's user. Not one of the tests: the build runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp : AppTest() {

    @Test
    fun start() {
        if (System.getProperty("start.signedIn") == "true") signIn()
        var screen: Activity? = launch(Intent(app, SplashActivity::class.java))
        while (screen != null) {
            println("Screen: ${screen.javaClass.simpleName} ${texts(screen.window.decorView)}")
            var next: Intent? = null
            val end = System.currentTimeMillis() + 5000
            waitUntil { next = shadowOf(screen).nextStartedActivity; next != null || System.currentTimeMillis() > end }
            screen = next?.let { launch<Activity>(it) }
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
