/*
 * Produces ChannelPermissionRepository objects for Dagger. The factory holds a coroutine-scope
 * provider and a database-helper provider, and each get() call resolves them and passes the
 * results through newInstance() to the constructor.
 */
package com.zalvono.dschat.data.account.repository;

import com.zalvono.dschat.data.local.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ChannelPermissionRepository_Factory implements Factory<ChannelPermissionRepository> {
  /**
   * Neither provider field changes after construction, so one factory can serve repeated get()
   * calls.
   */
  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  private final Provider<DatabaseHelper> _databaseHelperProvider;

  private ChannelPermissionRepository_Factory(Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<DatabaseHelper> _databaseHelperProvider) {
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
    this._databaseHelperProvider = _databaseHelperProvider;
  }

  @Override
  public ChannelPermissionRepository get() {
    return newInstance(_userCoroutineScopeProvider.get(), _databaseHelperProvider.get());
  }

  public static ChannelPermissionRepository_Factory create(
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<DatabaseHelper> _databaseHelperProvider) {
    return new ChannelPermissionRepository_Factory(_userCoroutineScopeProvider, _databaseHelperProvider);
  }

  /**
   * Plain constructor call with no provider lookup; the argument order is scope, then database
   * helper.
   */
  public static ChannelPermissionRepository newInstance(CoroutineScope _userCoroutineScope,
      DatabaseHelper _databaseHelper) {
    return new ChannelPermissionRepository(_userCoroutineScope, _databaseHelper);
  }
}
