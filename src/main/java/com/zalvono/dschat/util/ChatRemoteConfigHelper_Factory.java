/*
 * Supplies Dagger with ChatRemoteConfigHelper objects built from a PreferencesHelper and a
 * CoroutineScope held in a field named for the user scope. create() stores both providers. get()
 * reads both at call time and passes them to newInstance() in that order.
 */
package com.zalvono.dschat.util;

import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ChatRemoteConfigHelper_Factory implements Factory<ChatRemoteConfigHelper> {
  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<CoroutineScope> _userScopeProvider;

  private ChatRemoteConfigHelper_Factory(Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<CoroutineScope> _userScopeProvider) {
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._userScopeProvider = _userScopeProvider;
  }

  @Override
  public ChatRemoteConfigHelper get() {
    // Each call constructs a new helper; this factory holds no instance, so any sharing has to
    // come from outside this class.
    return newInstance(_preferencesHelperProvider.get(), _userScopeProvider.get());
  }

  public static ChatRemoteConfigHelper_Factory create(
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<CoroutineScope> _userScopeProvider) {
    return new ChatRemoteConfigHelper_Factory(_preferencesHelperProvider, _userScopeProvider);
  }

  public static ChatRemoteConfigHelper newInstance(PreferencesHelper _preferencesHelper,
      CoroutineScope _userScope) {
    return new ChatRemoteConfigHelper(_preferencesHelper, _userScope);
  }
}
