/*
 * Fills an AddChatbotDialogFragment with the current UserEntry, the shared API presenter and its
 * AddChatbotPresenter. The injector holds three providers given to create. injectMembers asks each
 * provider once, in a fixed order. The user entry is written straight into a field; the two
 * presenters go in through the fragment's set_ methods.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.AddChatbotPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AddChatbotDialogFragment_MembersInjector implements MembersInjector<AddChatbotDialogFragment> {
  private final Provider<UserEntry> _userEntryProvider;

  private final Provider<ChatApiPresenter> apiPresenterProvider;

  private final Provider<AddChatbotPresenter> presenterProvider;

  private AddChatbotDialogFragment_MembersInjector(Provider<UserEntry> _userEntryProvider,
      Provider<ChatApiPresenter> apiPresenterProvider,
      Provider<AddChatbotPresenter> presenterProvider) {
    this._userEntryProvider = _userEntryProvider;
    this.apiPresenterProvider = apiPresenterProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(AddChatbotDialogFragment instance) {
    // The field assignment runs before both setters. If either setter reads _userEntry, it already
    // finds the value here, but only when injection goes through this method rather than the
    // static helpers one by one.
    inject_userEntry(instance, _userEntryProvider.get());
    injectSet_apiPresenter(instance, apiPresenterProvider.get());
    injectSet_presenter(instance, presenterProvider.get());
  }

  public static MembersInjector<AddChatbotDialogFragment> create(
      Provider<UserEntry> _userEntryProvider, Provider<ChatApiPresenter> apiPresenterProvider,
      Provider<AddChatbotPresenter> presenterProvider) {
    return new AddChatbotDialogFragment_MembersInjector(_userEntryProvider, apiPresenterProvider, presenterProvider);
  }

  /**
   * Writes the field directly, with no setter and no null check. _userEntry must therefore stay
   * visible to this package: making it private or moving the fragment to another package would
   * stop this line from compiling.
   */
  public static void inject_userEntry(AddChatbotDialogFragment instance, UserEntry _userEntry) {
    instance._userEntry = _userEntry;
  }

  public static void injectSet_apiPresenter(AddChatbotDialogFragment instance,
      ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }

  public static void injectSet_presenter(AddChatbotDialogFragment instance,
      AddChatbotPresenter presenter) {
    instance.set_presenter(presenter);
  }
}
