package ru.jalvaza.smm.ui.loading;

import ru.jalvaza.smm.network.ConnectionChecker;
import ru.jalvaza.smm.core.base.BaseViewModel;

/**
 * The type Connection checker injector.
 */
public final class ServiceInjector {
    /**
     * Inject connection checker.
     *
     * @param <VM>             the type parameter
     * @param activity         the activity
     * @param connectionChecker the connection Checker
     */
    @SuppressWarnings({"checkstyle:JavadocMethod"})
    public static <VM extends BaseViewModel> void injectConnectionChecker(
            final BaseLoadingActivity<VM> activity, final ConnectionChecker connectionChecker) {
        // Only assigns connectionCheckManager and changes nothing else on the activity. A null
        // checker is stored without any check.
        activity.connectionCheckManager = connectionChecker;
    }
}
