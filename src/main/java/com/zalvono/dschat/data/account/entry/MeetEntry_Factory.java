/*
 * Builds MeetEntry from WebApiService and ApiManager providers; get resolves both and delegates to
 * newInstance.
 */
package com.zalvono.dschat.data.account.entry;

import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.remote.WebApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MeetEntry_Factory implements Factory<MeetEntry> {
  private final Provider<WebApiService> _webApiServiceProvider;

  private final Provider<ApiManager> _apiManagerProvider;

  private MeetEntry_Factory(Provider<WebApiService> _webApiServiceProvider,
      Provider<ApiManager> _apiManagerProvider) {
    this._webApiServiceProvider = _webApiServiceProvider;
    this._apiManagerProvider = _apiManagerProvider;
  }

  @Override
  public MeetEntry get() {
    // Unlike GroupEntry_Factory, WebApiService comes first here because the MeetEntry constructor
    // takes it first. Swapping the two fails to compile, since their types differ.
    return newInstance(_webApiServiceProvider.get(), _apiManagerProvider.get());
  }

  public static MeetEntry_Factory create(Provider<WebApiService> _webApiServiceProvider,
      Provider<ApiManager> _apiManagerProvider) {
    return new MeetEntry_Factory(_webApiServiceProvider, _apiManagerProvider);
  }

  /**
   * Direct construction, giving a new MeetEntry on each call.
   */
  public static MeetEntry newInstance(WebApiService _webApiService, ApiManager _apiManager) {
    return new MeetEntry(_webApiService, _apiManager);
  }
}
