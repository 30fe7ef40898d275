package ru.jalvaza.smm.file;

import android.content.Context;

public final class StoreServiceFactory implements f.a.c_2<UriFileResolver> {
  private final h.a.a<ContextStore> storeProvider;

  private final h.a.a<Context> contextProvider;

  public StoreServiceFactory(h.a.a<ContextStore> storeProvider, h.a.a<Context> contextProvider) {
    this.storeProvider = storeProvider;
    this.contextProvider = contextProvider;
  }

  public static StoreServiceFactory create(h.a.a<ContextStore> storeProvider,
      h.a.a<Context> contextProvider) {
    return new StoreServiceFactory(storeProvider, contextProvider);
  }

  /**
   * Resolves the store before the context and builds a new UriFileResolver each time. get()
   * repeats this on every call, with no caching in this class.
   */
  public static UriFileResolver provideInstance(h.a.a<ContextStore> storeProvider,
      h.a.a<Context> contextProvider) {
    return new UriFileResolver(storeProvider.get(), contextProvider.get());
  }

  @Override
  public UriFileResolver get() {
    return provideInstance(storeProvider, contextProvider);
  }
}
