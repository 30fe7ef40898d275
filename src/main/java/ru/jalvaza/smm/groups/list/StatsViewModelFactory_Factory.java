/*
 * Creates a GroupListViewModel for Dagger from a single GroupsInteractor provider. get() hands the
 * stored provider to newInstance, which reads it once and builds a new view model, so repeated
 * get() calls never return the same view model object.
 */
package ru.jalvaza.smm.groups.list;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.jalvaza.smm.domain.model.GroupsInteractor;

/**
 * Factory for the group list view model.
 */
public final class StatsViewModelFactory_Factory implements Factory<GroupListViewModel> {
    private final Provider<GroupsInteractor> groupsInteractorProvider;

    public StatsViewModelFactory_Factory(Provider<GroupsInteractor> groupsInteractorProvider) {
        this.groupsInteractorProvider = groupsInteractorProvider;
    }

    public static StatsViewModelFactory_Factory create(Provider<GroupsInteractor> groupsInteractorProvider) {
        return new StatsViewModelFactory_Factory(groupsInteractorProvider);
    }

    public static GroupListViewModel newInstance(Provider<GroupsInteractor> groupsInteractorProvider) {
        // The provider is read on every call, not at construction.
        return new GroupListViewModel(groupsInteractorProvider.get());
    }

    @Override
    public GroupListViewModel get() {
        return newInstance(groupsInteractorProvider);
    }
}
