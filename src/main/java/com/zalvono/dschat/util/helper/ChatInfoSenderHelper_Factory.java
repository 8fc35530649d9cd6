/*
 * Supplies ChatInfoSenderHelper, which needs a Context and a PreferencesHelper. The factory keeps
 * a provider for each, and get() resolves both at call time and passes them to newInstance() in
 * constructor order.
 */
package com.zalvono.dschat.util.helper;

import android.content.Context;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatInfoSenderHelper_Factory implements Factory<ChatInfoSenderHelper> {
  private final Provider<Context> _appContextProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  /**
   * Private, so factories are made only through create().
   */
  private ChatInfoSenderHelper_Factory(Provider<Context> _appContextProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider) {
    this._appContextProvider = _appContextProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
  }

  @Override
  public ChatInfoSenderHelper get() {
    // Both providers are queried on every call, and a new helper is built each time.
    return newInstance(_appContextProvider.get(), _preferencesHelperProvider.get());
  }

  public static ChatInfoSenderHelper_Factory create(Provider<Context> _appContextProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider) {
    return new ChatInfoSenderHelper_Factory(_appContextProvider, _preferencesHelperProvider);
  }

  public static ChatInfoSenderHelper newInstance(Context _appContext,
      PreferencesHelper _preferencesHelper) {
    return new ChatInfoSenderHelper(_appContext, _preferencesHelper);
  }
}
