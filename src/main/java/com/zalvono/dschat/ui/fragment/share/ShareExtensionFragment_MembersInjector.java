/*
 * Injects a ShareExtensionFragment with an AccountManager and a ChatApiPresenter, in the same
 * sequence as the team list and schedule snooze injectors. Both providers are read on each
 * injectMembers call, _accountManager is written as a field, and then set_apiPresenter is invoked
 * on the fragment, which therefore sees the account manager already assigned.
 */
package com.zalvono.dschat.ui.fragment.share;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ShareExtensionFragment_MembersInjector implements MembersInjector<ShareExtensionFragment> {
  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<ChatApiPresenter> apiPresenterProvider;

  private ShareExtensionFragment_MembersInjector(Provider<AccountManager> _accountManagerProvider,
      Provider<ChatApiPresenter> apiPresenterProvider) {
    this._accountManagerProvider = _accountManagerProvider;
    this.apiPresenterProvider = apiPresenterProvider;
  }

  @Override
  public void injectMembers(ShareExtensionFragment instance) {
    inject_accountManager(instance, _accountManagerProvider.get());
    injectSet_apiPresenter(instance, apiPresenterProvider.get());
  }

  /**
   * Only stores the two providers. A null provider is not rejected here and shows up later as a
   * NullPointerException when injectMembers calls its get.
   */
  public static MembersInjector<ShareExtensionFragment> create(
      Provider<AccountManager> _accountManagerProvider,
      Provider<ChatApiPresenter> apiPresenterProvider) {
    return new ShareExtensionFragment_MembersInjector(_accountManagerProvider, apiPresenterProvider);
  }

  public static void inject_accountManager(ShareExtensionFragment instance,
      AccountManager _accountManager) {
    instance._accountManager = _accountManager;
  }

  public static void injectSet_apiPresenter(ShareExtensionFragment instance,
      ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }
}
