/*
 * Builds ChannelTabEntry instances from ApiManager and WebApiService providers, the same two
 * dependencies that BookmarkEntry_Factory and GroupEntry_Factory use.
 */
package com.zalvono.dschat.data.account.entry;

import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.remote.WebApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChannelTabEntry_Factory implements Factory<ChannelTabEntry> {
  private final Provider<ApiManager> _apiManagerProvider;

  private final Provider<WebApiService> _webApiServiceProvider;

  private ChannelTabEntry_Factory(Provider<ApiManager> _apiManagerProvider,
      Provider<WebApiService> _webApiServiceProvider) {
    this._apiManagerProvider = _apiManagerProvider;
    this._webApiServiceProvider = _webApiServiceProvider;
  }

  @Override
  public ChannelTabEntry get() {
    // Each call returns a fresh ChannelTabEntry; the two dependencies are whatever their providers
    // return at that moment.
    return newInstance(_apiManagerProvider.get(), _webApiServiceProvider.get());
  }

  public static ChannelTabEntry_Factory create(Provider<ApiManager> _apiManagerProvider,
      Provider<WebApiService> _webApiServiceProvider) {
    return new ChannelTabEntry_Factory(_apiManagerProvider, _webApiServiceProvider);
  }

  /**
   * Direct construction for callers that already hold both dependencies, passed in the
   * constructor's order.
   */
  public static ChannelTabEntry newInstance(ApiManager _apiManager, WebApiService _webApiService) {
    return new ChannelTabEntry(_apiManager, _webApiService);
  }
}
