package ru.jalvaza.smm.presentation.screens.group.detail;

import dagger.internal.Factory;
import javax.inject.Provider;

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
public final class GroupDetailPresenterProvider implements Factory<GroupDetailPresenter> {
    /**
     * The field names differ from their types. groupValidator holds GroupsInteractor,
     * groupRepository holds FeedInteractor, filterMapper holds BillingSupportChecker and
     * schedulers holds ResourceProvider.
     */
    private final Provider<PostCardRepository> groupUseCase;
    private final Provider<GroupsInteractor> groupValidator;
    private final Provider<FeedInteractor> groupRepository;
    private final Provider<BillingSupportChecker> filterMapper;
    private final Provider<TrackerHub> navigator;
    private final Provider<ResourceProvider> schedulers;

    /**
     * There are no null checks here, so a null source shows up only as NullPointerException on the
     * first get().
     */
    public GroupDetailPresenterProvider(Provider<PostCardRepository> groupUseCaseProvider,
                                        Provider<GroupsInteractor> groupValidatorProvider,
                                        Provider<FeedInteractor> groupRepositoryProvider,
                                        Provider<BillingSupportChecker> filterMapperProvider,
                                        Provider<TrackerHub> navigatorProvider,
                                        Provider<ResourceProvider> schedulersProvider) {
        this.groupUseCase = groupUseCaseProvider;
        this.groupValidator = groupValidatorProvider;
        this.groupRepository = groupRepositoryProvider;
        this.filterMapper = filterMapperProvider;
        this.navigator = navigatorProvider;
        this.schedulers = schedulersProvider;
    }

    public static GroupDetailPresenterProvider create(Provider<PostCardRepository> groupUseCaseProvider,
                                                      Provider<GroupsInteractor> groupValidatorProvider,
                                                      Provider<FeedInteractor> groupRepositoryProvider,
                                                      Provider<BillingSupportChecker> filterMapperProvider,
                                                      Provider<TrackerHub> navigatorProvider,
                                                      Provider<ResourceProvider> schedulersProvider) {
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
    public static GroupDetailPresenter provide(Provider<PostCardRepository> groupUseCaseProvider,
                                               Provider<GroupsInteractor> groupValidatorProvider,
                                               Provider<FeedInteractor> groupRepositoryProvider,
                                               Provider<BillingSupportChecker> filterMapperProvider,
                                               Provider<TrackerHub> navigatorProvider,
                                               Provider<ResourceProvider> schedulersProvider) {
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
