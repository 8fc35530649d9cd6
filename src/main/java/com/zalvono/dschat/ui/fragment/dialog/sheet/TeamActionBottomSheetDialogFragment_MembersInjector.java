/*
 * Fills the _teamEntry field of a TeamActionBottomSheetDialogFragment. create wraps a TeamEntry
 * Provider, injectMembers assigns one value from it per call, and inject_teamEntry assigns a
 * TeamEntry given by the caller.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet;

import com.zalvono.dschat.data.account.entry.TeamEntry;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TeamActionBottomSheetDialogFragment_MembersInjector implements MembersInjector<TeamActionBottomSheetDialogFragment> {
  private final Provider<TeamEntry> _teamEntryProvider;

  private TeamActionBottomSheetDialogFragment_MembersInjector(
      Provider<TeamEntry> _teamEntryProvider) {
    this._teamEntryProvider = _teamEntryProvider;
  }

  public static MembersInjector<TeamActionBottomSheetDialogFragment> create(
      Provider<TeamEntry> _teamEntryProvider) {
    return new TeamActionBottomSheetDialogFragment_MembersInjector(_teamEntryProvider);
  }

  @Override
  public void injectMembers(TeamActionBottomSheetDialogFragment instance) {
    instance._teamEntry = _teamEntryProvider.get();
  }

  public static void inject_teamEntry(
      TeamActionBottomSheetDialogFragment instance, TeamEntry _teamEntry) {
    instance._teamEntry = _teamEntry;
  }
}
