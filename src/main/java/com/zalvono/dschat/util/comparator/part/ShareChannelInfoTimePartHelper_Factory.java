/*
 * Supplies Dagger with ShareChannelInfoTimePartHelper objects; with no dependencies, create()
 * returns one lazily made factory.
 */
package com.zalvono.dschat.util.comparator.part;

import dagger.internal.Factory;

public final class ShareChannelInfoTimePartHelper_Factory implements Factory<ShareChannelInfoTimePartHelper> {
  @Override
  public ShareChannelInfoTimePartHelper get() {
    // A new helper is constructed per call; the factory keeps none.
    return newInstance();
  }

  public static ShareChannelInfoTimePartHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShareChannelInfoTimePartHelper newInstance() {
    return new ShareChannelInfoTimePartHelper();
  }

  private static final class InstanceHolder {
    static final ShareChannelInfoTimePartHelper_Factory INSTANCE = new ShareChannelInfoTimePartHelper_Factory();
  }
}
