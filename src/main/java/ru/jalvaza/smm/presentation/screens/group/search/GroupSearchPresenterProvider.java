package ru.jalvaza.smm.presentation.screens.group.search;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.jalvaza.smm.domain.GroupSearch;
import ru.jalvaza.smm.domain.MergedGroupSearch;
import ru.jalvaza.smm.domain.billing.BillingSupportChecker;
import ru.jalvaza.smm.utils.analytics.TrackerHub;
import ru.jalvaza.smm.speech.VoiceRecognition;

/**
 * Returns a new GroupSearchViewModel on each get(). The five sources are stored unread until an
 * instance is requested.
 */
public final class GroupSearchPresenterProvider
        implements Factory<GroupSearchViewModel> {

    /**
     * searchUseCase holds MergedGroupSearch, groupRepository holds GroupSearch and searchMapper
     * holds VoiceRecognition. Go by type, not by name.
     */
    private final Provider<MergedGroupSearch> searchUseCase;
    private final Provider<GroupSearch> groupRepository;
    private final Provider<VoiceRecognition> searchMapper;
    private final Provider<BillingSupportChecker> filterMapper;
    private final Provider<TrackerHub> navigator;

    public GroupSearchPresenterProvider(
            Provider<MergedGroupSearch> searchUseCaseProvider,
            Provider<GroupSearch> groupRepositoryProvider,
            Provider<VoiceRecognition> searchMapperProvider,
            Provider<BillingSupportChecker> filterMapperProvider,
            Provider<TrackerHub> navigatorProvider
    ) {
        this.searchUseCase = searchUseCaseProvider;
        this.groupRepository = groupRepositoryProvider;
        this.searchMapper = searchMapperProvider;
        this.filterMapper = filterMapperProvider;
        this.navigator = navigatorProvider;
    }

    public static GroupSearchPresenterProvider create(
            Provider<MergedGroupSearch> searchUseCaseProvider,
            Provider<GroupSearch> groupRepositoryProvider,
            Provider<VoiceRecognition> searchMapperProvider,
            Provider<BillingSupportChecker> filterMapperProvider,
            Provider<TrackerHub> navigatorProvider
    ) {
        return new GroupSearchPresenterProvider(searchUseCaseProvider,
                                                                  groupRepositoryProvider,
                                                                  searchMapperProvider,
                                                                  filterMapperProvider,
                                                                  navigatorProvider
        );
    }

    /**
     * Each source is read once, left to right, in the view model constructor's parameter order. A
     * null source throws NullPointerException here rather than in the constructor.
     */
    public static GroupSearchViewModel provide(
            Provider<MergedGroupSearch> searchUseCaseProvider,
            Provider<GroupSearch> groupRepositoryProvider,
            Provider<VoiceRecognition> searchMapperProvider,
            Provider<BillingSupportChecker> filterMapperProvider,
            Provider<TrackerHub> navigatorProvider
    ) {
        return new GroupSearchViewModel(
                searchUseCaseProvider.get(),
                groupRepositoryProvider.get(),
                searchMapperProvider.get(),
                filterMapperProvider.get(),
                navigatorProvider.get()
        );
    }

    @Override
    public GroupSearchViewModel get() {
        return provide(searchUseCase,
                       groupRepository,
                       searchMapper,
                       filterMapper,
                       navigator
        );
    }
}
