/*
 * Supplies ChannelPostUnreadHelper objects with no dependencies; create hands out one lazily built
 * factory, and each get builds a fresh helper.
 */
package com.zalvono.dschat.ui.helper;

import dagger.internal.Factory;

public final class ChannelPostUnreadHelper_Factory implements Factory<ChannelPostUnreadHelper> {
  @Override
  public ChannelPostUnreadHelper get() {
    return newInstance();
  }

  public static ChannelPostUnreadHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChannelPostUnreadHelper newInstance() {
    return new ChannelPostUnreadHelper();
  }

  /**
   * This class is loaded only when create first reads INSTANCE, so the shared factory exists only
   * once it is needed.
   */
  private static final class InstanceHolder {
    static final ChannelPostUnreadHelper_Factory INSTANCE = new ChannelPostUnreadHelper_Factory();
  }
}
