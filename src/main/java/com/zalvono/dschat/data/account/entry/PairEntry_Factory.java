/*
 * Builds PairEntry from six dependencies: a Context, a ChatSnsFlowHelper, WebApiService,
 * ApiManager, the preferences helper and Gson. The component keeps one factory from create. Each
 * get resolves the six providers in that order and hands them to newInstance, which passes them
 * unchanged to the constructor.
 */
package com.zalvono.dschat.data.account.entry;

import android.content.Context;
import com.google.gson.Gson;
import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.data.remote.WebApiService;
import com.zalvono.dschat.service.ChatSnsFlowHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PairEntry_Factory implements Factory<PairEntry> {
  /**
   * Which Context is supplied is decided by the binding, not here; the entry receives whatever
   * this provider returns.
   */
  private final Provider<Context> _contextProvider;

  private final Provider<ChatSnsFlowHelper> _snsFlowHelperProvider;

  private final Provider<WebApiService> _webApiServiceProvider;

  private final Provider<ApiManager> _apiManagerProvider;

  private final Provider<PreferencesHelper> _preferenceHelperProvider;

  private final Provider<Gson> _gsonProvider;

  private PairEntry_Factory(Provider<Context> _contextProvider,
      Provider<ChatSnsFlowHelper> _snsFlowHelperProvider,
      Provider<WebApiService> _webApiServiceProvider, Provider<ApiManager> _apiManagerProvider,
      Provider<PreferencesHelper> _preferenceHelperProvider, Provider<Gson> _gsonProvider) {
    this._contextProvider = _contextProvider;
    this._snsFlowHelperProvider = _snsFlowHelperProvider;
    this._webApiServiceProvider = _webApiServiceProvider;
    this._apiManagerProvider = _apiManagerProvider;
    this._preferenceHelperProvider = _preferenceHelperProvider;
    this._gsonProvider = _gsonProvider;
  }

  @Override
  public PairEntry get() {
    // Each call builds a new PairEntry. A failure in any provider ends the call before the
    // constructor runs.
    return newInstance(_contextProvider.get(), _snsFlowHelperProvider.get(), _webApiServiceProvider.get(), _apiManagerProvider.get(), _preferenceHelperProvider.get(), _gsonProvider.get());
  }

  public static PairEntry_Factory create(Provider<Context> _contextProvider,
      Provider<ChatSnsFlowHelper> _snsFlowHelperProvider,
      Provider<WebApiService> _webApiServiceProvider, Provider<ApiManager> _apiManagerProvider,
      Provider<PreferencesHelper> _preferenceHelperProvider, Provider<Gson> _gsonProvider) {
    return new PairEntry_Factory(_contextProvider, _snsFlowHelperProvider, _webApiServiceProvider, _apiManagerProvider, _preferenceHelperProvider, _gsonProvider);
  }

  /**
   * Parameter order mirrors the PairEntry constructor. All six types differ, so a reordered call
   * fails to compile.
   */
  public static PairEntry newInstance(Context _context, ChatSnsFlowHelper _snsFlowHelper,
      WebApiService _webApiService, ApiManager _apiManager, PreferencesHelper _preferenceHelper,
      Gson _gson) {
    return new PairEntry(_context, _snsFlowHelper, _webApiService, _apiManager, _preferenceHelper, _gson);
  }
}
