/*
 * Supplies FilterModifyViewModel objects wired with a filter repository, a groups interactor, a
 * tracker hub, a user profile repository, a preferences store and a billing support checker. The
 * constructor, or create, captures six providers. get() feeds them to the static provide, which
 * calls get() on each once and passes the six results positionally to the view model constructor.
 * Every get() builds a new view model, and the dependency order is identical across fields,
 * constructor, create, provide and the view model call.
 */
package ru.jalvaza.smm.presentation.screens.filter.modify;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.jalvaza.smm.domain.billing.BillingSupportChecker;
import ru.jalvaza.smm.domain.profile.UserProfileRepository;
import ru.jalvaza.smm.domain.filter.FilterRepository;
import ru.jalvaza.smm.domain.model.GroupsInteractor;
import ru.jalvaza.smm.utils.analytics.TrackerHub;
import ru.jalvaza.smm.network.PrefsStore;

public final class ModifyPresenterProvider
        implements Factory<FilterModifyViewModel> {

    /**
     * All six fields are final and assigned only in the constructor, so a factory's providers are
     * fixed for its lifetime.
     */
    private final Provider<FilterRepository> filterRepository;
    private final Provider<GroupsInteractor> groupsInteractor;
    private final Provider<TrackerHub> trackerHub;
    private final Provider<UserProfileRepository> userProfileRepository;
    private final Provider<PrefsStore> prefsStore;
    private final Provider<BillingSupportChecker> billingSupportChecker;

    /**
     * No argument is validated. A null provider is stored and fails only when get() dereferences
     * it.
     */
    public ModifyPresenterProvider(
            Provider<FilterRepository> filterRepositoryProvider,
            Provider<GroupsInteractor> groupsInteractorProvider,
            Provider<TrackerHub> trackerHubProvider,
            Provider<UserProfileRepository> userProfileRepositoryProvider,
            Provider<PrefsStore> prefsStoreProvider,
            Provider<BillingSupportChecker> billingSupportCheckerProvider
    ) {
        this.filterRepository = filterRepositoryProvider;
        this.groupsInteractor = groupsInteractorProvider;
        this.trackerHub = trackerHubProvider;
        this.userProfileRepository = userProfileRepositoryProvider;
        this.prefsStore = prefsStoreProvider;
        this.billingSupportChecker = billingSupportCheckerProvider;
    }

    /**
     * Forwards its six arguments unchanged to the constructor and returns the new factory.
     */
    public static ModifyPresenterProvider create(
            Provider<FilterRepository> filterRepositoryProvider,
            Provider<GroupsInteractor> groupsInteractorProvider,
            Provider<TrackerHub> trackerHubProvider,
            Provider<UserProfileRepository> userProfileRepositoryProvider,
            Provider<PrefsStore> prefsStoreProvider,
            Provider<BillingSupportChecker> billingSupportCheckerProvider
    ) {
        return new ModifyPresenterProvider(filterRepositoryProvider,
                                                                 groupsInteractorProvider,
                                                                 trackerHubProvider,
                                                                 userProfileRepositoryProvider,
                                                                 prefsStoreProvider,
                                                                 billingSupportCheckerProvider
        );
    }

    /**
     * Static, so a view model can be created from providers without holding a factory. It performs
     * six provider lookups, each exactly once.
     */
    public static FilterModifyViewModel provide(
            Provider<FilterRepository> filterRepositoryProvider,
            Provider<GroupsInteractor> groupsInteractorProvider,
            Provider<TrackerHub> trackerHubProvider,
            Provider<UserProfileRepository> userProfileRepositoryProvider,
            Provider<PrefsStore> prefsStoreProvider,
            Provider<BillingSupportChecker> billingSupportCheckerProvider
    ) {
        // Arguments are evaluated in source order, filterRepositoryProvider first and
        // billingSupportCheckerProvider last. If, say, the third lookup throws, the remaining
        // three providers are never called.
        return new FilterModifyViewModel(
                filterRepositoryProvider.get(),
                groupsInteractorProvider.get(),
                trackerHubProvider.get(),
                userProfileRepositoryProvider.get(),
                prefsStoreProvider.get(),
                billingSupportCheckerProvider.get()
        );
    }

    /**
     * Reuses provide, so the stored providers go through the same construction path as a direct
     * static call.
     */
    @Override
    public FilterModifyViewModel get() {
        return provide(filterRepository,
                       groupsInteractor,
                       trackerHub,
                       userProfileRepository,
                       prefsStore,
                       billingSupportChecker
        );
    }
}
