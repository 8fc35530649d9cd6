/*
 * Sets the PreferencesHelper and ChatWorkManager fields of an existing ConnectivityService.
 * injectMembers reads each of the two providers once and passes the value to the matching static
 * inject method, which writes the field directly, so the service's fields must be visible in this
 * package.
 */
package com.zalvono.dschat.data.service;

import com.zalvono.dschat.data.ChatWorkManager;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ConnectivityService_MembersInjector implements MembersInjector<ConnectivityService> {
  private final Provider<PreferencesHelper> _preferenceHelperProvider;

  private final Provider<ChatWorkManager> _workManagerProvider;

  private ConnectivityService_MembersInjector(Provider<PreferencesHelper> _preferenceHelperProvider,
      Provider<ChatWorkManager> _workManagerProvider) {
    this._preferenceHelperProvider = _preferenceHelperProvider;
    this._workManagerProvider = _workManagerProvider;
  }

  public static MembersInjector<ConnectivityService> create(
      Provider<PreferencesHelper> _preferenceHelperProvider,
      Provider<ChatWorkManager> _workManagerProvider) {
    return new ConnectivityService_MembersInjector(_preferenceHelperProvider, _workManagerProvider);
  }

  @Override
  public void injectMembers(ConnectivityService instance) {
    // The preference helper field is written before the work manager; a throw from the second
    // provider leaves only the first set.
    inject_preferenceHelper(instance, _preferenceHelperProvider.get());
    inject_workManager(instance, _workManagerProvider.get());
  }

  /**
   * No null check is made; the value is stored as given.
   */
  public static void inject_preferenceHelper(ConnectivityService instance,
      PreferencesHelper _preferenceHelper) {
    instance._preferenceHelper = _preferenceHelper;
  }

  public static void inject_workManager(ConnectivityService instance,
      ChatWorkManager _workManager) {
    instance._workManager = _workManager;
  }
}
