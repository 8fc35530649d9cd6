/*
 * Builds PostDeletePermissionHelper objects from a PreferencesHelper, a PermissionRepository and a
 * UserStatusHelper, each drawn from its own provider. create stores the three providers, and get
 * is called whenever a helper is needed. get resolves the providers in declaration order and
 * passes the results to newInstance, which calls the constructor. Nothing is cached, so each call
 * returns a new helper.
 */
package com.zalvono.dschat.ui.helper;

import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PostDeletePermissionHelper_Factory implements Factory<PostDeletePermissionHelper> {
  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<PermissionRepository> _permissionRepositoryProvider;

  /**
   * UserStatusHelper is also the only dependency of ChannelNameHelper_Factory; whether both
   * receive the same object depends on how its provider is bound.
   */
  private final Provider<UserStatusHelper> _userStatusHelperProvider;

  private PostDeletePermissionHelper_Factory(
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider) {
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._permissionRepositoryProvider = _permissionRepositoryProvider;
    this._userStatusHelperProvider = _userStatusHelperProvider;
  }

  @Override
  public PostDeletePermissionHelper get() {
    // If any provider throws, the exception passes straight out of get, no helper is made, and the
    // providers after it are not asked.
    return newInstance(_preferencesHelperProvider.get(), _permissionRepositoryProvider.get(), _userStatusHelperProvider.get());
  }

  public static PostDeletePermissionHelper_Factory create(
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider) {
    return new PostDeletePermissionHelper_Factory(_preferencesHelperProvider, _permissionRepositoryProvider, _userStatusHelperProvider);
  }

  /**
   * The parameter order mirrors PostDeletePermissionHelper's constructor and must change in step
   * with it.
   */
  public static PostDeletePermissionHelper newInstance(PreferencesHelper _preferencesHelper,
      PermissionRepository _permissionRepository, UserStatusHelper _userStatusHelper) {
    return new PostDeletePermissionHelper(_preferencesHelper, _permissionRepository, _userStatusHelper);
  }
}
