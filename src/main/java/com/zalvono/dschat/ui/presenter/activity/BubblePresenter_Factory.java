/*
 * Creates BubblePresenter instances wired to a lifecycle coroutine scope, a lifecycle owner, the
 * account manager, and the connect-status and socket-info repositories. create stores a provider
 * for each, get queries every provider and builds a new presenter each time it is called, and
 * newInstance builds one from values already in hand. The factory holds no presenter and no
 * resolved dependency, so two get calls yield two presenters.
 */
package com.zalvono.dschat.ui.presenter.activity;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository;
import com.zalvono.dschat.data.account.repository.SocketInfoRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BubblePresenter_Factory implements Factory<BubblePresenter> {
  private final Provider<LifecycleCoroutineScope> scopeProvider;

  private final Provider<LifecycleOwner> lifecycleOwnerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<ConnectStatusRepository> connectStatusRepositoryProvider;

  private final Provider<SocketInfoRepository> socketInfoRepositoryProvider;

  /**
   * Private, so factories are obtained through create. The parameter order, scope before owner,
   * matches get and newInstance here but is the reverse of MainListPresenter_Factory, so take care
   * when copying argument lists between them.
   */
  private BubblePresenter_Factory(Provider<LifecycleCoroutineScope> scopeProvider,
      Provider<LifecycleOwner> lifecycleOwnerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ConnectStatusRepository> connectStatusRepositoryProvider,
      Provider<SocketInfoRepository> socketInfoRepositoryProvider) {
    this.scopeProvider = scopeProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.connectStatusRepositoryProvider = connectStatusRepositoryProvider;
    this.socketInfoRepositoryProvider = socketInfoRepositoryProvider;
  }

  @Override
  public BubblePresenter get() {
    // Providers are queried left to right in this order; an exception from one ends the call
    // before any presenter exists.
    return new BubblePresenter(
        scopeProvider.get(),
        lifecycleOwnerProvider.get(),
        accountManagerProvider.get(),
        connectStatusRepositoryProvider.get(),
        socketInfoRepositoryProvider.get());
  }

  public static BubblePresenter_Factory create(Provider<LifecycleCoroutineScope> scopeProvider,
      Provider<LifecycleOwner> lifecycleOwnerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ConnectStatusRepository> connectStatusRepositoryProvider,
      Provider<SocketInfoRepository> socketInfoRepositoryProvider) {
    return new BubblePresenter_Factory(
        scopeProvider, lifecycleOwnerProvider, accountManagerProvider, connectStatusRepositoryProvider, socketInfoRepositoryProvider);
  }

  public static BubblePresenter newInstance(LifecycleCoroutineScope scope,
      LifecycleOwner lifecycleOwner,
      AccountManager accountManager,
      ConnectStatusRepository connectStatusRepository,
      SocketInfoRepository socketInfoRepository) {
    return new BubblePresenter(
        scope, lifecycleOwner, accountManager, connectStatusRepository, socketInfoRepository);
  }
}
