/*
 * Builds PreferencesHelper objects for dagger from a Context provider and a Gson provider. Each
 * get call pulls one value from each provider, context first and then Gson, and passes both to
 * newInstance, which constructs a new helper every time. The constructor is private, so create is
 * the only way to obtain the factory.
 */
package com.zalvono.dschat.data.local.preference;

import android.content.Context;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PreferencesHelper_Factory implements Factory<PreferencesHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> _gsonProvider;

  private PreferencesHelper_Factory(Provider<Context> contextProvider,
      Provider<Gson> _gsonProvider) {
    this.contextProvider = contextProvider;
    this._gsonProvider = _gsonProvider;
  }

  @Override
  public PreferencesHelper get() {
    return newInstance(contextProvider.get(), _gsonProvider.get());
  }

  public static PreferencesHelper_Factory create(Provider<Context> contextProvider,
      Provider<Gson> _gsonProvider) {
    return new PreferencesHelper_Factory(contextProvider, _gsonProvider);
  }

  public static PreferencesHelper newInstance(Context context, Gson _gson) {
    return new PreferencesHelper(context, _gson);
  }
}
