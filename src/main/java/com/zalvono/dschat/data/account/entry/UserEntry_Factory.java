/*
 * Builds UserEntry objects from nine dependencies stored as Providers, among them both a
 * PreferencesHelper and a PreferencesRepository, plus an OkHttpClient and Gson. create wraps the
 * providers in a factory, get resolves each one when it is called and passes the values to
 * newInstance, and newInstance calls the UserEntry constructor. The factory keeps no instance, so
 * each get produces a new UserEntry. The constructor, create, get and newInstance all share one
 * parameter order.
 */
package com.zalvono.dschat.data.account.entry;

import com.google.gson.Gson;
import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.account.repository.PreferencesRepository;
import com.zalvono.dschat.data.local.DatabaseHelper;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.data.remote.StreamService;
import com.zalvono.dschat.data.remote.WebApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class UserEntry_Factory implements Factory<UserEntry> {
  /**
   * Each field keeps a Provider rather than a value, so the dependency is resolved only when get
   * runs; all nine are final and set once.
   */
  private final Provider<FlowCachedEntry> flowCachedEntryProvider;

  private final Provider<WebApiService> webApiServiceProvider;

  private final Provider<StreamService> streamServiceProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<PreferencesHelper> preferenceHelperProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Private and reached only through create; it stores the nine providers and asks none of them
   * for a value, so building the factory resolves nothing.
   */
  private UserEntry_Factory(Provider<FlowCachedEntry> flowCachedEntryProvider,
      Provider<WebApiService> webApiServiceProvider, Provider<StreamService> streamServiceProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<PreferencesHelper> preferenceHelperProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<Gson> gsonProvider) {
    this.flowCachedEntryProvider = flowCachedEntryProvider;
    this.webApiServiceProvider = webApiServiceProvider;
    this.streamServiceProvider = streamServiceProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Java evaluates the arguments left to right, so flowCachedEntryProvider is asked first,
   * preferencesRepositoryProvider eighth and gsonProvider last, and what each returns goes to
   * newInstance unchanged.
   */
  @Override
  public UserEntry get() {
    return newInstance(flowCachedEntryProvider.get(), webApiServiceProvider.get(), streamServiceProvider.get(), okHttpClientProvider.get(), apiManagerProvider.get(), databaseHelperProvider.get(), preferenceHelperProvider.get(), preferencesRepositoryProvider.get(), gsonProvider.get());
  }

  public static UserEntry_Factory create(Provider<FlowCachedEntry> flowCachedEntryProvider,
      Provider<WebApiService> webApiServiceProvider, Provider<StreamService> streamServiceProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<PreferencesHelper> preferenceHelperProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<Gson> gsonProvider) {
    return new UserEntry_Factory(flowCachedEntryProvider, webApiServiceProvider, streamServiceProvider, okHttpClientProvider, apiManagerProvider, databaseHelperProvider, preferenceHelperProvider, preferencesRepositoryProvider, gsonProvider);
  }

  /**
   * Lets a caller that already holds all nine dependencies build a UserEntry without any Provider.
   * get routes through here too, so this is the one method that calls the UserEntry constructor.
   */
  public static UserEntry newInstance(FlowCachedEntry flowCachedEntry,
      WebApiService webApiService, StreamService streamService, OkHttpClient okHttpClient,
      ApiManager apiManager, DatabaseHelper databaseHelper, PreferencesHelper preferenceHelper,
      PreferencesRepository preferencesRepository, Gson gson) {
    return new UserEntry(flowCachedEntry, webApiService, streamService, okHttpClient, apiManager, databaseHelper, preferenceHelper, preferencesRepository, gson);
  }
}
