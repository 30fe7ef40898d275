package ru.jalvaza.smm.file;

import android.content.Context;

public final class ContextStoreFactory implements f.a.c_2<ContextStore> {
  private final h.a.a<Context> contextProvider;

  public ContextStoreFactory(h.a.a<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextStoreFactory create(h.a.a<Context> contextProvider) {
    return new ContextStoreFactory(contextProvider);
  }

  /**
   * Creates a fresh ContextStore on each call, so get() never hands out a shared instance by
   * itself.
   */
  public static ContextStore provideInstance(h.a.a<Context> contextProvider) {
    return new ContextStore(contextProvider.get());
  }

  @Override
  public ContextStore get() {
    return provideInstance(contextProvider);
  }
}
