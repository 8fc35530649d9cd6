/*
 * Builds GroupEntry from ApiManager and WebApiService providers; get resolves both and delegates
 * to newInstance.
 */
package com.zalvono.dschat.data.account.entry;

import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.remote.WebApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GroupEntry_Factory implements Factory<GroupEntry> {
  private final Provider<ApiManager> _apiManagerProvider;

  private final Provider<WebApiService> _webApiServiceProvider;

  private GroupEntry_Factory(Provider<ApiManager> _apiManagerProvider,
      Provider<WebApiService> _webApiServiceProvider) {
    this._apiManagerProvider = _apiManagerProvider;
    this._webApiServiceProvider = _webApiServiceProvider;
  }

  @Override
  public GroupEntry get() {
    // ApiManager is resolved before WebApiService, matching the constructor, and each call yields
    // a new GroupEntry.
    return newInstance(_apiManagerProvider.get(), _webApiServiceProvider.get());
  }

  public static GroupEntry_Factory create(Provider<ApiManager> _apiManagerProvider,
      Provider<WebApiService> _webApiServiceProvider) {
    return new GroupEntry_Factory(_apiManagerProvider, _webApiServiceProvider);
  }

  /**
   * The same construction without providers, with the arguments in constructor order.
   */
  public static GroupEntry newInstance(ApiManager _apiManager, WebApiService _webApiService) {
    return new GroupEntry(_apiManager, _webApiService);
  }
}
