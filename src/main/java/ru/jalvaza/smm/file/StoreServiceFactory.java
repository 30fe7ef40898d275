/*
 * Supplies a UriFileResolver built from a ContextStore and a Context, each taken from its own
 * provider at the moment the resolver is built.
 */
package ru.jalvaza.smm.file;

import android.content.Context;

public final class StoreServiceFactory implements dagger.internal.Factory<UriFileResolver> {
  private final javax.inject.Provider<ContextStore> storeProvider;

  private final javax.inject.Provider<Context> contextProvider;

  public StoreServiceFactory(javax.inject.Provider<ContextStore> storeProvider, javax.inject.Provider<Context> contextProvider) {
    this.storeProvider = storeProvider;
    this.contextProvider = contextProvider;
  }

  public static StoreServiceFactory create(javax.inject.Provider<ContextStore> storeProvider,
      javax.inject.Provider<Context> contextProvider) {
    return new StoreServiceFactory(storeProvider, contextProvider);
  }

  public static UriFileResolver provideInstance(javax.inject.Provider<ContextStore> storeProvider,
      javax.inject.Provider<Context> contextProvider) {
    // The ContextStore provider is read before the Context provider, and both are read on every
    // call, so each resolver gets whatever the providers return at that moment and this class
    // keeps no reference to it.
    return new UriFileResolver(storeProvider.get(), contextProvider.get());
  }

  @Override
  public UriFileResolver get() {
    return provideInstance(storeProvider, contextProvider);
  }
}
