/*
 * Builds PermissionRepository from a user coroutine scope, an AdminSettingPreferencesHelper and a
 * MeetAdminSettingPreferencesHelper. The factory holds all three as providers; get() resolves them
 * and newInstance() calls the constructor. ShareUploadFileRepository_Factory in this package takes
 * a PermissionRepository provider as one of its inputs.
 */
package com.zalvono.dschat.data.account.repository;

import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper;
import com.zalvono.dschat.data.local.preference.MeetAdminSettingPreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class PermissionRepository_Factory implements Factory<PermissionRepository> {
  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  /**
   * The two helper providers have distinct types, so they cannot be swapped by mistake in get() or
   * newInstance() without a compile error.
   */
  private final Provider<AdminSettingPreferencesHelper> adminSettingPreferencesHelperProvider;

  private final Provider<MeetAdminSettingPreferencesHelper> meetAdminSettingPreferencesHelperProvider;

  private PermissionRepository_Factory(Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<AdminSettingPreferencesHelper> adminSettingPreferencesHelperProvider,
      Provider<MeetAdminSettingPreferencesHelper> meetAdminSettingPreferencesHelperProvider) {
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
    this.adminSettingPreferencesHelperProvider = adminSettingPreferencesHelperProvider;
    this.meetAdminSettingPreferencesHelperProvider = meetAdminSettingPreferencesHelperProvider;
  }

  @Override
  public PermissionRepository get() {
    // Resolves the scope, then the admin helper, then the meet admin helper, and constructs a new
    // repository on each call.
    return newInstance(_userCoroutineScopeProvider.get(), adminSettingPreferencesHelperProvider.get(), meetAdminSettingPreferencesHelperProvider.get());
  }

  public static PermissionRepository_Factory create(
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<AdminSettingPreferencesHelper> adminSettingPreferencesHelperProvider,
      Provider<MeetAdminSettingPreferencesHelper> meetAdminSettingPreferencesHelperProvider) {
    return new PermissionRepository_Factory(_userCoroutineScopeProvider, adminSettingPreferencesHelperProvider, meetAdminSettingPreferencesHelperProvider);
  }

  /**
   * Constructor shortcut taking all three resolved values; nothing is null-checked before they
   * reach the constructor.
   */
  public static PermissionRepository newInstance(CoroutineScope _userCoroutineScope,
      AdminSettingPreferencesHelper adminSettingPreferencesHelper,
      MeetAdminSettingPreferencesHelper meetAdminSettingPreferencesHelper) {
    return new PermissionRepository(_userCoroutineScope, adminSettingPreferencesHelper, meetAdminSettingPreferencesHelper);
  }
}
