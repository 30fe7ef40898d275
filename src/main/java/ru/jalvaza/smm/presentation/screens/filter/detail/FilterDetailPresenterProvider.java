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

/**
 * Creates a fresh FilterDetailPresenter on each get() from eight stored sources. No instance is
 * kept between calls.
 */
public final class FilterDetailPresenterProvider
        implements Factory<FilterDetailPresenter> {

    /**
     * The field names do not describe the held types. For example, navigator holds the TrackerHub
     * source and analytics holds the MarketLinkFactory one. Match by type when rewiring.
     */
    private final Provider<PostCardRepository> filterRepository;
    private final Provider<BillingSupportChecker> filterMapper;
    private final Provider<FeedInteractor> groupRepository;
    private final Provider<PrefsStore> resourceProvider;
    private final Provider<TrackerHub> navigator;
    private final Provider<MarketLinkFactory> analytics;
    private final Provider<ObjectSubject> settings;
    private final Provider<ResourceProvider> schedulers;

    /**
     * Stores the sources without reading or null-checking them, so a missing dependency surfaces
     * only on the first get().
     */
    public FilterDetailPresenterProvider(
            Provider<PostCardRepository> filterRepositoryProvider,
            Provider<BillingSupportChecker> filterMapperProvider,
            Provider<FeedInteractor> groupRepositoryProvider,
            Provider<PrefsStore> resourceProviderProvider,
            Provider<TrackerHub> navigatorProvider,
            Provider<MarketLinkFactory> analyticsProvider,
            Provider<ObjectSubject> settingsProvider,
            Provider<ResourceProvider> schedulersProvider
    ) {
        this.filterRepository = filterRepositoryProvider;
        this.filterMapper = filterMapperProvider;
        this.groupRepository = groupRepositoryProvider;
        this.resourceProvider = resourceProviderProvider;
        this.navigator = navigatorProvider;
        this.analytics = analyticsProvider;
        this.settings = settingsProvider;
        this.schedulers = schedulersProvider;
    }

    public static FilterDetailPresenterProvider create(
            Provider<PostCardRepository> filterRepositoryProvider,
            Provider<BillingSupportChecker> filterMapperProvider,
            Provider<FeedInteractor> groupRepositoryProvider,
            Provider<PrefsStore> resourceProviderProvider,
            Provider<TrackerHub> navigatorProvider,
            Provider<MarketLinkFactory> analyticsProvider,
            Provider<ObjectSubject> settingsProvider,
            Provider<ResourceProvider> schedulersProvider
    ) {
        return new FilterDetailPresenterProvider(
                filterRepositoryProvider,
                filterMapperProvider,
                groupRepositoryProvider,
                resourceProviderProvider,
                navigatorProvider,
                analyticsProvider,
                settingsProvider,
                schedulersProvider
        );
    }

    /**
     * Each source is read once, left to right, in the presenter constructor's parameter order.
     * Keep both lists aligned when a dependency is added or removed.
     */
    public static FilterDetailPresenter provide(
            Provider<PostCardRepository> filterRepositoryProvider,
            Provider<BillingSupportChecker> filterMapperProvider,
            Provider<FeedInteractor> groupRepositoryProvider,
            Provider<PrefsStore> resourceProviderProvider,
            Provider<TrackerHub> navigatorProvider,
            Provider<MarketLinkFactory> analyticsProvider,
            Provider<ObjectSubject> settingsProvider,
            Provider<ResourceProvider> schedulersProvider
    ) {
        return new FilterDetailPresenter(
                filterRepositoryProvider.get(),
                filterMapperProvider.get(),
                groupRepositoryProvider.get(),
                resourceProviderProvider.get(),
                navigatorProvider.get(),
                analyticsProvider.get(),
                settingsProvider.get(),
                schedulersProvider.get()
        );
    }

    /**
     * Delegates to provide, so the static path and the instance path build the presenter the same
     * way.
     */
    @Override
    public FilterDetailPresenter get() {
        return provide(
                filterRepository,
                filterMapper,
                groupRepository,
                resourceProvider,
                navigator,
                analytics,
                settings,
                schedulers
        );
    }
}
