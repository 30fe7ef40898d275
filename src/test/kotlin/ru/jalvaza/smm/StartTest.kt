/*
 * Launches SplashActivity under Robolectric and checks where it routes. With no sign-in, it starts
 * OnBoardingActivity and finishes. After signIn() and a stored previous version, it starts
 * MainActivity, whose main frame holds FilterListFragment. Each test takes the intent the splash
 * started and launches it to inspect the next screen.
 */
package ru.jalvaza.smm

import android.content.Intent
import android.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.jalvaza.smm.filter.list.FilterListFragment
import ru.jalvaza.smm.presentation.screens.main.MainActivity
import ru.jalvaza.smm.presentation.screens.onboarding.OnBoardingActivity
import ru.jalvaza.smm.presentation.screens.splash.SplashActivity

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    @Test
    fun withoutTokenTheSplashOpensTheOnboardingPages() {
        val splash = launch<SplashActivity>(Intent(app, SplashActivity::class.java))
        val next = nextScreen(splash)
        assertEquals(OnBoardingActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        val onboarding = launch<OnBoardingActivity>(next)
        // More than one page in the pager's adapter shows that the onboarding pages were built,
        // not merely an empty pager.
        assertTrue(onboarding.findViewById<ViewPager>(R.id.onboardingPager).adapter!!.count > 1)
    }

    @Test
    fun withTokenAndCurrentVersionTheSplashOpensTheFiltersTab() {
        signIn()
        // commit() writes the previous version synchronously, so the value is in place before the
        // splash is launched on the next line.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_previous_version", "2.0.5").commit()
        val next = nextScreen(launch<SplashActivity>(Intent(app, SplashActivity::class.java)))
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = launch<MainActivity>(next)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.mainFrame) is FilterListFragment)
    }
}
