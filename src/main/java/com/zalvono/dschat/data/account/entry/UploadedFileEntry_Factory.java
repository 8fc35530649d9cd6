/*
 * Supplies UploadedFileEntry objects from six dependencies held as Providers, with ApiManager
 * first and no FlowCachedEntry among them. create wraps the providers, get resolves all six on
 * every call and passes them to newInstance, and newInstance runs the UploadedFileEntry
 * constructor. No two get calls share a result.
 */
package com.zalvono.dschat.data.account.entry;

import com.google.gson.Gson;
import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.data.remote.StreamService;
import com.zalvono.dschat.data.remote.WebApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class UploadedFileEntry_Factory implements Factory<UploadedFileEntry> {
  /**
   * The fields follow the constructor's parameter order, ApiManager first, which is also the order
   * in which get resolves them and newInstance expects them.
   */
  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<WebApiService> webApiServiceProvider;

  private final Provider<StreamService> streamServiceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Private, so create is the only way to build the factory; it stores the providers and calls
   * none of them.
   */
  private UploadedFileEntry_Factory(Provider<ApiManager> apiManagerProvider,
      Provider<WebApiService> webApiServiceProvider, Provider<StreamService> streamServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.webApiServiceProvider = webApiServiceProvider;
    this.streamServiceProvider = streamServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Each call evaluates the six provider.get() arguments left to right, from apiManagerProvider to
   * gsonProvider, and forwards the results unchanged.
   */
  @Override
  public UploadedFileEntry get() {
    return newInstance(apiManagerProvider.get(), webApiServiceProvider.get(), streamServiceProvider.get(), preferencesHelperProvider.get(), okHttpClientProvider.get(), gsonProvider.get());
  }

  public static UploadedFileEntry_Factory create(Provider<ApiManager> apiManagerProvider,
      Provider<WebApiService> webApiServiceProvider, Provider<StreamService> streamServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new UploadedFileEntry_Factory(apiManagerProvider, webApiServiceProvider, streamServiceProvider, preferencesHelperProvider, okHttpClientProvider, gsonProvider);
  }

  /**
   * Builds an UploadedFileEntry from values the caller already holds, in the constructor's order,
   * without touching any Provider.
   */
  public static UploadedFileEntry newInstance(ApiManager apiManager, WebApiService webApiService,
      StreamService streamService, PreferencesHelper preferencesHelper, OkHttpClient okHttpClient,
      Gson gson) {
    return new UploadedFileEntry(apiManager, webApiService, streamService, preferencesHelper, okHttpClient, gson);
  }
}
