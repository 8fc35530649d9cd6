/*
 * Builds ChatSnsClient instances by calling its constructor with a Context, OkHttpClient,
 * PreferencesHelper, ApiManager and Gson. create stores five providers. Each get() resolves them
 * all and passes the results to newInstance, which invokes the constructor directly, so no module
 * method is involved and no null check is applied. newInstance also serves callers that already
 * hold the five values.
 */
package com.zalvono.dschat.service;

import android.content.Context;
import com.google.gson.Gson;
import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;

public final class ChatSnsClient_Factory implements Factory<ChatSnsClient> {
  private final Provider<Context> _contextProvider;

  private final Provider<OkHttpClient> _okHttpClientProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<ApiManager> _apiManagerProvider;

  private final Provider<Gson> _gsonProvider;

  private ChatSnsClient_Factory(Provider<Context> _contextProvider,
      Provider<OkHttpClient> _okHttpClientProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<ApiManager> _apiManagerProvider, Provider<Gson> _gsonProvider) {
    this._contextProvider = _contextProvider;
    this._okHttpClientProvider = _okHttpClientProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._apiManagerProvider = _apiManagerProvider;
    this._gsonProvider = _gsonProvider;
  }

  @Override
  public ChatSnsClient get() {
    // Providers are resolved left to right in the constructor's parameter order on every call, so
    // each get() yields a new ChatSnsClient built from whatever the providers return at that
    // moment.
    return newInstance(_contextProvider.get(), _okHttpClientProvider.get(), _preferencesHelperProvider.get(), _apiManagerProvider.get(), _gsonProvider.get());
  }

  public static ChatSnsClient_Factory create(Provider<Context> _contextProvider,
      Provider<OkHttpClient> _okHttpClientProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<ApiManager> _apiManagerProvider, Provider<Gson> _gsonProvider) {
    return new ChatSnsClient_Factory(_contextProvider, _okHttpClientProvider, _preferencesHelperProvider, _apiManagerProvider, _gsonProvider);
  }

  /**
   * Argument order follows the ChatSnsClient constructor; a change to that constructor's
   * parameters needs the same change here and in create.
   */
  public static ChatSnsClient newInstance(Context _context, OkHttpClient _okHttpClient,
      PreferencesHelper _preferencesHelper, ApiManager _apiManager, Gson _gson) {
    return new ChatSnsClient(_context, _okHttpClient, _preferencesHelper, _apiManager, _gson);
  }
}
