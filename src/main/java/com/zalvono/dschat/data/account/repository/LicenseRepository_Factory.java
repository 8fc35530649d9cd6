/*
 * Builds LicenseRepository from a user coroutine scope, a ConnectStatusRepository and a
 * DatabaseHelper, each held as a provider. get() resolves all three and hands them to
 * newInstance(), which calls the constructor. ConnectStatusRepository has its own factory in this
 * package, which takes a ConnectionStateManager.
 */
package com.zalvono.dschat.data.account.repository;

import com.zalvono.dschat.data.local.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class LicenseRepository_Factory implements Factory<LicenseRepository> {
  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  /**
   * Held as a provider rather than a direct instance, so the connection-status repository is
   * obtained only when get() runs.
   */
  private final Provider<ConnectStatusRepository> _connectStatusRepositoryProvider;

  private final Provider<DatabaseHelper> _databaseHelperProvider;

  private LicenseRepository_Factory(Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<ConnectStatusRepository> _connectStatusRepositoryProvider,
      Provider<DatabaseHelper> _databaseHelperProvider) {
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
    this._connectStatusRepositoryProvider = _connectStatusRepositoryProvider;
    this._databaseHelperProvider = _databaseHelperProvider;
  }

  @Override
  public LicenseRepository get() {
    // The resolution order is scope, connection-status repository, then database helper. Each call
    // builds a new LicenseRepository.
    return newInstance(_userCoroutineScopeProvider.get(), _connectStatusRepositoryProvider.get(), _databaseHelperProvider.get());
  }

  public static LicenseRepository_Factory create(
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<ConnectStatusRepository> _connectStatusRepositoryProvider,
      Provider<DatabaseHelper> _databaseHelperProvider) {
    return new LicenseRepository_Factory(_userCoroutineScopeProvider, _connectStatusRepositoryProvider, _databaseHelperProvider);
  }

  /**
   * Takes the three dependencies already resolved, in constructor order.
   */
  public static LicenseRepository newInstance(CoroutineScope _userCoroutineScope,
      ConnectStatusRepository _connectStatusRepository, DatabaseHelper _databaseHelper) {
    return new LicenseRepository(_userCoroutineScope, _connectStatusRepository, _databaseHelper);
  }
}
