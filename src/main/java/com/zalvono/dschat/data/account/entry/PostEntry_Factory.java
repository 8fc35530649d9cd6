/*
 * Builds PostEntry objects from thirteen dependencies, each held as a Provider rather than as a
 * value. create wraps the providers in a factory, get asks every provider for its current value
 * and hands the results to newInstance, and newInstance calls the PostEntry constructor directly.
 * No instance is kept here, so each get call yields a new PostEntry. The constructor, create, get
 * and newInstance all use one parameter order.
 */
package com.zalvono.dschat.data.account.entry;

import com.google.gson.Gson;
import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.FileResourcesManager;
import com.zalvono.dschat.data.account.repository.ChannelHashtagRepository;
import com.zalvono.dschat.data.account.repository.ChannelPendingFileRepository;
import com.zalvono.dschat.data.account.repository.SocketInfoRepository;
import com.zalvono.dschat.data.local.DatabaseHelper;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.data.remote.StreamService;
import com.zalvono.dschat.data.remote.WebApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

public final class PostEntry_Factory implements Factory<PostEntry> {
  /**
   * Each field keeps a Provider, not the dependency itself, so nothing is resolved until get runs;
   * all thirteen are final and set once in the constructor.
   */
  private final Provider<FlowCachedEntry> flowCachedEntryProvider;

  private final Provider<WebApiService> webApiServiceProvider;

  private final Provider<StreamService> streamServiceProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<PreferencesHelper> preferenceHelperProvider;

  private final Provider<SocketInfoRepository> socketInfoRepositoryProvider;

  private final Provider<FileResourcesManager> fileResourcesManagerProvider;

  private final Provider<ChannelHashtagRepository> channelHashtagRepositoryProvider;

  private final Provider<ChannelPendingFileRepository> channelPendingFileRepositoryProvider;

  /**
   * The scope is obtained from its provider like any other dependency; this class neither starts
   * nor cancels it and only passes it on.
   */
  private final Provider<CoroutineScope> userCoroutineScopeProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Private, so create is the only way to build the factory from outside; it stores the thirteen
   * providers without calling any of them, so creating the factory resolves nothing.
   */
  private PostEntry_Factory(Provider<FlowCachedEntry> flowCachedEntryProvider,
      Provider<WebApiService> webApiServiceProvider, Provider<StreamService> streamServiceProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<PreferencesHelper> preferenceHelperProvider,
      Provider<SocketInfoRepository> socketInfoRepositoryProvider,
      Provider<FileResourcesManager> fileResourcesManagerProvider,
      Provider<ChannelHashtagRepository> channelHashtagRepositoryProvider,
      Provider<ChannelPendingFileRepository> channelPendingFileRepositoryProvider,
      Provider<CoroutineScope> userCoroutineScopeProvider, Provider<Gson> gsonProvider) {
    this.flowCachedEntryProvider = flowCachedEntryProvider;
    this.webApiServiceProvider = webApiServiceProvider;
    this.streamServiceProvider = streamServiceProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.socketInfoRepositoryProvider = socketInfoRepositoryProvider;
    this.fileResourcesManagerProvider = fileResourcesManagerProvider;
    this.channelHashtagRepositoryProvider = channelHashtagRepositoryProvider;
    this.channelPendingFileRepositoryProvider = channelPendingFileRepositoryProvider;
    this.userCoroutineScopeProvider = userCoroutineScopeProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Resolves the dependencies again on every call. Java evaluates the thirteen provider.get()
   * arguments left to right, so flowCachedEntryProvider is asked first and gsonProvider last, and
   * whatever each returns is passed unchanged to newInstance. Whether two calls receive the same
   * dependency object depends on the provider itself, not on this class.
   */
  @Override
  public PostEntry get() {
    return newInstance(flowCachedEntryProvider.get(), webApiServiceProvider.get(), streamServiceProvider.get(), okHttpClientProvider.get(), apiManagerProvider.get(), databaseHelperProvider.get(), preferenceHelperProvider.get(), socketInfoRepositoryProvider.get(), fileResourcesManagerProvider.get(), channelHashtagRepositoryProvider.get(), channelPendingFileRepositoryProvider.get(), userCoroutineScopeProvider.get(), gsonProvider.get());
  }

  /**
   * Static entry point that wraps the given providers; they must come in the constructor's order,
   * for example flowCachedEntryProvider first and gsonProvider thirteenth.
   */
  public static PostEntry_Factory create(Provider<FlowCachedEntry> flowCachedEntryProvider,
      Provider<WebApiService> webApiServiceProvider, Provider<StreamService> streamServiceProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<PreferencesHelper> preferenceHelperProvider,
      Provider<SocketInfoRepository> socketInfoRepositoryProvider,
      Provider<FileResourcesManager> fileResourcesManagerProvider,
      Provider<ChannelHashtagRepository> channelHashtagRepositoryProvider,
      Provider<ChannelPendingFileRepository> channelPendingFileRepositoryProvider,
      Provider<CoroutineScope> userCoroutineScopeProvider, Provider<Gson> gsonProvider) {
    return new PostEntry_Factory(flowCachedEntryProvider, webApiServiceProvider, streamServiceProvider, okHttpClientProvider, apiManagerProvider, databaseHelperProvider, preferenceHelperProvider, socketInfoRepositoryProvider, fileResourcesManagerProvider, channelHashtagRepositoryProvider, channelPendingFileRepositoryProvider, userCoroutineScopeProvider, gsonProvider);
  }

  /**
   * Builds a PostEntry straight from ready values and skips the providers, for callers that
   * already hold all thirteen dependencies. get also routes through here, so this is the one
   * method that calls the PostEntry constructor.
   */
  public static PostEntry newInstance(FlowCachedEntry flowCachedEntry,
      WebApiService webApiService, StreamService streamService, OkHttpClient okHttpClient,
      ApiManager apiManager, DatabaseHelper databaseHelper, PreferencesHelper preferenceHelper,
      SocketInfoRepository socketInfoRepository, FileResourcesManager fileResourcesManager,
      ChannelHashtagRepository channelHashtagRepository,
      ChannelPendingFileRepository channelPendingFileRepository,
      CoroutineScope userCoroutineScope, Gson gson) {
    return new PostEntry(flowCachedEntry, webApiService, streamService, okHttpClient, apiManager, databaseHelper, preferenceHelper, socketInfoRepository, fileResourcesManager, channelHashtagRepository, channelPendingFileRepository, userCoroutineScope, gson);
  }
}
