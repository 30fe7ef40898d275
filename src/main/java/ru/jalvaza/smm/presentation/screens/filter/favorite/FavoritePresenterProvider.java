package ru.jalvaza.smm.presentation.screens.filter.favorite;

import f.a.c_2;
import h.a.a;

import ru.jalvaza.smm.common.ResourceProvider;
import ru.jalvaza.smm.domain.billing.BillingSupportChecker;
import ru.jalvaza.smm.domain.model.attachment.PostCardRepository;
import ru.jalvaza.smm.domain.feed.FeedInteractor;
import ru.jalvaza.smm.utils.analytics.TrackerHub;

/**
 * Returns a new FavoriteFilterPresenter on each get(). The five sources stay unread until then.
 */
public final class FavoritePresenterProvider implements c_2<FavoriteFilterPresenter> {
    /**
     * The field names do not match their types. groupRepository holds the FeedInteractor source,
     * filterMapper holds the BillingSupportChecker one and schedulers holds the ResourceProvider
     * one.
     */
    private final a<PostCardRepository> filterRepository;
    private final a<FeedInteractor> groupRepository;
    private final a<BillingSupportChecker> filterMapper;
    private final a<TrackerHub> navigator;
    private final a<ResourceProvider> schedulers;

    public FavoritePresenterProvider(a<PostCardRepository> filterRepositoryProvider,
                                     a<FeedInteractor> groupRepositoryProvider,
                                     a<BillingSupportChecker> filterMapperProvider,
                                     a<TrackerHub> navigatorProvider,
                                     a<ResourceProvider> schedulersProvider) {
        this.filterRepository = filterRepositoryProvider;
        this.groupRepository = groupRepositoryProvider;
        this.filterMapper = filterMapperProvider;
        this.navigator = navigatorProvider;
        this.schedulers = schedulersProvider;
    }

    public static FavoritePresenterProvider create(a<PostCardRepository> filterRepositoryProvider,
                                                   a<FeedInteractor> groupRepositoryProvider,
                                                   a<BillingSupportChecker> filterMapperProvider,
                                                   a<TrackerHub> navigatorProvider,
                                                   a<ResourceProvider> schedulersProvider) {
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
    public static FavoriteFilterPresenter provide(a<PostCardRepository> filterRepositoryProvider,
                                                  a<FeedInteractor> groupRepositoryProvider,
                                                  a<BillingSupportChecker> filterMapperProvider,
                                                  a<TrackerHub> navigatorProvider,
                                                  a<ResourceProvider> schedulersProvider) {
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
