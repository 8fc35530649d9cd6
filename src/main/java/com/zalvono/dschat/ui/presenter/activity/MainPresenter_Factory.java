/*
 * Makes MainPresenter instances from eight providers covering the lifecycle scope and owner, the
 * account manager, preferences as both a helper and a repository, the socket-info and
 * connect-status repositories, and the API manager. create stores the providers untouched, get
 * calls each one once and passes the results to a new MainPresenter, and newInstance does the same
 * construction from values the caller supplies. Because nothing is cached, each get call costs
 * eight provider lookups and yields a separate presenter.
 */
package com.zalvono.dschat.ui.presenter.activity;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;

import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository;
import com.zalvono.dschat.data.account.repository.PreferencesRepository;
import com.zalvono.dschat.data.account.repository.SocketInfoRepository;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  /**
   * Argument lists in this class start with the scope and then the owner, as in
   * BubblePresenter_Factory and opposite to MainListPresenter_Factory.
   */
  private final Provider<LifecycleCoroutineScope> scopeProvider;

  private final Provider<LifecycleOwner> lifecycleOwnerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  /**
   * Both a PreferencesHelper and a PreferencesRepository are injected; they are distinct types
   * with separate providers, and get calls each provider independently.
   */
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<SocketInfoRepository> socketInfoRepositoryProvider;

  private final Provider<ConnectStatusRepository> connectStatusRepositoryProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private MainPresenter_Factory(Provider<LifecycleCoroutineScope> scopeProvider,
      Provider<LifecycleOwner> lifecycleOwnerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<SocketInfoRepository> socketInfoRepositoryProvider,
      Provider<ConnectStatusRepository> connectStatusRepositoryProvider,
      Provider<ApiManager> apiManagerProvider) {
    this.scopeProvider = scopeProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.socketInfoRepositoryProvider = socketInfoRepositoryProvider;
    this.connectStatusRepositoryProvider = connectStatusRepositoryProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public MainPresenter get() {
    // Providers are called left to right in this order; an exception from any of them aborts
    // construction and leaves the earlier results unused.
    return new MainPresenter(
        scopeProvider.get(),
        lifecycleOwnerProvider.get(),
        accountManagerProvider.get(),
        preferencesHelperProvider.get(),
        preferencesRepositoryProvider.get(),
        socketInfoRepositoryProvider.get(),
        connectStatusRepositoryProvider.get(),
        apiManagerProvider.get());
  }

  /**
   * The only way to obtain this factory, since its constructor is private; each call returns a
   * separate factory over the given providers.
   */
  public static MainPresenter_Factory create(Provider<LifecycleCoroutineScope> scopeProvider,
      Provider<LifecycleOwner> lifecycleOwnerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<SocketInfoRepository> socketInfoRepositoryProvider,
      Provider<ConnectStatusRepository> connectStatusRepositoryProvider,
      Provider<ApiManager> apiManagerProvider) {
    return new MainPresenter_Factory(
        scopeProvider, lifecycleOwnerProvider, accountManagerProvider, preferencesHelperProvider, preferencesRepositoryProvider, socketInfoRepositoryProvider, connectStatusRepositoryProvider, apiManagerProvider);
  }

  public static MainPresenter newInstance(LifecycleCoroutineScope scope,
      LifecycleOwner lifecycleOwner,
      AccountManager accountManager,
      PreferencesHelper preferencesHelper,
      PreferencesRepository preferencesRepository,
      SocketInfoRepository socketInfoRepository,
      ConnectStatusRepository connectStatusRepository,
      ApiManager apiManager) {
    // Takes the same eight values in the same order as get, without going through providers.
    return new MainPresenter(
        scope, lifecycleOwner, accountManager, preferencesHelper, preferencesRepository, socketInfoRepository, connectStatusRepository, apiManager);
  }
}
