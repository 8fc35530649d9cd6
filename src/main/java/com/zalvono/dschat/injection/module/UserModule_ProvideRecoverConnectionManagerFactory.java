/*
 * Builds RecoverConnectionManager from UserModule and three dependencies: a PersistentCookieJar,
 * an ApiManager and a ConnectStatusRepository. create() only stores the module and the three
 * providers. Each get() resolves all three and hands them to
 * UserModule.provideRecoverConnectionManager, then rejects a null result.
 */
package com.zalvono.dschat.injection.module;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.RecoverConnectionManager;
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserModule_ProvideRecoverConnectionManagerFactory implements Factory<RecoverConnectionManager> {
  private final UserModule module;

  /**
   * The three providers stay unresolved until get(), so creating the factory does not build any
   * dependency.
   */
  private final Provider<PersistentCookieJar> persistentCookieJarProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<ConnectStatusRepository> connectStatusRepositoryProvider;

  private UserModule_ProvideRecoverConnectionManagerFactory(UserModule module,
      Provider<PersistentCookieJar> persistentCookieJarProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<ConnectStatusRepository> connectStatusRepositoryProvider) {
    this.module = module;
    this.persistentCookieJarProvider = persistentCookieJarProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.connectStatusRepositoryProvider = connectStatusRepositoryProvider;
  }

  @Override
  public RecoverConnectionManager get() {
    // Java evaluates arguments left to right, so the cookie jar is resolved before the ApiManager
    // and the ApiManager before the repository; if one provider throws, the ones after it are
    // never asked. Every call resolves all three again and calls the module again, since nothing
    // is cached here.
    return provideRecoverConnectionManager(module, persistentCookieJarProvider.get(), apiManagerProvider.get(), connectStatusRepositoryProvider.get());
  }

  public static UserModule_ProvideRecoverConnectionManagerFactory create(UserModule module,
      Provider<PersistentCookieJar> persistentCookieJarProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<ConnectStatusRepository> connectStatusRepositoryProvider) {
    return new UserModule_ProvideRecoverConnectionManagerFactory(module, persistentCookieJarProvider, apiManagerProvider, connectStatusRepositoryProvider);
  }

  /**
   * Lets callers that already hold the three dependencies skip the providers;
   * checkNotNullFromProvides throws if the module returns null.
   */
  public static RecoverConnectionManager provideRecoverConnectionManager(UserModule instance,
      PersistentCookieJar persistentCookieJar, ApiManager apiManager,
      ConnectStatusRepository connectStatusRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideRecoverConnectionManager(persistentCookieJar, apiManager, connectStatusRepository));
  }
}
