package ru.jalvaza.smm.presentation.screens.premium;

import dagger.internal.Factory;
import javax.inject.Provider;
import ru.jalvaza.smm.domain.billing.SkuDetailsStream;
import ru.jalvaza.smm.utils.SubscriptionOpener;

/**
 * Keeps the SubscriptionOpener and SkuDetailsStream providers. Each get() resolves them, router
 * first, and returns a separate PremiumViewModel.
 */
public final class PremiumPresenterFactory implements Factory<PremiumViewModel> {
	private final Provider<SubscriptionOpener> router;
	private final Provider<SkuDetailsStream> useCase;

	public PremiumPresenterFactory(
			Provider<SubscriptionOpener> router, Provider<SkuDetailsStream> useCase) {
		this.router = router;
    this.useCase = useCase;
	}

  public static PremiumPresenterFactory create(
      Provider<SubscriptionOpener> router, Provider<SkuDetailsStream> useCase) {
    return new PremiumPresenterFactory(router, useCase);
	}

  public static PremiumViewModel newInstance(
      Provider<SubscriptionOpener> router, Provider<SkuDetailsStream> useCase) {
    return new PremiumViewModel(router.get(), useCase.get());
  }


  @Override
  public PremiumViewModel get() {
    return newInstance(router, useCase);
  }
}
