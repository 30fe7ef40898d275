/*
 * Supplies an AppDatabaseHolder built from the provider's Context; the factory holds only the
 * provider and builds a holder on each request.
 */
package ru.jalvaza.smm.model.room;

import android.content.Context;

public final class AppDatabaseFactory implements dagger.internal.Factory<AppDatabaseHolder> {
  private final javax.inject.Provider<Context> contextProvider;

  public AppDatabaseFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AppDatabaseFactory create(javax.inject.Provider<Context> contextProvider) {
    return new AppDatabaseFactory(contextProvider);
  }

  public static AppDatabaseHolder provideInstance(javax.inject.Provider<Context> contextProvider) {
    return new AppDatabaseHolder(contextProvider.get());
  }

  /**
   * get() returns a distinct AppDatabaseHolder on every call; this class never reuses one.
   */
  @Override
  public AppDatabaseHolder get() {
    return provideInstance(contextProvider);
  }
}
