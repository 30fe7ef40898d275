package ru.jalvaza.smm.presentation.screens.profile;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.jalvaza.smm.domain.LogoutInteractor;
import ru.jalvaza.smm.domain.billing.SkuDetailsStream;
import ru.jalvaza.smm.domain.profile.UserProfileRepository;
import ru.jalvaza.smm.injection.MarketLinkFactory;
import ru.jalvaza.smm.network.PrefsStore;

/**
 * The type Posts view model factory factory.
 */
public final class PostsViewModelFactory_Factory implements Factory<ProfileViewModel> {
    /**
     * Providers are kept unresolved. Nothing is looked up until get() or newInstance() runs, so
     * the order in which dependencies become available does not matter at construction.
     */
    private final Provider<UserProfileRepository> postsRepositoryProvider;
    private final Provider<LogoutInteractor> accountProvider;
    private final Provider<PrefsStore> groupProvider;
    private final Provider<MarketLinkFactory> schedulerProvider;
    private final Provider<SkuDetailsStream> filterProvider;
    /**
     * Constructor.
     *
     * @param postsRepositoryProvider the posts repository provider
     * @param accountProvider         the account provider
     * @param groupProvider           the group provider
     * @param schedulerProvider       the scheduler provider
     * @param filterProvider         the sku details stream provider
     */
    public PostsViewModelFactory_Factory(
            final Provider<UserProfileRepository> postsRepositoryProvider,
            final Provider<LogoutInteractor> accountProvider,
            final Provider<PrefsStore> groupProvider,
            final Provider<MarketLinkFactory> schedulerProvider,
            final Provider<SkuDetailsStream> filterProvider) {
        // All five providers are stored as given and none is checked for null here, so a missing
        // provider fails only when get() runs.
        this.postsRepositoryProvider = postsRepositoryProvider;
        this.accountProvider = accountProvider;
        this.groupProvider = groupProvider;
        this.schedulerProvider = schedulerProvider;
        this.filterProvider = filterProvider;
    }

    /**
     * Create posts view model factory factory.
     *
     * @param postsRepositoryProvider the posts repository provider
     * @param accountProvider         the account provider
     * @param groupProvider           the group provider
     * @param schedulerProvider       the scheduler provider
     * @param filterProvider         the sku details stream provider
     * @return the posts view model factory factory
     */
    @SuppressWarnings({"checkstyle:JavadocMethod"})
    public static PostsViewModelFactory_Factory create(
            final Provider<UserProfileRepository> postsRepositoryProvider,
            final Provider<LogoutInteractor> accountProvider,
            final Provider<PrefsStore> groupProvider,
            final Provider<MarketLinkFactory> schedulerProvider,
            final Provider<SkuDetailsStream> filterProvider) {
        return new PostsViewModelFactory_Factory(
                postsRepositoryProvider,
                accountProvider,
                groupProvider,
                schedulerProvider,
                filterProvider
        );
    }

    /**
     * New instance posts view model factory.
     *
     * @param postsRepositoryProvider the posts repository provider
     * @param accountProvider         the account provider
     * @param groupProvider           the group provider
     * @param schedulerProvider       the scheduler provider
     * @param filterProvider          the sku details stream provider
     * @return the posts view model factory
     */
    @SuppressWarnings({"WeakerAccess", "checkstyle:JavadocMethod"})
    public static ProfileViewModel newInstance(
            final Provider<UserProfileRepository> postsRepositoryProvider,
            final Provider<LogoutInteractor> accountProvider,
            final Provider<PrefsStore> groupProvider,
            final Provider<MarketLinkFactory> schedulerProvider,
            final Provider<SkuDetailsStream> filterProvider) {
        // Argument order must match the ProfileViewModel constructor: profile repository, logout
        // interactor, prefs store, market link factory, SKU details stream. Each provider is
        // resolved once per view model.
        return new ProfileViewModel(
                postsRepositoryProvider.get(),
                accountProvider.get(),
                groupProvider.get(),
                schedulerProvider.get(),
                filterProvider.get());
    }

    @Override
    public ProfileViewModel get() {
        // Every call builds a fresh ProfileViewModel from newly resolved dependencies. Any sharing
        // of one instance comes only from the scopes of the providers.
        return newInstance(
                postsRepositoryProvider,
                accountProvider,
                groupProvider,
                schedulerProvider,
                filterProvider
        );
    }
}
