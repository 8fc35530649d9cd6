/*
 * Builds SocketHelper objects from seven dependency providers. create stores the providers, and
 * each get call reads every provider once and hands the results to newInstance, which calls the
 * SocketHelper constructor. Nothing is cached here, so each get returns a fresh SocketHelper.
 * Whether its Context, SocketProvider, repositories, Gson, SocketHandler and ChatWorkManager are
 * shared depends on how those providers are scoped.
 */
package com.zalvono.dschat.data.remote.socket;

import android.content.Context;
import com.google.gson.Gson;
import com.zalvono.dschat.data.ChatWorkManager;
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository;
import com.zalvono.dschat.data.account.repository.SocketInfoRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SocketHelper_Factory implements Factory<SocketHelper> {
  /**
   * Providers are kept rather than their values, so nothing is resolved until get is called; the
   * fields are final and set once in the constructor.
   */
  private final Provider<Context> _appContextProvider;

  private final Provider<SocketProvider> _socketProvider;

  private final Provider<ConnectStatusRepository> _connectStatusRepositoryProvider;

  private final Provider<SocketInfoRepository> _socketInfoRepositoryProvider;

  private final Provider<Gson> _gsonProvider;

  private final Provider<SocketHandler> _handlerProvider;

  private final Provider<ChatWorkManager> _workManagerProvider;

  private SocketHelper_Factory(Provider<Context> _appContextProvider,
      Provider<SocketProvider> _socketProvider,
      Provider<ConnectStatusRepository> _connectStatusRepositoryProvider,
      Provider<SocketInfoRepository> _socketInfoRepositoryProvider, Provider<Gson> _gsonProvider,
      Provider<SocketHandler> _handlerProvider, Provider<ChatWorkManager> _workManagerProvider) {
    this._appContextProvider = _appContextProvider;
    this._socketProvider = _socketProvider;
    this._connectStatusRepositoryProvider = _connectStatusRepositoryProvider;
    this._socketInfoRepositoryProvider = _socketInfoRepositoryProvider;
    this._gsonProvider = _gsonProvider;
    this._handlerProvider = _handlerProvider;
    this._workManagerProvider = _workManagerProvider;
  }

  @Override
  public SocketHelper get() {
    // Providers are read in the same order as the SocketHelper constructor parameters; if any get
    // throws, no SocketHelper is built.
    return newInstance(_appContextProvider.get(), _socketProvider.get(), _connectStatusRepositoryProvider.get(), _socketInfoRepositoryProvider.get(), _gsonProvider.get(), _handlerProvider.get(), _workManagerProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to obtain the factory.
   */
  public static SocketHelper_Factory create(Provider<Context> _appContextProvider,
      Provider<SocketProvider> _socketProvider,
      Provider<ConnectStatusRepository> _connectStatusRepositoryProvider,
      Provider<SocketInfoRepository> _socketInfoRepositoryProvider, Provider<Gson> _gsonProvider,
      Provider<SocketHandler> _handlerProvider, Provider<ChatWorkManager> _workManagerProvider) {
    return new SocketHelper_Factory(_appContextProvider, _socketProvider, _connectStatusRepositoryProvider, _socketInfoRepositoryProvider, _gsonProvider, _handlerProvider, _workManagerProvider);
  }

  /**
   * Lets callers that already hold the seven values build a SocketHelper without going through
   * providers; the argument order must match the SocketHelper constructor.
   */
  public static SocketHelper newInstance(Context _appContext, SocketProvider _socketProvider,
      ConnectStatusRepository _connectStatusRepository, SocketInfoRepository _socketInfoRepository,
      Gson _gson, SocketHandler _handler, ChatWorkManager _workManager) {
    return new SocketHelper(_appContext, _socketProvider, _connectStatusRepository, _socketInfoRepository, _gson, _handler, _workManager);
  }
}
