/*
 * Holds the onboarding pages and a PrefsStore flag that decides whether the full tour is needed.
 * When arguments arrive, it publishes either every page or only the last one. finishOnboarding
 * clears the flag and navigates to the main screen. The activity observes the LiveData and calls
 * finishOnboarding after a VK login succeeds.
 */
package ru.jalvaza.smm.presentation.screens.onboarding

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ru.jalvaza.smm.R
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.network.PrefsStore
import ru.jalvaza.smm.presentation.screens.main.MainActivity

public class OnBoardingViewModel : BaseViewModel {
    /**
     * Written only from onArgumentsReceived; the activity reads it through getPagesLiveData.
     */
    private val pagesLiveData: MutableLiveData<List<OnBoardingPage>> = MutableLiveData()
    private val preferences: PrefsStore

    public constructor(preferences: PrefsStore) : super() {
        this.preferences = preferences
    }

    public fun getPagesLiveData(): LiveData<List<OnBoardingPage>> {
        return pagesLiveData
    }

    override fun onArgumentsReceived(arguments: Bundle?) {
        super.onArgumentsReceived(arguments)
        // The default is true, so a first launch with no stored key gets the full tour.
        if (preferences.getBoolean("key_is_onboarding_need", true)) {
            runIfAllEmpty(pagesLiveData) { pagesLiveData.setValue(pages) }
        } else {
            // Onboarding already completed: only the last page is shown
            runIfAllEmpty(pagesLiveData) { pagesLiveData.setValue(listOf(pages.last())) }
        }
    }

    fun finishOnboarding() {
        // After this, the next time arguments are received only pages.last() is published, so the
        // activity hides the indicator and shows the login button at once.
        preferences.putBoolean("key_is_onboarding_need", false)
        navigate(MainActivity.createScreen())
    }


    public companion object {
        /**
         * Order matters: the final entry is the login page, the adapter draws it with the logo,
         * and the completed-onboarding branch picks it with last(). The adapter ignores that
         * entry's image resource.
         */
        val pages: List<OnBoardingPage> = listOf<OnBoardingPage>(
            OnBoardingPage(
                R.drawable.onboarding_compilations,
                R.string.onboarding_title_1,
                R.string.onboarding_comment_1
            ), OnBoardingPage(
                R.drawable.onboarding_scoring,
                R.string.onboarding_title_2,
                R.string.onboarding_comment_2
            ), OnBoardingPage(
                R.drawable.onboarding_sorting,
                R.string.onboarding_title_3,
                R.string.onboarding_comment_3
            ), OnBoardingPage(
                R.drawable.onboarding_copy,
                R.string.onboarding_title_4,
                R.string.onboarding_comment_4
            ), OnBoardingPage(
                R.drawable.onboarding_feedback,
                R.string.onboarding_title_5,
                R.string.onboarding_comment_5
            ), OnBoardingPage(
                R.drawable.ic_onboarding_icon,
                R.string.onboarding_title_6,
                R.string.onboarding_comment_6
            )
        )
    }
}
