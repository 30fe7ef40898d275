package ru.jalvaza.smm.presentation.screens.group.detail;

import f.a.c_2;
import h.a.a;

import ru.jalvaza.smm.common.ResourceProvider;
import ru.jalvaza.smm.domain.billing.BillingSupportChecker;
import ru.jalvaza.smm.domain.model.attachment.PostCardRepository;
import ru.jalvaza.smm.domain.feed.FeedInteractor;
import ru.jalvaza.smm.domain.model.GroupsInteractor;
import ru.jalvaza.smm.utils.analytics.TrackerHub;

/**
 * Each get() constructs a new GroupDetailPresenter. The six sources are kept as passed and are not
 * read until then.
 */
public final class GroupDetailPresenterProvider implements c_2<GroupDetailPresenter> {
    /**
     * The field names differ from their types. groupValidator holds GroupsInteractor,
     * groupRepository holds FeedInteractor, filterMapper holds BillingSupportChecker and
     * schedulers holds ResourceProvider.
     */
    private final a<PostCardRepository> groupUseCase;
    private final a<GroupsInteractor> groupValidator;
    private final a<FeedInteractor> groupRepository;
    private final a<BillingSupportChecker> filterMapper;
    private final a<TrackerHub> navigator;
    private final a<ResourceProvider> schedulers;

    /**
     * There are no null checks here, so a null source shows up only as NullPointerException on the
     * first get().
     */
    public GroupDetailPresenterProvider(a<PostCardRepository> groupUseCaseProvider,
                                        a<GroupsInteractor> groupValidatorProvider,
                                        a<FeedInteractor> groupRepositoryProvider,
                                        a<BillingSupportChecker> filterMapperProvider,
                                        a<TrackerHub> navigatorProvider,
                                        a<ResourceProvider> schedulersProvider) {
        this.groupUseCase = groupUseCaseProvider;
        this.groupValidator = groupValidatorProvider;
        this.groupRepository = groupRepositoryProvider;
        this.filterMapper = filterMapperProvider;
        this.navigator = navigatorProvider;
        this.schedulers = schedulersProvider;
    }

    public static GroupDetailPresenterProvider create(a<PostCardRepository> groupUseCaseProvider,
                                                      a<GroupsInteractor> groupValidatorProvider,
                                                      a<FeedInteractor> groupRepositoryProvider,
                                                      a<BillingSupportChecker> filterMapperProvider,
                                                      a<TrackerHub> navigatorProvider,
                                                      a<ResourceProvider> schedulersProvider) {
        return new GroupDetailPresenterProvider(groupUseCaseProvider,
                                                                  groupValidatorProvider,
                                                                  groupRepositoryProvider,
                                                                  filterMapperProvider,
                                                                  navigatorProvider,
                                                                  schedulersProvider);
    }

    /**
     * Sources are resolved once each, left to right, in the presenter constructor's order. All
     * four parameter lists in this class must change together.
     */
    public static GroupDetailPresenter provide(a<PostCardRepository> groupUseCaseProvider,
                                               a<GroupsInteractor> groupValidatorProvider,
                                               a<FeedInteractor> groupRepositoryProvider,
                                               a<BillingSupportChecker> filterMapperProvider,
                                               a<TrackerHub> navigatorProvider,
                                               a<ResourceProvider> schedulersProvider) {
        return new GroupDetailPresenter(
                groupUseCaseProvider.get(),
                groupValidatorProvider.get(),
                groupRepositoryProvider.get(),
                filterMapperProvider.get(),
                navigatorProvider.get(),
                schedulersProvider.get());
    }

    /**
     * Same as provide on the stored sources.
     */
    @Override
    public GroupDetailPresenter get() {
        return provide(groupUseCase, groupValidator, groupRepository, filterMapper,
                       navigator, schedulers);
    }
}
