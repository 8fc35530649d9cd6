/*
 * Builds the OkHttpClient binding from a SyHttpClient; get() resolves the SyHttpClient provider
 * first and passes it to UserModule.provideOkHttpClient.
 */
package com.zalvono.dschat.injection.module;

import com.zalvono.sylibx.syhttp3.SyHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class UserModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final UserModule module;

  /**
   * Resolved inside get() rather than at create(), so the SyHttpClient need not exist when the
   * factory is built.
   */
  private final Provider<SyHttpClient> syHttpClientProvider;

  private UserModule_ProvideOkHttpClientFactory(UserModule module,
      Provider<SyHttpClient> syHttpClientProvider) {
    this.module = module;
    this.syHttpClientProvider = syHttpClientProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, syHttpClientProvider.get());
  }

  public static UserModule_ProvideOkHttpClientFactory create(UserModule module,
      Provider<SyHttpClient> syHttpClientProvider) {
    return new UserModule_ProvideOkHttpClientFactory(module, syHttpClientProvider);
  }

  /**
   * Each call asks the module again, since this class keeps no client; a null from the module
   * becomes an exception through checkNotNullFromProvides.
   */
  public static OkHttpClient provideOkHttpClient(UserModule instance, SyHttpClient syHttpClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(syHttpClient));
  }
}
