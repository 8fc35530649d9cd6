/*
 * Supplies an existing TeamSettingDialogFragment with a TeamEntry, a MemberCountStringHelper, a
 * ChatApiPresenter and a TeamSettingPresenter. The four providers are captured by create and read
 * only when injectMembers runs, once each per call. The entry and the helper are written straight
 * into fields. The presenters go through set_apiPresenter and then set_presenter, so each setter
 * sees the fields already filled and set_presenter also sees the API presenter.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.account.entry.TeamEntry;
import com.zalvono.dschat.ui.helper.string.MemberCountStringHelper;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.TeamSettingPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TeamSettingDialogFragment_MembersInjector implements MembersInjector<TeamSettingDialogFragment> {
  /**
   * The TeamEntry comes from a provider, so which entry the dialog receives is decided by the
   * binding behind this provider at injection time, not by the fragment.
   */
  private final Provider<TeamEntry> _teamEntryProvider;

  private final Provider<MemberCountStringHelper> _memberCountStringHelperProvider;

  private final Provider<ChatApiPresenter> chatApiPresenterProvider;

  private final Provider<TeamSettingPresenter> teamSettingPresenterProvider;

  private TeamSettingDialogFragment_MembersInjector(
      Provider<TeamEntry> _teamEntryProvider, 
      Provider<MemberCountStringHelper> _memberCountStringHelperProvider, 
      Provider<ChatApiPresenter> chatApiPresenterProvider, 
      Provider<TeamSettingPresenter> teamSettingPresenterProvider) {
    this._teamEntryProvider = _teamEntryProvider;
    this._memberCountStringHelperProvider = _memberCountStringHelperProvider;
    this.chatApiPresenterProvider = chatApiPresenterProvider;
    this.teamSettingPresenterProvider = teamSettingPresenterProvider;
  }

  @Override
  public void injectMembers(TeamSettingDialogFragment instance) {
    // Each get happens here rather than in the constructor, so a provider failure surfaces during
    // injection, and an exception stops the remaining steps and leaves the later members unset.
    inject_teamEntry(instance, _teamEntryProvider.get());
    inject_memberCountStringHelper(instance, _memberCountStringHelperProvider.get());
    injectSet_apiPresenter(instance, chatApiPresenterProvider.get());
    injectSet_presenter(instance, teamSettingPresenterProvider.get());
  }

  public static MembersInjector<TeamSettingDialogFragment> create(
      Provider<TeamEntry> _teamEntryProvider, 
      Provider<MemberCountStringHelper> _memberCountStringHelperProvider, 
      Provider<ChatApiPresenter> chatApiPresenterProvider, 
      Provider<TeamSettingPresenter> teamSettingPresenterProvider) {
    // Arguments are passed in the same order as the constructor's parameters, and all four have
    // the Provider type; swapping two of them would cross the values that injectMembers assigns.
    return new TeamSettingDialogFragment_MembersInjector(_teamEntryProvider, _memberCountStringHelperProvider, chatApiPresenterProvider, teamSettingPresenterProvider);
  }

  public static void inject_teamEntry(TeamSettingDialogFragment instance, TeamEntry _teamEntry) {
    // Direct field assignment; _teamEntry must stay accessible from this package.
    instance._teamEntry = _teamEntry;
  }

  public static void inject_memberCountStringHelper(TeamSettingDialogFragment instance, MemberCountStringHelper _memberCountStringHelper) {
    instance._memberCountStringHelper = _memberCountStringHelper;
  }

  public static void injectSet_apiPresenter(TeamSettingDialogFragment instance, ChatApiPresenter apiPresenter) {
    // Delegates to the fragment's setter instead of assigning a field, so the setter's own logic
    // runs during injection.
    instance.set_apiPresenter(apiPresenter);
  }

  public static void injectSet_presenter(TeamSettingDialogFragment instance, TeamSettingPresenter presenter) {
    instance.set_presenter(presenter);
  }
}
