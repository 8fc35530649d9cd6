/*
 * Supplies a SyHttpClient that a UserModule builds from a PreferencesHelper, a
 * PersistentCookieJar, a RecoverConnectionManager, Gson and a ConnectStatusRepository. create
 * stores the module together with five unresolved providers. Each get() resolves all five and
 * passes them to the static provideSyHttpClient, which calls the module and guards its result
 * against null. The static method can also be called on its own when the five values are already
 * at hand.
 */
package com.zalvono.dschat.injection.module;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.google.gson.Gson;
import com.zalvono.dschat.data.RecoverConnectionManager;
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.sylibx.syhttp3.SyHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserModule_ProvideSyHttpClientFactory implements Factory<SyHttpClient> {
  private final UserModule module;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PersistentCookieJar> persistentCookieJarProvider;

  private final Provider<RecoverConnectionManager> recoverConnectionManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ConnectStatusRepository> connectStatusRepositoryProvider;

  /**
   * Private, so instances come only from create; the providers are stored, not called, so no
   * dependency is built before the first get().
   */
  private UserModule_ProvideSyHttpClientFactory(UserModule module,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PersistentCookieJar> persistentCookieJarProvider,
      Provider<RecoverConnectionManager> recoverConnectionManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<ConnectStatusRepository> connectStatusRepositoryProvider) {
    this.module = module;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.persistentCookieJarProvider = persistentCookieJarProvider;
    this.recoverConnectionManagerProvider = recoverConnectionManagerProvider;
    this.gsonProvider = gsonProvider;
    this.connectStatusRepositoryProvider = connectStatusRepositoryProvider;
  }

  @Override
  public SyHttpClient get() {
    // All five providers are called on every get(), left to right in provideSyHttpClient's
    // parameter order; an exception from any of them propagates before the module's method runs.
    return provideSyHttpClient(module, preferencesHelperProvider.get(), persistentCookieJarProvider.get(), recoverConnectionManagerProvider.get(), gsonProvider.get(), connectStatusRepositoryProvider.get());
  }

  public static UserModule_ProvideSyHttpClientFactory create(UserModule module,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PersistentCookieJar> persistentCookieJarProvider,
      Provider<RecoverConnectionManager> recoverConnectionManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<ConnectStatusRepository> connectStatusRepositoryProvider) {
    return new UserModule_ProvideSyHttpClientFactory(module, preferencesHelperProvider, persistentCookieJarProvider, recoverConnectionManagerProvider, gsonProvider, connectStatusRepositoryProvider);
  }

  public static SyHttpClient provideSyHttpClient(UserModule instance,
      PreferencesHelper preferencesHelper, PersistentCookieJar persistentCookieJar,
      RecoverConnectionManager recoverConnectionManager, Gson gson,
      ConnectStatusRepository connectStatusRepository) {
    // Turns a null client from the module into a NullPointerException rather than returning it to
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideSyHttpClient(preferencesHelper, persistentCookieJar, recoverConnectionManager, gson, connectStatusRepository));
  }
}
