/*
 * Fills three fields of a SettingActivity with an AccountManager, a PreferencesHelper and a
 * ChatSnsFlowHelper through Dagger's MembersInjector contract. create wraps the three providers in
 * an injector. injectMembers then asks each provider for one value and hands it to the matching
 * static setter, which writes the activity field directly. Because these setters assign the fields
 * from this package, those fields cannot be private on the activity.
 */
package com.zalvono.dschat.ui.activity.preference;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.service.ChatSnsFlowHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<ChatSnsFlowHelper> snsFlowHelperProvider;

  private SettingActivity_MembersInjector(Provider<AccountManager> accountManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<ChatSnsFlowHelper> snsFlowHelperProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.snsFlowHelperProvider = snsFlowHelperProvider;
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    inject_accountManager(instance, accountManagerProvider.get());
    inject_preferencesHelper(instance, preferencesHelperProvider.get());
    inject_snsFlowHelper(instance, snsFlowHelperProvider.get());
  }

  public static MembersInjector<SettingActivity> create(Provider<AccountManager> accountManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<ChatSnsFlowHelper> snsFlowHelperProvider) {
    return new SettingActivity_MembersInjector(accountManagerProvider, preferencesHelperProvider, snsFlowHelperProvider);
  }

  public static void inject_accountManager(SettingActivity instance,
      AccountManager accountManager) {
    instance._accountManager = accountManager;
  }

  public static void inject_preferencesHelper(SettingActivity instance,
      PreferencesHelper preferencesHelper) {
    instance._preferencesHelper = preferencesHelper;
  }

  public static void inject_snsFlowHelper(SettingActivity instance,
      ChatSnsFlowHelper snsFlowHelper) {
    instance._snsFlowHelper = snsFlowHelper;
  }
}
