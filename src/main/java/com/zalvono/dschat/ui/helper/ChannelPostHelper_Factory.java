/*
 * Makes ChannelPostHelper objects, which need no dependencies, through one factory shared by every
 * caller of create.
 */
package com.zalvono.dschat.ui.helper;

import dagger.internal.Factory;

public final class ChannelPostHelper_Factory implements Factory<ChannelPostHelper> {
  @Override
  public ChannelPostHelper get() {
    return newInstance();
  }

  public static ChannelPostHelper_Factory create() {
    // The JVM builds the holder's instance once, on first use, even when several threads call
    // create at the same time.
    return InstanceHolder.INSTANCE;
  }

  public static ChannelPostHelper newInstance() {
    return new ChannelPostHelper();
  }

  private static final class InstanceHolder {
    static final ChannelPostHelper_Factory INSTANCE = new ChannelPostHelper_Factory();
  }
}
