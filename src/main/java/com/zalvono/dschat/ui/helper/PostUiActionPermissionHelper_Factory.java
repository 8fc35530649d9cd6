/*
 * Builds PostUiActionPermissionHelper objects for Dagger from six providers: a fragment, a
 * preferences helper, a permission repository and three other helpers. create stores the
 * providers, and get resolves each of them once per call. get then hands the six values to
 * newInstance, which calls the constructor in the same argument order. Nothing is cached here, so
 * each get call builds a new helper unless the providers themselves return shared objects.
 */
package com.zalvono.dschat.ui.helper;

import androidx.fragment.app.Fragment;

import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Holds only providers, not resolved values, so dependencies are looked up at each get call rather
 * than when the factory is created.
 */
public final class PostUiActionPermissionHelper_Factory implements Factory<PostUiActionPermissionHelper> {
  private final Provider<Fragment> _fragmentProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<PermissionRepository> _permissionRepositoryProvider;

  private final Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider;

  private final Provider<UserStatusHelper> _userStatusHelperProvider;

  private final Provider<PostDeletePermissionHelper> _postDeletePermissionHelperProvider;

  /**
   * Private, so create is the one way to obtain a factory; the parameter order here must match
   * create and the field assignments below.
   */
  private PostUiActionPermissionHelper_Factory(Provider<Fragment> _fragmentProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider,
      Provider<PostDeletePermissionHelper> _postDeletePermissionHelperProvider) {
    this._fragmentProvider = _fragmentProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._permissionRepositoryProvider = _permissionRepositoryProvider;
    this._channelPostPermissionHelperProvider = _channelPostPermissionHelperProvider;
    this._userStatusHelperProvider = _userStatusHelperProvider;
    this._postDeletePermissionHelperProvider = _postDeletePermissionHelperProvider;
  }

  @Override
  public PostUiActionPermissionHelper get() {
    // Providers are called left to right in constructor order; a provider that throws stops the
    // build before any helper exists.
    return newInstance(_fragmentProvider.get(), _preferencesHelperProvider.get(), _permissionRepositoryProvider.get(), _channelPostPermissionHelperProvider.get(), _userStatusHelperProvider.get(), _postDeletePermissionHelperProvider.get());
  }

  public static PostUiActionPermissionHelper_Factory create(
      Provider<Fragment> _fragmentProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider,
      Provider<PostDeletePermissionHelper> _postDeletePermissionHelperProvider) {
    return new PostUiActionPermissionHelper_Factory(_fragmentProvider, _preferencesHelperProvider, _permissionRepositoryProvider, _channelPostPermissionHelperProvider, _userStatusHelperProvider, _postDeletePermissionHelperProvider);
  }

  /**
   * Lets callers that already hold the six dependencies build a helper directly, skipping the
   * providers.
   */
  public static PostUiActionPermissionHelper newInstance(Fragment _fragment,
      PreferencesHelper _preferencesHelper, PermissionRepository _permissionRepository,
      ChannelPostPermissionHelper _channelPostPermissionHelper, UserStatusHelper _userStatusHelper,
      PostDeletePermissionHelper _postDeletePermissionHelper) {
    return new PostUiActionPermissionHelper(_fragment, _preferencesHelper, _permissionRepository, _channelPostPermissionHelper, _userStatusHelper, _postDeletePermissionHelper);
  }
}
