/*
 * Builds ChannelEntry from nine dependencies: network access (WebApiService, ApiManager), socket
 * info, local storage (DatabaseHelper, FlowCachedEntry, PreferencesHelper), permissions, Gson and
 * the unread helper for channel posts. The component keeps one factory made by create. Each get
 * resolves all nine providers in constructor order and passes them to newInstance, which is where
 * the ChannelEntry constructor is called in this class.
 */
package com.zalvono.dschat.data.account.entry;

import com.google.gson.Gson;
import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.data.account.repository.SocketInfoRepository;
import com.zalvono.dschat.data.local.DatabaseHelper;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.data.remote.WebApiService;
import com.zalvono.dschat.ui.helper.ChannelPostUnreadHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChannelEntry_Factory implements Factory<ChannelEntry> {
  /**
   * FlowCachedEntry itself wraps a DatabaseHelper (see FlowCachedEntry_Factory), so ChannelEntry
   * gets a DatabaseHelper both directly and through this entry. Whether the two are the same
   * object depends on the DatabaseHelper binding.
   */
  private final Provider<FlowCachedEntry> _flowCachedEntryProvider;

  private final Provider<WebApiService> _webApiServiceProvider;

  private final Provider<SocketInfoRepository> _socketInfoRepositoryProvider;

  private final Provider<ApiManager> _apiManagerProvider;

  private final Provider<DatabaseHelper> _databaseHelperProvider;

  private final Provider<PermissionRepository> _permissionRepositoryProvider;

  /**
   * Named in the singular, unlike the _preferencesHelperProvider of other factories, but it
   * carries the same PreferencesHelper type.
   */
  private final Provider<PreferencesHelper> _preferenceHelperProvider;

  private final Provider<Gson> _gsonProvider;

  private final Provider<ChannelPostUnreadHelper> _channelPostUnreadHelperProvider;

  private ChannelEntry_Factory(Provider<FlowCachedEntry> _flowCachedEntryProvider,
      Provider<WebApiService> _webApiServiceProvider,
      Provider<SocketInfoRepository> _socketInfoRepositoryProvider,
      Provider<ApiManager> _apiManagerProvider, Provider<DatabaseHelper> _databaseHelperProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<PreferencesHelper> _preferenceHelperProvider, Provider<Gson> _gsonProvider,
      Provider<ChannelPostUnreadHelper> _channelPostUnreadHelperProvider) {
    this._flowCachedEntryProvider = _flowCachedEntryProvider;
    this._webApiServiceProvider = _webApiServiceProvider;
    this._socketInfoRepositoryProvider = _socketInfoRepositoryProvider;
    this._apiManagerProvider = _apiManagerProvider;
    this._databaseHelperProvider = _databaseHelperProvider;
    this._permissionRepositoryProvider = _permissionRepositoryProvider;
    this._preferenceHelperProvider = _preferenceHelperProvider;
    this._gsonProvider = _gsonProvider;
    this._channelPostUnreadHelperProvider = _channelPostUnreadHelperProvider;
  }

  @Override
  public ChannelEntry get() {
    // Providers are asked in declaration order, and each call yields a new ChannelEntry. A
    // provider that throws ends the call before construction, so no half-built entry is returned.
    return newInstance(_flowCachedEntryProvider.get(), _webApiServiceProvider.get(), _socketInfoRepositoryProvider.get(), _apiManagerProvider.get(), _databaseHelperProvider.get(), _permissionRepositoryProvider.get(), _preferenceHelperProvider.get(), _gsonProvider.get(), _channelPostUnreadHelperProvider.get());
  }

  /**
   * Only stores the nine providers; nothing is resolved until get runs.
   */
  public static ChannelEntry_Factory create(Provider<FlowCachedEntry> _flowCachedEntryProvider,
      Provider<WebApiService> _webApiServiceProvider,
      Provider<SocketInfoRepository> _socketInfoRepositoryProvider,
      Provider<ApiManager> _apiManagerProvider, Provider<DatabaseHelper> _databaseHelperProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<PreferencesHelper> _preferenceHelperProvider, Provider<Gson> _gsonProvider,
      Provider<ChannelPostUnreadHelper> _channelPostUnreadHelperProvider) {
    return new ChannelEntry_Factory(_flowCachedEntryProvider, _webApiServiceProvider, _socketInfoRepositoryProvider, _apiManagerProvider, _databaseHelperProvider, _permissionRepositoryProvider, _preferenceHelperProvider, _gsonProvider, _channelPostUnreadHelperProvider);
  }

  /**
   * Parameter order mirrors the ChannelEntry constructor. All nine types differ, so reordering the
   * arguments fails to compile instead of passing one dependency in place of another.
   */
  public static ChannelEntry newInstance(FlowCachedEntry _flowCachedEntry,
      WebApiService _webApiService, SocketInfoRepository _socketInfoRepository,
      ApiManager _apiManager, DatabaseHelper _databaseHelper,
      PermissionRepository _permissionRepository, PreferencesHelper _preferenceHelper, Gson _gson,
      ChannelPostUnreadHelper _channelPostUnreadHelper) {
    return new ChannelEntry(_flowCachedEntry, _webApiService, _socketInfoRepository, _apiManager, _databaseHelper, _permissionRepository, _preferenceHelper, _gson, _channelPostUnreadHelper);
  }
}
