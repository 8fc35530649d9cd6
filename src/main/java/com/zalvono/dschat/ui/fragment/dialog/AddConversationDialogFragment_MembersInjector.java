/*
 * Injects three dependencies into an AddConversationDialogFragment: a UserEntry, the
 * ChatApiPresenter and an AddConversationPresenter. create keeps one provider for each.
 * injectMembers pulls from them in order, user entry, then API presenter, then the fragment's own
 * presenter. The user entry lands in a package-visible field, while both presenters are handed
 * over through setters, so logic inside those setters runs during injection.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.AddConversationPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AddConversationDialogFragment_MembersInjector implements MembersInjector<AddConversationDialogFragment> {
  private final Provider<UserEntry> _userEntryProvider;

  private final Provider<ChatApiPresenter> apiPresenterProvider;

  private final Provider<AddConversationPresenter> presenterProvider;

  private AddConversationDialogFragment_MembersInjector(Provider<UserEntry> _userEntryProvider,
      Provider<ChatApiPresenter> apiPresenterProvider,
      Provider<AddConversationPresenter> presenterProvider) {
    this._userEntryProvider = _userEntryProvider;
    this.apiPresenterProvider = apiPresenterProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(AddConversationDialogFragment instance) {
    // Order matters: _userEntry is set before set_apiPresenter and set_presenter run, so code in
    // those setters can rely on the user entry already being present. Any value a provider
    // returns, null included, is passed on unchecked.
    inject_userEntry(instance, _userEntryProvider.get());
    injectSet_apiPresenter(instance, apiPresenterProvider.get());
    injectSet_presenter(instance, presenterProvider.get());
  }

  public static MembersInjector<AddConversationDialogFragment> create(
      Provider<UserEntry> _userEntryProvider, Provider<ChatApiPresenter> apiPresenterProvider,
      Provider<AddConversationPresenter> presenterProvider) {
    return new AddConversationDialogFragment_MembersInjector(_userEntryProvider, apiPresenterProvider, presenterProvider);
  }

  /**
   * Direct field assignment keeps no hook for the fragment to react to the new value, unlike the
   * two setter-based helpers below. The field has to stay non-private and in this package for this
   * to compile.
   */
  public static void inject_userEntry(AddConversationDialogFragment instance, UserEntry _userEntry) {
    instance._userEntry = _userEntry;
  }

  public static void injectSet_apiPresenter(AddConversationDialogFragment instance,
      ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }

  public static void injectSet_presenter(AddConversationDialogFragment instance,
      AddConversationPresenter presenter) {
    instance.set_presenter(presenter);
  }
}
