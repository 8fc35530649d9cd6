/*
 * Supplies GroupedMapRepositoryHelper instances for Dagger. Each one is built around the
 * CoroutineScope that the single stored provider returns at the time get is called.
 */
package com.zalvono.dschat.data.account.repository.helper;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class GroupedMapRepositoryHelper_Factory implements Factory<GroupedMapRepositoryHelper> {
  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  private GroupedMapRepositoryHelper_Factory(
      Provider<CoroutineScope> _userCoroutineScopeProvider) {
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
  }

  /**
   * Nothing is cached: every call builds a new helper through newInstance. Helpers built while the
   * provider returns the same scope all share that scope.
   */
  @Override
  public GroupedMapRepositoryHelper get() {
    return newInstance(_userCoroutineScopeProvider.get());
  }

  public static GroupedMapRepositoryHelper_Factory create(
      Provider<CoroutineScope> _userCoroutineScopeProvider) {
    return new GroupedMapRepositoryHelper_Factory(_userCoroutineScopeProvider);
  }

  public static GroupedMapRepositoryHelper newInstance(CoroutineScope _userCoroutineScope) {
    return new GroupedMapRepositoryHelper(_userCoroutineScope);
  }
}
