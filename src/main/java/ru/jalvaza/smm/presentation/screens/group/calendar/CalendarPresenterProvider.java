package ru.jalvaza.smm.presentation.screens.group.calendar;

import f.a.c_2;
import h.a.a;

import ru.jalvaza.smm.common.ResourceProvider;
import ru.jalvaza.smm.domain.model.attachment.PostCardRepository;
import ru.jalvaza.smm.utils.analytics.TrackerHub;

/**
 * Builds a new GroupCalendarViewModel on each get() from three sources that stay unread until
 * then.
 */
public final class CalendarPresenterProvider implements c_2<GroupCalendarViewModel> {
    /**
     * groupUseCase holds the PostCardRepository source and schedulers holds the ResourceProvider
     * one. The names do not describe the types.
     */
    private final a<PostCardRepository> groupUseCase;
    private final a<TrackerHub> navigator;
    private final a<ResourceProvider> schedulers;

    public CalendarPresenterProvider(a<PostCardRepository> groupUseCaseProvider,
                                     a<TrackerHub> navigatorProvider,
                                     a<ResourceProvider> schedulersProvider) {
        this.groupUseCase = groupUseCaseProvider;
        this.navigator = navigatorProvider;
        this.schedulers = schedulersProvider;
    }

    public static CalendarPresenterProvider create(a<PostCardRepository> groupUseCaseProvider,
                                                   a<TrackerHub> navigatorProvider,
                                                   a<ResourceProvider> schedulersProvider) {
        return new CalendarPresenterProvider(groupUseCaseProvider,
                                                                   navigatorProvider,
                                                                   schedulersProvider);
    }

    /**
     * Reads each source once, in argument order. A null source fails here, not in the constructor.
     */
    public static GroupCalendarViewModel provide(a<PostCardRepository> groupUseCaseProvider,
                                                 a<TrackerHub> navigatorProvider,
                                                 a<ResourceProvider> schedulersProvider) {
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
