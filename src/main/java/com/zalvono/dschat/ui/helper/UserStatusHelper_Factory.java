/*
 * Supplies UserStatusHelper instances for Dagger from a single PreferencesRepository provider:
 * create wraps the provider, and each get call resolves it and passes the result to newInstance,
 * which calls the constructor.
 */
package com.zalvono.dschat.ui.helper;

import com.zalvono.dschat.data.account.repository.PreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserStatusHelper_Factory implements Factory<UserStatusHelper> {
  private final Provider<PreferencesRepository> _preferencesRepositoryProvider;

  private UserStatusHelper_Factory(
      Provider<PreferencesRepository> _preferencesRepositoryProvider) {
    this._preferencesRepositoryProvider = _preferencesRepositoryProvider;
  }

  @Override
  public UserStatusHelper get() {
    // The repository is fetched on every call, so each call yields a new helper built from
    // whatever the provider returns at that moment.
    return newInstance(_preferencesRepositoryProvider.get());
  }

  public static UserStatusHelper_Factory create(
      Provider<PreferencesRepository> _preferencesRepositoryProvider) {
    return new UserStatusHelper_Factory(_preferencesRepositoryProvider);
  }

  public static UserStatusHelper newInstance(
      PreferencesRepository _preferencesRepository) {
    return new UserStatusHelper(_preferencesRepository);
  }
}
