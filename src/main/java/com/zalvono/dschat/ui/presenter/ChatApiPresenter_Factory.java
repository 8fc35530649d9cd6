/*
 * Supplies ChatApiPresenter instances for Dagger from an account manager provider and a permission
 * repository provider; create stores them, and each get call resolves both and builds a new
 * presenter through newInstance.
 */
package com.zalvono.dschat.ui.presenter;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.repository.PermissionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatApiPresenter_Factory implements Factory<ChatApiPresenter> {
  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<PermissionRepository> _permissionRepositoryProvider;

  private ChatApiPresenter_Factory(Provider<AccountManager> _accountManagerProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider) {
    this._accountManagerProvider = _accountManagerProvider;
    this._permissionRepositoryProvider = _permissionRepositoryProvider;
  }

  @Override
  public ChatApiPresenter get() {
    // The account manager is resolved before the permission repository, matching the constructor's
    // argument order.
    return newInstance(_accountManagerProvider.get(), _permissionRepositoryProvider.get());
  }

  public static ChatApiPresenter_Factory create(
      Provider<AccountManager> _accountManagerProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider) {
    return new ChatApiPresenter_Factory(_accountManagerProvider, _permissionRepositoryProvider);
  }

  /**
   * Direct construction path that skips the providers and passes both values through unchanged.
   */
  public static ChatApiPresenter newInstance(AccountManager _accountManager,
      PermissionRepository _permissionRepository) {
    return new ChatApiPresenter(_accountManager, _permissionRepository);
  }
}
