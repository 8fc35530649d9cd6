/*
 * Sets the PreferencesHelper and PushNotificationHelper fields of an existing NotificationWorker.
 * injectMembers reads the two providers once each and passes the values to public static inject
 * methods that assign the fields directly.
 */
package com.zalvono.dschat.data.worker;

import com.zalvono.dschat.data.local.PushNotificationHelper;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NotificationWorker_MembersInjector implements MembersInjector<NotificationWorker> {
  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<PushNotificationHelper> _pushNotificationHelperProvider;

  /**
   * Private, so instances come only from create.
   */
  private NotificationWorker_MembersInjector(Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PushNotificationHelper> _pushNotificationHelperProvider) {
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._pushNotificationHelperProvider = _pushNotificationHelperProvider;
  }

  public static MembersInjector<NotificationWorker> create(
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PushNotificationHelper> _pushNotificationHelperProvider) {
    return new NotificationWorker_MembersInjector(_preferencesHelperProvider, _pushNotificationHelperProvider);
  }

  @Override
  public void injectMembers(NotificationWorker instance) {
    // The preferences helper is set first; a failure in the second provider leaves it assigned and
    // the push helper field untouched.
    inject_preferencesHelper(instance, _preferencesHelperProvider.get());
    inject_pushNotificationHelper(instance, _pushNotificationHelperProvider.get());
  }

  public static void inject_preferencesHelper(NotificationWorker instance,
      PreferencesHelper _preferencesHelper) {
    instance._preferencesHelper = _preferencesHelper;
  }

  /**
   * No null check is made; the value is stored as given.
   */
  public static void inject_pushNotificationHelper(NotificationWorker instance,
      PushNotificationHelper _pushNotificationHelper) {
    instance._pushNotificationHelper = _pushNotificationHelper;
  }
}
