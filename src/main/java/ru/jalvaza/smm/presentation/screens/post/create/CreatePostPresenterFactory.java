/*
 * Builds CreatePostPresenter for Dagger from six providers: the post-creation scenario, the ad
 * type use case, an ObjectSubject, the watermark store, the tracker and preferences. The factory
 * only holds the providers. get() passes them to newInstance, which resolves each one when a
 * presenter is made and returns a new presenter on every call. The watermark store and tracker are
 * the same types CreatePostActivityInjector sets on the activity. Whether the screen and the
 * presenter share instances depends on how those providers are bound.
 */
package ru.jalvaza.smm.presentation.screens.post.create;

import dagger.internal.Factory;
import javax.inject.Provider;
import ru.jalvaza.smm.domain.ObjectSubject;
import ru.jalvaza.smm.domain.model.attachment.CreatePostScenario;
import ru.jalvaza.smm.domain.model.attachment.GetAdTypeUseCase;
import ru.jalvaza.smm.utils.WatermarkStore;
import ru.jalvaza.smm.utils.analytics.TrackerHub;
import ru.jalvaza.smm.network.PrefsStore;

public final class CreatePostPresenterFactory implements Factory<CreatePostPresenter> {
	private final Provider<CreatePostScenario> useCase;
	private final Provider<GetAdTypeUseCase> adUseCase;
	private final Provider<ObjectSubject> objectSubject;
	private final Provider<WatermarkStore> watermarkStore;
  private final Provider<TrackerHub> tracker;
  private final Provider<PrefsStore> preferences;

	public CreatePostPresenterFactory(
			Provider<CreatePostScenario> useCase, Provider<GetAdTypeUseCase> adUseCase, Provider<ObjectSubject> objectSubject, Provider<WatermarkStore> watermarkStore, Provider<TrackerHub> tracker, Provider<PrefsStore> preferences) {
		this.useCase = useCase;
    this.adUseCase = adUseCase;
    this.objectSubject = objectSubject;
    this.watermarkStore = watermarkStore;
    this.tracker = tracker;
    this.preferences = preferences;
	}

  public static CreatePostPresenterFactory create(
      Provider<CreatePostScenario> useCase, Provider<GetAdTypeUseCase> adUseCase, Provider<ObjectSubject> objectSubject, Provider<WatermarkStore> watermarkStore, Provider<TrackerHub> tracker, Provider<PrefsStore> preferences) {
    return new CreatePostPresenterFactory(useCase, adUseCase, objectSubject, watermarkStore, tracker, preferences);
	}

  public static CreatePostPresenter newInstance(
      Provider<CreatePostScenario> useCase, Provider<GetAdTypeUseCase> adUseCase, Provider<ObjectSubject> objectSubject, Provider<WatermarkStore> watermarkStore, Provider<TrackerHub> tracker, Provider<PrefsStore> preferences) {
    // Arguments are evaluated left to right, so useCase resolves first and preferences last. An
    // exception from any get() stops construction before the presenter exists.
    return new CreatePostPresenter(useCase.get(), adUseCase.get(), objectSubject.get(), watermarkStore.get(), tracker.get(), preferences.get());
  }

  @Override
  public CreatePostPresenter get() {
    return newInstance(useCase, adUseCase, objectSubject, watermarkStore, tracker, preferences);
  }
}
