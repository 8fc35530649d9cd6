/*
 * Fills a ConversationActionBottomSheetDialogFragment with a UserEntry and a ChatEventBus. create
 * captures a Provider for each, and injectMembers reads them once per fragment, assigning
 * _userEntry first and _chatEventBus second. Either field can also be set on its own through its
 * static inject method, using a value from the caller, which skips the Providers entirely.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet;

import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.util.disjoin.ChatEventBus;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ConversationActionBottomSheetDialogFragment_MembersInjector implements MembersInjector<ConversationActionBottomSheetDialogFragment> {
  private final Provider<UserEntry> _userEntryProvider;

  private final Provider<ChatEventBus> _chatEventBusProvider;

  /**
   * Only create calls this; the Providers are stored without being checked or called.
   */
  private ConversationActionBottomSheetDialogFragment_MembersInjector(
      Provider<UserEntry> _userEntryProvider,
      Provider<ChatEventBus> _chatEventBusProvider) {
    this._userEntryProvider = _userEntryProvider;
    this._chatEventBusProvider = _chatEventBusProvider;
  }

  public static MembersInjector<ConversationActionBottomSheetDialogFragment> create(
      Provider<UserEntry> _userEntryProvider,
      Provider<ChatEventBus> _chatEventBusProvider) {
    return new ConversationActionBottomSheetDialogFragment_MembersInjector(
        _userEntryProvider, _chatEventBusProvider);
  }

  @Override
  public void injectMembers(ConversationActionBottomSheetDialogFragment instance) {
    instance._userEntry = _userEntryProvider.get();
    instance._chatEventBus = _chatEventBusProvider.get();
  }

  public static void inject_userEntry(
      ConversationActionBottomSheetDialogFragment instance, UserEntry _userEntry) {
    instance._userEntry = _userEntry;
  }

  public static void inject_chatEventBus(
      ConversationActionBottomSheetDialogFragment instance, ChatEventBus _chatEventBus) {
    instance._chatEventBus = _chatEventBus;
  }
}
