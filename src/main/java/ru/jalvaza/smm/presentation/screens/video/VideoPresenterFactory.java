/*
 * Dagger factory supplying VideoPresenter, which is constructed with one VideoUrlFetcher taken
 * from the held provider.
 */
package ru.jalvaza.smm.presentation.screens.video;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.jalvaza.smm.domain.VideoUrlFetcher;

public final class VideoPresenterFactory implements Factory<VideoPresenter> {
    private final Provider<VideoUrlFetcher> provider;

    public VideoPresenterFactory(Provider<VideoUrlFetcher> provider) {
        this.provider = provider;
    }

    public static VideoPresenterFactory create(Provider<VideoUrlFetcher> provider) {
        return new VideoPresenterFactory(provider);
    }

    /**
     * Each call resolves the fetcher and creates a new presenter; get() delegates here with the
     * stored provider.
     */
    public static VideoPresenter newInstance(Provider<VideoUrlFetcher> provider) {
        return new VideoPresenter(provider.get());
    }

    @Override
    public VideoPresenter get() {
        return newInstance(provider);
    }
}
