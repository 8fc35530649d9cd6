/*
 * Supplies dependency-free SocketInfoRepository objects from one shared factory.
 */
package com.zalvono.dschat.data.account.repository;

import dagger.internal.Factory;

public final class SocketInfoRepository_Factory implements Factory<SocketInfoRepository> {
  @Override
  public SocketInfoRepository get() {
    return newInstance();
  }

  public static SocketInfoRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SocketInfoRepository newInstance() {
    return new SocketInfoRepository();
  }

  /**
   * The JVM initializes this holder once, on first access from create(), so every create() call
   * returns the same factory.
   */
  private static final class InstanceHolder {
    static final SocketInfoRepository_Factory INSTANCE = new SocketInfoRepository_Factory();
  }
}
