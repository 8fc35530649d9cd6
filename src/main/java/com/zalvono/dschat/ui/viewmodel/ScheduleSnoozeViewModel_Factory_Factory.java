/*
 * Supplies ScheduleSnoozeViewModel.Factory objects for injection from four providers: an
 * application Context, an AccountManager, a PreferencesHelper and a PreferencesRepository. create
 * builds the wrapper, and get() resolves the providers in that order. newInstance passes the
 * values by position to the Factory constructor, returning a new Factory each time.
 */
package com.zalvono.dschat.ui.viewmodel;

import android.content.Context;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.repository.PreferencesRepository;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ScheduleSnoozeViewModel_Factory_Factory implements Factory<ScheduleSnoozeViewModel.Factory> {
  private final Provider<Context> appContextProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  /**
   * The constructor is private and stores the four providers without resolving them. A dependency
   * that cannot be supplied therefore fails only when get() runs, not at creation.
   */
  private ScheduleSnoozeViewModel_Factory_Factory(Provider<Context> appContextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public ScheduleSnoozeViewModel.Factory get() {
    // Every call resolves all four providers again and returns a new Factory, even if earlier
    // calls already did so.
    return newInstance(appContextProvider.get(), accountManagerProvider.get(), preferencesHelperProvider.get(), preferencesRepositoryProvider.get());
  }

  public static ScheduleSnoozeViewModel_Factory_Factory create(Provider<Context> appContextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new ScheduleSnoozeViewModel_Factory_Factory(appContextProvider, accountManagerProvider, preferencesHelperProvider, preferencesRepositoryProvider);
  }

  public static ScheduleSnoozeViewModel.Factory newInstance(Context appContext,
      AccountManager accountManager, PreferencesHelper preferencesHelper,
      PreferencesRepository preferencesRepository) {
    return new ScheduleSnoozeViewModel.Factory(appContext, accountManager, preferencesHelper, preferencesRepository);
  }
}
