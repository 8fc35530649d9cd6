/*
 * Provides ChannelThreadSubscribeHelper objects with no dependencies through one shared factory
 * instance.
 */
package com.zalvono.dschat.ui.helper;

import dagger.internal.Factory;

public final class ChannelThreadSubscribeHelper_Factory implements Factory<ChannelThreadSubscribeHelper> {
  @Override
  public ChannelThreadSubscribeHelper get() {
    return newInstance();
  }

  public static ChannelThreadSubscribeHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChannelThreadSubscribeHelper newInstance() {
    // A no-argument constructor call is all the helper needs, which is why this factory holds no
    // providers and can be shared safely across callers.
    return new ChannelThreadSubscribeHelper();
  }

  private static final class InstanceHolder {
    static final ChannelThreadSubscribeHelper_Factory INSTANCE = new ChannelThreadSubscribeHelper_Factory();
  }
}
