package ru.jalvaza.smm.presentation.screens.filter.favorite;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.jalvaza.smm.common.ResourceProvider;
import ru.jalvaza.smm.domain.billing.BillingSupportChecker;
import ru.jalvaza.smm.domain.model.attachment.PostCardRepository;
import ru.jalvaza.smm.domain.feed.FeedInteractor;
import ru.jalvaza.smm.utils.analytics.TrackerHub;

/**
 * Returns a new FavoriteFilterPresenter on each get(). The five sources stay unread until then.
 */
public final class FavoritePresenterProvider implements Factory<FavoriteFilterPresenter> {
    /**
     * The field names do not match their types. groupRepository holds the FeedInteractor source,
     * filterMapper holds the BillingSupportChecker one and schedulers holds the ResourceProvider
     * one.
     */
    private final Provider<PostCardRepository> filterRepository;
    private final Provider<FeedInteractor> groupRepository;
    private final Provider<BillingSupportChecker> filterMapper;
    private final Provider<TrackerHub> navigator;
    private final Provider<ResourceProvider> schedulers;

    public FavoritePresenterProvider(Provider<PostCardRepository> filterRepositoryProvider,
                                     Provider<FeedInteractor> groupRepositoryProvider,
                                     Provider<BillingSupportChecker> filterMapperProvider,
                                     Provider<TrackerHub> navigatorProvider,
                                     Provider<ResourceProvider> schedulersProvider) {
        this.filterRepository = filterRepositoryProvider;
        this.groupRepository = groupRepositoryProvider;
        this.filterMapper = filterMapperProvider;
        this.navigator = navigatorProvider;
        this.schedulers = schedulersProvider;
    }

    public static FavoritePresenterProvider create(Provider<PostCardRepository> filterRepositoryProvider,
                                                   Provider<FeedInteractor> groupRepositoryProvider,
                                                   Provider<BillingSupportChecker> filterMapperProvider,
                                                   Provider<TrackerHub> navigatorProvider,
                                                   Provider<ResourceProvider> schedulersProvider) {
        return new FavoritePresenterProvider(filterRepositoryProvider,
                                                                   groupRepositoryProvider,
                                                                   filterMapperProvider,
                                                                   navigatorProvider,
                                                                   schedulersProvider);
    }

    /**
     * Reads every source exactly once per call, in the order the presenter constructor expects. A
     * null source throws NullPointerException here rather than at construction.
     */
    public static FavoriteFilterPresenter provide(Provider<PostCardRepository> filterRepositoryProvider,
                                                  Provider<FeedInteractor> groupRepositoryProvider,
                                                  Provider<BillingSupportChecker> filterMapperProvider,
                                                  Provider<TrackerHub> navigatorProvider,
                                                  Provider<ResourceProvider> schedulersProvider) {
        return new FavoriteFilterPresenter(
                filterRepositoryProvider.get(),
                groupRepositoryProvider.get(),
                filterMapperProvider.get(),
                navigatorProvider.get(),
                schedulersProvider.get());
    }

    /**
     * Gives the same result as calling provide with the stored sources.
     */
    @Override
    public FavoriteFilterPresenter get() {
        return provide(filterRepository, groupRepository, filterMapper, navigator,
                       schedulers);
    }
}
