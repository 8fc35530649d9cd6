/*
 * Fills App's five injected fields from Dagger providers. App.onCreate builds the app component
 * and calls inject on it, which runs injectMembers before any of those lateinit fields is read.
 * create wraps the providers once, and injectMembers pulls a value from each provider on every
 * call. The static inject_ methods each write one field, so a component can set fields without
 * holding an injector.
 */
package com.zalvono.dschat;

import com.zalvono.dschat.data.ChatWorkManager;
import com.zalvono.dschat.data.ConnectionStateManager;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.util.PushCallBack;
import com.zalvono.dschat.util.helper.ChatInfoSenderHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<ConnectionStateManager> _connectionStateManagerProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<PushCallBack> _pushCallBackProvider;

  private final Provider<ChatWorkManager> _workManagerProvider;

  private final Provider<ChatInfoSenderHelper> _infoSenderHelperProvider;

  private App_MembersInjector(Provider<ConnectionStateManager> _connectionStateManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PushCallBack> _pushCallBackProvider, Provider<ChatWorkManager> _workManagerProvider,
      Provider<ChatInfoSenderHelper> _infoSenderHelperProvider) {
    this._connectionStateManagerProvider = _connectionStateManagerProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._pushCallBackProvider = _pushCallBackProvider;
    this._workManagerProvider = _workManagerProvider;
    this._infoSenderHelperProvider = _infoSenderHelperProvider;
  }

  /**
   * Stores the providers without calling them, so nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<App> create(
      Provider<ConnectionStateManager> _connectionStateManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PushCallBack> _pushCallBackProvider, Provider<ChatWorkManager> _workManagerProvider,
      Provider<ChatInfoSenderHelper> _infoSenderHelperProvider) {
    return new App_MembersInjector(_connectionStateManagerProvider, _preferencesHelperProvider, _pushCallBackProvider, _workManagerProvider, _infoSenderHelperProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // Fields are set in this fixed order. If a provider throws, the fields before it are already
    // assigned and the ones after it stay uninitialised, so reading them then throws
    // UninitializedPropertyAccessException.
    inject_connectionStateManager(instance, _connectionStateManagerProvider.get());
    inject_preferencesHelper(instance, _preferencesHelperProvider.get());
    inject_pushCallBack(instance, _pushCallBackProvider.get());
    inject_workManager(instance, _workManagerProvider.get());
    inject_infoSenderHelper(instance, _infoSenderHelperProvider.get());
  }

  public static void inject_connectionStateManager(App instance,
      ConnectionStateManager _connectionStateManager) {
    // Java can assign the field directly because a Kotlin lateinit property exposes its backing
    // field with the setter's visibility, which is public here.
    instance._connectionStateManager = _connectionStateManager;
  }

  public static void inject_preferencesHelper(App instance, PreferencesHelper _preferencesHelper) {
    instance._preferencesHelper = _preferencesHelper;
  }

  public static void inject_pushCallBack(App instance, PushCallBack _pushCallBack) {
    instance._pushCallBack = _pushCallBack;
  }

  public static void inject_workManager(App instance, ChatWorkManager _workManager) {
    instance._workManager = _workManager;
  }

  public static void inject_infoSenderHelper(App instance, ChatInfoSenderHelper _infoSenderHelper) {
    instance._infoSenderHelper = _infoSenderHelper;
  }
}
