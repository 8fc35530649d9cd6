/*
 * Sets the _userEntry field of an AddChatbotBottomSheetDialogFragment from a UserEntry Provider.
 * create stores the Provider, and each injectMembers call takes one value from it and assigns it.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet;

import com.zalvono.dschat.data.account.entry.UserEntry;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AddChatbotBottomSheetDialogFragment_MembersInjector implements MembersInjector<AddChatbotBottomSheetDialogFragment> {
  private final Provider<UserEntry> _userEntryProvider;

  private AddChatbotBottomSheetDialogFragment_MembersInjector(
      Provider<UserEntry> _userEntryProvider) {
    this._userEntryProvider = _userEntryProvider;
  }

  public static MembersInjector<AddChatbotBottomSheetDialogFragment> create(
      Provider<UserEntry> _userEntryProvider) {
    return new AddChatbotBottomSheetDialogFragment_MembersInjector(_userEntryProvider);
  }

  @Override
  public void injectMembers(AddChatbotBottomSheetDialogFragment instance) {
    instance._userEntry = _userEntryProvider.get();
  }

  /**
   * Assigns the given UserEntry directly, bypassing whatever Provider an injector holds, and
   * stores null as passed.
   */
  public static void inject_userEntry(
      AddChatbotBottomSheetDialogFragment instance, UserEntry _userEntry) {
    instance._userEntry = _userEntry;
  }
}
