/*
 * Sets the single PreferencesHelper field of an existing RelayWorker. injectMembers reads the
 * provider once and hands the value to the public static inject method, which assigns it directly.
 */
package com.zalvono.dschat.data.worker;

import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RelayWorker_MembersInjector implements MembersInjector<RelayWorker> {
  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private RelayWorker_MembersInjector(Provider<PreferencesHelper> _preferencesHelperProvider) {
    this._preferencesHelperProvider = _preferencesHelperProvider;
  }

  public static MembersInjector<RelayWorker> create(
      Provider<PreferencesHelper> _preferencesHelperProvider) {
    return new RelayWorker_MembersInjector(_preferencesHelperProvider);
  }

  @Override
  public void injectMembers(RelayWorker instance) {
    // The provider is read on every call, so each worker gets what the provider returns at that
    // time.
    inject_preferencesHelper(instance, _preferencesHelperProvider.get());
  }

  public static void inject_preferencesHelper(RelayWorker instance,
      PreferencesHelper _preferencesHelper) {
    instance._preferencesHelper = _preferencesHelper;
  }
}
