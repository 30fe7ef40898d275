/*
 * Robolectric tests of signing in and of the main screen's tabs, built on AppTest helpers.
 * Onboarding is followed through its pager and the VK login result to MainActivity. SplashActivity
 * must route to the what's new pages after the stored previous version is set, and straight to
 * MainActivity once those pages have been seen. The bottom bar must swap fragments in mainFrame,
 * and the groups tab must load its list, fall back to a no-network view and reload on retry.
 */
package ru.jalvaza.smm.screens

import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.vk.sdk.VKAccessToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.jalvaza.smm.AppTest
import ru.jalvaza.smm.R
import ru.jalvaza.smm.filter.list.FilterListFragment
import ru.jalvaza.smm.groups.list.GroupListFragment
import ru.jalvaza.smm.presentation.screens.group.detail.GroupDetailActivity
import ru.jalvaza.smm.presentation.screens.main.MainActivity
import ru.jalvaza.smm.presentation.screens.onboarding.OnBoardingActivity
import ru.jalvaza.smm.presentation.screens.onboarding.features.FeaturesActivity
import ru.jalvaza.smm.presentation.screens.profile.ProfileFragment
import ru.jalvaza.smm.presentation.screens.splash.SplashActivity
import ru.jalvaza.smm.recycler.delegate.DelegatingAdapter
import ru.jalvaza.smm.presentation.screens.group.search.GroupWrapper

@RunWith(RobolectricTestRunner::class)
class SignInAndTabsTest : AppTest() {

    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Launches MainActivity and switches the bottom bar to groups; callers wait for the fragment
     * themselves.
     */
    private fun openGroupsTab(): MainActivity {
        val main = launch<MainActivity>(Intent(app, MainActivity::class.java))
        main.findViewById<BottomNavigationView>(R.id.mainBottomBar).selectedItemId = R.id.action_groups
        return main
    }

    @Test
    fun aNewUserSignsInFromTheOnboardingPagesAndReachesTheMainScreen() {
        val onboarding = launch<OnBoardingActivity>(Intent(app, OnBoardingActivity::class.java))
        // The onboarding pager holds six pages.
        assertEquals(6, onboarding.findViewById<ViewPager>(R.id.onboardingPager).adapter!!.count)
        // The button reveals the VK login button, which must be visible before it is tapped.
        onboarding.findViewById<View>(R.id.onboardingButton).performClick()
        val login = onboarding.findViewById<View>(R.id.startVkLogin)
        assertEquals(View.VISIBLE, login.visibility)
        login.performClick()
        // The login screen's result is handed back to onboarding, which then starts MainActivity;
        // the token must now be the one VKAccessToken holds.
        returnResult(openForResult(onboarding), onboarding)
        assertEquals(MainActivity::class.java.name, nextScreen(onboarding).component!!.className)
        assertEquals(vk.token, VKAccessToken.currentToken()!!.accessToken)
    }

    @Test
    fun whatsNewShowsOnceAfterAVersionChange() {
        signIn()
        // A stored previous version makes the splash route to the what's new screen.
        prefs().edit().putString("key_previous_version", "2.0.4").commit()
        val next = nextScreen(launch<SplashActivity>(Intent(app, SplashActivity::class.java)))
        val features = launch<FeaturesActivity>(next)
        val pages = features.findViewById<ViewPager>(R.id.featuresPager)
        // count - 1 taps walk from the first page to the last; with four pages, three taps land on
        // item 3.
        repeat(pages.adapter!!.count - 1) { features.findViewById<View>(R.id.featuresButton).performClick() }
        assertEquals(pages.adapter!!.count - 1, pages.currentItem)
        // After the last page has been left and MainActivity started, a second splash must go
        // straight to MainActivity.
        features.findViewById<View>(R.id.featuresButton).performClick()
        launch<MainActivity>(nextScreen(features))
        val again = nextScreen(launch<SplashActivity>(Intent(app, SplashActivity::class.java)))
        assertEquals(MainActivity::class.java.name, again.component!!.className)
    }

    @Test
    fun theBottomBarSwitchesTabs() {
        signIn()
        val main = openGroupsTab()
        val bar = main.findViewById<BottomNavigationView>(R.id.mainBottomBar)
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.mainFrame) is GroupListFragment }
        bar.selectedItemId = R.id.action_more
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.mainFrame) is ProfileFragment }
        bar.selectedItemId = R.id.action_filter
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.mainFrame) is FilterListFragment }
    }

    @Test
    fun theGroupsTabListsTheOwnPageAndTheManagedGroups() {
        signIn()
        val main = openGroupsTab()
        var list: RecyclerView? = null
        // list is reassigned inside the poll because the fragment's view may not exist yet; the
        // poll ends once the adapter has items.
        waitUntil { list = main.findViewById(R.id.groupList); (list?.adapter?.itemCount ?: 0) > 0 }
        val adapter = list!!.adapter as DelegatingAdapter
        // Each item is a GroupWrapper, with the user's own page first and then the managed groups.
        val names = (0 until adapter.itemCount).map { (adapter.getItem(it) as GroupWrapper).group.name }
        assertEquals(listOf("Анна Смирнова", "Городские прогулки", "Кофейня на Мясницкой"), names)
        // Row 2 is the third group, and its control opens the group page.
        list!!.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.searchGroupControl).performClick()
        assertEquals(GroupDetailActivity::class.java.name, nextScreen(main).component!!.className)
    }

    @Test
    fun withoutNetworkTheGroupsTabShowsTheNoNetworkViewAndRetryLoads() {
        signIn()
        online(false)
        val main = openGroupsTab()
        waitUntil { main.findViewById<View>(R.id.groupListNoNetwork)?.visibility == View.VISIBLE }
        online(true)
        main.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        // After the retry, three groups load and the no-network view is no longer shown.
        waitUntil { (main.findViewById<RecyclerView>(R.id.groupList).adapter?.itemCount ?: 0) == 3 }
        assertTrue(main.findViewById<View>(R.id.groupListNoNetwork).visibility != View.VISIBLE)
    }
}
