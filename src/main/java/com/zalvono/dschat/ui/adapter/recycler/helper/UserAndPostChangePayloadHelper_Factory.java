/*
 * Builds UserAndPostChangePayloadHelper objects for Dagger from a preferences helper and a
 * user-status helper. The factory holds both providers, and get() resolves them and hands the pair
 * to newInstance(), which calls the constructor.
 */
package com.zalvono.dschat.ui.adapter.recycler.helper;

import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.helper.UserStatusHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserAndPostChangePayloadHelper_Factory
    implements Factory<UserAndPostChangePayloadHelper> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<UserStatusHelper> userStatusHelperProvider;

  private UserAndPostChangePayloadHelper_Factory(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<UserStatusHelper> userStatusHelperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.userStatusHelperProvider = userStatusHelperProvider;
  }

  @Override
  public UserAndPostChangePayloadHelper get() {
    // Resolves the preferences helper before the user-status helper, one value each per call, and
    // returns a new helper every time.
    return newInstance(preferencesHelperProvider.get(), userStatusHelperProvider.get());
  }

  public static UserAndPostChangePayloadHelper_Factory create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<UserStatusHelper> userStatusHelperProvider) {
    return new UserAndPostChangePayloadHelper_Factory(
        preferencesHelperProvider, userStatusHelperProvider);
  }

  /**
   * Takes the two values in constructor order, so code that already holds both can build a helper
   * without providers.
   */
  public static UserAndPostChangePayloadHelper newInstance(
      PreferencesHelper preferencesHelper, UserStatusHelper userStatusHelper) {
    return new UserAndPostChangePayloadHelper(preferencesHelper, userStatusHelper);
  }
}
