package ru.jalvaza.smm.injection;

import android.content.Context;

/**
 * Builds a new MarketLinkFactory from the current context on every call to get(); nothing in this
 * class caches the result.
 */
public final class ContextServiceFactory implements f.a.c_2<MarketLinkFactory> {
  private final h.a.a<Context> contextProvider;

  public ContextServiceFactory(h.a.a<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextServiceFactory create(h.a.a<Context> contextProvider) {
    return new ContextServiceFactory(contextProvider);
  }

  public static MarketLinkFactory provideInstance(h.a.a<Context> contextProvider) {
    return new MarketLinkFactory(contextProvider.get());
  }

  @Override
  public MarketLinkFactory get() {
    return provideInstance(contextProvider);
  }
}
