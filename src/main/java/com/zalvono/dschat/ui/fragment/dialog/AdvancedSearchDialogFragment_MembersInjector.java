/*
 * Provides an AdvancedSearchDialogFragment with a UserEntry and its AdvancedSearchPresenter. There
 * is no ChatApiPresenter here, unlike most dialogs in this package. create stores the two
 * providers. injectMembers writes the user entry into the fragment's field first, then passes the
 * presenter to set_presenter, so the setter already sees the user entry.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.ui.presenter.fragment.AdvancedSearchPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AdvancedSearchDialogFragment_MembersInjector implements MembersInjector<AdvancedSearchDialogFragment> {
  private final Provider<UserEntry> _userEntryProvider;

  private final Provider<AdvancedSearchPresenter> presenterProvider;

  private AdvancedSearchDialogFragment_MembersInjector(Provider<UserEntry> _userEntryProvider,
      Provider<AdvancedSearchPresenter> presenterProvider) {
    this._userEntryProvider = _userEntryProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(AdvancedSearchDialogFragment instance) {
    // Each injection asks both providers again. A null from either is passed on unchecked.
    inject_userEntry(instance, _userEntryProvider.get());
    injectSet_presenter(instance, presenterProvider.get());
  }

  public static MembersInjector<AdvancedSearchDialogFragment> create(
      Provider<UserEntry> _userEntryProvider,
      Provider<AdvancedSearchPresenter> presenterProvider) {
    return new AdvancedSearchDialogFragment_MembersInjector(_userEntryProvider, presenterProvider);
  }

  /**
   * Direct field write: _userEntry must stay visible to this package, or this line no longer
   * compiles.
   */
  public static void inject_userEntry(AdvancedSearchDialogFragment instance, UserEntry _userEntry) {
    instance._userEntry = _userEntry;
  }

  public static void injectSet_presenter(AdvancedSearchDialogFragment instance,
      AdvancedSearchPresenter presenter) {
    instance.set_presenter(presenter);
  }
}
