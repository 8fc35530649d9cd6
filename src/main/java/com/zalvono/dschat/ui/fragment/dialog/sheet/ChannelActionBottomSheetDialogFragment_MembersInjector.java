/*
 * Gives a ChannelActionBottomSheetDialogFragment its ChatEventBus. create wraps a Provider,
 * injectMembers assigns the value from one get call to the fragment's _chatEventBus field, and
 * inject_chatEventBus assigns a given bus directly.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet;

import com.zalvono.dschat.util.disjoin.ChatEventBus;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChannelActionBottomSheetDialogFragment_MembersInjector implements MembersInjector<ChannelActionBottomSheetDialogFragment> {
  private final Provider<ChatEventBus> _chatEventBusProvider;

  private ChannelActionBottomSheetDialogFragment_MembersInjector(
      Provider<ChatEventBus> _chatEventBusProvider) {
    this._chatEventBusProvider = _chatEventBusProvider;
  }

  public static MembersInjector<ChannelActionBottomSheetDialogFragment> create(
      Provider<ChatEventBus> _chatEventBusProvider) {
    return new ChannelActionBottomSheetDialogFragment_MembersInjector(_chatEventBusProvider);
  }

  @Override
  public void injectMembers(ChannelActionBottomSheetDialogFragment instance) {
    instance._chatEventBus = _chatEventBusProvider.get();
  }

  public static void inject_chatEventBus(
      ChannelActionBottomSheetDialogFragment instance, ChatEventBus _chatEventBus) {
    instance._chatEventBus = _chatEventBus;
  }
}
