package ru.jalvaza.smm.presentation.screens.filter.detail;

import ru.jalvaza.smm.utils.analytics.TrackerHub;

public final class FilterDetailMembersInjector {
    /**
     * Overwrites analyticsManager directly. A null trackerHub is stored as given.
     */
    public static void injectTracker(FilterDetailActivity filterDetailActivity, TrackerHub trackerHub) {
        filterDetailActivity.analyticsManager = trackerHub;
    }
}
