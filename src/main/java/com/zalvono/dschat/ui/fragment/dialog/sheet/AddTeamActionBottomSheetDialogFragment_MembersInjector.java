/*
 * Supplies an AddTeamActionBottomSheetDialogFragment with a TeamEntry and a
 * MemberCountStringHelper. create keeps one Provider for each. injectMembers calls get on both and
 * assigns the results to _teamEntry and then _memberCountStringHelper. Each of the two static
 * inject methods writes one of those fields from a passed value.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet;

import com.zalvono.dschat.data.account.entry.TeamEntry;
import com.zalvono.dschat.ui.helper.string.MemberCountStringHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AddTeamActionBottomSheetDialogFragment_MembersInjector implements MembersInjector<AddTeamActionBottomSheetDialogFragment> {
  private final Provider<TeamEntry> _teamEntryProvider;

  private final Provider<MemberCountStringHelper> _memberCountStringHelperProvider;

  /**
   * Holds the Providers unchanged; neither is called until injectMembers runs.
   */
  private AddTeamActionBottomSheetDialogFragment_MembersInjector(
      Provider<TeamEntry> _teamEntryProvider,
      Provider<MemberCountStringHelper> _memberCountStringHelperProvider) {
    this._teamEntryProvider = _teamEntryProvider;
    this._memberCountStringHelperProvider = _memberCountStringHelperProvider;
  }

  public static MembersInjector<AddTeamActionBottomSheetDialogFragment> create(
      Provider<TeamEntry> _teamEntryProvider,
      Provider<MemberCountStringHelper> _memberCountStringHelperProvider) {
    return new AddTeamActionBottomSheetDialogFragment_MembersInjector(
        _teamEntryProvider, _memberCountStringHelperProvider);
  }

  @Override
  public void injectMembers(AddTeamActionBottomSheetDialogFragment instance) {
    instance._teamEntry = _teamEntryProvider.get();
    instance._memberCountStringHelper = _memberCountStringHelperProvider.get();
  }

  public static void inject_teamEntry(
      AddTeamActionBottomSheetDialogFragment instance, TeamEntry _teamEntry) {
    instance._teamEntry = _teamEntry;
  }

  public static void inject_memberCountStringHelper(
      AddTeamActionBottomSheetDialogFragment instance,
      MemberCountStringHelper _memberCountStringHelper) {
    instance._memberCountStringHelper = _memberCountStringHelper;
  }
}
