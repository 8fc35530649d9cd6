/*
 * Supplies VoteRepository instances for Dagger. create stores four providers, for the user entry,
 * license repository, user status helper and preferences helper. get resolves all four in that
 * order and passes the values to newInstance, which is the only call site of the repository
 * constructor. No repository is kept between calls.
 */
package com.zalvono.dschat.data.account.repository;

import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.helper.UserStatusHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VoteRepository_Factory implements Factory<VoteRepository> {
  private final Provider<UserEntry> _userEntryProvider;

  private final Provider<LicenseRepository> _licenseRepositoryProvider;

  private final Provider<UserStatusHelper> _userStatusHelperProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  /**
   * Providers are only stored, never called or checked for null, so a missing dependency first
   * appears when get runs.
   */
  private VoteRepository_Factory(Provider<UserEntry> _userEntryProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider) {
    this._userEntryProvider = _userEntryProvider;
    this._licenseRepositoryProvider = _licenseRepositoryProvider;
    this._userStatusHelperProvider = _userStatusHelperProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
  }

  /**
   * Each call returns a new VoteRepository. Whether the four dependencies are shared across
   * repositories depends only on what the providers return.
   */
  @Override
  public VoteRepository get() {
    return newInstance(_userEntryProvider.get(), _licenseRepositoryProvider.get(), _userStatusHelperProvider.get(), _preferencesHelperProvider.get());
  }

  public static VoteRepository_Factory create(Provider<UserEntry> _userEntryProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider) {
    return new VoteRepository_Factory(_userEntryProvider, _licenseRepositoryProvider, _userStatusHelperProvider, _preferencesHelperProvider);
  }

  /**
   * Used by get and by callers that already hold the dependencies, so keep its parameter order in
   * step with the constructor.
   */
  public static VoteRepository newInstance(UserEntry _userEntry,
      LicenseRepository _licenseRepository, UserStatusHelper _userStatusHelper,
      PreferencesHelper _preferencesHelper) {
    return new VoteRepository(_userEntry, _licenseRepository, _userStatusHelper, _preferencesHelper);
  }
}
