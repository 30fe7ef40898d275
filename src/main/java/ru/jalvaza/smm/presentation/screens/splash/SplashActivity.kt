/*
 * Splash screen host that only inflates its layout, while SplashPresenter, obtained through the
 * ViewModelProvider, runs the start-up work and picks the next screen.
 */
package ru.jalvaza.smm.presentation.screens.splash

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ui.loading.BaseLoadingActivity

class SplashActivity : BaseLoadingActivity<SplashPresenter>() {

    override fun createViewModel(vmProvider: ViewModelProvider): SplashPresenter =
        vmProvider.get(SplashPresenter::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
    }
}
