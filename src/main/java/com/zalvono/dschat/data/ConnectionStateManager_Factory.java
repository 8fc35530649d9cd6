/*
 * Assembles a ConnectionStateManager from two dependencies, an application Context and a
 * ChatWorkManager. get takes each from its provider and passes them in that order to the
 * constructor.
 */
package com.zalvono.dschat.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConnectionStateManager_Factory implements Factory<ConnectionStateManager> {
  private final Provider<Context> appContextProvider;

  private final Provider<ChatWorkManager> workManagerProvider;

  private ConnectionStateManager_Factory(Provider<Context> appContextProvider,
      Provider<ChatWorkManager> workManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public ConnectionStateManager get() {
    // Java evaluates arguments left to right, so the Context is fetched before the
    // ChatWorkManager. Every call yields a newly constructed manager.
    return newInstance(appContextProvider.get(), workManagerProvider.get());
  }

  public static ConnectionStateManager_Factory create(Provider<Context> appContextProvider,
      Provider<ChatWorkManager> workManagerProvider) {
    return new ConnectionStateManager_Factory(appContextProvider, workManagerProvider);
  }

  public static ConnectionStateManager newInstance(Context appContext,
      ChatWorkManager workManager) {
    return new ConnectionStateManager(appContext, workManager);
  }
}
