/*
 * Supplies PushNotificationRepository objects whose only dependency is an Android Context. The
 * context is held as a provider and resolved inside get() before newInstance() calls the
 * constructor.
 */
package com.zalvono.dschat.data.account.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PushNotificationRepository_Factory implements Factory<PushNotificationRepository> {
  private final Provider<Context> _appContextProvider;

  private PushNotificationRepository_Factory(Provider<Context> _appContextProvider) {
    this._appContextProvider = _appContextProvider;
  }

  @Override
  public PushNotificationRepository get() {
    // Every call fetches the context and builds a new repository.
    return newInstance(_appContextProvider.get());
  }

  public static PushNotificationRepository_Factory create(Provider<Context> _appContextProvider) {
    return new PushNotificationRepository_Factory(_appContextProvider);
  }

  /**
   * Constructs the repository directly from a given context.
   */
  public static PushNotificationRepository newInstance(Context _appContext) {
    return new PushNotificationRepository(_appContext);
  }
}
