package ru.jalvaza.smm.presentation.screens.feedback;

import f.a.c_2;
import h.a.a;

import ru.jalvaza.smm.common.ResourceProvider;
import ru.jalvaza.smm.domain.FeedbackInteractor;

/**
 * Builds a new FeedbackViewModel on every get(). The two sources are stored as given and are read
 * only when an instance is requested.
 */
public final class FeedbackPresenterProvider implements c_2<FeedbackViewModel> {
    private final a<FeedbackInteractor> feedbackUseCase;
    private final a<ResourceProvider> schedulers;

    public FeedbackPresenterProvider(a<FeedbackInteractor> feedbackUseCaseProvider,
                                     a<ResourceProvider> schedulersProvider) {
        this.feedbackUseCase = feedbackUseCaseProvider;
        this.schedulers = schedulersProvider;
    }

    public static FeedbackPresenterProvider create(a<FeedbackInteractor> feedbackUseCaseProvider,
                                                   a<ResourceProvider> schedulersProvider) {
        return new FeedbackPresenterProvider(feedbackUseCaseProvider,
                                                                   schedulersProvider);
    }

    /**
     * Reads each source once, in argument order. The constructor stores sources without checks, so
     * a null source throws NullPointerException here rather than at construction.
     */
    public static FeedbackViewModel provide(a<FeedbackInteractor> feedbackUseCaseProvider,
                                            a<ResourceProvider> schedulersProvider) {
        return new FeedbackViewModel(
                feedbackUseCaseProvider.get(),
                schedulersProvider.get());
    }

    @Override
    public FeedbackViewModel get() {
        return provide(feedbackUseCase, schedulers);
    }
}
