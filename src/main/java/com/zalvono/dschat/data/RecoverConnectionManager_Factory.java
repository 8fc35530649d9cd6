/*
 * Wires RecoverConnectionManager to four dependencies: a Context, a PersistentCookieJar, an
 * ApiManager and a ConnectStatusRepository. create stores one provider for each, and get resolves
 * all four when called. newInstance then forwards them, in the same order, to the constructor.
 */
package com.zalvono.dschat.data;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecoverConnectionManager_Factory implements Factory<RecoverConnectionManager> {
  private final Provider<Context> contextProvider;

  private final Provider<PersistentCookieJar> persistentCookieJarProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<ConnectStatusRepository> connectStatusRepositoryProvider;

  /**
   * The parameter order here, in create and in newInstance must stay aligned with the
   * RecoverConnectionManager constructor, because every value is passed by position. The four
   * types all differ, so a mismatch shows up as a compile error.
   */
  private RecoverConnectionManager_Factory(Provider<Context> contextProvider,
      Provider<PersistentCookieJar> persistentCookieJarProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<ConnectStatusRepository> connectStatusRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.persistentCookieJarProvider = persistentCookieJarProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.connectStatusRepositoryProvider = connectStatusRepositoryProvider;
  }

  @Override
  public RecoverConnectionManager get() {
    // Each provider is queried once per call, left to right. If a provider throws, the providers
    // after it are not called and no manager is built.
    return newInstance(contextProvider.get(), persistentCookieJarProvider.get(), apiManagerProvider.get(), connectStatusRepositoryProvider.get());
  }

  public static RecoverConnectionManager_Factory create(Provider<Context> contextProvider,
      Provider<PersistentCookieJar> persistentCookieJarProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<ConnectStatusRepository> connectStatusRepositoryProvider) {
    return new RecoverConnectionManager_Factory(contextProvider, persistentCookieJarProvider, apiManagerProvider, connectStatusRepositoryProvider);
  }

  public static RecoverConnectionManager newInstance(Context context,
      PersistentCookieJar persistentCookieJar, ApiManager apiManager,
      ConnectStatusRepository connectStatusRepository) {
    return new RecoverConnectionManager(context, persistentCookieJar, apiManager, connectStatusRepository);
  }
}
