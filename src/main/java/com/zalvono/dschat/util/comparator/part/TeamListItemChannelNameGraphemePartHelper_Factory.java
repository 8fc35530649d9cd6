/*
 * Supplies TeamListItemChannelNameGraphemePartHelper through Dagger's Factory interface. The
 * helper needs no constructor arguments, so the factory holds no state and create() hands every
 * caller the same factory.
 */
package com.zalvono.dschat.util.comparator.part;

import dagger.internal.Factory;

public final class TeamListItemChannelNameGraphemePartHelper_Factory implements Factory<TeamListItemChannelNameGraphemePartHelper> {
  @Override
  public TeamListItemChannelNameGraphemePartHelper get() {
    // Builds a new helper on each call; this factory keeps none.
    return newInstance();
  }

  public static TeamListItemChannelNameGraphemePartHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TeamListItemChannelNameGraphemePartHelper newInstance() {
    return new TeamListItemChannelNameGraphemePartHelper();
  }

  private static final class InstanceHolder {
    static final TeamListItemChannelNameGraphemePartHelper_Factory INSTANCE = new TeamListItemChannelNameGraphemePartHelper_Factory();
  }
}
