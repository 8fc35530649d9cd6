/*
 * Supplies Dagger with ChatMediaPlayerManager objects built from an app Context and a
 * CoroutineScope held in a field named for the user coroutine scope. create() stores the two
 * providers. get() reads them at call time, context first, and passes them to newInstance().
 */
package com.zalvono.dschat.util.audio;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ChatMediaPlayerManager_Factory implements Factory<ChatMediaPlayerManager> {
  private final Provider<Context> _appContextProvider;

  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  private ChatMediaPlayerManager_Factory(Provider<Context> _appContextProvider,
      Provider<CoroutineScope> _userCoroutineScopeProvider) {
    this._appContextProvider = _appContextProvider;
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
  }

  @Override
  public ChatMediaPlayerManager get() {
    // A new manager is constructed on every call; this factory keeps none, so reuse has to be
    // arranged outside it.
    return newInstance(_appContextProvider.get(), _userCoroutineScopeProvider.get());
  }

  public static ChatMediaPlayerManager_Factory create(Provider<Context> _appContextProvider,
      Provider<CoroutineScope> _userCoroutineScopeProvider) {
    return new ChatMediaPlayerManager_Factory(_appContextProvider, _userCoroutineScopeProvider);
  }

  public static ChatMediaPlayerManager newInstance(Context _appContext,
      CoroutineScope _userCoroutineScope) {
    return new ChatMediaPlayerManager(_appContext, _userCoroutineScope);
  }
}
