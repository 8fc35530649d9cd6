/*
 * Sets six fields of an existing SyncWorker: ApiManager, ChatWorkManager, ConnectStatusRepository,
 * AccountManager, MeetEntry and PreferencesHelper. create keeps one provider per field, and
 * injectMembers reads each provider once, in that order, and passes the result to a public static
 * inject method that writes the field directly. The static methods let other code set a single
 * field from a value it already has. They also require the worker's fields to be reachable from
 * this package.
 */
package com.zalvono.dschat.data.worker;

import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.ChatWorkManager;
import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.entry.MeetEntry;
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SyncWorker_MembersInjector implements MembersInjector<SyncWorker> {
  /**
   * None of the six providers is resolved until injectMembers runs, so building the injector only
   * stores references.
   */
  private final Provider<ApiManager> _apiManagerProvider;

  private final Provider<ChatWorkManager> _workManagerProvider;

  private final Provider<ConnectStatusRepository> _connectStatusRepositoryProvider;

  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<MeetEntry> _meetEntryProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private SyncWorker_MembersInjector(Provider<ApiManager> _apiManagerProvider,
      Provider<ChatWorkManager> _workManagerProvider,
      Provider<ConnectStatusRepository> _connectStatusRepositoryProvider,
      Provider<AccountManager> _accountManagerProvider, Provider<MeetEntry> _meetEntryProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider) {
    this._apiManagerProvider = _apiManagerProvider;
    this._workManagerProvider = _workManagerProvider;
    this._connectStatusRepositoryProvider = _connectStatusRepositoryProvider;
    this._accountManagerProvider = _accountManagerProvider;
    this._meetEntryProvider = _meetEntryProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
  }

  /**
   * The private constructor makes this the only way to obtain the injector.
   */
  public static MembersInjector<SyncWorker> create(Provider<ApiManager> _apiManagerProvider,
      Provider<ChatWorkManager> _workManagerProvider,
      Provider<ConnectStatusRepository> _connectStatusRepositoryProvider,
      Provider<AccountManager> _accountManagerProvider, Provider<MeetEntry> _meetEntryProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider) {
    return new SyncWorker_MembersInjector(_apiManagerProvider, _workManagerProvider, _connectStatusRepositoryProvider, _accountManagerProvider, _meetEntryProvider, _preferencesHelperProvider);
  }

  @Override
  public void injectMembers(SyncWorker instance) {
    // Fields are written one by one. If a provider throws, fields earlier in this list stay
    // assigned and the rest keep their previous values. A second call on the same worker
    // overwrites all six.
    inject_apiManager(instance, _apiManagerProvider.get());
    inject_workManager(instance, _workManagerProvider.get());
    inject_connectStatusRepository(instance, _connectStatusRepositoryProvider.get());
    inject_accountManager(instance, _accountManagerProvider.get());
    inject_meetEntry(instance, _meetEntryProvider.get());
    inject_preferencesHelper(instance, _preferencesHelperProvider.get());
  }

  public static void inject_apiManager(SyncWorker instance, ApiManager _apiManager) {
    instance._apiManager = _apiManager;
  }

  public static void inject_workManager(SyncWorker instance, ChatWorkManager _workManager) {
    instance._workManager = _workManager;
  }

  public static void inject_connectStatusRepository(SyncWorker instance,
      ConnectStatusRepository _connectStatusRepository) {
    instance._connectStatusRepository = _connectStatusRepository;
  }

  public static void inject_accountManager(SyncWorker instance, AccountManager _accountManager) {
    instance._accountManager = _accountManager;
  }

  /**
   * Stored as given, with no null check.
   */
  public static void inject_meetEntry(SyncWorker instance, MeetEntry _meetEntry) {
    instance._meetEntry = _meetEntry;
  }

  /**
   * Also usable alone to swap just the preferences helper.
   */
  public static void inject_preferencesHelper(SyncWorker instance,
      PreferencesHelper _preferencesHelper) {
    instance._preferencesHelper = _preferencesHelper;
  }
}
