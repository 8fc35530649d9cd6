/*
 * Wraps one SocketHelper provider and, on each get, resolves it and builds a new SocketEntry
 * through newInstance.
 */
package com.zalvono.dschat.data.account.entry;

import com.zalvono.dschat.data.remote.socket.SocketHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SocketEntry_Factory implements Factory<SocketEntry> {
  private final Provider<SocketHelper> socketHelperProvider;

  private SocketEntry_Factory(Provider<SocketHelper> socketHelperProvider) {
    this.socketHelperProvider = socketHelperProvider;
  }

  /**
   * The helper is looked up when this runs, not when create runs, so the result uses whatever the
   * provider returns at that moment.
   */
  @Override
  public SocketEntry get() {
    return newInstance(socketHelperProvider.get());
  }

  public static SocketEntry_Factory create(Provider<SocketHelper> socketHelperProvider) {
    return new SocketEntry_Factory(socketHelperProvider);
  }

  public static SocketEntry newInstance(SocketHelper socketHelper) {
    return new SocketEntry(socketHelper);
  }
}
