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
    private final Provider<UserProfileRepository> userProfileRepositoryProvider;
    private final Provider<LogoutInteractor> logoutInteractorProvider;
    private final Provider<PrefsStore> prefsStoreProvider;
    private final Provider<MarketLinkFactory> marketLinkFactoryProvider;
    private final Provider<SkuDetailsStream> skuDetailsStreamProvider;
    /**
     * Constructor.
     *
     * @param userProfileRepositoryProvider the user profile repository provider
     * @param logoutInteractorProvider the logout interactor provider
     * @param prefsStoreProvider the prefs store provider
     * @param marketLinkFactoryProvider the market link factory provider
     * @param skuDetailsStreamProvider the sku details stream provider
     */
    public PostsViewModelFactory_Factory(
            final Provider<UserProfileRepository> userProfileRepositoryProvider,
            final Provider<LogoutInteractor> logoutInteractorProvider,
            final Provider<PrefsStore> prefsStoreProvider,
            final Provider<MarketLinkFactory> marketLinkFactoryProvider,
            final Provider<SkuDetailsStream> skuDetailsStreamProvider) {
        // All five providers are stored as given and none is checked for null here, so a missing
        // provider fails only when get() runs.
        this.userProfileRepositoryProvider = userProfileRepositoryProvider;
        this.logoutInteractorProvider = logoutInteractorProvider;
        this.prefsStoreProvider = prefsStoreProvider;
        this.marketLinkFactoryProvider = marketLinkFactoryProvider;
        this.skuDetailsStreamProvider = skuDetailsStreamProvider;
    }

    /**
     * Create posts view model factory factory.
     *
     * @param userProfileRepositoryProvider the user profile repository provider
     * @param logoutInteractorProvider the logout interactor provider
     * @param prefsStoreProvider the prefs store provider
     * @param marketLinkFactoryProvider the market link factory provider
     * @param skuDetailsStreamProvider the sku details stream provider
     * @return the posts view model factory factory
     */
    @SuppressWarnings({"checkstyle:JavadocMethod"})
    public static PostsViewModelFactory_Factory create(
            final Provider<UserProfileRepository> userProfileRepositoryProvider,
            final Provider<LogoutInteractor> logoutInteractorProvider,
            final Provider<PrefsStore> prefsStoreProvider,
            final Provider<MarketLinkFactory> marketLinkFactoryProvider,
            final Provider<SkuDetailsStream> skuDetailsStreamProvider) {
        return new PostsViewModelFactory_Factory(
                userProfileRepositoryProvider,
                logoutInteractorProvider,
                prefsStoreProvider,
                marketLinkFactoryProvider,
                skuDetailsStreamProvider
        );
    }

    /**
     * New instance posts view model factory.
     *
     * @param userProfileRepositoryProvider the user profile repository provider
     * @param logoutInteractorProvider the logout interactor provider
     * @param prefsStoreProvider the prefs store provider
     * @param marketLinkFactoryProvider the market link factory provider
     * @param skuDetailsStreamProvider the sku details stream provider
     * @return the posts view model factory
     */
    @SuppressWarnings({"WeakerAccess", "checkstyle:JavadocMethod"})
    public static ProfileViewModel newInstance(
            final Provider<UserProfileRepository> userProfileRepositoryProvider,
            final Provider<LogoutInteractor> logoutInteractorProvider,
            final Provider<PrefsStore> prefsStoreProvider,
            final Provider<MarketLinkFactory> marketLinkFactoryProvider,
            final Provider<SkuDetailsStream> skuDetailsStreamProvider) {
        // Argument order must match the ProfileViewModel constructor: profile repository, logout
        // interactor, prefs store, market link factory, SKU details stream. Each provider is
        // resolved once per view model.
        return new ProfileViewModel(
                userProfileRepositoryProvider.get(),
                logoutInteractorProvider.get(),
                prefsStoreProvider.get(),
                marketLinkFactoryProvider.get(),
                skuDetailsStreamProvider.get());
    }

    @Override
    public ProfileViewModel get() {
        // Every call builds a fresh ProfileViewModel from newly resolved dependencies. Any sharing
        // of one instance comes only from the scopes of the providers.
        return newInstance(
                userProfileRepositoryProvider,
                logoutInteractorProvider,
                prefsStoreProvider,
                marketLinkFactoryProvider,
                skuDetailsStreamProvider
        );
    }
}
