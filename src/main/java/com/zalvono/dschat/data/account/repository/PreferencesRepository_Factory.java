/*
 * Builds PreferencesRepository from an Android Context, a user coroutine scope, a
 * PreferencesHelper and an AdminSettingPreferencesHelper, all held as providers. create() builds
 * the factory, get() resolves the four providers and newInstance() runs the constructor. The same
 * AdminSettingPreferencesHelper type also feeds PermissionRepository. PreferencesRepository is
 * itself an input to the channel-member and team-member factories.
 */
package com.zalvono.dschat.data.account.repository;

import android.content.Context;
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class PreferencesRepository_Factory implements Factory<PreferencesRepository> {
  /**
   * These are final provider fields, set once in the constructor and read only by get().
   */
  private final Provider<Context> _appContextProvider;

  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<AdminSettingPreferencesHelper> adminSettingPreferencesHelperProvider;

  /**
   * Private, so a factory can only be obtained through create().
   */
  private PreferencesRepository_Factory(Provider<Context> _appContextProvider,
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<AdminSettingPreferencesHelper> adminSettingPreferencesHelperProvider) {
    this._appContextProvider = _appContextProvider;
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this.adminSettingPreferencesHelperProvider = adminSettingPreferencesHelperProvider;
  }

  @Override
  public PreferencesRepository get() {
    // Resolves left to right: context, scope, preferences helper, then admin helper. Each call
    // constructs a new repository.
    return newInstance(_appContextProvider.get(), _userCoroutineScopeProvider.get(), _preferencesHelperProvider.get(), adminSettingPreferencesHelperProvider.get());
  }

  public static PreferencesRepository_Factory create(Provider<Context> _appContextProvider,
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<AdminSettingPreferencesHelper> adminSettingPreferencesHelperProvider) {
    return new PreferencesRepository_Factory(_appContextProvider, _userCoroutineScopeProvider, _preferencesHelperProvider, adminSettingPreferencesHelperProvider);
  }

  /**
   * For callers with resolved values; the two helper parameters have different types, so swapping
   * them fails to compile.
   */
  public static PreferencesRepository newInstance(Context _appContext,
      CoroutineScope _userCoroutineScope, PreferencesHelper _preferencesHelper,
      AdminSettingPreferencesHelper adminSettingPreferencesHelper) {
    return new PreferencesRepository(_appContext, _userCoroutineScope, _preferencesHelper, adminSettingPreferencesHelper);
  }
}
