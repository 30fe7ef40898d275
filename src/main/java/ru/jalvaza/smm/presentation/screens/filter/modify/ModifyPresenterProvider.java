package ru.jalvaza.smm.presentation.screens.filter.modify;

import f.a.c_2;
import h.a.a;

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
        implements c_2<FilterModifyViewModel> {

    /**
     * The names follow a different role than the types. modifyUseCase holds FilterRepository,
     * filterRules holds UserProfileRepository and resourceProvider holds PrefsStore. Match by type
     * when changing the wiring.
     */
    private final a<FilterRepository> modifyUseCase;
    private final a<GroupsInteractor> filterValidator;
    private final a<TrackerHub> navigator;
    private final a<UserProfileRepository> filterRules;
    private final a<PrefsStore> resourceProvider;
    private final a<BillingSupportChecker> filterMapper;

    public ModifyPresenterProvider(
            a<FilterRepository> modifyUseCaseProvider,
            a<GroupsInteractor> filterValidatorProvider,
            a<TrackerHub> navigatorProvider,
            a<UserProfileRepository> filterRulesProvider,
            a<PrefsStore> resourceProviderProvider,
            a<BillingSupportChecker> filterMapperProvider
    ) {
        this.modifyUseCase = modifyUseCaseProvider;
        this.filterValidator = filterValidatorProvider;
        this.navigator = navigatorProvider;
        this.filterRules = filterRulesProvider;
        this.resourceProvider = resourceProviderProvider;
        this.filterMapper = filterMapperProvider;
    }

    public static ModifyPresenterProvider create(
            a<FilterRepository> modifyUseCaseProvider,
            a<GroupsInteractor> filterValidatorProvider,
            a<TrackerHub> navigatorProvider,
            a<UserProfileRepository> filterRulesProvider,
            a<PrefsStore> resourceProviderProvider,
            a<BillingSupportChecker> filterMapperProvider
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
            a<FilterRepository> modifyUseCaseProvider,
            a<GroupsInteractor> filterValidatorProvider,
            a<TrackerHub> navigatorProvider,
            a<UserProfileRepository> filterRulesProvider,
            a<PrefsStore> resourceProviderProvider,
            a<BillingSupportChecker> filterMapperProvider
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
