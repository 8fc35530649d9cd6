/*
 * Supplies TeamListItemCustomTabChannelNameGraphemePartHelper through Dagger's Factory interface.
 * The helper takes no constructor arguments, so the factory is stateless, and a single copy of it
 * held in InstanceHolder serves every create() call.
 */
package com.zalvono.dschat.util.comparator.part;

import dagger.internal.Factory;

public final class TeamListItemCustomTabChannelNameGraphemePartHelper_Factory implements Factory<TeamListItemCustomTabChannelNameGraphemePartHelper> {
  @Override
  public TeamListItemCustomTabChannelNameGraphemePartHelper get() {
    // Each get() builds a separate helper, with no caching.
    return newInstance();
  }

  public static TeamListItemCustomTabChannelNameGraphemePartHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TeamListItemCustomTabChannelNameGraphemePartHelper newInstance() {
    return new TeamListItemCustomTabChannelNameGraphemePartHelper();
  }

  private static final class InstanceHolder {
    static final TeamListItemCustomTabChannelNameGraphemePartHelper_Factory INSTANCE = new TeamListItemCustomTabChannelNameGraphemePartHelper_Factory();
  }
}
