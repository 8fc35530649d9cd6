/*
 * Creates BackPressExitAppHelper objects for Dagger from an application context, the owning
 * activity and a lifecycle coroutine scope. get reads the three providers in that order and passes
 * the values through newInstance to the constructor, so each call makes a new helper.
 */
package com.zalvono.dschat.ui.helper;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BackPressExitAppHelper_Factory implements Factory<BackPressExitAppHelper> {
  /**
   * Kept apart from the activity provider even though both yield a Context; the first constructor
   * argument always comes from here and the second from the activity.
   */
  private final Provider<Context> _appContextProvider;

  private final Provider<ComponentActivity> _activityProvider;

  private final Provider<LifecycleCoroutineScope> _scopeProvider;

  private BackPressExitAppHelper_Factory(Provider<Context> _appContextProvider,
      Provider<ComponentActivity> _activityProvider,
      Provider<LifecycleCoroutineScope> _scopeProvider) {
    this._appContextProvider = _appContextProvider;
    this._activityProvider = _activityProvider;
    this._scopeProvider = _scopeProvider;
  }

  @Override
  public BackPressExitAppHelper get() {
    return newInstance(_appContextProvider.get(), _activityProvider.get(), _scopeProvider.get());
  }

  public static BackPressExitAppHelper_Factory create(Provider<Context> _appContextProvider,
      Provider<ComponentActivity> _activityProvider,
      Provider<LifecycleCoroutineScope> _scopeProvider) {
    return new BackPressExitAppHelper_Factory(_appContextProvider, _activityProvider, _scopeProvider);
  }

  public static BackPressExitAppHelper newInstance(Context _appContext,
      ComponentActivity _activity, LifecycleCoroutineScope _scope) {
    // The order of context, activity and scope mirrors the helper's constructor, and get relies on
    // it when forwarding values.
    return new BackPressExitAppHelper(_appContext, _activity, _scope);
  }
}
