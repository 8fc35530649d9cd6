/*
 * Supplies ChatEventBus, which has no dependencies; get() builds a new bus on each call, and
 * create() returns one shared, lazily made factory.
 */
package com.zalvono.dschat.util.disjoin;

import dagger.internal.Factory;

public final class ChatEventBus_Factory implements Factory<ChatEventBus> {
  @Override
  public ChatEventBus get() {
    return newInstance();
  }

  public static ChatEventBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChatEventBus newInstance() {
    return new ChatEventBus();
  }

  private static final class InstanceHolder {
    static final ChatEventBus_Factory INSTANCE = new ChatEventBus_Factory();
  }
}
