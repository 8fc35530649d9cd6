/*
 * Supplies TeamListItemCustomTabChannelTimePartHelper, which partitions team channel items by
 * update time in the same way as the plain channel variant. It needs no arguments, so this factory
 * holds no state; create() returns one shared factory, and get() returns a new helper on each
 * call.
 */
package com.zalvono.dschat.util.comparator.part;

import dagger.internal.Factory;

public final class TeamListItemCustomTabChannelTimePartHelper_Factory implements Factory<TeamListItemCustomTabChannelTimePartHelper> {
  @Override
  public TeamListItemCustomTabChannelTimePartHelper get() {
    return newInstance();
  }

  public static TeamListItemCustomTabChannelTimePartHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TeamListItemCustomTabChannelTimePartHelper newInstance() {
    return new TeamListItemCustomTabChannelTimePartHelper();
  }

  private static final class InstanceHolder {
    static final TeamListItemCustomTabChannelTimePartHelper_Factory INSTANCE = new TeamListItemCustomTabChannelTimePartHelper_Factory();
  }
}
