/*
 * Supplies MeetAdminSettingPreferencesHelper instances to dagger. get reads a Context from the
 * held provider on each call and hands it to newInstance, so every get builds a new helper. create
 * wraps a provider in a factory, and newInstance builds a helper straight from a Context.
 */
package com.zalvono.dschat.data.local.preference;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MeetAdminSettingPreferencesHelper_Factory implements Factory<MeetAdminSettingPreferencesHelper> {
  private final Provider<Context> appContextProvider;

  private MeetAdminSettingPreferencesHelper_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public MeetAdminSettingPreferencesHelper get() {
    return newInstance(appContextProvider.get());
  }

  public static MeetAdminSettingPreferencesHelper_Factory create(
      Provider<Context> appContextProvider) {
    return new MeetAdminSettingPreferencesHelper_Factory(appContextProvider);
  }

  public static MeetAdminSettingPreferencesHelper newInstance(Context appContext) {
    return new MeetAdminSettingPreferencesHelper(appContext);
  }
}
