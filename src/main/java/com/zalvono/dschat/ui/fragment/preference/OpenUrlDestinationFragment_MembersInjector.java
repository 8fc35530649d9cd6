/*
 * Gives an OpenUrlDestinationFragment its preferences helper and its chat info sender helper.
 * create stores one provider per dependency, and injectMembers reads both providers and assigns
 * both fields through the static helpers, preferences first. Neither value is checked, so whatever
 * the providers return, null included, lands in the fragment.
 */
package com.zalvono.dschat.ui.fragment.preference;

import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.util.helper.ChatInfoSenderHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class OpenUrlDestinationFragment_MembersInjector implements MembersInjector<OpenUrlDestinationFragment> {
  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<ChatInfoSenderHelper> _infoSenderHelperProvider;

  private OpenUrlDestinationFragment_MembersInjector(
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<ChatInfoSenderHelper> _infoSenderHelperProvider) {
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._infoSenderHelperProvider = _infoSenderHelperProvider;
  }

  @Override
  public void injectMembers(OpenUrlDestinationFragment instance) {
    inject_preferencesHelper(instance, _preferencesHelperProvider.get());
    inject_infoSenderHelper(instance, _infoSenderHelperProvider.get());
  }

  public static MembersInjector<OpenUrlDestinationFragment> create(
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<ChatInfoSenderHelper> _infoSenderHelperProvider) {
    return new OpenUrlDestinationFragment_MembersInjector(_preferencesHelperProvider, _infoSenderHelperProvider);
  }

  public static void inject_preferencesHelper(OpenUrlDestinationFragment instance,
      PreferencesHelper _preferencesHelper) {
    instance._preferencesHelper = _preferencesHelper;
  }

  /**
   * A plain field write like inject_preferencesHelper, so the two helpers can be assigned in
   * either order without affecting each other.
   */
  public static void inject_infoSenderHelper(OpenUrlDestinationFragment instance,
      ChatInfoSenderHelper _infoSenderHelper) {
    instance._infoSenderHelper = _infoSenderHelper;
  }
}
