/*
 * Builds and holds the app's object graph. The AppModule given to the builder supplies the
 * context, Gson, settings, downloader and Picasso. The NetworkModule supplies connection checking,
 * the HTTP client and VkApi, and initialize wires the rest on top of these. Providers wrapped in
 * DoubleCheck give one instance per component, made on first get, while bare lambdas and factories
 * build anew on each get. One map, keyed by view model class, feeds the view model factory;
 * another, keyed by screen class, feeds the dispatching injector that inject(App) hands to the
 * App. Construction ends by giving PremiumCheck a billing checker, so building the component
 * already creates BillingManager and TrackerHub.
 */
package ru.jalvaza.smm.di;

import android.content.Context;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import com.google.gson.Gson;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import ru.jalvaza.smm.App;
import ru.jalvaza.smm.api.network.NetworkModule;
import ru.jalvaza.smm.cache.GroupsCache;
import ru.jalvaza.smm.cache.RoomCacheFactory;
import ru.jalvaza.smm.common.ResourceProvider;
import ru.jalvaza.smm.core.base.BaseFragment;
import ru.jalvaza.smm.core.base.BaseViewModelActivity;
import ru.jalvaza.smm.core.base.ViewModelInjector;
import ru.jalvaza.smm.core.base.ViewModelInjectorFragment;
import ru.jalvaza.smm.domain.CacheCleaner;
import ru.jalvaza.smm.domain.FeedbackInteractor;
import ru.jalvaza.smm.domain.GroupSearch;
import ru.jalvaza.smm.domain.LogoutInteractor;
import ru.jalvaza.smm.domain.MergedGroupSearch;
import ru.jalvaza.smm.domain.ObjectSubject;
import ru.jalvaza.smm.domain.VideoUrlFetcher;
import ru.jalvaza.smm.domain.billing.BillingSupportChecker;
import ru.jalvaza.smm.domain.billing.PurchaseLauncher;
import ru.jalvaza.smm.domain.billing.SkuDetailsStream;
import ru.jalvaza.smm.domain.billing2.BillingManager;
import ru.jalvaza.smm.domain.feed.FeedInteractor;
import ru.jalvaza.smm.domain.filter.FilterRepository;
import ru.jalvaza.smm.domain.model.GroupsInteractor;
import ru.jalvaza.smm.domain.model.attachment.AttachmentUploader;
import ru.jalvaza.smm.domain.model.attachment.CreatePostScenario;
import ru.jalvaza.smm.domain.model.attachment.GetAdTypeUseCase;
import ru.jalvaza.smm.domain.model.attachment.PhotoPreparer;
import ru.jalvaza.smm.domain.model.attachment.PostCardRepository;
import ru.jalvaza.smm.domain.model.attachment.RateDialogCounter;
import ru.jalvaza.smm.domain.model.attachment.ScaledPhotoLoader;
import ru.jalvaza.smm.domain.model.attachment.VideoUploader;
import ru.jalvaza.smm.domain.profile.UserProfileRepository;
import ru.jalvaza.smm.feed.GroupFeedRepository;
import ru.jalvaza.smm.feed.OwnerFeedPageLoader;
import ru.jalvaza.smm.feed.SortedFeedRepository;
import ru.jalvaza.smm.feed.WallFeedLoader;
import ru.jalvaza.smm.feedback.FbDatabase;
import ru.jalvaza.smm.file.ContextStoreFactory;
import ru.jalvaza.smm.file.StoreServiceFactory;
import ru.jalvaza.smm.file.UriFileResolver;
import ru.jalvaza.smm.filter.list.FilterListFragment;
import ru.jalvaza.smm.filter.list.FilterListViewModel;
import ru.jalvaza.smm.filter.list.ProfileViewModelFactory_Factory;
import ru.jalvaza.smm.groups.list.GroupListFragment;
import ru.jalvaza.smm.groups.list.GroupListViewModel;
import ru.jalvaza.smm.groups.list.StatsViewModelFactory_Factory;
import ru.jalvaza.smm.groups.managed.ManagedGroupsDialog;
import ru.jalvaza.smm.groups.managed.StatsInjector;
import ru.jalvaza.smm.injection.ContextServiceFactory;
import ru.jalvaza.smm.injection.MarketLinkFactory;
import ru.jalvaza.smm.injection.PremiumCheck;
import ru.jalvaza.smm.model.room.AppDatabaseFactory;
import ru.jalvaza.smm.model.room.AppDatabaseHolder;
import ru.jalvaza.smm.network.ConnectionChecker;
import ru.jalvaza.smm.network.FeedRepository;
import ru.jalvaza.smm.network.PrefsStore;
import ru.jalvaza.smm.network.VkApi;
import ru.jalvaza.smm.network.VkRepository;
import ru.jalvaza.smm.presentation.screens.feedback.FeedbackActivity;
import ru.jalvaza.smm.presentation.screens.feedback.FeedbackPresenterProvider;
import ru.jalvaza.smm.presentation.screens.feedback.FeedbackViewModel;
import ru.jalvaza.smm.presentation.screens.filter.detail.FilterDetailActivity;
import ru.jalvaza.smm.presentation.screens.filter.detail.FilterDetailMembersInjector;
import ru.jalvaza.smm.presentation.screens.filter.detail.FilterDetailPresenter;
import ru.jalvaza.smm.presentation.screens.filter.detail.FilterDetailPresenterProvider;
import ru.jalvaza.smm.presentation.screens.filter.favorite.FavoriteFilterPresenter;
import ru.jalvaza.smm.presentation.screens.filter.favorite.FavoritePostsActivity;
import ru.jalvaza.smm.presentation.screens.filter.favorite.FavoritePresenterProvider;
import ru.jalvaza.smm.presentation.screens.filter.modify.CreateFilterActivity;
import ru.jalvaza.smm.presentation.screens.filter.modify.FilterModifyViewModel;
import ru.jalvaza.smm.presentation.screens.filter.modify.ModifyPresenterProvider;
import ru.jalvaza.smm.presentation.screens.group.calendar.CalendarPresenterProvider;
import ru.jalvaza.smm.presentation.screens.group.calendar.GroupCalendarActivity;
import ru.jalvaza.smm.presentation.screens.group.calendar.GroupCalendarViewModel;
import ru.jalvaza.smm.presentation.screens.group.detail.GroupDetailActivity;
import ru.jalvaza.smm.presentation.screens.group.detail.GroupDetailPresenter;
import ru.jalvaza.smm.presentation.screens.group.detail.GroupDetailPresenterProvider;
import ru.jalvaza.smm.presentation.screens.group.search.GroupSearchPresenterProvider;
import ru.jalvaza.smm.presentation.screens.group.search.GroupSearchViewModel;
import ru.jalvaza.smm.presentation.screens.group.search.SearchGroupActivity;
import ru.jalvaza.smm.presentation.screens.main.MainActivity;
import ru.jalvaza.smm.presentation.screens.main.MainPresenterFactory;
import ru.jalvaza.smm.presentation.screens.main.MainViewModel;
import ru.jalvaza.smm.presentation.screens.onboarding.OnBoardingActivity;
import ru.jalvaza.smm.presentation.screens.onboarding.OnBoardingActivityInjector;
import ru.jalvaza.smm.presentation.screens.onboarding.OnBoardingPresenterFactory;
import ru.jalvaza.smm.presentation.screens.onboarding.OnBoardingViewModel;
import ru.jalvaza.smm.presentation.screens.onboarding.features.FeaturesActivity;
import ru.jalvaza.smm.presentation.screens.onboarding.features.FeaturesActivityInjector;
import ru.jalvaza.smm.presentation.screens.onboarding.features.FeaturesFactory;
import ru.jalvaza.smm.presentation.screens.onboarding.features.FeaturesViewModel;
import ru.jalvaza.smm.presentation.screens.post.create.CreatePostActivity;
import ru.jalvaza.smm.presentation.screens.post.create.CreatePostActivityInjector;
import ru.jalvaza.smm.presentation.screens.post.create.CreatePostFactory;
import ru.jalvaza.smm.presentation.screens.post.create.CreatePostPresenter;
import ru.jalvaza.smm.presentation.screens.post.create.CreatePostPresenterFactory;
import ru.jalvaza.smm.presentation.screens.post.options.CreatePostOptionsActivity;
import ru.jalvaza.smm.presentation.screens.post.options.PostOptionsPresenter;
import ru.jalvaza.smm.presentation.screens.post.options.PostOptionsPresenterFactory;
import ru.jalvaza.smm.presentation.screens.premium.PremiumActivity;
import ru.jalvaza.smm.presentation.screens.premium.PremiumActivityInjector;
import ru.jalvaza.smm.presentation.screens.premium.PremiumPresenterFactory;
import ru.jalvaza.smm.presentation.screens.premium.PremiumViewModel;
import ru.jalvaza.smm.presentation.screens.preview.image.FullscreenImageActivity;
import ru.jalvaza.smm.presentation.screens.preview.image.FullscreenImageActivityInjector;
import ru.jalvaza.smm.presentation.screens.preview.image.FullscreenImagePresenterFactory;
import ru.jalvaza.smm.presentation.screens.preview.image.ImagePreviewPresenter;
import ru.jalvaza.smm.presentation.screens.preview.image.RemoveImageDialogFragment;
import ru.jalvaza.smm.presentation.screens.preview.watermark.PreferencesFactory;
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkActivity;
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkActivityInjector;
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkBitmapLoader;
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkConfigFactory;
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkFactory;
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkRenderer;
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkViewModel;
import ru.jalvaza.smm.presentation.screens.profile.FilterInjector;
import ru.jalvaza.smm.presentation.screens.profile.PostsViewModelFactory_Factory;
import ru.jalvaza.smm.presentation.screens.profile.ProfileFragment;
import ru.jalvaza.smm.presentation.screens.profile.ProfileViewModel;
import ru.jalvaza.smm.presentation.screens.splash.SplashActivity;
import ru.jalvaza.smm.presentation.screens.splash.SplashPresenter;
import ru.jalvaza.smm.presentation.screens.splash.SplashPresenterFactory;
import ru.jalvaza.smm.presentation.screens.video.VideoPlayerActivity;
import ru.jalvaza.smm.presentation.screens.video.VideoPresenter;
import ru.jalvaza.smm.presentation.screens.video.VideoPresenterFactory;
import ru.jalvaza.smm.speech.VoiceRecognition;
import ru.jalvaza.smm.ui.injectors.*;
import ru.jalvaza.smm.ui.loading.BaseLoadingActivity;
import ru.jalvaza.smm.ui.loading.ServiceInjector;
import ru.jalvaza.smm.utils.ObservableQueue;
import ru.jalvaza.smm.utils.SubscriptionOpener;
import ru.jalvaza.smm.utils.ThrottledQueue;
import ru.jalvaza.smm.utils.WatermarkStore;
import ru.jalvaza.smm.utils.analytics.TrackerHub;
import ru.jalvaza.smm.viewmodel.ViewModelFactoryModule_Factory;

