/*
 * Supplies DeletePostPresenter instances for Dagger from one AccountManager provider; each get
 * call resolves it and builds a new presenter through newInstance.
 */
package com.zalvono.dschat.ui.presenter;

import com.zalvono.dschat.data.account.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeletePostPresenter_Factory implements Factory<DeletePostPresenter> {
  private final Provider<AccountManager> _accountManagerProvider;

  private DeletePostPresenter_Factory(Provider<AccountManager> _accountManagerProvider) {
    this._accountManagerProvider = _accountManagerProvider;
  }

  @Override
  public DeletePostPresenter get() {
    // Nothing is cached, so two get calls give two presenters, even when the provider returns the
    // same account manager both times.
    return newInstance(_accountManagerProvider.get());
  }

  public static DeletePostPresenter_Factory create(
      Provider<AccountManager> _accountManagerProvider) {
    return new DeletePostPresenter_Factory(_accountManagerProvider);
  }

  public static DeletePostPresenter newInstance(AccountManager _accountManager) {
    return new DeletePostPresenter(_accountManager);
  }
}
