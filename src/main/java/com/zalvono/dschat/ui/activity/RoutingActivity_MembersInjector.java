/*
 * Sets the routing activity's preferences helper field from a Dagger provider. create wraps the
 * provider, and injectMembers asks it for an instance on every call and passes that instance to
 * the static setter. Other code can also call the setter directly with a ready value.
 */
package com.zalvono.dschat.ui.activity;

import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RoutingActivity_MembersInjector implements MembersInjector<RoutingActivity> {
  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private RoutingActivity_MembersInjector(Provider<PreferencesHelper> _preferencesHelperProvider) {
    this._preferencesHelperProvider = _preferencesHelperProvider;
  }

  public static MembersInjector<RoutingActivity> create(
      Provider<PreferencesHelper> _preferencesHelperProvider) {
    return new RoutingActivity_MembersInjector(_preferencesHelperProvider);
  }

  @Override
  public void injectMembers(RoutingActivity instance) {
    // get() runs once per injectMembers call, so whether the activity shares an instance with
    // others depends on how the provider is scoped.
    inject_preferencesHelper(instance, _preferencesHelperProvider.get());
  }

  public static void inject_preferencesHelper(RoutingActivity instance,
      PreferencesHelper _preferencesHelper) {
    // A plain field write, so the field must be reachable from this package rather than private.
    instance._preferencesHelper = _preferencesHelper;
  }
}
