/*
 * Supplies StreamService from UserModule, feeding it an OkHttpClient and a Gson that are both
 * pulled from their providers on every get().
 */
package com.zalvono.dschat.injection.module;

import com.google.gson.Gson;
import com.zalvono.dschat.data.remote.StreamService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class UserModule_ProvideStreamServiceFactory implements Factory<StreamService> {
  private final UserModule module;

  /**
   * Both dependencies are kept as providers, so neither the client nor the Gson instance is needed
   * until get() runs.
   */
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private UserModule_ProvideStreamServiceFactory(UserModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public StreamService get() {
    // The client is resolved before Gson because of left-to-right argument evaluation; a failure
    // in the client provider means Gson is never requested.
    return provideStreamService(module, clientProvider.get(), gsonProvider.get());
  }

  public static UserModule_ProvideStreamServiceFactory create(UserModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new UserModule_ProvideStreamServiceFactory(module, clientProvider, gsonProvider);
  }

  /**
   * Static so callers that already hold a client and a Gson can use it directly; a null from the
   * module is turned into an exception.
   */
  public static StreamService provideStreamService(UserModule instance, OkHttpClient client,
      Gson gson) {
    return Preconditions.checkNotNullFromProvides(instance.provideStreamService(client, gson));
  }
}
