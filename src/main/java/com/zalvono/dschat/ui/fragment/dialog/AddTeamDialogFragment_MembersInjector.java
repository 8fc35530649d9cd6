/*
 * Supplies an AddTeamDialogFragment with four dependencies: a TeamEntry, a ChannelRepository, the
 * ChatApiPresenter and an AddTeamPresenter. create stores one provider for each. On every
 * injectMembers call the providers are read in that order. The two data objects are written
 * directly into package-visible fields, and the two presenters are passed through the fragment's
 * setters. Because the field writes come first, both setters run on a fragment that already holds
 * its team entry and channel repository.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.account.entry.TeamEntry;
import com.zalvono.dschat.data.account.repository.ChannelRepository;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.AddTeamPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AddTeamDialogFragment_MembersInjector implements MembersInjector<AddTeamDialogFragment> {
  private final Provider<TeamEntry> _teamEntryProvider;

  private final Provider<ChannelRepository> _channelRepositoryProvider;

  private final Provider<ChatApiPresenter> apiPresenterProvider;

  private final Provider<AddTeamPresenter> presenterProvider;

  private AddTeamDialogFragment_MembersInjector(Provider<TeamEntry> _teamEntryProvider,
      Provider<ChannelRepository> _channelRepositoryProvider,
      Provider<ChatApiPresenter> apiPresenterProvider,
      Provider<AddTeamPresenter> presenterProvider) {
    this._teamEntryProvider = _teamEntryProvider;
    this._channelRepositoryProvider = _channelRepositoryProvider;
    this.apiPresenterProvider = apiPresenterProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(AddTeamDialogFragment instance) {
    // Four get() calls happen here, one per provider, each time injection runs. The fields are
    // filled before the setters so that presenter setup inside set_apiPresenter or set_presenter
    // can reach _teamEntry and _channelRepository.
    inject_teamEntry(instance, _teamEntryProvider.get());
    inject_channelRepository(instance, _channelRepositoryProvider.get());
    injectSet_apiPresenter(instance, apiPresenterProvider.get());
    injectSet_presenter(instance, presenterProvider.get());
  }

  public static MembersInjector<AddTeamDialogFragment> create(
      Provider<TeamEntry> _teamEntryProvider, Provider<ChannelRepository> _channelRepositoryProvider,
      Provider<ChatApiPresenter> apiPresenterProvider,
      Provider<AddTeamPresenter> presenterProvider) {
    // The parameters are forwarded in the same order as the private constructor's. Swapping two
    // providers of different types would not compile, but the order still has to mirror the
    // fields.
    return new AddTeamDialogFragment_MembersInjector(_teamEntryProvider, _channelRepositoryProvider, apiPresenterProvider, presenterProvider);
  }

  public static void inject_teamEntry(AddTeamDialogFragment instance, TeamEntry _teamEntry) {
    instance._teamEntry = _teamEntry;
  }

  /**
   * Plain assignment: the fragment gets no notice that its repository changed. _channelRepository
   * has to stay non-private and in this package.
   */
  public static void inject_channelRepository(AddTeamDialogFragment instance,
      ChannelRepository _channelRepository) {
    instance._channelRepository = _channelRepository;
  }

  public static void injectSet_apiPresenter(AddTeamDialogFragment instance,
      ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }

  public static void injectSet_presenter(AddTeamDialogFragment instance,
      AddTeamPresenter presenter) {
    instance.set_presenter(presenter);
  }
}
