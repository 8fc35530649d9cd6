/*
 * Supplies MeetSocketHelper to Dagger from six providers: the app Context, a coroutine scope, the
 * MeetSocketProvider, preferences, the MeetCookieReHoster and a MeetEntry. create() is the entry
 * point and stores the providers through the private constructor without calling any of them.
 * get() then pulls one value from each provider per call and hands them to newInstance in
 * constructor order, while newInstance can also build a helper from values the caller already
 * holds.
 */
package com.zalvono.dschat.data.remote.socket;

import android.content.Context;
import com.zalvono.dschat.data.account.entry.MeetEntry;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class MeetSocketHelper_Factory implements Factory<MeetSocketHelper> {
  private final Provider<Context> _appContextProvider;

  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  private final Provider<MeetSocketProvider> _meetSocketProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<MeetCookieReHoster> _meetCookieReHosterProvider;

  private final Provider<MeetEntry> _meetEntryProvider;

  /**
   * Private so instances come only through create().
   */
  private MeetSocketHelper_Factory(Provider<Context> _appContextProvider,
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<MeetSocketProvider> _meetSocketProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<MeetCookieReHoster> _meetCookieReHosterProvider,
      Provider<MeetEntry> _meetEntryProvider) {
    this._appContextProvider = _appContextProvider;
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
    this._meetSocketProvider = _meetSocketProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._meetCookieReHosterProvider = _meetCookieReHosterProvider;
    this._meetEntryProvider = _meetEntryProvider;
  }

  @Override
  public MeetSocketHelper get() {
    // Each call asks all six providers again, so whether the helpers built here share a scope,
    // socket provider or cookie rehoster depends on how each provider is scoped.
    return newInstance(_appContextProvider.get(), _userCoroutineScopeProvider.get(), _meetSocketProvider.get(), _preferencesHelperProvider.get(), _meetCookieReHosterProvider.get(), _meetEntryProvider.get());
  }

  public static MeetSocketHelper_Factory create(Provider<Context> _appContextProvider,
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<MeetSocketProvider> _meetSocketProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<MeetCookieReHoster> _meetCookieReHosterProvider,
      Provider<MeetEntry> _meetEntryProvider) {
    return new MeetSocketHelper_Factory(_appContextProvider, _userCoroutineScopeProvider, _meetSocketProvider, _preferencesHelperProvider, _meetCookieReHosterProvider, _meetEntryProvider);
  }

  public static MeetSocketHelper newInstance(Context _appContext,
      CoroutineScope _userCoroutineScope, MeetSocketProvider _meetSocketProvider,
      PreferencesHelper _preferencesHelper, MeetCookieReHoster _meetCookieReHoster,
      MeetEntry _meetEntry) {
    // The constructor is called directly, so argument order here must match MeetSocketHelper's
    // parameter list.
    return new MeetSocketHelper(_appContext, _userCoroutineScope, _meetSocketProvider, _preferencesHelper, _meetCookieReHoster, _meetEntry);
  }
}
