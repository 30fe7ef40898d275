/*
 * Shows a swipeable pager of onboarding feature pages and uses a button to step through them
 * before leaving for the main screen. onCreate inflates the layout, records the screen in
 * analytics and connects a FeaturesPagerAdapter to both the pager and its indicator. Once the view
 * model is attached, its page list fills the adapter and controls whether the indicator is shown.
 * The button moves forward one page at a time, and on the last page it asks the view model to
 * navigate on.
 */
package ru.jalvaza.smm.presentation.screens.onboarding.features

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import javax.inject.Inject
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.ui.loading.BaseLoadingActivity
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.presentation.view.ViewPagerIndicator
import ru.jalvaza.smm.ui.makeInvisible
import ru.jalvaza.smm.ui.setVisible

class FeaturesActivity : BaseLoadingActivity<FeaturesViewModel>() {

    @Inject
    lateinit var analyticsManager: TrackerHub

    /**
     * Created in onCreate; the pages observer calls setItems on it, so it must exist before the
     * first page list is delivered.
     */
    private lateinit var adapter: FeaturesPagerAdapter

    override fun createViewModel(vmProvider: ViewModelProvider) = vmProvider[FeaturesViewModel::class.java]

    override fun onViewModelAttached(viewModel: FeaturesViewModel) {
        super.onViewModelAttached(viewModel)

        viewModel.pages.observe(this, Observer { value ->
            value?.let {
                // With exactly one page there is nothing to indicate, so the indicator is hidden;
                // any other size, including zero, shows it.
                if (value.size == 1) findViewById<View>(ResourceIds.featuresIndicator).makeInvisible()
                else findViewById<View>(ResourceIds.featuresIndicator).setVisible()

                adapter.setItems(value)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_features)

        analyticsManager.tracker.trackFeaturesShown()

        adapter = FeaturesPagerAdapter()
        findViewById<ViewPager>(ResourceIds.featuresPager).adapter = adapter
        findViewById<ViewPagerIndicator>(ResourceIds.featuresIndicator).setViewPager(findViewById(ResourceIds.featuresPager))

        findViewById<Button>(ResourceIds.featuresButton).setOnClickListener {
            val pager = findViewById<ViewPager>(ResourceIds.featuresPager)

            // Example: with 3 pages, taps on items 0 and 1 scroll smoothly to the next page, and a
            // tap on item 2 (count - 1) opens main. With the single built-in page, the first tap
            // opens main.
            if (pager.currentItem < adapter.count - 1) {
                pager.setCurrentItem(pager.currentItem + 1, true)
            } else viewModel.openMain()
        }
    }

    companion object {
        fun newIntent() = NavigationIntent(FeaturesActivity::class.java, finishOnStart = true)
    }
}
