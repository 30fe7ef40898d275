/*
 * Supplies MarketLinkFactory instances, each built from the Context the injected provider returns.
 */
package ru.jalvaza.smm.injection;

import android.content.Context;

public final class ContextServiceFactory implements dagger.internal.Factory<MarketLinkFactory> {
  private final javax.inject.Provider<Context> contextProvider;

  public ContextServiceFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextServiceFactory create(javax.inject.Provider<Context> contextProvider) {
    return new ContextServiceFactory(contextProvider);
  }

  /**
   * This static path builds without a factory object; like get(), it calls the provider each time
   * and returns a new MarketLinkFactory.
   */
  public static MarketLinkFactory provideInstance(javax.inject.Provider<Context> contextProvider) {
    return new MarketLinkFactory(contextProvider.get());
  }

  @Override
  public MarketLinkFactory get() {
    return provideInstance(contextProvider);
  }
}
