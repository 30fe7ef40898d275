package ru.jalvaza.smm.groups.list;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.jalvaza.smm.domain.model.GroupsInteractor;

/**
 * Factory for the group list view model.
 */
public final class StatsViewModelFactory_Factory implements Factory<GroupListViewModel> {
    /**
     * Held unresolved, so the interactor is looked up only when a view model is built.
     */
    private final Provider<GroupsInteractor> statsUseCaseProvider;

    public StatsViewModelFactory_Factory(Provider<GroupsInteractor> statsUseCaseProvider) {
        this.statsUseCaseProvider = statsUseCaseProvider;
    }

    public static StatsViewModelFactory_Factory create(Provider<GroupsInteractor> statsUseCaseProvider) {
        return new StatsViewModelFactory_Factory(statsUseCaseProvider);
    }

    /**
     * Calls the provider each time, so every result is a new GroupListViewModel. Whether the
     * interactor is shared depends on the provider's scope.
     */
    public static GroupListViewModel newInstance(Provider<GroupsInteractor> statsUseCaseProvider) {
        return new GroupListViewModel(statsUseCaseProvider.get());
    }

    @Override
    public GroupListViewModel get() {
        return newInstance(statsUseCaseProvider);
    }
}