/**
 * The application graph, written by hand in the form Dagger generates: the app-wide objects are
 * built by the factories of the tree or by their constructors, those that must be one for the
 * whole app through DoubleCheck, and every screen is injected by the builder of its subcomponent.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Used only inside initialize's lambdas, and each of its calls sits in a DoubleCheck provider.
   * So the connection checker, the HTTP client, its two interceptors and VkApi are each built once
   * per component.
   */
  private final NetworkModule networkModule = new NetworkModule();

  /**
   * Every provider field is assigned once in initialize and read through lambdas afterwards. The
   * DoubleCheck ones hold the per-component instance; the others are recipes that build a new
   * object on each get.
   */
  private Provider<Context> contextProvider;
  private Provider<Gson> gsonProvider;
  private Provider<PrefsStore> prefsStoreProvider;
  private Provider<Downloader> downloaderProvider;
  private Provider<Picasso> picassoProvider;
  private Provider<TrackerHub> trackerHubProvider;
  /**
   * These two queues are not wrapped in DoubleCheck. Each get, whether from an accessor below or
   * from a CreatePostActivity injection, builds a separate queue around the shared context.
   */
  private Provider<ThrottledQueue> throttledQueueProvider;
  private Provider<ObservableQueue> observableQueueProvider;
  private Provider<WatermarkStore> watermarkStoreProvider;
  private Provider<ObjectSubject> objectSubjectProvider;
  private Provider<ResourceProvider> resourceProvider;
  private Provider<ConnectionChecker> connectionCheckerProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<VkApi> vkApiProvider;
  private Provider<AppDatabaseHolder> appDatabaseHolderProvider;
  private Provider<GroupsCache> groupsCacheProvider;
  private Provider<UriFileResolver> uriFileResolverProvider;
  private Provider<WatermarkBitmapLoader> watermarkBitmapLoaderProvider;
  private Provider<WatermarkRenderer> watermarkRendererProvider;
  private Provider<BillingManager> billingManagerProvider;
  private Provider<BillingSupportChecker> billingSupportCheckerProvider;
  private Provider<SkuDetailsStream> skuDetailsStreamProvider;
  private Provider<PurchaseLauncher> purchaseLauncherProvider;
  private Provider<WallFeedLoader> wallFeedLoaderProvider;
  private Provider<VkRepository> vkRepositoryProvider;
  private Provider<FeedInteractor> feedInteractorProvider;
  private Provider<FilterRepository> filterRepositoryProvider;
  private Provider<GroupsInteractor> groupsInteractorProvider;
  private Provider<UserProfileRepository> userProfileRepositoryProvider;
  private Provider<PostCardRepository> postCardRepositoryProvider;
  private Provider<FbDatabase> fbDatabaseProvider;
  /**
   * One DispatchingAndroidInjector per component, set on the App, on activities, on fragments and
   * on both dialogs, so nested screens are injected through the same screen map.
   */
  private Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
  /**
   * One view model factory per component, shared by the activities and fragments filled through
   * injectActivity and injectFragment; it resolves a requested class through the map from
   * viewModelProviders.
   */
  private Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked that appModule
   * is set.
   */
  private DaggerAppComponent(AppModule appModule) {
    initialize(appModule);
  }

  /**
   * Returns a fresh builder; each component it builds has its own set of single instances.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Order matters for the lines that pass a provider field by value to a factory's create method:
   * that field must already be assigned, or the factory would receive null. Lambdas read the
   * fields only when get runs, so they may refer to providers assigned below them.
   */
  private void initialize(final AppModule appModule) {
    // The context comes from appModule once and is reused by every provider below that needs one.
    this.contextProvider = DoubleCheck.provider(appModule::provideContext);
    this.gsonProvider = DoubleCheck.provider(appModule::provideGson);
    // Built once from the shared context and Gson, so the first get also creates those two if
    // nothing has yet.
    this.prefsStoreProvider = DoubleCheck.provider(() -> appModule.provideSettings(contextProvider.get(), gsonProvider.get()));
    this.downloaderProvider = DoubleCheck.provider(() -> appModule.provideDownloader(contextProvider.get()));
    // Picasso receives the single downloader; the first get of either one builds the context
    // first.
    this.picassoProvider = DoubleCheck.provider(() -> appModule.providePicasso(contextProvider.get(), downloaderProvider.get()));
    // One tracker per component, shared by billing, logout, the activities and the view models
    // that ask for it.
    this.trackerHubProvider = DoubleCheck.provider(() -> new TrackerHub(contextProvider.get()));
    this.throttledQueueProvider = () -> new ThrottledQueue(contextProvider.get());
    this.observableQueueProvider = () -> new ObservableQueue(contextProvider.get());
    // The watermark store and ObjectSubject are single per component and take no arguments. The
    // store reaches CreatePostActivity, FullscreenImageActivity, the post-creation presenter and
    // the attachment uploader, so whatever state it holds is seen by all of them.
    this.watermarkStoreProvider = DoubleCheck.provider(WatermarkStore::new);
    this.objectSubjectProvider = DoubleCheck.provider(ObjectSubject::new);
    // Rebuilt on each get; it only wraps the shared context.
    this.resourceProvider = () -> new ResourceProvider(contextProvider.get());
    // This single checker serves both the HTTP client's network-check interceptor and every
    // loading activity through injectLoadingActivity.
    this.connectionCheckerProvider = DoubleCheck.provider(() -> networkModule.createConnectionCheckManager(contextProvider.get()));
    // The client and both interceptors are created once, inside this DoubleCheck lambda, and the
    // interceptors are reachable from nowhere else in the graph.
    this.okHttpClientProvider = DoubleCheck.provider(() -> networkModule.createHttpClient(contextProvider.get(),
        networkModule.createLoggingInterceptor(), networkModule.createNetworkCheckInterceptor(connectionCheckerProvider.get())));
    // VkApi is built once on the single client; every repository, loader and search below shares
    // it.
    this.vkApiProvider = DoubleCheck.provider(() -> networkModule.createVkApi(okHttpClientProvider.get()));
    // AppDatabaseFactory.create receives contextProvider itself, so this line must stay below the
    // one that assigns it. DoubleCheck keeps one holder, which every repository below receives.
    this.appDatabaseHolderProvider = DoubleCheck.provider(AppDatabaseFactory.create(contextProvider));
    // Not one for the app: it keeps its DAO, which must come from the database that is current.
    this.groupsCacheProvider = RoomCacheFactory.create(vkApiProvider, appDatabaseHolderProvider);
    // These factories take providers, not values. contextProvider must be assigned before this
    // line, uriFileResolverProvider before the next, and watermarkBitmapLoaderProvider before the
    // one after that.
    this.uriFileResolverProvider = StoreServiceFactory.create(ContextStoreFactory.create(contextProvider), contextProvider);
    this.watermarkBitmapLoaderProvider = WatermarkConfigFactory.create(contextProvider, uriFileResolverProvider);
    this.watermarkRendererProvider = WatermarkFactory.create(watermarkBitmapLoaderProvider);
    // The one BillingManager per component. The checker, SKU stream and purchase launcher below
    // are rebuilt on each get, but all wrap this same manager.
    this.billingManagerProvider = DoubleCheck.provider(() -> new BillingManager(contextProvider.get(), trackerHubProvider.get()));
    // A new checker on each get. The one handed to PremiumCheck at the end of initialize and those
    // given to view models are separate objects over the same manager.
    this.billingSupportCheckerProvider = () -> new BillingSupportChecker(billingManagerProvider.get());
    this.skuDetailsStreamProvider = () -> new SkuDetailsStream(billingManagerProvider.get());
    this.purchaseLauncherProvider = () -> new PurchaseLauncher(billingManagerProvider.get(), trackerHubProvider.get());
    // Each get gives a new WallFeedLoader, so a VkRepository and an OwnerFeedPageLoader built
    // together still hold different loaders.
    this.wallFeedLoaderProvider = () -> new WallFeedLoader(vkApiProvider.get());
    // A new repository on each get; only the VkApi, database holder and Gson inside it are shared.
    this.vkRepositoryProvider = () -> new VkRepository(vkApiProvider.get(), wallFeedLoaderProvider.get(), appDatabaseHolderProvider.get(), gsonProvider.get());
    // Builds a new group feed repository and sorted feed repository on each get; the three
    // database holder gets return the same single holder.
    this.feedInteractorProvider = () -> new FeedInteractor(new GroupFeedRepository(appDatabaseHolderProvider.get(), vkApiProvider.get()),
        new SortedFeedRepository(appDatabaseHolderProvider.get(), vkApiProvider.get()), appDatabaseHolderProvider.get());
    // Each filter repository gets its own new FeedInteractor rather than one shared with the
    // presenters.
    this.filterRepositoryProvider = () -> new FilterRepository(appDatabaseHolderProvider.get(), wallFeedLoaderProvider.get(), feedInteractorProvider.get());
    // Combines a new VkRepository with a groups cache made by RoomCacheFactory over the single
    // VkApi and database holder.
    this.groupsInteractorProvider = () -> new GroupsInteractor(vkRepositoryProvider.get(), groupsCacheProvider.get());
    // Wraps a new FeedRepository on each get, built on the shared database holder and VkApi.
    this.userProfileRepositoryProvider = () -> new UserProfileRepository(new FeedRepository(appDatabaseHolderProvider.get(), vkApiProvider.get()));
    // The OwnerFeedPageLoader here gets a WallFeedLoader of its own, separate from the one inside
    // the VkRepository passed first.
    this.postCardRepositoryProvider = () -> new PostCardRepository(vkRepositoryProvider.get(), appDatabaseHolderProvider.get(),
        new OwnerFeedPageLoader(vkApiProvider.get(), wallFeedLoaderProvider.get(), appDatabaseHolderProvider.get()));
    // Feedback store, one per component, created with no arguments.
    this.fbDatabaseProvider = DoubleCheck.provider(FbDatabase::new);
    // The screen map is built once, on the first get. The second map passed in is empty, so
    // lookups go only by screen class.
    this.androidInjectorProvider = DoubleCheck.provider(() -> DispatchingAndroidInjector_Factory.newInstance(
        androidInjectorFactories(), Collections.emptyMap()));
    // Passes the viewModelProviders method itself, so no view model map is built here; the map and
    // its local providers are made when the factory calls it.
    this.viewModelFactoryProvider = DoubleCheck.provider(() -> ViewModelFactoryModule_Factory.newInstance(this::viewModelProviders));
    // Runs last because this get builds the checker, BillingManager, TrackerHub and context at
    // once, so every provider they use must already be assigned. Any exception from those
    // constructors is thrown while the component is being built.
    PremiumCheck.INSTANCE.setChecker(billingSupportCheckerProvider.get());
  }

  /** The view model of each screen under the class that the screen asks the factory for. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders() {
    // These local providers build new objects on each get and are shared only by the entries of
    // the map that this call returns.
    Provider<CacheCleaner> cacheCleaner = () -> new CacheCleaner(groupsCacheProvider.get(), appDatabaseHolderProvider.get());
    // Each logout interactor gets the single tracker and database holder.
    Provider<LogoutInteractor> logoutInteractor = () -> new LogoutInteractor(trackerHubProvider.get(), appDatabaseHolderProvider.get());
    Provider<MarketLinkFactory> marketLinkFactory = ContextServiceFactory.create(contextProvider);
    Provider<FeedbackInteractor> feedbackInteractor = () -> new FeedbackInteractor(fbDatabaseProvider.get(), userProfileRepositoryProvider.get());
    // Both reads of prefsStoreProvider give the same single store, to the use case and to its
    // RateDialogCounter.
    Provider<GetAdTypeUseCase> getAdTypeUseCase = () -> new GetAdTypeUseCase(prefsStoreProvider.get(), billingSupportCheckerProvider.get(),
        new RateDialogCounter(prefsStoreProvider.get()));
    // Gets one VkRepository and one UriFileResolver per scenario. Those same two objects go to the
    // attachment uploader, scaled photo loader, video uploader and the scenario itself.
    Provider<CreatePostScenario> createPostScenario = () -> {
      VkRepository vkRepository = vkRepositoryProvider.get();
      UriFileResolver uriFileResolver = uriFileResolverProvider.get();
      // The uploader gets the shared watermark store and Picasso, but a new PhotoPreparer and
      // ScaledPhotoLoader for each scenario.
      AttachmentUploader attachmentUploader = new AttachmentUploader(watermarkRendererProvider.get(), watermarkStoreProvider.get(),
          uriFileResolver, new ScaledPhotoLoader(new PhotoPreparer(), uriFileResolver), picassoProvider.get(), vkRepository);
      return new CreatePostScenario(vkRepository, uriFileResolver, attachmentUploader, new VideoUploader(vkRepository));
    };
    // Keys must be the classes the screens ask the factory for, and a repeated key would replace
    // the earlier entry. The raw Provider casts hold only if each factory yields an instance of
    // its key class.
    Map<Class<? extends ViewModel>, Provider<ViewModel>> map = new HashMap<>();
    // The splash presenter gets the cache cleaner above, which pairs a groups cache with the
    // single database holder.
    map.put(SplashPresenter.class, (Provider) SplashPresenterFactory.create(cacheCleaner, prefsStoreProvider));
    map.put(OnBoardingViewModel.class, (Provider) OnBoardingPresenterFactory.create(prefsStoreProvider));
    map.put(FeaturesViewModel.class, (Provider) FeaturesFactory.getInstance());
    map.put(MainViewModel.class, (Provider) MainPresenterFactory.create(userProfileRepositoryProvider,
        billingSupportCheckerProvider, prefsStoreProvider, trackerHubProvider));
    map.put(FilterListViewModel.class, (Provider) ProfileViewModelFactory_Factory.create(filterRepositoryProvider,
        trackerHubProvider, billingSupportCheckerProvider));
    map.put(GroupListViewModel.class, (Provider) StatsViewModelFactory_Factory.create(groupsInteractorProvider));
    map.put(ProfileViewModel.class, (Provider) PostsViewModelFactory_Factory.create(userProfileRepositoryProvider,
        logoutInteractor, prefsStoreProvider, marketLinkFactory, skuDetailsStreamProvider));
    map.put(FilterDetailPresenter.class, (Provider) FilterDetailPresenterProvider.create(postCardRepositoryProvider,
        billingSupportCheckerProvider, feedInteractorProvider, prefsStoreProvider, trackerHubProvider, marketLinkFactory,
        objectSubjectProvider, resourceProvider));
    map.put(FavoriteFilterPresenter.class, (Provider) FavoritePresenterProvider.create(postCardRepositoryProvider,
        feedInteractorProvider, billingSupportCheckerProvider, trackerHubProvider, resourceProvider));
    map.put(FilterModifyViewModel.class, (Provider) ModifyPresenterProvider.create(filterRepositoryProvider,
        groupsInteractorProvider, trackerHubProvider, userProfileRepositoryProvider, prefsStoreProvider,
        billingSupportCheckerProvider));
    map.put(GroupDetailPresenter.class, (Provider) GroupDetailPresenterProvider.create(postCardRepositoryProvider,
        groupsInteractorProvider, feedInteractorProvider, billingSupportCheckerProvider, trackerHubProvider, resourceProvider));
    map.put(GroupCalendarViewModel.class, (Provider) CalendarPresenterProvider.create(postCardRepositoryProvider,
        trackerHubProvider, resourceProvider));
    // The two searches and voice recognition are given as lambdas, so each time the presenter
    // factory calls get, it receives new objects on the shared VkApi and context.
    map.put(GroupSearchViewModel.class, (Provider) GroupSearchPresenterProvider.create(
        () -> new MergedGroupSearch(vkApiProvider.get()), () -> new GroupSearch(vkApiProvider.get()),
        () -> new VoiceRecognition(contextProvider.get()), billingSupportCheckerProvider, trackerHubProvider));
    map.put(FeedbackViewModel.class, (Provider) FeedbackPresenterProvider.create(feedbackInteractor, resourceProvider));
    map.put(PremiumViewModel.class, (Provider) PremiumPresenterFactory.create(
        () -> new SubscriptionOpener(contextProvider.get()), skuDetailsStreamProvider));
    // Receives the scenario and ad-type providers defined at the top of this method, plus the
    // ObjectSubject also given to FilterDetailPresenter and the watermark store also injected into
    // CreatePostActivity.
    map.put(CreatePostPresenter.class, (Provider) CreatePostPresenterFactory.create(createPostScenario, getAdTypeUseCase,
        objectSubjectProvider, watermarkStoreProvider, trackerHubProvider, prefsStoreProvider));
    map.put(PostOptionsPresenter.class, (Provider) PostOptionsPresenterFactory.create(trackerHubProvider,
        billingSupportCheckerProvider, prefsStoreProvider));
    map.put(ImagePreviewPresenter.class, (Provider) FullscreenImagePresenterFactory.create(resourceProvider,
        billingSupportCheckerProvider, trackerHubProvider, prefsStoreProvider));
    map.put(WatermarkViewModel.class, (Provider) PreferencesFactory.create(prefsStoreProvider));
    // A VideoUrlFetcher is built from the shared VkApi on each get.
    map.put(VideoPresenter.class, (Provider) VideoPresenterFactory.create(() -> new VideoUrlFetcher(vkApiProvider.get())));
    // A new HashMap on each call.
    return map;
  }

  /** The builder of the subcomponent of each screen under the screen's class. */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> androidInjectorFactories() {
    // Each value is a provider of a new builder. seedInstance ignores the screen, and build
    // returns the injection itself as a lambda or method reference, so a subcomponent holds no
    // state and everything it injects comes from this component.
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new HashMap<>();
    map.put(SplashActivity.class, () -> new SplashActivitySubcomponent.SplashActivitySubcomponentBuilder() {
      @Override public void seedInstance(SplashActivity instance) { }
      // Splash gets only the loading-activity base: dispatching injector, view model factory and
      // connection checker.
      @Override public SplashActivitySubcomponent build() { return DaggerAppComponent.this::injectLoadingActivity; }
    });
    map.put(OnBoardingActivity.class, () -> new OnBoardingActivitySubcomponent.OnBoardingActivitySubcomponentBuilder() {
      @Override public void seedInstance(OnBoardingActivity instance) { }
      @Override public OnBoardingActivitySubcomponent build() {
        // The base injection runs before the screen's own tracker field is set.
        return instance -> {
          injectLoadingActivity(instance);
          OnBoardingActivityInjector.injectTracker(instance, trackerHubProvider.get());
        };
      }
    });
    map.put(FeaturesActivity.class, () -> new FeaturesActivitySubcomponent.FeaturesActivitySubcomponentBuilder() {
      @Override public void seedInstance(FeaturesActivity instance) { }
      @Override public FeaturesActivitySubcomponent build() {
        return instance -> {
          injectLoadingActivity(instance);
          FeaturesActivityInjector.injectTracker(instance, trackerHubProvider.get());
        };
      }
    });
    map.put(MainActivity.class, () -> new MainActivitySubcomponent.MainActivitySubcomponentBuilder() {
      @Override public void seedInstance(MainActivity instance) { }
      // Uses injectActivity, so this activity gets no connection checker.
      @Override public MainActivitySubcomponent build() { return DaggerAppComponent.this::injectActivity; }
    });
    // FilterListFragment and GroupListFragment need nothing beyond injectFragment.
    map.put(FilterListFragment.class, () -> new FilterItemSubcomponent.FilterItemSubcomponentBuilder() {
      @Override public void seedInstance(FilterListFragment instance) { }
      @Override public FilterItemSubcomponent build() { return DaggerAppComponent.this::injectFragment; }
    });
    map.put(GroupListFragment.class, () -> new FilterEditSubcomponent.FilterEditSubcomponentBuilder() {
      @Override public void seedInstance(GroupListFragment instance) { }
      @Override public FilterEditSubcomponent build() { return DaggerAppComponent.this::injectFragment; }
    });
    map.put(ProfileFragment.class, () -> new FilterStatsSubcomponent.FilterStatsSubcomponentBuilder() {
      @Override public void seedInstance(ProfileFragment instance) { }
      @Override public FilterStatsSubcomponent build() {
        return instance -> {
          // ProfileFragment also receives a new PurchaseLauncher over the single BillingManager.
          injectFragment(instance);
          FilterInjector.injectPurchaseLauncher(instance, purchaseLauncherProvider.get());
        };
      }
    });
    map.put(FilterDetailActivity.class, () -> new FilterDetailActivitySubcomponent.FilterDetailActivitySubcomponentBuilder() {
      @Override public void seedInstance(FilterDetailActivity instance) { }
      @Override public FilterDetailActivitySubcomponent build() {
        return instance -> {
          injectLoadingActivity(instance);
          FilterDetailMembersInjector.injectTracker(instance, trackerHubProvider.get());
        };
      }
    });
    map.put(FavoritePostsActivity.class, () -> new FavoritePostsActivitySubcomponent.FavoritePostsActivitySubcomponentBuilder() {
      @Override public void seedInstance(FavoritePostsActivity instance) { }
      @Override public FavoritePostsActivitySubcomponent build() { return DaggerAppComponent.this::injectLoadingActivity; }
    });
    map.put(CreateFilterActivity.class, () -> new CreateFilterActivitySubcomponent.CreateFilterActivitySubcomponentBuilder() {
      @Override public void seedInstance(CreateFilterActivity instance) { }
      @Override public CreateFilterActivitySubcomponent build() { return DaggerAppComponent.this::injectLoadingActivity; }
    });
    map.put(GroupDetailActivity.class, () -> new GroupDetailActivitySubcomponent.GroupDetailActivitySubcomponentBuilder() {
      @Override public void seedInstance(GroupDetailActivity instance) { }
      @Override public GroupDetailActivitySubcomponent build() { return DaggerAppComponent.this::injectLoadingActivity; }
    });
    map.put(GroupCalendarActivity.class, () -> new GroupCalendarActivitySubcomponent.GroupCalendarActivitySubcomponentBuilder() {
      @Override public void seedInstance(GroupCalendarActivity instance) { }
      @Override public GroupCalendarActivitySubcomponent build() { return DaggerAppComponent.this::injectLoadingActivity; }
    });
    map.put(SearchGroupActivity.class, () -> new SearchGroupActivitySubcomponent.SearchGroupActivitySubcomponentBuilder() {
      @Override public void seedInstance(SearchGroupActivity instance) { }
      @Override public SearchGroupActivitySubcomponent build() { return DaggerAppComponent.this::injectActivity; }
    });
    map.put(FeedbackActivity.class, () -> new FeedbackActivitySubcomponent.FeedbackActivitySubcomponentBuilder() {
      @Override public void seedInstance(FeedbackActivity instance) { }
      @Override public FeedbackActivitySubcomponent build() { return DaggerAppComponent.this::injectLoadingActivity; }
    });
    map.put(PremiumActivity.class, () -> new PremiumActivitySubcomponent.PremiumActivitySubcomponentBuilder() {
      @Override public void seedInstance(PremiumActivity instance) { }
      @Override public PremiumActivitySubcomponent build() {
        return instance -> {
          injectLoadingActivity(instance);
          // The purchase launcher is new for this activity but wraps the same BillingManager as
          // the checker given to PremiumCheck.
          PremiumActivityInjector.injectBilling(instance, purchaseLauncherProvider.get());
          PremiumActivityInjector.injectTracker(instance, trackerHubProvider.get());
        };
      }
    });
    map.put(CreatePostActivity.class, () -> new CreatePostActivitySubcomponent.CreatePostActivitySubcomponentBuilder() {
      @Override public void seedInstance(CreatePostActivity instance) { }
      @Override public CreatePostActivitySubcomponent build() {
        return instance -> {
          injectLoadingActivity(instance);
          // Both ad queues are new for each CreatePostActivity injection, and so is the post
          // inflater; the watermark store and tracker are the component's single instances.
          CreatePostActivityInjector.injectAdInterstitialManager(instance, throttledQueueProvider.get());
          CreatePostActivityInjector.injectAdRewardManager(instance, observableQueueProvider.get());
          CreatePostActivityInjector.injectWatermarkManager(instance, watermarkStoreProvider.get());
          CreatePostActivityInjector.injectAnalyticsManager(instance, trackerHubProvider.get());
          CreatePostActivityInjector.injectCreatePostInflater(instance, CreatePostFactory.newInstance());
        };
      }
    });
    map.put(CreatePostOptionsActivity.class, () -> new CreatePostOptionsActivitySubcomponent.CreatePostOptionsActivitySubcomponentBuilder() {
      @Override public void seedInstance(CreatePostOptionsActivity instance) { }
      // Uses injectActivity, so no connection checker is set here.
      @Override public CreatePostOptionsActivitySubcomponent build() { return DaggerAppComponent.this::injectActivity; }
    });
    map.put(FullscreenImageActivity.class, () -> new FullscreenImageActivitySubcomponent.FullscreenImageActivitySubcomponentBuilder() {
      @Override public void seedInstance(FullscreenImageActivity instance) { }
      @Override public FullscreenImageActivitySubcomponent build() {
        return instance -> {
          injectActivity(instance);
          // Gets the shared watermark store and a renderer from WatermarkFactory over the bitmap
          // loader.
          FullscreenImageActivityInjector.injectWatermarkManager(instance, watermarkStoreProvider.get());
          FullscreenImageActivityInjector.injectAddWatermarkUseCase(instance, watermarkRendererProvider.get());
        };
      }
    });
    map.put(RemoveImageDialogFragment.class, () -> new FullscreenImageFragmentSubcomponent.FullscreenImageFragmentSubcomponentBuilder() {
      @Override public void seedInstance(RemoveImageDialogFragment instance) { }
      @Override public FullscreenImageFragmentSubcomponent build() {
        // This dialog gets only the dispatching injector and no view model factory.
        return instance -> DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
      }
    });
    map.put(WatermarkActivity.class, () -> new WatermarkActivitySubcomponent.WatermarkActivitySubcomponentBuilder() {
      @Override public void seedInstance(WatermarkActivity instance) { }
      @Override public WatermarkActivitySubcomponent build() {
        return instance -> {
          injectLoadingActivity(instance);
          WatermarkActivityInjector.injectAddWatermarkUseCase(instance, watermarkRendererProvider.get());
          // Gets a renderer and a bitmap loader built from the same factories as
          // FullscreenImageActivity's renderer.
          WatermarkActivityInjector.injectGetBitmapByUriUseCase(instance, watermarkBitmapLoaderProvider.get());
        };
      }
    });
    map.put(VideoPlayerActivity.class, () -> new VideoPlayerActivitySubcomponent.VideoPlayerActivitySubcomponentBuilder() {
      @Override public void seedInstance(VideoPlayerActivity instance) { }
      @Override public VideoPlayerActivitySubcomponent build() { return DaggerAppComponent.this::injectLoadingActivity; }
    });
    map.put(ManagedGroupsDialog.class, () -> new FilterCopySubcomponent.FilterCopySubcomponentBuilder() {
      @Override public void seedInstance(ManagedGroupsDialog instance) { }
      @Override public FilterCopySubcomponent build() {
        return instance -> {
          DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
          // Besides the dispatching injector, this dialog gets a new GroupsInteractor.
          StatsInjector.injectGroupInteractor(instance, groupsInteractorProvider.get());
        };
      }
    });
    // A new map on each call; the DoubleCheck on androidInjectorProvider limits it to one call per
    // component.
    return map;
  }

  /**
   * Base injection for BaseViewModelActivity screens: the shared dispatching injector, through
   * which their fragments are injected, and the single view model factory.
   */
  private void injectActivity(BaseViewModelActivity<?> instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ViewModelInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Adds the single connection checker on top of injectActivity; loading activities get the base
   * fields plus this one.
   */
  private void injectLoadingActivity(BaseLoadingActivity<?> instance) {
    injectActivity(instance);
    ServiceInjector.injectConnectionChecker(instance, connectionCheckerProvider.get());
  }

  /**
   * Fragment counterpart of injectActivity, using the fragment member injectors.
   */
  private void injectFragment(BaseFragment<?> instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ViewModelInjectorFragment.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Sets the dispatching injector on the App; if this is its first get, the screen map is built
   * here.
   */
  @Override
  public void inject(App instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  /**
   * Accessors for code that is not injected. The two queue accessors build a new queue on each
   * call; the other three return the component's single instance.
   */
  @Override
  public ThrottledQueue getAdInterstitialManager() {
    return throttledQueueProvider.get();
  }

  @Override
  public PrefsStore getSettings() {
    return prefsStoreProvider.get();
  }

  @Override
  public TrackerHub getAnalyticsManager() {
    return trackerHubProvider.get();
  }

  @Override
  public Picasso getPicasso() {
    return picassoProvider.get();
  }

  @Override
  public ObservableQueue getAdRewardManager() {
    return observableQueueProvider.get();
  }

  /**
   * Collects the AppModule. build may be called more than once, and each call makes an independent
   * component with its own single instances.
   */
  private static final class Builder extends AppComponent.Builder {
    private AppModule appModule;

    /**
     * A later call replaces the module set earlier.
     */
    @Override
    public AppComponent.Builder appModule(AppModule module) {
      this.appModule = module;
      return this;
    }

    /**
     * The App instance is not kept; the graph does not depend on it.
     */
    @Override
    public void seedInstance(App instance) {
    }

    @Override
    public AppComponent build() {
      // Fails at build time when appModule was never set, because initialize's providers read the
      // module.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(appModule);
    }
  }
}
