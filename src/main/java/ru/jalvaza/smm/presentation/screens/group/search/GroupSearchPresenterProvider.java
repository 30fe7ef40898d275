/*
 * Constructs GroupSearchViewModel instances from a merged group search, a group search, a voice
 * recognition component, a billing support checker and a tracker hub. The five providers given to
 * the constructor or create are kept unresolved. get() passes them to the static provide, which
 * calls get() on each once, in order, and builds the view model from the results. Every get()
 * produces a fresh view model.
 */
package ru.jalvaza.smm.presentation.screens.group.search;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.jalvaza.smm.domain.GroupSearch;
import ru.jalvaza.smm.domain.MergedGroupSearch;
import ru.jalvaza.smm.domain.billing.BillingSupportChecker;
import ru.jalvaza.smm.utils.analytics.TrackerHub;
import ru.jalvaza.smm.speech.VoiceRecognition;

public final class GroupSearchPresenterProvider
        implements Factory<GroupSearchViewModel> {

    /**
     * The two search dependencies have different types and are held separately, so each is
     * resolved through its own provider.
     */
    private final Provider<MergedGroupSearch> mergedGroupSearch;
    private final Provider<GroupSearch> groupSearch;
    private final Provider<VoiceRecognition> voiceRecognition;
    private final Provider<BillingSupportChecker> billingSupportChecker;
    private final Provider<TrackerHub> trackerHub;

    /**
     * Stores the providers as given, with no null checks and no lookups.
     */
    public GroupSearchPresenterProvider(
            Provider<MergedGroupSearch> mergedGroupSearchProvider,
            Provider<GroupSearch> groupSearchProvider,
            Provider<VoiceRecognition> voiceRecognitionProvider,
            Provider<BillingSupportChecker> billingSupportCheckerProvider,
            Provider<TrackerHub> trackerHubProvider
    ) {
        this.mergedGroupSearch = mergedGroupSearchProvider;
        this.groupSearch = groupSearchProvider;
        this.voiceRecognition = voiceRecognitionProvider;
        this.billingSupportChecker = billingSupportCheckerProvider;
        this.trackerHub = trackerHubProvider;
    }

    /**
     * Returns a new factory over the same five providers.
     */
    public static GroupSearchPresenterProvider create(
            Provider<MergedGroupSearch> mergedGroupSearchProvider,
            Provider<GroupSearch> groupSearchProvider,
            Provider<VoiceRecognition> voiceRecognitionProvider,
            Provider<BillingSupportChecker> billingSupportCheckerProvider,
            Provider<TrackerHub> trackerHubProvider
    ) {
        return new GroupSearchPresenterProvider(mergedGroupSearchProvider,
                                                                  groupSearchProvider,
                                                                  voiceRecognitionProvider,
                                                                  billingSupportCheckerProvider,
                                                                  trackerHubProvider
        );
    }

    /**
     * Performs five provider lookups and then one constructor call. No state is kept between
     * calls.
     */
    public static GroupSearchViewModel provide(
            Provider<MergedGroupSearch> mergedGroupSearchProvider,
            Provider<GroupSearch> groupSearchProvider,
            Provider<VoiceRecognition> voiceRecognitionProvider,
            Provider<BillingSupportChecker> billingSupportCheckerProvider,
            Provider<TrackerHub> trackerHubProvider
    ) {
        // Evaluated left to right, so mergedGroupSearchProvider is queried first and
        // trackerHubProvider last. An exception from, for example, the voice recognition provider
        // leaves the last two unqueried and builds no view model.
        return new GroupSearchViewModel(
                mergedGroupSearchProvider.get(),
                groupSearchProvider.get(),
                voiceRecognitionProvider.get(),
                billingSupportCheckerProvider.get(),
                trackerHubProvider.get()
        );
    }

    /**
     * Delegates to provide with the stored fields in matching order.
     */
    @Override
    public GroupSearchViewModel get() {
        return provide(mergedGroupSearch,
                       groupSearch,
                       voiceRecognition,
                       billingSupportChecker,
                       trackerHub
        );
    }
}
