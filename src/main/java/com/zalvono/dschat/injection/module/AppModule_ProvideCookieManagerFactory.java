/*
 * Exposes android.webkit.CookieManager through AppModule.provideCookieManager; the factory holds
 * only the module and asks it again on every get().
 */
package com.zalvono.dschat.injection.module;

import android.webkit.CookieManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideCookieManagerFactory implements Factory<CookieManager> {
  private final AppModule module;

  private AppModule_ProvideCookieManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CookieManager get() {
    return provideCookieManager(module);
  }

  public static AppModule_ProvideCookieManagerFactory create(AppModule module) {
    return new AppModule_ProvideCookieManagerFactory(module);
  }

  /**
   * A null from the module is rejected by checkNotNullFromProvides with an exception instead of
   * being injected.
   */
  public static CookieManager provideCookieManager(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCookieManager());
  }
}
