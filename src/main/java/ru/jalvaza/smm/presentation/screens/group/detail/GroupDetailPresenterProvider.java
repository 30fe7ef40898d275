/*
 * Builds GroupDetailPresenter objects from six dependencies: a post card repository, a groups
 * interactor, a feed interactor, a billing support checker, a tracker hub and a resource provider.
 * The factory keeps a Provider for each. get() routes them through the static provide, which
 * resolves every provider once and calls the presenter constructor with the results in declaration
 * order. Nothing is memoised, so two get() calls give two separate presenters.
 */
package ru.jalvaza.smm.presentation.screens.group.detail;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.jalvaza.smm.common.ResourceProvider;
import ru.jalvaza.smm.domain.billing.BillingSupportChecker;
import ru.jalvaza.smm.domain.model.attachment.PostCardRepository;
import ru.jalvaza.smm.domain.feed.FeedInteractor;
import ru.jalvaza.smm.domain.model.GroupsInteractor;
import ru.jalvaza.smm.utils.analytics.TrackerHub;

public final class GroupDetailPresenterProvider implements Factory<GroupDetailPresenter> {
    /**
     * Each field holds its provider for the lifetime of the factory; being final, it cannot be
     * swapped after construction.
     */
    private final Provider<PostCardRepository> postCardRepository;
    private final Provider<GroupsInteractor> groupsInteractor;
    private final Provider<FeedInteractor> feedInteractor;
    private final Provider<BillingSupportChecker> billingSupportChecker;
    private final Provider<TrackerHub> trackerHub;
    private final Provider<ResourceProvider> resourceProvider;

    /**
     * Only copies references. No provider is called here, so building the factory never triggers
     * dependency creation.
     */
    public GroupDetailPresenterProvider(Provider<PostCardRepository> postCardRepositoryProvider,
                                        Provider<GroupsInteractor> groupsInteractorProvider,
                                        Provider<FeedInteractor> feedInteractorProvider,
                                        Provider<BillingSupportChecker> billingSupportCheckerProvider,
                                        Provider<TrackerHub> trackerHubProvider,
                                        Provider<ResourceProvider> resourceProviderProvider) {
        this.postCardRepository = postCardRepositoryProvider;
        this.groupsInteractor = groupsInteractorProvider;
        this.feedInteractor = feedInteractorProvider;
        this.billingSupportChecker = billingSupportCheckerProvider;
        this.trackerHub = trackerHubProvider;
        this.resourceProvider = resourceProviderProvider;
    }

    /**
     * Static shorthand for the constructor. The returned factory holds the same six provider
     * references that were passed in.
     */
    public static GroupDetailPresenterProvider create(Provider<PostCardRepository> postCardRepositoryProvider,
                                                      Provider<GroupsInteractor> groupsInteractorProvider,
                                                      Provider<FeedInteractor> feedInteractorProvider,
                                                      Provider<BillingSupportChecker> billingSupportCheckerProvider,
                                                      Provider<TrackerHub> trackerHubProvider,
                                                      Provider<ResourceProvider> resourceProviderProvider) {
        return new GroupDetailPresenterProvider(postCardRepositoryProvider,
                                                                  groupsInteractorProvider,
                                                                  feedInteractorProvider,
                                                                  billingSupportCheckerProvider,
                                                                  trackerHubProvider,
                                                                  resourceProviderProvider);
    }

    /**
     * Callable without a factory. Each call makes six provider get() calls and one presenter
     * construction.
     */
    public static GroupDetailPresenter provide(Provider<PostCardRepository> postCardRepositoryProvider,
                                               Provider<GroupsInteractor> groupsInteractorProvider,
                                               Provider<FeedInteractor> feedInteractorProvider,
                                               Provider<BillingSupportChecker> billingSupportCheckerProvider,
                                               Provider<TrackerHub> trackerHubProvider,
                                               Provider<ResourceProvider> resourceProviderProvider) {
        // Providers run in this order: postCardRepository, groupsInteractor, feedInteractor,
        // billingSupportChecker, trackerHub, resourceProvider. A failure in one skips all the
        // later ones, for example a throwing feedInteractor leaves three providers unqueried.
        return new GroupDetailPresenter(
                postCardRepositoryProvider.get(),
                groupsInteractorProvider.get(),
                feedInteractorProvider.get(),
                billingSupportCheckerProvider.get(),
                trackerHubProvider.get(),
                resourceProviderProvider.get());
    }

    /**
     * Hands the stored providers to provide in the same order as its parameters.
     */
    @Override
    public GroupDetailPresenter get() {
        return provide(postCardRepository, groupsInteractor, feedInteractor, billingSupportChecker,
                       trackerHub, resourceProvider);
    }
}
