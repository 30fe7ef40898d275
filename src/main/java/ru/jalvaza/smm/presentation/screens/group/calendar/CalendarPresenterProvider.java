package ru.jalvaza.smm.presentation.screens.group.calendar;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.jalvaza.smm.common.ResourceProvider;
import ru.jalvaza.smm.domain.model.attachment.PostCardRepository;
import ru.jalvaza.smm.utils.analytics.TrackerHub;

/**
 * Builds a new GroupCalendarViewModel on each get() from three sources that stay unread until
 * then.
 */
public final class CalendarPresenterProvider implements Factory<GroupCalendarViewModel> {
    /**
     * groupUseCase holds the PostCardRepository source and schedulers holds the ResourceProvider
     * one. The names do not describe the types.
     */
    private final Provider<PostCardRepository> groupUseCase;
    private final Provider<TrackerHub> navigator;
    private final Provider<ResourceProvider> schedulers;

    public CalendarPresenterProvider(Provider<PostCardRepository> groupUseCaseProvider,
                                     Provider<TrackerHub> navigatorProvider,
                                     Provider<ResourceProvider> schedulersProvider) {
        this.groupUseCase = groupUseCaseProvider;
        this.navigator = navigatorProvider;
        this.schedulers = schedulersProvider;
    }

    public static CalendarPresenterProvider create(Provider<PostCardRepository> groupUseCaseProvider,
                                                   Provider<TrackerHub> navigatorProvider,
                                                   Provider<ResourceProvider> schedulersProvider) {
        return new CalendarPresenterProvider(groupUseCaseProvider,
                                                                   navigatorProvider,
                                                                   schedulersProvider);
    }

    /**
     * Reads each source once, in argument order. A null source fails here, not in the constructor.
     */
    public static GroupCalendarViewModel provide(Provider<PostCardRepository> groupUseCaseProvider,
                                                 Provider<TrackerHub> navigatorProvider,
                                                 Provider<ResourceProvider> schedulersProvider) {
        return new GroupCalendarViewModel(
                groupUseCaseProvider.get(),
                navigatorProvider.get(),
                schedulersProvider.get());
    }

    @Override
    public GroupCalendarViewModel get() {
        return provide(groupUseCase, navigator, schedulers);
    }
}
