/*
 * Holds the page list for the features screen and its exit navigation. The static featuresPages
 * list is published through pages whenever arguments arrive, even if args is null. openMain
 * navigates to the main screen.
 */
package ru.jalvaza.smm.presentation.screens.onboarding.features

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.presentation.screens.main.MainActivity
import ru.jalvaza.smm.presentation.screens.onboarding.OnBoardingPage

class FeaturesViewModel : BaseViewModel() {

    private val mutablePages = MutableLiveData<List<OnBoardingPage>>()
    val pages: LiveData<List<OnBoardingPage>>
        get() = mutablePages

    override fun onArgumentsReceived(args: Bundle?) {
        super.onArgumentsReceived(args)

        mutablePages.value = featuresPages
    }

    fun openMain() {
        navigate(MainActivity.createScreen())
    }
}
