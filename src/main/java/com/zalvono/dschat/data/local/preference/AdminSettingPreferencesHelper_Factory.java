/*
 * Builds AdminSettingPreferencesHelper objects for dependency injection. create wraps a Context
 * provider, and each get call takes a Context from it and passes it to newInstance, which runs the
 * constructor.
 */
package com.zalvono.dschat.data.local.preference;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdminSettingPreferencesHelper_Factory implements Factory<AdminSettingPreferencesHelper> {
  private final Provider<Context> contextProvider;

  private AdminSettingPreferencesHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AdminSettingPreferencesHelper get() {
    // The Context is fetched on every call, so each get builds a new helper.
    return newInstance(contextProvider.get());
  }

  public static AdminSettingPreferencesHelper_Factory create(
      Provider<Context> contextProvider) {
    return new AdminSettingPreferencesHelper_Factory(contextProvider);
  }

  public static AdminSettingPreferencesHelper newInstance(Context context) {
    return new AdminSettingPreferencesHelper(context);
  }
}
