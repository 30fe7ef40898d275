package ru.jalvaza.smm.presentation.screens.filter.modify;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.jalvaza.smm.domain.billing.BillingSupportChecker;
import ru.jalvaza.smm.domain.profile.UserProfileRepository;
import ru.jalvaza.smm.domain.filter.FilterRepository;
import ru.jalvaza.smm.domain.model.GroupsInteractor;
import ru.jalvaza.smm.utils.analytics.TrackerHub;
import ru.jalvaza.smm.network.PrefsStore;

/**
 * Produces a new FilterModifyViewModel on each get(). The six sources are stored as given and are
 * resolved only when an instance is requested.
 */
public final class ModifyPresenterProvider
        implements Factory<FilterModifyViewModel> {

    /**
     * The names follow a different role than the types. modifyUseCase holds FilterRepository,
     * filterRules holds UserProfileRepository and resourceProvider holds PrefsStore. Match by type
     * when changing the wiring.
     */
    private final Provider<FilterRepository> modifyUseCase;
    private final Provider<GroupsInteractor> filterValidator;
    private final Provider<TrackerHub> navigator;
    private final Provider<UserProfileRepository> filterRules;
    private final Provider<PrefsStore> resourceProvider;
    private final Provider<BillingSupportChecker> filterMapper;

    public ModifyPresenterProvider(
            Provider<FilterRepository> modifyUseCaseProvider,
            Provider<GroupsInteractor> filterValidatorProvider,
            Provider<TrackerHub> navigatorProvider,
            Provider<UserProfileRepository> filterRulesProvider,
            Provider<PrefsStore> resourceProviderProvider,
            Provider<BillingSupportChecker> filterMapperProvider
    ) {
        this.modifyUseCase = modifyUseCaseProvider;
        this.filterValidator = filterValidatorProvider;
        this.navigator = navigatorProvider;
        this.filterRules = filterRulesProvider;
        this.resourceProvider = resourceProviderProvider;
        this.filterMapper = filterMapperProvider;
    }

    public static ModifyPresenterProvider create(
            Provider<FilterRepository> modifyUseCaseProvider,
            Provider<GroupsInteractor> filterValidatorProvider,
            Provider<TrackerHub> navigatorProvider,
            Provider<UserProfileRepository> filterRulesProvider,
            Provider<PrefsStore> resourceProviderProvider,
            Provider<BillingSupportChecker> filterMapperProvider
    ) {
        return new ModifyPresenterProvider(modifyUseCaseProvider,
                                                                 filterValidatorProvider,
                                                                 navigatorProvider,
                                                                 filterRulesProvider,
                                                                 resourceProviderProvider,
                                                                 filterMapperProvider
        );
    }

    /**
     * Each source's get() runs once, left to right, in the view model constructor's parameter
     * order. Adding a dependency means updating the constructor, create, provide and get together.
     */
    public static FilterModifyViewModel provide(
            Provider<FilterRepository> modifyUseCaseProvider,
            Provider<GroupsInteractor> filterValidatorProvider,
            Provider<TrackerHub> navigatorProvider,
            Provider<UserProfileRepository> filterRulesProvider,
            Provider<PrefsStore> resourceProviderProvider,
            Provider<BillingSupportChecker> filterMapperProvider
    ) {
        return new FilterModifyViewModel(
                modifyUseCaseProvider.get(),
                filterValidatorProvider.get(),
                navigatorProvider.get(),
                filterRulesProvider.get(),
                resourceProviderProvider.get(),
                filterMapperProvider.get()
        );
    }

    /**
     * Passes the stored sources in the same order that provide declares them.
     */
    @Override
    public FilterModifyViewModel get() {
        return provide(modifyUseCase,
                       filterValidator,
                       navigator,
                       filterRules,
                       resourceProvider,
                       filterMapper
        );
    }
}
