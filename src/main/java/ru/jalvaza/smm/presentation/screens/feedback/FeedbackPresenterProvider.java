/*
 * Builds a FeedbackViewModel from a FeedbackInteractor and a ResourceProvider, each obtained
 * through a javax.inject Provider. The factory keeps both providers, and every get() hands them to
 * the static provide, which resolves them and calls the view model constructor, so each get()
 * yields a new view model.
 */
package ru.jalvaza.smm.presentation.screens.feedback;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.jalvaza.smm.common.ResourceProvider;
import ru.jalvaza.smm.domain.FeedbackInteractor;

public final class FeedbackPresenterProvider implements Factory<FeedbackViewModel> {
    /**
     * Holds the Provider rather than a resolved interactor, so the interactor is requested again
     * on every get().
     */
    private final Provider<FeedbackInteractor> feedbackInteractor;
    private final Provider<ResourceProvider> resourceProvider;

    public FeedbackPresenterProvider(Provider<FeedbackInteractor> feedbackInteractorProvider,
                                     Provider<ResourceProvider> resourceProviderProvider) {
        this.feedbackInteractor = feedbackInteractorProvider;
        this.resourceProvider = resourceProviderProvider;
    }

    public static FeedbackPresenterProvider create(Provider<FeedbackInteractor> feedbackInteractorProvider,
                                                   Provider<ResourceProvider> resourceProviderProvider) {
        return new FeedbackPresenterProvider(feedbackInteractorProvider,
                                                                   resourceProviderProvider);
    }

    public static FeedbackViewModel provide(Provider<FeedbackInteractor> feedbackInteractorProvider,
                                            Provider<ResourceProvider> resourceProviderProvider) {
        // Arguments are evaluated left to right, so the interactor provider is asked first. A null
        // provider throws NullPointerException here rather than at construction.
        return new FeedbackViewModel(
                feedbackInteractorProvider.get(),
                resourceProviderProvider.get());
    }

    @Override
    public FeedbackViewModel get() {
        return provide(feedbackInteractor, resourceProvider);
    }
}
