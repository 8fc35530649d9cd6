/*
 * Gives an AddChannelActionBottomSheetDialogFragment its MemberCountStringHelper by assigning to
 * its _memberCountStringHelper field. create wraps the Provider, and injectMembers calls get on it
 * once per fragment and stores the result.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet;

import com.zalvono.dschat.ui.helper.string.MemberCountStringHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AddChannelActionBottomSheetDialogFragment_MembersInjector implements MembersInjector<AddChannelActionBottomSheetDialogFragment> {
  private final Provider<MemberCountStringHelper> _memberCountStringHelperProvider;

  private AddChannelActionBottomSheetDialogFragment_MembersInjector(
      Provider<MemberCountStringHelper> _memberCountStringHelperProvider) {
    this._memberCountStringHelperProvider = _memberCountStringHelperProvider;
  }

  public static MembersInjector<AddChannelActionBottomSheetDialogFragment> create(
      Provider<MemberCountStringHelper> _memberCountStringHelperProvider) {
    return new AddChannelActionBottomSheetDialogFragment_MembersInjector(
        _memberCountStringHelperProvider);
  }

  @Override
  public void injectMembers(AddChannelActionBottomSheetDialogFragment instance) {
    instance._memberCountStringHelper = _memberCountStringHelperProvider.get();
  }

  /**
   * Writes a helper chosen by the caller into the same field without touching any Provider, for
   * example to set a specific helper on a fragment directly. The value is stored as passed, null
   * included.
   */
  public static void inject_memberCountStringHelper(
      AddChannelActionBottomSheetDialogFragment instance,
      MemberCountStringHelper _memberCountStringHelper) {
    instance._memberCountStringHelper = _memberCountStringHelper;
  }
}
