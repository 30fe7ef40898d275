/*
 * Dagger factory that supplies a WatermarkViewModel built from a PrefsStore; get() hands the held
 * provider to the static newInstance, which builds the model.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.jalvaza.smm.network.PrefsStore;

public final class PreferencesFactory implements Factory<WatermarkViewModel> {
    private final Provider<PrefsStore> provider;

    public PreferencesFactory(Provider<PrefsStore> provider) {
        this.provider = provider;
    }

    public static PreferencesFactory create(Provider<PrefsStore> provider) {
        return new PreferencesFactory(provider);
    }

    /**
     * The store is pulled from the provider on every call, so each new view model gets whatever
     * PrefsStore the provider yields at that moment.
     */
    public static WatermarkViewModel newInstance(Provider<PrefsStore> provider) {
        return new WatermarkViewModel(provider.get());
    }

    @Override
    public WatermarkViewModel get() {
        return newInstance(provider);
    }
}
