/*
 * Supplies MeetPresenter instances for Dagger from eight providers: a fragment lifecycle, the
 * account manager, meet and user entries, a preferences helper, an alphanumeric comparator and two
 * UI helpers. create captures the providers, and get resolves each one once per call. get then
 * passes the values to newInstance, which forwards them to the MeetPresenter constructor in the
 * same order. The constructor, create, get and newInstance all share that order, so any change to
 * the dependency list must be made in all four.
 */
package com.zalvono.dschat.ui.presenter;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.entry.MeetEntry;
import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;
import com.zalvono.dschat.ui.helper.ChannelNameHelper;
import com.zalvono.dschat.ui.helper.UserStatusHelper;
import com.zalvono.dschat.util.comparator.AlphanumericComparator;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Holds only final providers, so the factory carries no per-presenter state and can be reused for
 * any number of builds.
 */
public final class MeetPresenter_Factory implements Factory<MeetPresenter> {
  private final Provider<FragmentLifecycle> _fragmentLifecycleProvider;

  private final Provider<AccountManager> _accountManagerProvider;

  /**
   * MeetEntry and UserEntry are injected as plain dependencies like the repositories and are
   * resolved anew at each get call.
   */
  private final Provider<MeetEntry> _meetEntryProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<UserEntry> _userEntryProvider;

  private final Provider<AlphanumericComparator> _alphanumericComparatorProvider;

  private final Provider<ChannelNameHelper> _channelNameHelperProvider;

  private final Provider<UserStatusHelper> _userStatusHelperProvider;

  /**
   * Private and reached only through create, which passes the eight providers in the order
   * assigned here.
   */
  private MeetPresenter_Factory(Provider<FragmentLifecycle> _fragmentLifecycleProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<MeetEntry> _meetEntryProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<UserEntry> _userEntryProvider,
      Provider<AlphanumericComparator> _alphanumericComparatorProvider,
      Provider<ChannelNameHelper> _channelNameHelperProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider) {
    this._fragmentLifecycleProvider = _fragmentLifecycleProvider;
    this._accountManagerProvider = _accountManagerProvider;
    this._meetEntryProvider = _meetEntryProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._userEntryProvider = _userEntryProvider;
    this._alphanumericComparatorProvider = _alphanumericComparatorProvider;
    this._channelNameHelperProvider = _channelNameHelperProvider;
    this._userStatusHelperProvider = _userStatusHelperProvider;
  }

  @Override
  public MeetPresenter get() {
    // Makes eight provider calls, then one constructor call; a provider that throws stops the
    // build and no presenter is returned.
    return newInstance(_fragmentLifecycleProvider.get(), _accountManagerProvider.get(), _meetEntryProvider.get(), _preferencesHelperProvider.get(), _userEntryProvider.get(), _alphanumericComparatorProvider.get(), _channelNameHelperProvider.get(), _userStatusHelperProvider.get());
  }

  public static MeetPresenter_Factory create(
      Provider<FragmentLifecycle> _fragmentLifecycleProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<MeetEntry> _meetEntryProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<UserEntry> _userEntryProvider,
      Provider<AlphanumericComparator> _alphanumericComparatorProvider,
      Provider<ChannelNameHelper> _channelNameHelperProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider) {
    return new MeetPresenter_Factory(_fragmentLifecycleProvider, _accountManagerProvider, _meetEntryProvider, _preferencesHelperProvider, _userEntryProvider, _alphanumericComparatorProvider, _channelNameHelperProvider, _userStatusHelperProvider);
  }

  /**
   * Construction path for callers that hold resolved values; no argument is checked before it is
   * passed on.
   */
  public static MeetPresenter newInstance(FragmentLifecycle _fragmentLifecycle,
      AccountManager _accountManager, MeetEntry _meetEntry, PreferencesHelper _preferencesHelper,
      UserEntry _userEntry, AlphanumericComparator _alphanumericComparator,
      ChannelNameHelper _channelNameHelper, UserStatusHelper _userStatusHelper) {
    return new MeetPresenter(_fragmentLifecycle, _accountManager, _meetEntry, _preferencesHelper, _userEntry, _alphanumericComparator, _channelNameHelper, _userStatusHelper);
  }
}
