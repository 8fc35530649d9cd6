/*
 * Builds BookmarkEntry instances from an ApiManager provider and a WebApiService provider.
 */
package com.zalvono.dschat.data.account.entry;

import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.remote.WebApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BookmarkEntry_Factory implements Factory<BookmarkEntry> {
  private final Provider<ApiManager> _apiManagerProvider;

  private final Provider<WebApiService> _webapiServiceProvider;

  private BookmarkEntry_Factory(Provider<ApiManager> _apiManagerProvider,
      Provider<WebApiService> _webapiServiceProvider) {
    this._apiManagerProvider = _apiManagerProvider;
    this._webapiServiceProvider = _webapiServiceProvider;
  }

  @Override
  public BookmarkEntry get() {
    // Each call asks both providers again and constructs a new BookmarkEntry, so any sharing of
    // the two dependencies comes from how their providers are bound.
    return newInstance(_apiManagerProvider.get(), _webapiServiceProvider.get());
  }

  public static BookmarkEntry_Factory create(Provider<ApiManager> _apiManagerProvider,
      Provider<WebApiService> _webapiServiceProvider) {
    return new BookmarkEntry_Factory(_apiManagerProvider, _webapiServiceProvider);
  }

  /**
   * Lets callers that already hold the two dependencies build an entry without providers; the
   * argument order matches the BookmarkEntry constructor.
   */
  public static BookmarkEntry newInstance(ApiManager _apiManager, WebApiService _webapiService) {
    return new BookmarkEntry(_apiManager, _webapiService);
  }
}
