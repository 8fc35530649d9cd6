/*
 * Sets the AccountManager, PreferencesHelper and PushNotificationHelper fields of an existing
 * NotificationActionWorker. create builds the injector around three providers, and injectMembers
 * reads each once, in declaration order. It hands each value to a public static inject method that
 * assigns the field directly, which requires the worker's fields to be accessible from this
 * package.
 */
package com.zalvono.dschat.data.worker;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.local.PushNotificationHelper;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NotificationActionWorker_MembersInjector implements MembersInjector<NotificationActionWorker> {
  /**
   * Kept as providers so nothing is resolved before injectMembers runs.
   */
  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<PushNotificationHelper> _pushNotificationHelperProvider;

  private NotificationActionWorker_MembersInjector(Provider<AccountManager> _accountManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PushNotificationHelper> _pushNotificationHelperProvider) {
    this._accountManagerProvider = _accountManagerProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._pushNotificationHelperProvider = _pushNotificationHelperProvider;
  }

  public static MembersInjector<NotificationActionWorker> create(
      Provider<AccountManager> _accountManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PushNotificationHelper> _pushNotificationHelperProvider) {
    return new NotificationActionWorker_MembersInjector(_accountManagerProvider, _preferencesHelperProvider, _pushNotificationHelperProvider);
  }

  @Override
  public void injectMembers(NotificationActionWorker instance) {
    // Each call asks the providers again, so a second injected worker may or may not receive the
    // same objects, depending on how each binding is scoped.
    inject_accountManager(instance, _accountManagerProvider.get());
    inject_preferencesHelper(instance, _preferencesHelperProvider.get());
    inject_pushNotificationHelper(instance, _pushNotificationHelperProvider.get());
  }

  public static void inject_accountManager(NotificationActionWorker instance,
      AccountManager _accountManager) {
    instance._accountManager = _accountManager;
  }

  public static void inject_preferencesHelper(NotificationActionWorker instance,
      PreferencesHelper _preferencesHelper) {
    instance._preferencesHelper = _preferencesHelper;
  }

  /**
   * Also usable on its own to replace only this field.
   */
  public static void inject_pushNotificationHelper(NotificationActionWorker instance,
      PushNotificationHelper _pushNotificationHelper) {
    instance._pushNotificationHelper = _pushNotificationHelper;
  }
}
