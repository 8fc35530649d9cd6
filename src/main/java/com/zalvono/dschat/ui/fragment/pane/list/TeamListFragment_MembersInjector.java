/*
 * Supplies a TeamListFragment with a team entry, a TeamListViewModel.Factory and two presenters.
 * injectMembers writes the entry and the factory into fields first, then calls set_presenter and
 * set_apiPresenter. Here the list presenter is set before the API presenter, the reverse of the
 * collection and conversation list injectors. As a result, set_presenter runs before this
 * injection has passed in the API presenter.
 */
package com.zalvono.dschat.ui.fragment.pane.list;

import com.zalvono.dschat.data.account.entry.TeamEntry;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.TeamListPresenter;
import com.zalvono.dschat.ui.viewmodel.TeamListViewModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

// TeamListFragment 分離自身的MembersInjector實作。
public final class TeamListFragment_MembersInjector implements MembersInjector<TeamListFragment> {
  private final Provider<TeamEntry> _teamEntryProvider;

  private final Provider<TeamListViewModel.Factory> _teamListViewModelFactoryProvider;

  private final Provider<TeamListPresenter> teamListPresenterProvider;

  private final Provider<ChatApiPresenter> chatApiPresenterProvider;

  /**
   * Private; instances come only from create. No provider is checked until injectMembers calls its
   * get method.
   */
  private TeamListFragment_MembersInjector(Provider<TeamEntry> _teamEntryProvider,
      Provider<TeamListViewModel.Factory> _teamListViewModelFactoryProvider,
      Provider<TeamListPresenter> teamListPresenterProvider,
      Provider<ChatApiPresenter> chatApiPresenterProvider) {
    this._teamEntryProvider = _teamEntryProvider;
    this._teamListViewModelFactoryProvider = _teamListViewModelFactoryProvider;
    this.teamListPresenterProvider = teamListPresenterProvider;
    this.chatApiPresenterProvider = chatApiPresenterProvider;
  }

  /**
   * The two field writes must stay ahead of the setters if the setters are to see them. Swapping
   * the two setter calls would change which presenter is present when the other setter runs.
   */
  @Override
  public void injectMembers(TeamListFragment instance) {
    inject_teamEntry(instance, _teamEntryProvider.get());
    inject_teamListViewModelFactory(instance, _teamListViewModelFactoryProvider.get());
    injectSet_presenter(instance, teamListPresenterProvider.get());
    injectSet_apiPresenter(instance, chatApiPresenterProvider.get());
  }

  public static MembersInjector<TeamListFragment> create(
      Provider<TeamEntry> _teamEntryProvider,
      Provider<TeamListViewModel.Factory> _teamListViewModelFactoryProvider,
      Provider<TeamListPresenter> teamListPresenterProvider,
      Provider<ChatApiPresenter> chatApiPresenterProvider) {
    return new TeamListFragment_MembersInjector(_teamEntryProvider, _teamListViewModelFactoryProvider, teamListPresenterProvider, chatApiPresenterProvider);
  }

  public static void inject_teamEntry(TeamListFragment instance, TeamEntry _teamEntry) {
    instance._teamEntry = _teamEntry;
  }

  /**
   * Stores only the factory; this class never creates a TeamListViewModel itself.
   */
  public static void inject_teamListViewModelFactory(TeamListFragment instance,
      TeamListViewModel.Factory _teamListViewModelFactory) {
    instance._teamListViewModelFactory = _teamListViewModelFactory;
  }

  public static void injectSet_presenter(TeamListFragment instance,
      TeamListPresenter teamListPresenter) {
    instance.set_presenter(teamListPresenter);
  }

  public static void injectSet_apiPresenter(TeamListFragment instance,
      ChatApiPresenter chatApiPresenter) {
    instance.set_apiPresenter(chatApiPresenter);
  }
}
