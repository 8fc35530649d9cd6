/*
 * Supplies the switch-account CookieManager, a different type from the
 * android.webkit.CookieManager bound by AppModule_ProvideCookieManagerFactory, by passing a
 * freshly resolved Context to AppModule.provideSwitchAccountCookieManager.
 */
package com.zalvono.dschat.injection.module;

import android.content.Context;

import com.zalvono.sylibx.switchaccount.core.manager.CookieManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideSwitchAccountCookieManagerFactory implements Factory<CookieManager> {
  private final AppModule module;

  /**
   * Resolved only inside get(), so building this factory does not touch the Context.
   */
  private final Provider<Context> contextProvider;

  private AppModule_ProvideSwitchAccountCookieManagerFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CookieManager get() {
    return provideSwitchAccountCookieManager(module, contextProvider.get());
  }

  public static AppModule_ProvideSwitchAccountCookieManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideSwitchAccountCookieManagerFactory(module, contextProvider);
  }

  /**
   * Callable with an already resolved Context; a null return from the module is turned into an
   * exception instead of being injected.
   */
  public static CookieManager provideSwitchAccountCookieManager(AppModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSwitchAccountCookieManager(context));
  }
}
