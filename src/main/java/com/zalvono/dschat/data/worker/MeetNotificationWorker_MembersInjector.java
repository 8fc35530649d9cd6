/*
 * Sets four fields of an existing MeetNotificationWorker from providers of AccountManager, Gson,
 * MeetEntry and NotificationHelper. create wraps the providers in an injector, and injectMembers
 * reads each provider once, in that order, and routes the value through a public static inject
 * method that writes one field. Those static methods also let other code set a single field with a
 * value it already holds.
 */
package com.zalvono.dschat.data.worker;

import com.google.gson.Gson;
import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.entry.MeetEntry;
import com.zalvono.dschat.data.local.NotificationHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MeetNotificationWorker_MembersInjector implements MembersInjector<MeetNotificationWorker> {
  /**
   * The four providers are held unresolved until injectMembers, so each injected worker gets
   * whatever its providers return at that moment.
   */
  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<Gson> _gsonProvider;

  private final Provider<MeetEntry> _meetEntryProvider;

  private final Provider<NotificationHelper> _notificationHelperProvider;

  private MeetNotificationWorker_MembersInjector(Provider<AccountManager> _accountManagerProvider,
      Provider<Gson> _gsonProvider, Provider<MeetEntry> _meetEntryProvider,
      Provider<NotificationHelper> _notificationHelperProvider) {
    this._accountManagerProvider = _accountManagerProvider;
    this._gsonProvider = _gsonProvider;
    this._meetEntryProvider = _meetEntryProvider;
    this._notificationHelperProvider = _notificationHelperProvider;
  }

  public static MembersInjector<MeetNotificationWorker> create(
      Provider<AccountManager> _accountManagerProvider, Provider<Gson> _gsonProvider,
      Provider<MeetEntry> _meetEntryProvider,
      Provider<NotificationHelper> _notificationHelperProvider) {
    return new MeetNotificationWorker_MembersInjector(_accountManagerProvider, _gsonProvider, _meetEntryProvider, _notificationHelperProvider);
  }

  @Override
  public void injectMembers(MeetNotificationWorker instance) {
    // If a later provider throws, the fields already written stay set on the worker.
    inject_accountManager(instance, _accountManagerProvider.get());
    inject_gson(instance, _gsonProvider.get());
    inject_meetEntry(instance, _meetEntryProvider.get());
    inject_notificationHelper(instance, _notificationHelperProvider.get());
  }

  public static void inject_accountManager(MeetNotificationWorker instance,
      AccountManager _accountManager) {
    instance._accountManager = _accountManager;
  }

  public static void inject_gson(MeetNotificationWorker instance, Gson _gson) {
    instance._gson = _gson;
  }

  /**
   * Direct assignment with no checks; a null MeetEntry is stored as null.
   */
  public static void inject_meetEntry(MeetNotificationWorker instance, MeetEntry _meetEntry) {
    instance._meetEntry = _meetEntry;
  }

  public static void inject_notificationHelper(MeetNotificationWorker instance,
      NotificationHelper _notificationHelper) {
    instance._notificationHelper = _notificationHelper;
  }
}
