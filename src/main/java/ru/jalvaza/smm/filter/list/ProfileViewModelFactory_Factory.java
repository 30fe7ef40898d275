/*
 * Supplies FilterListViewModel instances through Dagger's Factory interface. Either the
 * constructor or the static create stores three providers. get() passes them to newInstance, which
 * pulls a FilterRepository, a TrackerHub and a BillingSupportChecker and builds a view model from
 * them. Nothing is cached, so each get() yields a separate view model.
 */
package ru.jalvaza.smm.filter.list;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.jalvaza.smm.utils.analytics.TrackerHub;
import ru.jalvaza.smm.domain.billing.BillingSupportChecker;
import ru.jalvaza.smm.domain.filter.FilterRepository;

/**
 * Фабрика для получения модели представления.
 */
public final class ProfileViewModelFactory_Factory implements Factory<FilterListViewModel> {
    private final Provider<FilterRepository> filterRepositoryProvider;

    private final Provider<TrackerHub> trackerHubProvider;

    private final Provider<BillingSupportChecker> billingSupportCheckerProvider;

    public ProfileViewModelFactory_Factory(
            Provider<FilterRepository> filterRepositoryProvider,
            Provider<TrackerHub> trackerHubProvider,
            Provider<BillingSupportChecker> billingSupportCheckerProvider) {
        this.filterRepositoryProvider = filterRepositoryProvider;
        this.trackerHubProvider = trackerHubProvider;
        this.billingSupportCheckerProvider = billingSupportCheckerProvider;
    }

    /**
     * Gives the same result as calling the constructor directly.
     */
    public static ProfileViewModelFactory_Factory create(
            Provider<FilterRepository> filterRepositoryProvider,
            Provider<TrackerHub> trackerHubProvider,
            Provider<BillingSupportChecker> billingSupportCheckerProvider) {
        return new ProfileViewModelFactory_Factory(filterRepositoryProvider, trackerHubProvider, billingSupportCheckerProvider);
    }

    /**
     * Each provider is read exactly once per call, left to right. The results are passed by
     * position, so their order here must match the FilterListViewModel constructor's parameter
     * order.
     */
    public static FilterListViewModel newInstance(
            Provider<FilterRepository> filterRepositoryProvider,
            Provider<TrackerHub> trackerHubProvider,
            Provider<BillingSupportChecker> billingSupportCheckerProvider) {
        return new FilterListViewModel(
                filterRepositoryProvider.get(), trackerHubProvider.get(), billingSupportCheckerProvider.get());
    }

    @Override
    public FilterListViewModel get() {
        return newInstance(filterRepositoryProvider, trackerHubProvider, billingSupportCheckerProvider);
    }
}
