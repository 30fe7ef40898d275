package ru.jalvaza.smm.groups.managed;

import ru.jalvaza.smm.domain.model.GroupsInteractor;

/**
 * The type Stats injector.
 */
public final class StatsInjector {
    /**
     * Inject groups interactor.
     *
     * @param ui           the dialog
     * @param groupInteractor the groups interactor
     */
    @SuppressWarnings({"checkstyle:JavadocMethod"})
    public static void injectStatsUseCase(
            final ManagedGroupsDialog ui,
            final GroupsInteractor groupInteractor) {
        // Direct field write on the dialog with no null check. It must happen before the dialog
        // uses the interactor.
        ui.groupInteractor = groupInteractor;
    }
}
