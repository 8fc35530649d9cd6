/*
 * Creates a MeetSocketProvider for Dagger around the OkHttpClient from its single provider,
 * reading that provider again on each get() call.
 */
package com.zalvono.dschat.data.remote.socket;

import dagger.internal.Factory;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;

public final class MeetSocketProvider_Factory implements Factory<MeetSocketProvider> {
  private final Provider<OkHttpClient> _okHttpClientProvider;

  private MeetSocketProvider_Factory(Provider<OkHttpClient> _okHttpClientProvider) {
    this._okHttpClientProvider = _okHttpClientProvider;
  }

  @Override
  public MeetSocketProvider get() {
    return newInstance(_okHttpClientProvider.get());
  }

  public static MeetSocketProvider_Factory create(Provider<OkHttpClient> _okHttpClientProvider) {
    return new MeetSocketProvider_Factory(_okHttpClientProvider);
  }

  public static MeetSocketProvider newInstance(OkHttpClient _okHttpClient) {
    // Builds directly from a given client, bypassing the provider.
    return new MeetSocketProvider(_okHttpClient);
  }
}
