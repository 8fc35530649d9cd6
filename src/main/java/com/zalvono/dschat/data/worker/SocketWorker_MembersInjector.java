/*
 * Sets the AccountManager field of an existing SocketWorker by reading one provider in
 * injectMembers and assigning the value through a public static method that writes the field
 * directly.
 */
package com.zalvono.dschat.data.worker;

import com.zalvono.dschat.data.account.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SocketWorker_MembersInjector implements MembersInjector<SocketWorker> {
  private final Provider<AccountManager> _accountManagerProvider;

  private SocketWorker_MembersInjector(Provider<AccountManager> _accountManagerProvider) {
    this._accountManagerProvider = _accountManagerProvider;
  }

  public static MembersInjector<SocketWorker> create(
      Provider<AccountManager> _accountManagerProvider) {
    return new SocketWorker_MembersInjector(_accountManagerProvider);
  }

  @Override
  public void injectMembers(SocketWorker instance) {
    inject_accountManager(instance, _accountManagerProvider.get());
  }

  /**
   * No null check is made; calling it again overwrites the field.
   */
  public static void inject_accountManager(SocketWorker instance, AccountManager _accountManager) {
    instance._accountManager = _accountManager;
  }
}
