/*
 * Gives an AddMemberDialogFragment the UserEntry, ChatApiPresenter and AddMemberPresenter it
 * depends on. create captures the three providers. Each injectMembers call reads them once in
 * declaration order and applies the values: a plain field write for the user entry, then a setter
 * call for each presenter. Callers that already hold a value can use the static helpers to set a
 * single member.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.AddMemberPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AddMemberDialogFragment_MembersInjector implements MembersInjector<AddMemberDialogFragment> {
  private final Provider<UserEntry> _userEntryProvider;

  private final Provider<ChatApiPresenter> apiPresenterProvider;

  private final Provider<AddMemberPresenter> presenterProvider;

  private AddMemberDialogFragment_MembersInjector(Provider<UserEntry> _userEntryProvider,
      Provider<ChatApiPresenter> apiPresenterProvider,
      Provider<AddMemberPresenter> presenterProvider) {
    this._userEntryProvider = _userEntryProvider;
    this.apiPresenterProvider = apiPresenterProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(AddMemberDialogFragment instance) {
    // The field write for _userEntry comes first, so both setters that follow run against a
    // fragment whose user entry is already filled in. Reordering these calls would change what
    // those setters can see.
    inject_userEntry(instance, _userEntryProvider.get());
    injectSet_apiPresenter(instance, apiPresenterProvider.get());
    injectSet_presenter(instance, presenterProvider.get());
  }

  public static MembersInjector<AddMemberDialogFragment> create(
      Provider<UserEntry> _userEntryProvider, Provider<ChatApiPresenter> apiPresenterProvider,
      Provider<AddMemberPresenter> presenterProvider) {
    return new AddMemberDialogFragment_MembersInjector(_userEntryProvider, apiPresenterProvider, presenterProvider);
  }

  /**
   * Assigns without validation, so a null from the provider ends up in the field as is. The
   * assignment depends on _userEntry being accessible from this package.
   */
  public static void inject_userEntry(AddMemberDialogFragment instance, UserEntry _userEntry) {
    instance._userEntry = _userEntry;
  }

  public static void injectSet_apiPresenter(AddMemberDialogFragment instance,
      ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }

  public static void injectSet_presenter(AddMemberDialogFragment instance,
      AddMemberPresenter presenter) {
    instance.set_presenter(presenter);
  }
}
