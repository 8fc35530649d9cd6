/*
 * Supplies WakeLockHelper from a Context. The factory holds only the Context provider given to
 * create(), queries it on each get() and builds a new helper each time; newInstance() skips the
 * provider for callers that already have a Context.
 */
package com.zalvono.dschat.util.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WakeLockHelper_Factory implements Factory<WakeLockHelper> {
  private final Provider<Context> _appContextProvider;

  private WakeLockHelper_Factory(Provider<Context> _appContextProvider) {
    this._appContextProvider = _appContextProvider;
  }

  @Override
  public WakeLockHelper get() {
    return newInstance(_appContextProvider.get());
  }

  public static WakeLockHelper_Factory create(Provider<Context> _appContextProvider) {
    return new WakeLockHelper_Factory(_appContextProvider);
  }

  public static WakeLockHelper newInstance(Context _appContext) {
    return new WakeLockHelper(_appContext);
  }
}
