/*
 * Dagger factory for WatermarkRenderer, whose only dependency is a WatermarkBitmapLoader; get()
 * forwards the held provider to newInstance.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WatermarkFactory implements Factory<WatermarkRenderer> {
    private final Provider<WatermarkBitmapLoader> provider;

    public WatermarkFactory(Provider<WatermarkBitmapLoader> provider) {
        this.provider = provider;
    }

    public static WatermarkFactory create(Provider<WatermarkBitmapLoader> provider) {
        return new WatermarkFactory(provider);
    }

    /**
     * Builds a new renderer per call with a loader taken from the provider at that moment, so any
     * sharing of loaders is up to that provider.
     */
    public static WatermarkRenderer newInstance(Provider<WatermarkBitmapLoader> provider) {
        return new WatermarkRenderer(provider.get());
    }

    @Override
    public WatermarkRenderer get() {
        return newInstance(provider);
    }
}
