/*
 * Sets four fields of an existing PairWorker from providers of AccountManager, PreferencesHelper,
 * PreferencesRepository and ChatWorkManager. create stores the providers, and injectMembers reads
 * each one once, in that order, and passes the value to a public static inject method that writes
 * the matching field directly. The static methods can also be called alone to set one field from a
 * value already in hand.
 */
package com.zalvono.dschat.data.worker;

import com.zalvono.dschat.data.ChatWorkManager;
import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.repository.PreferencesRepository;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PairWorker_MembersInjector implements MembersInjector<PairWorker> {
  /**
   * Providers stay unresolved until injectMembers, so creating the injector does not build any of
   * the four dependencies.
   */
  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<PreferencesRepository> _preferencesRepositoryProvider;

  private final Provider<ChatWorkManager> _workManagerProvider;

  private PairWorker_MembersInjector(Provider<AccountManager> _accountManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PreferencesRepository> _preferencesRepositoryProvider,
      Provider<ChatWorkManager> _workManagerProvider) {
    this._accountManagerProvider = _accountManagerProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._preferencesRepositoryProvider = _preferencesRepositoryProvider;
    this._workManagerProvider = _workManagerProvider;
  }

  /**
   * Returned as a MembersInjector, so callers see only injectMembers.
   */
  public static MembersInjector<PairWorker> create(Provider<AccountManager> _accountManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PreferencesRepository> _preferencesRepositoryProvider,
      Provider<ChatWorkManager> _workManagerProvider) {
    return new PairWorker_MembersInjector(_accountManagerProvider, _preferencesHelperProvider, _preferencesRepositoryProvider, _workManagerProvider);
  }

  @Override
  public void injectMembers(PairWorker instance) {
    // Writes happen one at a time; an exception from a later provider leaves the earlier fields
    // already set on the worker.
    inject_accountManager(instance, _accountManagerProvider.get());
    inject_preferencesHelper(instance, _preferencesHelperProvider.get());
    inject_preferencesRepository(instance, _preferencesRepositoryProvider.get());
    inject_workManager(instance, _workManagerProvider.get());
  }

  public static void inject_accountManager(PairWorker instance, AccountManager _accountManager) {
    instance._accountManager = _accountManager;
  }

  public static void inject_preferencesHelper(PairWorker instance,
      PreferencesHelper _preferencesHelper) {
    instance._preferencesHelper = _preferencesHelper;
  }

  public static void inject_preferencesRepository(PairWorker instance,
      PreferencesRepository _preferencesRepository) {
    instance._preferencesRepository = _preferencesRepository;
  }

  /**
   * Plain assignment; repeated calls overwrite the field.
   */
  public static void inject_workManager(PairWorker instance, ChatWorkManager _workManager) {
    instance._workManager = _workManager;
  }
}
