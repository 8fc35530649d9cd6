/*
 * Builds ApiManager objects for Dagger. create wraps a PreferencesHelper provider, and each get
 * call pulls a PreferencesHelper from it and hands it to newInstance, which runs the ApiManager
 * constructor.
 */
package com.zalvono.dschat.data;

import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ApiManager_Factory implements Factory<ApiManager> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  /**
   * Private, so instances come only through create.
   */
  private ApiManager_Factory(Provider<PreferencesHelper> preferencesHelperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public ApiManager get() {
    return newInstance(preferencesHelperProvider.get());
  }

  public static ApiManager_Factory create(Provider<PreferencesHelper> preferencesHelperProvider) {
    return new ApiManager_Factory(preferencesHelperProvider);
  }

  public static ApiManager newInstance(PreferencesHelper preferencesHelper) {
    return new ApiManager(preferencesHelper);
  }
}
