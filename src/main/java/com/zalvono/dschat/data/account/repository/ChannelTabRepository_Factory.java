/*
 * Creates ChannelTabRepository objects for Dagger from a user coroutine scope and a database
 * helper. Both are held as providers and resolved on each get() before newInstance() calls the
 * constructor.
 */
package com.zalvono.dschat.data.account.repository;

import com.zalvono.dschat.data.local.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ChannelTabRepository_Factory implements Factory<ChannelTabRepository> {
  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  private final Provider<DatabaseHelper> _databaseHelperProvider;

  /**
   * Private, so instances come only from create().
   */
  private ChannelTabRepository_Factory(Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<DatabaseHelper> _databaseHelperProvider) {
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
    this._databaseHelperProvider = _databaseHelperProvider;
  }

  @Override
  public ChannelTabRepository get() {
    // Returns one fresh repository per call.
    return newInstance(_userCoroutineScopeProvider.get(), _databaseHelperProvider.get());
  }

  public static ChannelTabRepository_Factory create(
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<DatabaseHelper> _databaseHelperProvider) {
    return new ChannelTabRepository_Factory(_userCoroutineScopeProvider, _databaseHelperProvider);
  }

  /**
   * Does the same construction get() uses, minus the provider lookup, for callers that have both
   * values at hand.
   */
  public static ChannelTabRepository newInstance(CoroutineScope _userCoroutineScope,
      DatabaseHelper _databaseHelper) {
    return new ChannelTabRepository(_userCoroutineScope, _databaseHelper);
  }
}
