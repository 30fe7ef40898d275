/*
 * Lets Dagger build PremiumViewModel lazily. Nothing is resolved when create() or the constructor
 * runs; resolution happens only later, when get() or newInstance is called.
 */
package ru.jalvaza.smm.presentation.screens.premium;

import dagger.internal.Factory;
import javax.inject.Provider;
import ru.jalvaza.smm.domain.billing.SkuDetailsStream;
import ru.jalvaza.smm.utils.SubscriptionOpener;

/**
 * Keeps the SubscriptionOpener and SkuDetailsStream providers. Each get() resolves them, the
 * opener first, and returns a separate PremiumViewModel.
 */
public final class PremiumPresenterFactory implements Factory<PremiumViewModel> {
	/**
	 * Held as a provider rather than an instance, so each view model gets whatever the binding
	 * returns at the moment it is constructed.
	 */
	private final Provider<SubscriptionOpener> subscriptionOpener;
	private final Provider<SkuDetailsStream> skuDetailsStream;

	public PremiumPresenterFactory(
			Provider<SubscriptionOpener> subscriptionOpener, Provider<SkuDetailsStream> skuDetailsStream) {
		this.subscriptionOpener = subscriptionOpener;
    this.skuDetailsStream = skuDetailsStream;
	}

  public static PremiumPresenterFactory create(
      Provider<SubscriptionOpener> subscriptionOpener, Provider<SkuDetailsStream> skuDetailsStream) {
    return new PremiumPresenterFactory(subscriptionOpener, skuDetailsStream);
	}

  /**
   * Static and reads neither field, so a view model can be built from any two providers without a
   * factory instance.
   */
  public static PremiumViewModel newInstance(
      Provider<SubscriptionOpener> subscriptionOpener, Provider<SkuDetailsStream> skuDetailsStream) {
    return new PremiumViewModel(subscriptionOpener.get(), skuDetailsStream.get());
  }


  @Override
  public PremiumViewModel get() {
    return newInstance(subscriptionOpener, skuDetailsStream);
  }
}
