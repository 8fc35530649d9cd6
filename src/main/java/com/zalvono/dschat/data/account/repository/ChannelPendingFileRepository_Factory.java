/*
 * Supplies ChannelPendingFileRepository instances from a coroutine-scope provider and a
 * database-helper provider. create() builds the factory, and get() resolves both providers and
 * delegates to newInstance(), which calls the constructor.
 */
package com.zalvono.dschat.data.account.repository;

import com.zalvono.dschat.data.local.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ChannelPendingFileRepository_Factory implements Factory<ChannelPendingFileRepository> {
  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  private final Provider<DatabaseHelper> _databaseHelperProvider;

  private ChannelPendingFileRepository_Factory(Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<DatabaseHelper> _databaseHelperProvider) {
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
    this._databaseHelperProvider = _databaseHelperProvider;
  }

  @Override
  public ChannelPendingFileRepository get() {
    // The scope is resolved before the database helper, and each call yields a fresh repository
    // object.
    return newInstance(_userCoroutineScopeProvider.get(), _databaseHelperProvider.get());
  }

  public static ChannelPendingFileRepository_Factory create(
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<DatabaseHelper> _databaseHelperProvider) {
    return new ChannelPendingFileRepository_Factory(_userCoroutineScopeProvider, _databaseHelperProvider);
  }

  /**
   * Direct construction path for callers that hold both dependencies; get() uses it after
   * resolving its providers.
   */
  public static ChannelPendingFileRepository newInstance(CoroutineScope _userCoroutineScope,
      DatabaseHelper _databaseHelper) {
    return new ChannelPendingFileRepository(_userCoroutineScope, _databaseHelper);
  }
}
