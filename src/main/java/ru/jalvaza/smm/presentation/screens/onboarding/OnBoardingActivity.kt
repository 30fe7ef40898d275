/*
 * Runs the onboarding screen: a pager of pages from the view model, a skip button on earlier
 * pages, and a VK login button on the last page. Each page list from the view model's LiveData
 * goes into the adapter, and then updateButtons picks which button shows. Turning pages also calls
 * updateButtons. The VK login result returns through onActivityResult into vkCallback, which
 * finishes onboarding on success and reports analytics on error. analyticsManager must be assigned
 * before onCreate runs, because onCreate uses it right away.
 */
package ru.jalvaza.smm.presentation.screens.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKCallback
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKError
import kotlinx.android.synthetic.main.activity_onboarding.*
import ru.jalvaza.smm.R
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.ui.loading.BaseLoadingActivity
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.ui.makeInvisible
import ru.jalvaza.smm.ui.setVisible
import timber.log.Timber

class OnBoardingActivity : BaseLoadingActivity<OnBoardingViewModel>() {
    /**
     * Not assigned here; onCreate and vkCallback use it without a check.
     */
    lateinit var analyticsManager: TrackerHub
    private lateinit var adapter: OnBoardingPagerAdapter

    override fun createViewModel(vmProvider: ViewModelProvider): OnBoardingViewModel =
        vmProvider.get(OnBoardingViewModel::class.java)

    override fun onViewModelAttached(viewModel: OnBoardingViewModel) {
        super.onViewModelAttached(viewModel)
        // LiveData delivers to this observer only once the activity is started, so onCreate has
        // already set adapter by then.
        viewModel.getPagesLiveData().observe(this, object : Observer<List<OnBoardingPage>> {
            override fun onChanged(pages: List<OnBoardingPage>?) {
                if (pages != null) {
                    // A single page is the only-last-page case, where an indicator with one dot is
                    // hidden.
                    if (pages.size == 1) {
                        onboardingIndicator.makeInvisible()
                    } else {
                        onboardingIndicator.setVisible()
                    }
                    adapter.pages = pages
                    // The page count has changed, so the last-page test must run again; with one
                    // page, item 0 is the last page and the login button shows.
                    updateButtons()
                }
            }
        })
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int,
                                            data: Intent?) {
        try {
            // If VKSdk reports that it did not handle this result, the base class handles it.
            if (!VKSdk.onActivityResult(requestCode, resultCode, data, vkCallback)) {
                super.onActivityResult(requestCode, resultCode, data)
            }
        } catch (e: Exception) {
            // Any exception from result handling is logged and dropped, so the activity stays
            // open.
            Timber.e(e)
        }

    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        analyticsManager.tracker.onboardingShown()
        adapter = OnBoardingPagerAdapter()
        onboardingPager.setAdapter(adapter)
        onboardingPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                updateButtons()
            }
        })
        // The indicator is bound after the adapter is set, so it reads the adapter's page count.
        onboardingIndicator.setViewPager(onboardingPager)
        // Before any pages arrive, the count is 0 and the last index is -1, so item 0 is not last:
        // the skip button shows and login is hidden.
        updateButtons()
        onboardingButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Scrolls to the last page; onPageSelected then swaps the buttons.
                onboardingPager.setCurrentItem(adapter.pages.size - 1, true)
            }
        })
        startVkLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                analyticsManager.tracker.vkLoginClicked()
                // The permission scopes requested for the VK token.
                VKSdk.login(this@OnBoardingActivity, "friends", "wall", "video", "groups", "photos")
            }
        })
    }

    /**
     * Called only from VKSdk.onActivityResult above.
     */
    private val vkCallback: VKCallback<VKAccessToken> = object : VKCallback<VKAccessToken> {
        override fun onResult(res: VKAccessToken) {
            // Saves that onboarding is done and navigates to the main screen.
            viewModel.finishOnboarding()
        }

        override fun onError(error: VKError) {
            // -102: login cancelled by the user
            if (error.errorCode == -102) {
                analyticsManager.tracker.vkLoginCancelled()
            } else {
                analyticsManager.tracker.vkLoginFailed(error.errorCode)
            }
            // Logged in both error branches.
            Timber.e(error.httpError)
        }
    }

    private fun updateButtons() {
        // With 6 pages, only item 5 counts as last.
        val lastPage: Boolean = onboardingPager.getCurrentItem() == adapter.pages.size - 1
        onboardingButton.setVisible(!lastPage)
        startVkLogin.setVisible(lastPage)
    }

    companion object {
        fun createIntent(): NavigationIntent {
            return NavigationIntent(OnBoardingActivity::class.java, finishOnStart = true)
        }

        fun createClearTaskIntent(): NavigationIntent {
            // The task is cleared, so no screen of the signed-out user is left behind it.
            return createIntent().apply { withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) }
        }
    }
}
