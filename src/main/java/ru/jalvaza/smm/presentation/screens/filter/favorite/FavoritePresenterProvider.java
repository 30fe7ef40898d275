/*
 * Produces FavoriteFilterPresenter instances from five dependencies: a post card repository, a
 * feed interactor, a billing support checker, a tracker hub and a resource provider. Providers
 * captured at construction are resolved only when get() runs. Resolution goes through the static
 * provide, which makes one get() call per provider and hands the results in order to the presenter
 * constructor. Each get() therefore returns a distinct presenter.
 */
package ru.jalvaza.smm.presentation.screens.filter.favorite;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.jalvaza.smm.common.ResourceProvider;
import ru.jalvaza.smm.domain.billing.BillingSupportChecker;
import ru.jalvaza.smm.domain.model.attachment.PostCardRepository;
import ru.jalvaza.smm.domain.feed.FeedInteractor;
import ru.jalvaza.smm.utils.analytics.TrackerHub;

public final class FavoritePresenterProvider implements Factory<FavoriteFilterPresenter> {
    /**
     * Holds the provider itself, so resolution is deferred to every get() rather than done once at
     * construction.
     */
    private final Provider<PostCardRepository> postCardRepository;
    private final Provider<FeedInteractor> feedInteractor;
    private final Provider<BillingSupportChecker> billingSupportChecker;
    private final Provider<TrackerHub> trackerHub;
    private final Provider<ResourceProvider> resourceProvider;

    /**
     * Stores the five providers without null checks. A null here surfaces only later, as a
     * NullPointerException inside provide.
     */
    public FavoritePresenterProvider(Provider<PostCardRepository> postCardRepositoryProvider,
                                     Provider<FeedInteractor> feedInteractorProvider,
                                     Provider<BillingSupportChecker> billingSupportCheckerProvider,
                                     Provider<TrackerHub> trackerHubProvider,
                                     Provider<ResourceProvider> resourceProviderProvider) {
        this.postCardRepository = postCardRepositoryProvider;
        this.feedInteractor = feedInteractorProvider;
        this.billingSupportChecker = billingSupportCheckerProvider;
        this.trackerHub = trackerHubProvider;
        this.resourceProvider = resourceProviderProvider;
    }

    /**
     * Equivalent to the constructor, reached through a static call. Each call produces a new
     * factory.
     */
    public static FavoritePresenterProvider create(Provider<PostCardRepository> postCardRepositoryProvider,
                                                   Provider<FeedInteractor> feedInteractorProvider,
                                                   Provider<BillingSupportChecker> billingSupportCheckerProvider,
                                                   Provider<TrackerHub> trackerHubProvider,
                                                   Provider<ResourceProvider> resourceProviderProvider) {
        return new FavoritePresenterProvider(postCardRepositoryProvider,
                                                                   feedInteractorProvider,
                                                                   billingSupportCheckerProvider,
                                                                   trackerHubProvider,
                                                                   resourceProviderProvider);
    }

    /**
     * Makes five provider lookups per call, one each, followed by a single constructor call.
     * Nothing is retained between calls.
     */
    public static FavoriteFilterPresenter provide(Provider<PostCardRepository> postCardRepositoryProvider,
                                                  Provider<FeedInteractor> feedInteractorProvider,
                                                  Provider<BillingSupportChecker> billingSupportCheckerProvider,
                                                  Provider<TrackerHub> trackerHubProvider,
                                                  Provider<ResourceProvider> resourceProviderProvider) {
        // Left-to-right evaluation queries postCardRepositoryProvider first and
        // resourceProviderProvider last. An exception from any provider stops construction before
        // the presenter exists.
        return new FavoriteFilterPresenter(
                postCardRepositoryProvider.get(),
                feedInteractorProvider.get(),
                billingSupportCheckerProvider.get(),
                trackerHubProvider.get(),
                resourceProviderProvider.get());
    }

    /**
     * Passes the stored fields in the order provide declares its parameters.
     */
    @Override
    public FavoriteFilterPresenter get() {
        return provide(postCardRepository, feedInteractor, billingSupportChecker, trackerHub,
                       resourceProvider);
    }
}
