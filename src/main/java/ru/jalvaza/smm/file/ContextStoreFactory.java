/*
 * Builds a ContextStore from the Context that the injected provider returns, and offers static
 * entry points so a caller can build one without holding a factory instance.
 */
package ru.jalvaza.smm.file;

import android.content.Context;

public final class ContextStoreFactory implements dagger.internal.Factory<ContextStore> {
  private final javax.inject.Provider<Context> contextProvider;

  public ContextStoreFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextStoreFactory create(javax.inject.Provider<Context> contextProvider) {
    return new ContextStoreFactory(contextProvider);
  }

  public static ContextStore provideInstance(javax.inject.Provider<Context> contextProvider) {
    return new ContextStore(contextProvider.get());
  }

  /**
   * Nothing is cached here: every get() asks the provider for a Context and returns a new
   * ContextStore.
   */
  @Override
  public ContextStore get() {
    return provideInstance(contextProvider);
  }
}
