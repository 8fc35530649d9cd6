/*
 * Builds DownloadCacheEntry from an ApiManager, the preferences helper, a DownloadCache and Gson.
 * get resolves the four providers in that order and passes them to newInstance, which calls the
 * constructor in the same order.
 */
package com.zalvono.dschat.data.account.entry;

import com.google.gson.Gson;
import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.util.cache.DownloadCache;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DownloadCacheEntry_Factory implements Factory<DownloadCacheEntry> {
  private final Provider<ApiManager> _apiManagerProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  /**
   * DownloadCache comes through its own provider, so whether several entries share one cache
   * depends on how DownloadCache is bound in the component.
   */
  private final Provider<DownloadCache> _downloadCacheProvider;

  private final Provider<Gson> _gsonProvider;

  private DownloadCacheEntry_Factory(Provider<ApiManager> _apiManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<DownloadCache> _downloadCacheProvider, Provider<Gson> _gsonProvider) {
    this._apiManagerProvider = _apiManagerProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._downloadCacheProvider = _downloadCacheProvider;
    this._gsonProvider = _gsonProvider;
  }

  @Override
  public DownloadCacheEntry get() {
    // Each call constructs a new DownloadCacheEntry; the factory keeps no instance.
    return newInstance(_apiManagerProvider.get(), _preferencesHelperProvider.get(), _downloadCacheProvider.get(), _gsonProvider.get());
  }

  public static DownloadCacheEntry_Factory create(Provider<ApiManager> _apiManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<DownloadCache> _downloadCacheProvider, Provider<Gson> _gsonProvider) {
    return new DownloadCacheEntry_Factory(_apiManagerProvider, _preferencesHelperProvider, _downloadCacheProvider, _gsonProvider);
  }

  /**
   * Usable without providers, for example to build the entry with a specific cache; the arguments
   * follow the constructor order.
   */
  public static DownloadCacheEntry newInstance(ApiManager _apiManager,
      PreferencesHelper _preferencesHelper, DownloadCache _downloadCache, Gson _gson) {
    return new DownloadCacheEntry(_apiManager, _preferencesHelper, _downloadCache, _gson);
  }
}
