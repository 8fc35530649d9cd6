/*
 * Supplies Dagger with ForwardChannelInfoTimePartHelper objects; with no dependencies, one shared
 * factory answers every create().
 */
package com.zalvono.dschat.util.comparator.part;

import dagger.internal.Factory;

public final class ForwardChannelInfoTimePartHelper_Factory implements Factory<ForwardChannelInfoTimePartHelper> {
  @Override
  public ForwardChannelInfoTimePartHelper get() {
    // Each call constructs a new helper; only the factory is held once, in the holder.
    return newInstance();
  }

  public static ForwardChannelInfoTimePartHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ForwardChannelInfoTimePartHelper newInstance() {
    return new ForwardChannelInfoTimePartHelper();
  }

  private static final class InstanceHolder {
    static final ForwardChannelInfoTimePartHelper_Factory INSTANCE = new ForwardChannelInfoTimePartHelper_Factory();
  }
}
