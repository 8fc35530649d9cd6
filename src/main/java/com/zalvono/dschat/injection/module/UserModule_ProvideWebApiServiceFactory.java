/*
 * Supplies the WebApiService that a UserModule builds from an OkHttpClient and Gson. create keeps
 * the module and two unresolved providers. Each get() resolves both and hands them to the static
 * provideWebApiService, which asks the module for the service and rejects a null result.
 */
package com.zalvono.dschat.injection.module;

import com.google.gson.Gson;
import com.zalvono.dschat.data.remote.WebApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;

public final class UserModule_ProvideWebApiServiceFactory implements Factory<WebApiService> {
  private final UserModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private UserModule_ProvideWebApiServiceFactory(UserModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public WebApiService get() {
    // The client is obtained before Gson, fresh from its provider on every call; if either
    // provider throws, the module is never reached.
    return provideWebApiService(module, clientProvider.get(), gsonProvider.get());
  }

  public static UserModule_ProvideWebApiServiceFactory create(UserModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new UserModule_ProvideWebApiServiceFactory(module, clientProvider, gsonProvider);
  }

  public static WebApiService provideWebApiService(UserModule instance, OkHttpClient client,
      Gson gson) {
    return Preconditions.checkNotNullFromProvides(instance.provideWebApiService(client, gson));
  }
}
