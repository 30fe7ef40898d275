/*
 * Gives activities a shared toolbar setup and screen-view tracking. setToolbar installs a given
 * toolbar, or the one with id R.id.toolbar, as the support action bar with title and up arrow, and
 * wires its navigation icon to hide the keyboard and then go back. onCreate fetches the analytics
 * hub, which onStart then reads, so that order must hold.
 */
package ru.jalvaza.smm.core.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import dagger.android.support.DaggerAppCompatActivity
import ru.jalvaza.smm.App
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ui.InputUtils
import ru.jalvaza.smm.utils.analytics.TrackerHub

abstract class BaseActivity : DaggerAppCompatActivity() {

    private lateinit var analyticsManager: TrackerHub
    /**
     * A getter, so the component is looked up again on each access.
     */
    private val appComponent get() = App.from(this).component

    /**
     * Resolves the string resource, then delegates to the String overload.
     */
    protected fun setToolbar(titleId: Int, navigationIcon: Int, toolbar: Toolbar? = null) {
        setToolbar(getString(titleId), navigationIcon, toolbar)
    }

    /**
     * Настройка тулбара у активити
     * @param title заголовок для тулбара
     * @param navigationIcon иконка для навигации
     * @param customToolbar если `null`, то вызывается `findViewById<Toolbar>(R.id.toolbar)`
     */
    protected fun setToolbar(title: String?, navigationIcon: Int, customToolbar: Toolbar? = null) {
        val toolbar: Toolbar = customToolbar ?: findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setTitle(title)
        }

        if (toolbar != null) {
            toolbar.setNavigationIcon(navigationIcon)
            toolbar.setNavigationOnClickListener(ToolbarNavigationListener(toolbar, this, navigationIcon))
        }
    }

    private class ToolbarNavigationListener(private val toolbar: Toolbar, private val activity: BaseActivity, navigationIcon: Int) : View.OnClickListener {

        override fun onClick(view: View?) {
            // The keyboard is hidden before going back, while the toolbar is still attached.
            InputUtils.hideKeyboard(toolbar)
            activity.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.analyticsManager = appComponent.getAnalyticsManager()
    }

    override fun onStart() {
        super.onStart()
        // Reports the runtime subclass name, once for every start, including each return from the
        // background.
        analyticsManager.tracker.trackScreenView(javaClass.simpleName)
    }
}
