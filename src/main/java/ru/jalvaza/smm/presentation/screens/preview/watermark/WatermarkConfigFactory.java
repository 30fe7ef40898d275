/*
 * Dagger factory producing a WatermarkBitmapLoader from an Android Context and a UriFileResolver.
 * create() or the constructor stores the two providers, and get() passes them to the static
 * newInstance, which resolves both and calls the loader constructor.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.jalvaza.smm.file.UriFileResolver;

public final class WatermarkConfigFactory implements Factory<WatermarkBitmapLoader> {
    private final Provider<Context> contextProvider;
    private final Provider<UriFileResolver> uriFileResolverProvider;

    public WatermarkConfigFactory(Provider<Context> contextProvider, Provider<UriFileResolver> uriFileResolverProvider) {
        this.contextProvider = contextProvider;
        this.uriFileResolverProvider = uriFileResolverProvider;
    }

    public static WatermarkConfigFactory create(Provider<Context> contextProvider, Provider<UriFileResolver> uriFileResolverProvider) {
        return new WatermarkConfigFactory(contextProvider, uriFileResolverProvider);
    }

    /**
     * The Context is fetched before the resolver, and both are fetched anew on each call, so no
     * loader is cached here and every call returns a new instance.
     */
    public static WatermarkBitmapLoader newInstance(Provider<Context> contextProvider, Provider<UriFileResolver> uriFileResolverProvider) {
        return new WatermarkBitmapLoader(contextProvider.get(), uriFileResolverProvider.get());
    }

    @Override
    public WatermarkBitmapLoader get() {
        return newInstance(contextProvider, uriFileResolverProvider);
    }
}
