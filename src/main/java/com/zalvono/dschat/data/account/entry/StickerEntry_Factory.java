/*
 * Produces StickerEntry objects from five dependencies kept as Providers. create wraps the
 * providers, get resolves all five on each call and passes them to newInstance, and newInstance
 * invokes the StickerEntry constructor. As a result, every get gives a separate StickerEntry.
 */
package com.zalvono.dschat.data.account.entry;

import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.local.DatabaseHelper;
import com.zalvono.dschat.data.remote.StreamService;
import com.zalvono.dschat.data.remote.WebApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StickerEntry_Factory implements Factory<StickerEntry> {
  private final Provider<FlowCachedEntry> flowCachedEntryProvider;

  private final Provider<WebApiService> webApiServiceProvider;

  private final Provider<StreamService> streamServiceProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  /**
   * Private and reached only through create; it stores the providers and resolves none of them.
   */
  private StickerEntry_Factory(Provider<FlowCachedEntry> flowCachedEntryProvider,
      Provider<WebApiService> webApiServiceProvider, Provider<StreamService> streamServiceProvider,
      Provider<ApiManager> apiManagerProvider, Provider<DatabaseHelper> databaseHelperProvider) {
    this.flowCachedEntryProvider = flowCachedEntryProvider;
    this.webApiServiceProvider = webApiServiceProvider;
    this.streamServiceProvider = streamServiceProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  /**
   * Arguments are evaluated left to right, so the providers are asked in field order:
   * flowCachedEntry, webApiService, streamService, apiManager, then databaseHelper.
   */
  @Override
  public StickerEntry get() {
    return newInstance(flowCachedEntryProvider.get(), webApiServiceProvider.get(), streamServiceProvider.get(), apiManagerProvider.get(), databaseHelperProvider.get());
  }

  public static StickerEntry_Factory create(Provider<FlowCachedEntry> flowCachedEntryProvider,
      Provider<WebApiService> webApiServiceProvider, Provider<StreamService> streamServiceProvider,
      Provider<ApiManager> apiManagerProvider, Provider<DatabaseHelper> databaseHelperProvider) {
    return new StickerEntry_Factory(flowCachedEntryProvider, webApiServiceProvider, streamServiceProvider, apiManagerProvider, databaseHelperProvider);
  }

  /**
   * Accepts resolved values in the constructor's parameter order, so callers that already have all
   * five dependencies can build a StickerEntry without any Provider.
   */
  public static StickerEntry newInstance(FlowCachedEntry flowCachedEntry,
      WebApiService webApiService, StreamService streamService, ApiManager apiManager,
      DatabaseHelper databaseHelper) {
    return new StickerEntry(flowCachedEntry, webApiService, streamService, apiManager, databaseHelper);
  }
}
