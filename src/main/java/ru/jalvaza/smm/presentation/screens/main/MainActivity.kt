/*
 * Hosts the main screen and swaps the fragment in mainFrame whenever a different bottom bar tab is
 * chosen. The filter list is shown on first creation. Each later tab selection goes through
 * onBottomBarItemSelected, which uses showFragment to run a replace transaction.
 */
package ru.jalvaza.smm.presentation.screens.main

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.activity_main.*
import ru.jalvaza.smm.R
import ru.jalvaza.smm.core.base.BaseViewModelActivity
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.filter.list.FilterListFragment
import ru.jalvaza.smm.groups.list.GroupListFragment
import ru.jalvaza.smm.presentation.screens.profile.ProfileFragment

/**
 * Главный экран: показывает фрагмент таба, выбранного в нижней панели.
 */
class MainActivity : BaseViewModelActivity<MainViewModel>() {


    companion object {

        fun createScreen(): NavigationIntent = NavigationIntent(MainActivity::class.java, finishOnStart = true)

        /**
         * Same navigation intent with FLAG_ACTIVITY_CLEAR_TOP added, which brings an existing
         * MainActivity forward and closes the activities above it in the task.
         */
        fun createClearTopScreen(): NavigationIntent = createScreen().apply { withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
    }

    override fun createViewModel(vmProvider: ViewModelProvider): MainViewModel = vmProvider[MainViewModel::class.java]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // After recreation the fragment manager restores the current fragment itself, so adding
        // one here again would replace it with the filter list.
        if (savedInstanceState == null) {
            showFragment(FilterListFragment.newInstance())
        }

        mainBottomBar.setOnNavigationItemSelectedListener(::onBottomBarItemSelected)
    }

    private fun onBottomBarItemSelected(menuItem: MenuItem): Boolean {
        val menuId = menuItem.itemId

        // Reselecting the active tab does nothing and keeps the fragment that is shown.
        if (menuId == mainBottomBar.selectedItemId) {
            return false
        }

        when (menuId) {
            R.id.action_filter -> showFragment(FilterListFragment.newInstance())
            R.id.action_groups -> showFragment(GroupListFragment.create())
            R.id.action_more -> showFragment(ProfileFragment())
            else -> showFragment(FilterListFragment.newInstance())
        }

        return true
    }

    /**
     * replace removes whatever fragment is in mainFrame, and commit schedules the transaction
     * rather than running it at once.
     */
    private fun showFragment(fragment: Fragment) {
        val transactionManager = supportFragmentManager.beginTransaction()

        transactionManager.replace(R.id.mainFrame, fragment)
        transactionManager.commit()
    }
}
