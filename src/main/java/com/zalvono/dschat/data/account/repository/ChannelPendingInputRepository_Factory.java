/*
 * Supplies ChannelPendingInputRepository instances from two providers, a user coroutine scope and
 * a database helper. The constructor is private, so create() is the only public way to make the
 * factory. get() feeds both resolved values through newInstance().
 */
package com.zalvono.dschat.data.account.repository;

import com.zalvono.dschat.data.local.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ChannelPendingInputRepository_Factory implements Factory<ChannelPendingInputRepository> {
  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  private final Provider<DatabaseHelper> _databaseHelperProvider;

  /**
   * Stores both providers unresolved, so nothing is fetched until get() runs.
   */
  private ChannelPendingInputRepository_Factory(Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<DatabaseHelper> _databaseHelperProvider) {
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
    this._databaseHelperProvider = _databaseHelperProvider;
  }

  @Override
  public ChannelPendingInputRepository get() {
    // Each call resolves both providers again and builds a new repository.
    return newInstance(_userCoroutineScopeProvider.get(), _databaseHelperProvider.get());
  }

  public static ChannelPendingInputRepository_Factory create(
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<DatabaseHelper> _databaseHelperProvider) {
    return new ChannelPendingInputRepository_Factory(_userCoroutineScopeProvider, _databaseHelperProvider);
  }

  public static ChannelPendingInputRepository newInstance(CoroutineScope _userCoroutineScope,
      DatabaseHelper _databaseHelper) {
    return new ChannelPendingInputRepository(_userCoroutineScope, _databaseHelper);
  }
}
