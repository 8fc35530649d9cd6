/*
 * Supplies TeamListItemChannelUnreadPartHelper through Dagger's Factory interface. The helper
 * needs no constructor arguments, so the factory keeps no state; get() delegates to newInstance(),
 * which builds a new helper every time.
 */
package com.zalvono.dschat.util.comparator.part;

import dagger.internal.Factory;

public final class TeamListItemChannelUnreadPartHelper_Factory implements Factory<TeamListItemChannelUnreadPartHelper> {
  @Override
  public TeamListItemChannelUnreadPartHelper get() {
    return newInstance();
  }

  public static TeamListItemChannelUnreadPartHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TeamListItemChannelUnreadPartHelper newInstance() {
    return new TeamListItemChannelUnreadPartHelper();
  }

  private static final class InstanceHolder {
    static final TeamListItemChannelUnreadPartHelper_Factory INSTANCE = new TeamListItemChannelUnreadPartHelper_Factory();
  }
}
