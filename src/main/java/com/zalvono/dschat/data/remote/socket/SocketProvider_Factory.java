/*
 * Builds SocketProvider objects from a PreferencesHelper provider and an OkHttpClient provider.
 * Each get reads both providers and passes the values through newInstance to the SocketProvider
 * constructor, returning a new SocketProvider on every call.
 */
package com.zalvono.dschat.data.remote.socket;

import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;

public final class SocketProvider_Factory implements Factory<SocketProvider> {
  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<OkHttpClient> _okHttpClientProvider;

  private SocketProvider_Factory(Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<OkHttpClient> _okHttpClientProvider) {
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._okHttpClientProvider = _okHttpClientProvider;
  }

  @Override
  public SocketProvider get() {
    // The preferences helper is read before the HTTP client; a failure in either stops
    // construction.
    return newInstance(_preferencesHelperProvider.get(), _okHttpClientProvider.get());
  }

  public static SocketProvider_Factory create(
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<OkHttpClient> _okHttpClientProvider) {
    return new SocketProvider_Factory(_preferencesHelperProvider, _okHttpClientProvider);
  }

  /**
   * Direct path for callers that already hold both values, skipping the providers.
   */
  public static SocketProvider newInstance(PreferencesHelper _preferencesHelper,
      OkHttpClient _okHttpClient) {
    return new SocketProvider(_preferencesHelper, _okHttpClient);
  }
}
