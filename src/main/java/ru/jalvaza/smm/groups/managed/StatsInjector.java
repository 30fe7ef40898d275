package ru.jalvaza.smm.groups.managed;

import ru.jalvaza.smm.domain.model.GroupsInteractor;

/**
 * The type Stats injector.
 */
public final class StatsInjector {
    /**
     * Inject groups interactor.
     *
     * @param dialog          the dialog
     * @param groupInteractor the groups interactor
     */
    @SuppressWarnings({"checkstyle:JavadocMethod"})
    public static void injectGroupInteractor(
            final ManagedGroupsDialog dialog,
            final GroupsInteractor groupInteractor) {
        // Direct field write on the dialog with no null check. It must happen before the dialog
        // uses the interactor.
        dialog.groupInteractor = groupInteractor;
    }
}
