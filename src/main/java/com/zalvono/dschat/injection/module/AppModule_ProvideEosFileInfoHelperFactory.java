/*
 * Supplies EosFileInfoHelper by passing a Context, pulled from its provider on each get(), into
 * AppModule.provideEosFileInfoHelper, then rejecting a null result.
 */
package com.zalvono.dschat.injection.module;

import android.content.Context;

import com.zalvono.sylibx.eos.fileinfohelper.EosFileInfoHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideEosFileInfoHelperFactory implements Factory<EosFileInfoHelper> {
  private final AppModule module;

  /**
   * Stored unresolved, so the Context is obtained only when get() runs and creating the factory
   * needs no Context yet.
   */
  private final Provider<Context> contextProvider;

  private AppModule_ProvideEosFileInfoHelperFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public EosFileInfoHelper get() {
    return provideEosFileInfoHelper(module, contextProvider.get());
  }

  public static AppModule_ProvideEosFileInfoHelperFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideEosFileInfoHelperFactory(module, contextProvider);
  }

  /**
   * Static so callers that already hold a resolved Context can use it directly;
   * checkNotNullFromProvides throws if the module yields null.
   */
  public static EosFileInfoHelper provideEosFileInfoHelper(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideEosFileInfoHelper(context));
  }
}
