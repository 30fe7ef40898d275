/*
 * Creates GroupCalendarViewModel instances from a post card repository, a tracker hub and a
 * resource provider. Providers stored at construction are resolved on each get() through the
 * static provide, which passes the three results to the view model constructor. Every get()
 * therefore yields a new view model.
 */
package ru.jalvaza.smm.presentation.screens.group.calendar;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.jalvaza.smm.common.ResourceProvider;
import ru.jalvaza.smm.domain.model.attachment.PostCardRepository;
import ru.jalvaza.smm.utils.analytics.TrackerHub;

public final class CalendarPresenterProvider implements Factory<GroupCalendarViewModel> {
    /**
     * These are Provider fields rather than resolved values, so each get() asks all three
     * providers again.
     */
    private final Provider<PostCardRepository> postCardRepository;
    private final Provider<TrackerHub> trackerHub;
    private final Provider<ResourceProvider> resourceProvider;

    public CalendarPresenterProvider(Provider<PostCardRepository> postCardRepositoryProvider,
                                     Provider<TrackerHub> trackerHubProvider,
                                     Provider<ResourceProvider> resourceProviderProvider) {
        this.postCardRepository = postCardRepositoryProvider;
        this.trackerHub = trackerHubProvider;
        this.resourceProvider = resourceProviderProvider;
    }

    public static CalendarPresenterProvider create(Provider<PostCardRepository> postCardRepositoryProvider,
                                                   Provider<TrackerHub> trackerHubProvider,
                                                   Provider<ResourceProvider> resourceProviderProvider) {
        return new CalendarPresenterProvider(postCardRepositoryProvider,
                                                                   trackerHubProvider,
                                                                   resourceProviderProvider);
    }

    public static GroupCalendarViewModel provide(Provider<PostCardRepository> postCardRepositoryProvider,
                                                 Provider<TrackerHub> trackerHubProvider,
                                                 Provider<ResourceProvider> resourceProviderProvider) {
        // Providers are queried left to right. A provider that returns null passes null to the
        // view model constructor unchanged, and a null provider throws NullPointerException here.
        return new GroupCalendarViewModel(
                postCardRepositoryProvider.get(),
                trackerHubProvider.get(),
                resourceProviderProvider.get());
    }

    @Override
    public GroupCalendarViewModel get() {
        // Follows the same path as a direct provide call with the stored providers.
        return provide(postCardRepository, trackerHub, resourceProvider);
    }
}
