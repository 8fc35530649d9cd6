/*
 * Creates MeetPostMessageHelper objects for Dagger from an application context, a UserEntry and a
 * PreferencesHelper. create stores the three providers. Each get reads them in that order and
 * hands the values to newInstance, which calls the constructor, so every call gives a separate
 * helper.
 */
package com.zalvono.dschat.ui.helper;

import android.content.Context;

import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MeetPostMessageHelper_Factory implements Factory<MeetPostMessageHelper> {
  private final Provider<Context> _appContextProvider;

  /**
   * The user entry is read at get time, so a helper built later receives whatever UserEntry the
   * provider returns then, not one captured when the factory was made.
   */
  private final Provider<UserEntry> _userEntryProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private MeetPostMessageHelper_Factory(Provider<Context> _appContextProvider,
      Provider<UserEntry> _userEntryProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider) {
    this._appContextProvider = _appContextProvider;
    this._userEntryProvider = _userEntryProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
  }

  @Override
  public MeetPostMessageHelper get() {
    return newInstance(_appContextProvider.get(), _userEntryProvider.get(), _preferencesHelperProvider.get());
  }

  public static MeetPostMessageHelper_Factory create(Provider<Context> _appContextProvider,
      Provider<UserEntry> _userEntryProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider) {
    return new MeetPostMessageHelper_Factory(_appContextProvider, _userEntryProvider, _preferencesHelperProvider);
  }

  /**
   * The argument order (context, user entry, preferences) must match the MeetPostMessageHelper
   * constructor, since get forwards values by position.
   */
  public static MeetPostMessageHelper newInstance(Context _appContext, UserEntry _userEntry,
      PreferencesHelper _preferencesHelper) {
    return new MeetPostMessageHelper(_appContext, _userEntry, _preferencesHelper);
  }
}
