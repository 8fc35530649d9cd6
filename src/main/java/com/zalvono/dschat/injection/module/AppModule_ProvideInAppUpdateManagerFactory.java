/*
 * Supplies InAppUpdateManager from AppModule, resolving the Context provider on each get() and
 * handing that Context to provideInAppUpdateManager.
 */
package com.zalvono.dschat.injection.module;

import android.content.Context;

import com.zalvono.sylibx.inappupdate.InAppUpdateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideInAppUpdateManagerFactory implements Factory<InAppUpdateManager> {
  private final AppModule module;

  /**
   * A provider rather than a Context, so no Context is needed until the first get() call.
   */
  private final Provider<Context> contextProvider;

  private AppModule_ProvideInAppUpdateManagerFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public InAppUpdateManager get() {
    return provideInAppUpdateManager(module, contextProvider.get());
  }

  public static AppModule_ProvideInAppUpdateManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideInAppUpdateManagerFactory(module, contextProvider);
  }

  /**
   * Each call reaches the module again because this class keeps no instance; a null from the
   * module becomes an exception through checkNotNullFromProvides.
   */
  public static InAppUpdateManager provideInAppUpdateManager(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideInAppUpdateManager(context));
  }
}
