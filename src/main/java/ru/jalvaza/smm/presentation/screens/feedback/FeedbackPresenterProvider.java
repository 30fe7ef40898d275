package ru.jalvaza.smm.presentation.screens.feedback;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.jalvaza.smm.common.ResourceProvider;
import ru.jalvaza.smm.domain.FeedbackInteractor;

/**
 * Builds a new FeedbackViewModel on every get(). The two sources are stored as given and are read
 * only when an instance is requested.
 */
public final class FeedbackPresenterProvider implements Factory<FeedbackViewModel> {
    private final Provider<FeedbackInteractor> feedbackUseCase;
    private final Provider<ResourceProvider> schedulers;

    public FeedbackPresenterProvider(Provider<FeedbackInteractor> feedbackUseCaseProvider,
                                     Provider<ResourceProvider> schedulersProvider) {
        this.feedbackUseCase = feedbackUseCaseProvider;
        this.schedulers = schedulersProvider;
    }

    public static FeedbackPresenterProvider create(Provider<FeedbackInteractor> feedbackUseCaseProvider,
                                                   Provider<ResourceProvider> schedulersProvider) {
        return new FeedbackPresenterProvider(feedbackUseCaseProvider,
                                                                   schedulersProvider);
    }

    /**
     * Reads each source once, in argument order. The constructor stores sources without checks, so
     * a null source throws NullPointerException here rather than at construction.
     */
    public static FeedbackViewModel provide(Provider<FeedbackInteractor> feedbackUseCaseProvider,
                                            Provider<ResourceProvider> schedulersProvider) {
        return new FeedbackViewModel(
                feedbackUseCaseProvider.get(),
                schedulersProvider.get());
    }

    @Override
    public FeedbackViewModel get() {
        return provide(feedbackUseCase, schedulers);
    }
}
