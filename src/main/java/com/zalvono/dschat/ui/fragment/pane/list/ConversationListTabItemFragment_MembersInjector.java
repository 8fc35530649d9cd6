/*
 * Supplies a ConversationListTabItemFragment with an account manager and its presenter.
 * injectMembers first writes the account manager into the _accountManager field, then passes the
 * presenter to set_presenter, so the setter runs with that field already assigned.
 */
package com.zalvono.dschat.ui.fragment.pane.list;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.ui.presenter.fragment.ConversationListTabItemPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

// ConversationListTabItemFragment 分離自身的MembersInjector實作。
public final class ConversationListTabItemFragment_MembersInjector implements MembersInjector<ConversationListTabItemFragment> {
  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<ConversationListTabItemPresenter> conversationListTabItemPresenterProvider;

  /**
   * Private, so create is the only way to build one. The providers are kept unchecked until
   * injectMembers calls get on them.
   */
  private ConversationListTabItemFragment_MembersInjector(
      Provider<AccountManager> _accountManagerProvider,
      Provider<ConversationListTabItemPresenter> conversationListTabItemPresenterProvider) {
    this._accountManagerProvider = _accountManagerProvider;
    this.conversationListTabItemPresenterProvider = conversationListTabItemPresenterProvider;
  }

  @Override
  public void injectMembers(ConversationListTabItemFragment instance) {
    inject_accountManager(instance, _accountManagerProvider.get());
    injectSet_presenter(instance, conversationListTabItemPresenterProvider.get());
  }

  public static MembersInjector<ConversationListTabItemFragment> create(
      Provider<AccountManager> _accountManagerProvider,
      Provider<ConversationListTabItemPresenter> conversationListTabItemPresenterProvider) {
    return new ConversationListTabItemFragment_MembersInjector(_accountManagerProvider, conversationListTabItemPresenterProvider);
  }

  /**
   * Writes the field directly, which requires _accountManager to be non-private within the
   * package.
   */
  public static void inject_accountManager(ConversationListTabItemFragment instance,
      AccountManager _accountManager) {
    instance._accountManager = _accountManager;
  }

  /**
   * Goes through the setter, so any logic in set_presenter runs as part of injection.
   */
  public static void injectSet_presenter(ConversationListTabItemFragment instance,
      ConversationListTabItemPresenter conversationListTabItemPresenter) {
    instance.set_presenter(conversationListTabItemPresenter);
  }
}
