/*
 * Supplies SearchEntry objects from four dependencies held as Providers. create builds the
 * factory, get resolves each provider and passes the values to newInstance, and newInstance calls
 * the SearchEntry constructor. Nothing is cached, so each get returns a new SearchEntry.
 */
package com.zalvono.dschat.data.account.entry;

import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.local.DatabaseHelper;
import com.zalvono.dschat.data.remote.WebApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchEntry_Factory implements Factory<SearchEntry> {
  private final Provider<FlowCachedEntry> flowCachedEntryProvider;

  private final Provider<WebApiService> webApiServiceProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private SearchEntry_Factory(Provider<FlowCachedEntry> flowCachedEntryProvider,
      Provider<WebApiService> webApiServiceProvider, Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    this.flowCachedEntryProvider = flowCachedEntryProvider;
    this.webApiServiceProvider = webApiServiceProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  /**
   * The four provider.get() calls run left to right in argument order, from
   * flowCachedEntryProvider to databaseHelperProvider, each time this method runs.
   */
  @Override
  public SearchEntry get() {
    return newInstance(flowCachedEntryProvider.get(), webApiServiceProvider.get(), apiManagerProvider.get(), databaseHelperProvider.get());
  }

  public static SearchEntry_Factory create(Provider<FlowCachedEntry> flowCachedEntryProvider,
      Provider<WebApiService> webApiServiceProvider, Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    return new SearchEntry_Factory(flowCachedEntryProvider, webApiServiceProvider, apiManagerProvider, databaseHelperProvider);
  }

  /**
   * Takes already resolved values in the constructor's order and skips the providers entirely.
   */
  public static SearchEntry newInstance(FlowCachedEntry flowCachedEntry,
      WebApiService webApiService, ApiManager apiManager, DatabaseHelper databaseHelper) {
    return new SearchEntry(flowCachedEntry, webApiService, apiManager, databaseHelper);
  }
}
