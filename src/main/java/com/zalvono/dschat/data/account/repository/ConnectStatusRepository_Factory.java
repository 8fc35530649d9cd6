/*
 * Supplies ConnectStatusRepository objects built around a single ConnectionStateManager provider.
 * get() resolves it and passes it to newInstance(), which calls the constructor.
 */
package com.zalvono.dschat.data.account.repository;

import com.zalvono.dschat.data.ConnectionStateManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConnectStatusRepository_Factory implements Factory<ConnectStatusRepository> {
  private final Provider<ConnectionStateManager> _connectionStateManagerProvider;

  private ConnectStatusRepository_Factory(
      Provider<ConnectionStateManager> _connectionStateManagerProvider) {
    this._connectionStateManagerProvider = _connectionStateManagerProvider;
  }

  @Override
  public ConnectStatusRepository get() {
    // The manager is fetched again on every call, and a new repository wraps whatever the provider
    // returns.
    return newInstance(_connectionStateManagerProvider.get());
  }

  public static ConnectStatusRepository_Factory create(
      Provider<ConnectionStateManager> _connectionStateManagerProvider) {
    return new ConnectStatusRepository_Factory(_connectionStateManagerProvider);
  }

  /**
   * Bypasses the provider for callers that already hold a manager.
   */
  public static ConnectStatusRepository newInstance(
      ConnectionStateManager _connectionStateManager) {
    return new ConnectStatusRepository(_connectionStateManager);
  }
}
