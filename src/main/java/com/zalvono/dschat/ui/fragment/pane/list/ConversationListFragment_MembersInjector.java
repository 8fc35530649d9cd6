/*
 * Supplies a ConversationListFragment with a user entry and two presenters. create keeps one
 * provider for each. injectMembers writes the user entry straight into the _userEntry field, then
 * calls set_apiPresenter and set_presenter in that order. Because the field write comes first,
 * both setters run with _userEntry already assigned.
 */
package com.zalvono.dschat.ui.fragment.pane.list;

import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.ConversationListPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

// ConversationListFragment 分離自身的MembersInjector實作。
public final class ConversationListFragment_MembersInjector implements MembersInjector<ConversationListFragment> {
  private final Provider<UserEntry> _userEntryProvider;

  private final Provider<ChatApiPresenter> chatApiPresenterProvider;

  private final Provider<ConversationListPresenter> conversationListPresenterProvider;

  /**
   * Private, so instances are built through create. The providers are not checked here, so a null
   * one fails only when injectMembers calls get on it.
   */
  private ConversationListFragment_MembersInjector(Provider<UserEntry> _userEntryProvider,
      Provider<ChatApiPresenter> chatApiPresenterProvider,
      Provider<ConversationListPresenter> conversationListPresenterProvider) {
    this._userEntryProvider = _userEntryProvider;
    this.chatApiPresenterProvider = chatApiPresenterProvider;
    this.conversationListPresenterProvider = conversationListPresenterProvider;
  }

  @Override
  public void injectMembers(ConversationListFragment instance) {
    inject_userEntry(instance, _userEntryProvider.get());
    injectSet_apiPresenter(instance, chatApiPresenterProvider.get());
    injectSet_presenter(instance, conversationListPresenterProvider.get());
  }

  public static MembersInjector<ConversationListFragment> create(
      Provider<UserEntry> _userEntryProvider, Provider<ChatApiPresenter> chatApiPresenterProvider,
      Provider<ConversationListPresenter> conversationListPresenterProvider) {
    return new ConversationListFragment_MembersInjector(_userEntryProvider, chatApiPresenterProvider, conversationListPresenterProvider);
  }

  /**
   * Static, so a caller can assign the entry alone. A null argument simply leaves _userEntry null.
   */
  public static void inject_userEntry(ConversationListFragment instance, UserEntry _userEntry) {
    instance._userEntry = _userEntry;
  }

  public static void injectSet_apiPresenter(ConversationListFragment instance,
      ChatApiPresenter chatApiPresenter) {
    instance.set_apiPresenter(chatApiPresenter);
  }

  /**
   * Called after set_apiPresenter in injectMembers, so the API presenter is already passed in when
   * this setter runs.
   */
  public static void injectSet_presenter(ConversationListFragment instance,
      ConversationListPresenter conversationListPresenter) {
    instance.set_presenter(conversationListPresenter);
  }
}
