/*
 * Supplies ChannelPostPermissionHelper objects, which take no constructor arguments, from a single
 * factory that create shares with all callers.
 */
package com.zalvono.dschat.ui.helper;

import dagger.internal.Factory;

public final class ChannelPostPermissionHelper_Factory implements Factory<ChannelPostPermissionHelper> {
  @Override
  public ChannelPostPermissionHelper get() {
    // The factory is shared but the helper is not: each get call runs newInstance and returns a
    // new ChannelPostPermissionHelper.
    return newInstance();
  }

  public static ChannelPostPermissionHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChannelPostPermissionHelper newInstance() {
    return new ChannelPostPermissionHelper();
  }

  private static final class InstanceHolder {
    static final ChannelPostPermissionHelper_Factory INSTANCE = new ChannelPostPermissionHelper_Factory();
  }
}
