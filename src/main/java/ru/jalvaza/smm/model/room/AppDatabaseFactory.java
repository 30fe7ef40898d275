package ru.jalvaza.smm.model.room;

import android.content.Context;

public final class AppDatabaseFactory implements f.a.c_2<AppDatabaseHolder> {
  private final h.a.a<Context> contextProvider;

  public AppDatabaseFactory(h.a.a<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AppDatabaseFactory create(h.a.a<Context> contextProvider) {
    return new AppDatabaseFactory(contextProvider);
  }

  /**
   * Each call constructs a new AppDatabaseHolder from the context. get() does the same, so no
   * instance is shared from this class.
   */
  public static AppDatabaseHolder provideInstance(h.a.a<Context> contextProvider) {
    return new AppDatabaseHolder(contextProvider.get());
  }

  @Override
  public AppDatabaseHolder get() {
    return provideInstance(contextProvider);
  }
}
