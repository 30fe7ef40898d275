/*
 * Dagger factory that builds a SplashPresenter from a CacheCleaner and a PrefsStore. The two
 * providers are stored on construction or by create(), and each get() call goes through
 * newInstance, which resolves them and constructs a new presenter.
 */
package ru.jalvaza.smm.presentation.screens.splash;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.jalvaza.smm.domain.CacheCleaner;
import ru.jalvaza.smm.network.PrefsStore;

public final class SplashPresenterFactory implements Factory<SplashPresenter> {
    private final Provider<CacheCleaner> cacheCleanerProvider;

    private final Provider<PrefsStore> preferencesProvider;

    public SplashPresenterFactory(
            Provider<CacheCleaner> cacheCleanerProvider,
            Provider<PrefsStore> preferencesProvider) {
        this.cacheCleanerProvider = cacheCleanerProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public SplashPresenter get() {
        return newInstance(cacheCleanerProvider, preferencesProvider);
    }

    public static SplashPresenterFactory create(
            Provider<CacheCleaner> cacheCleanerProvider,
            Provider<PrefsStore> preferencesProvider) {
        return new SplashPresenterFactory(cacheCleanerProvider, preferencesProvider);
    }

    /**
     * Arguments go in constructor order, cleaner first, then preferences; providers are resolved
     * here rather than when the factory is made, so a failing provider fails only when a presenter
     * is requested.
     */
    public static SplashPresenter newInstance(
            Provider<CacheCleaner> cacheCleanerProvider,
            Provider<PrefsStore> preferencesProvider) {
        return new SplashPresenter(cacheCleanerProvider.get(), preferencesProvider.get());
    }
}
