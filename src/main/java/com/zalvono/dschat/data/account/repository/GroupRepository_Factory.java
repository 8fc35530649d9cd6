/*
 * Provides GroupRepository objects built from a user coroutine scope provider and a database
 * helper provider. get() resolves both on each call, and newInstance() performs the constructor
 * call.
 */
package com.zalvono.dschat.data.account.repository;

import com.zalvono.dschat.data.local.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class GroupRepository_Factory implements Factory<GroupRepository> {
  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  private final Provider<DatabaseHelper> _databaseHelperProvider;

  /**
   * Reachable only through create(); it keeps both providers for later resolution.
   */
  private GroupRepository_Factory(Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<DatabaseHelper> _databaseHelperProvider) {
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
    this._databaseHelperProvider = _databaseHelperProvider;
  }

  @Override
  public GroupRepository get() {
    // Resolves the scope first, then the database helper, and returns a freshly constructed
    // repository.
    return newInstance(_userCoroutineScopeProvider.get(), _databaseHelperProvider.get());
  }

  public static GroupRepository_Factory create(Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<DatabaseHelper> _databaseHelperProvider) {
    return new GroupRepository_Factory(_userCoroutineScopeProvider, _databaseHelperProvider);
  }

  /**
   * Constructor shortcut for callers whose two dependencies are already resolved.
   */
  public static GroupRepository newInstance(CoroutineScope _userCoroutineScope,
      DatabaseHelper _databaseHelper) {
    return new GroupRepository(_userCoroutineScope, _databaseHelper);
  }
}
