/*
 * Creates TeamEntry objects from six dependencies held as Providers, including a
 * SocketInfoRepository alongside the web, stream, API and database ones. create builds the factory
 * from the providers, get resolves all six each time it runs and hands them to newInstance, and
 * newInstance calls the TeamEntry constructor. No result is kept, so each get returns a new
 * TeamEntry.
 */
package com.zalvono.dschat.data.account.entry;

import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.account.repository.SocketInfoRepository;
import com.zalvono.dschat.data.local.DatabaseHelper;
import com.zalvono.dschat.data.remote.StreamService;
import com.zalvono.dschat.data.remote.WebApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TeamEntry_Factory implements Factory<TeamEntry> {
  private final Provider<FlowCachedEntry> flowCachedEntryProvider;

  private final Provider<WebApiService> webApiServiceProvider;

  private final Provider<StreamService> streamServiceProvider;

  private final Provider<SocketInfoRepository> socketInfoRepositoryProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  /**
   * Private, so instances come only from create; the constructor stores the providers without
   * asking any of them for a value.
   */
  private TeamEntry_Factory(Provider<FlowCachedEntry> flowCachedEntryProvider,
      Provider<WebApiService> webApiServiceProvider, Provider<StreamService> streamServiceProvider,
      Provider<SocketInfoRepository> socketInfoRepositoryProvider,
      Provider<ApiManager> apiManagerProvider, Provider<DatabaseHelper> databaseHelperProvider) {
    this.flowCachedEntryProvider = flowCachedEntryProvider;
    this.webApiServiceProvider = webApiServiceProvider;
    this.streamServiceProvider = streamServiceProvider;
    this.socketInfoRepositoryProvider = socketInfoRepositoryProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  /**
   * Resolution follows the argument list left to right, so socketInfoRepositoryProvider is asked
   * fourth, after streamServiceProvider and before apiManagerProvider.
   */
  @Override
  public TeamEntry get() {
    return newInstance(flowCachedEntryProvider.get(), webApiServiceProvider.get(), streamServiceProvider.get(), socketInfoRepositoryProvider.get(), apiManagerProvider.get(), databaseHelperProvider.get());
  }

  public static TeamEntry_Factory create(Provider<FlowCachedEntry> flowCachedEntryProvider,
      Provider<WebApiService> webApiServiceProvider, Provider<StreamService> streamServiceProvider,
      Provider<SocketInfoRepository> socketInfoRepositoryProvider,
      Provider<ApiManager> apiManagerProvider, Provider<DatabaseHelper> databaseHelperProvider) {
    return new TeamEntry_Factory(flowCachedEntryProvider, webApiServiceProvider, streamServiceProvider, socketInfoRepositoryProvider, apiManagerProvider, databaseHelperProvider);
  }

  /**
   * Passes the six values straight to the TeamEntry constructor in the same order; a caller using
   * this directly must supply them in that order.
   */
  public static TeamEntry newInstance(FlowCachedEntry flowCachedEntry, WebApiService webApiService,
      StreamService streamService, SocketInfoRepository socketInfoRepository,
      ApiManager apiManager, DatabaseHelper databaseHelper) {
    return new TeamEntry(flowCachedEntry, webApiService, streamService, socketInfoRepository, apiManager, databaseHelper);
  }
}
