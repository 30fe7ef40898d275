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
    /**
     * Each provider is held, not resolved, so dependencies are looked up only when get() or
     * newInstance() runs.
     */
    private final Provider<FilterRepository> profileRepositoryProvider;

    private final Provider<TrackerHub> userProvider;

    private final Provider<BillingSupportChecker> settingsProvider;

    public ProfileViewModelFactory_Factory(
            Provider<FilterRepository> profileRepositoryProvider,
            Provider<TrackerHub> userProvider,
            Provider<BillingSupportChecker> settingsProvider) {
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.userProvider = userProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ProfileViewModelFactory_Factory create(
            Provider<FilterRepository> profileRepositoryProvider,
            Provider<TrackerHub> userProvider,
            Provider<BillingSupportChecker> settingsProvider) {
        return new ProfileViewModelFactory_Factory(profileRepositoryProvider, userProvider, settingsProvider);
    }

    /**
     * Resolves all three providers on every call and returns a new FilterListViewModel. Nothing is
     * cached here.
     */
    public static FilterListViewModel newInstance(
            Provider<FilterRepository> profileRepositoryProvider,
            Provider<TrackerHub> userProvider,
            Provider<BillingSupportChecker> settingsProvider) {
        // Argument order must match the FilterListViewModel constructor: repository, then tracker
        // hub, then billing support checker.
        return new FilterListViewModel(
                profileRepositoryProvider.get(), userProvider.get(), settingsProvider.get());
    }

    @Override
    public FilterListViewModel get() {
        return newInstance(profileRepositoryProvider, userProvider, settingsProvider);
    }
}
