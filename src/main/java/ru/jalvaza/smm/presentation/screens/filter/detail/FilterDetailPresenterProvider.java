/*
 * Assembles a FilterDetailPresenter from eight collaborators, among them a post card repository, a
 * billing support checker, a feed interactor, a preferences store and a tracker hub. The factory
 * stores one javax.inject Provider per collaborator. get() forwards all eight to the static
 * provide, which resolves each one and passes the results positionally to the presenter
 * constructor. Nothing is cached, so every get() constructs a fresh presenter.
 */
package ru.jalvaza.smm.presentation.screens.filter.detail;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.jalvaza.smm.common.ResourceProvider;
import ru.jalvaza.smm.domain.ObjectSubject;
import ru.jalvaza.smm.domain.feed.FeedInteractor;
import ru.jalvaza.smm.domain.billing.BillingSupportChecker;
import ru.jalvaza.smm.domain.model.attachment.PostCardRepository;
import ru.jalvaza.smm.utils.analytics.TrackerHub;
import ru.jalvaza.smm.injection.MarketLinkFactory;
import ru.jalvaza.smm.network.PrefsStore;

public final class FilterDetailPresenterProvider
        implements Factory<FilterDetailPresenter> {

    /**
     * The eight Provider fields are final and set once in the constructor. None is checked for
     * null, so a missing provider only shows up as a NullPointerException when get() runs.
     */
    private final Provider<PostCardRepository> postCardRepository;
    private final Provider<BillingSupportChecker> billingSupportChecker;
    private final Provider<FeedInteractor> feedInteractor;
    private final Provider<PrefsStore> prefsStore;
    private final Provider<TrackerHub> trackerHub;
    private final Provider<MarketLinkFactory> marketLinkFactory;
    private final Provider<ObjectSubject> objectSubject;
    private final Provider<ResourceProvider> resourceProvider;

    /**
     * The parameter order matches both create and provide, and get() passes the fields in this
     * same order. Keep all of them in step when adding or removing a dependency.
     */
    public FilterDetailPresenterProvider(
            Provider<PostCardRepository> postCardRepositoryProvider,
            Provider<BillingSupportChecker> billingSupportCheckerProvider,
            Provider<FeedInteractor> feedInteractorProvider,
            Provider<PrefsStore> prefsStoreProvider,
            Provider<TrackerHub> trackerHubProvider,
            Provider<MarketLinkFactory> marketLinkFactoryProvider,
            Provider<ObjectSubject> objectSubjectProvider,
            Provider<ResourceProvider> resourceProviderProvider
    ) {
        this.postCardRepository = postCardRepositoryProvider;
        this.billingSupportChecker = billingSupportCheckerProvider;
        this.feedInteractor = feedInteractorProvider;
        this.prefsStore = prefsStoreProvider;
        this.trackerHub = trackerHubProvider;
        this.marketLinkFactory = marketLinkFactoryProvider;
        this.objectSubject = objectSubjectProvider;
        this.resourceProvider = resourceProviderProvider;
    }

    /**
     * Equivalent to calling the constructor. Each call returns a new factory, and nothing is
     * shared between calls.
     */
    public static FilterDetailPresenterProvider create(
            Provider<PostCardRepository> postCardRepositoryProvider,
            Provider<BillingSupportChecker> billingSupportCheckerProvider,
            Provider<FeedInteractor> feedInteractorProvider,
            Provider<PrefsStore> prefsStoreProvider,
            Provider<TrackerHub> trackerHubProvider,
            Provider<MarketLinkFactory> marketLinkFactoryProvider,
            Provider<ObjectSubject> objectSubjectProvider,
            Provider<ResourceProvider> resourceProviderProvider
    ) {
        return new FilterDetailPresenterProvider(
                postCardRepositoryProvider,
                billingSupportCheckerProvider,
                feedInteractorProvider,
                prefsStoreProvider,
                trackerHubProvider,
                marketLinkFactoryProvider,
                objectSubjectProvider,
                resourceProviderProvider
        );
    }

    /**
     * Needs no factory instance: a caller holding the eight providers can build a presenter
     * directly. Each provider's get() is called exactly once per invocation.
     */
    public static FilterDetailPresenter provide(
            Provider<PostCardRepository> postCardRepositoryProvider,
            Provider<BillingSupportChecker> billingSupportCheckerProvider,
            Provider<FeedInteractor> feedInteractorProvider,
            Provider<PrefsStore> prefsStoreProvider,
            Provider<TrackerHub> trackerHubProvider,
            Provider<MarketLinkFactory> marketLinkFactoryProvider,
            Provider<ObjectSubject> objectSubjectProvider,
            Provider<ResourceProvider> resourceProviderProvider
    ) {
        // Java evaluates these arguments left to right, so the eight providers are queried in
        // order from postCardRepository through resourceProvider. If one throws, the later ones
        // are not asked and no presenter is built. A provider that returns null passes null
        // through to the presenter unchanged.
        return new FilterDetailPresenter(
                postCardRepositoryProvider.get(),
                billingSupportCheckerProvider.get(),
                feedInteractorProvider.get(),
                prefsStoreProvider.get(),
                trackerHubProvider.get(),
                marketLinkFactoryProvider.get(),
                objectSubjectProvider.get(),
                resourceProviderProvider.get()
        );
    }

    @Override
    public FilterDetailPresenter get() {
        // Delegates to provide with the stored fields, so the instance path and the static path
        // build presenters the same way.
        return provide(
                postCardRepository,
                billingSupportChecker,
                feedInteractor,
                prefsStore,
                trackerHub,
                marketLinkFactory,
                objectSubject,
                resourceProvider
        );
    }
}
