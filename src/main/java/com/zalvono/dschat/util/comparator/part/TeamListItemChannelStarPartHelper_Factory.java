/*
 * Supplies TeamListItemChannelStarPartHelper through Dagger's Factory interface. The helper takes
 * no constructor arguments, so the factory is stateless, and get() and newInstance() both return a
 * new helper each time.
 */
package com.zalvono.dschat.util.comparator.part;

import dagger.internal.Factory;

public final class TeamListItemChannelStarPartHelper_Factory implements Factory<TeamListItemChannelStarPartHelper> {
  @Override
  public TeamListItemChannelStarPartHelper get() {
    return newInstance();
  }

  public static TeamListItemChannelStarPartHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TeamListItemChannelStarPartHelper newInstance() {
    return new TeamListItemChannelStarPartHelper();
  }

  private static final class InstanceHolder {
    /**
     * Built the first time create() loads InstanceHolder, then reused.
     */
    static final TeamListItemChannelStarPartHelper_Factory INSTANCE = new TeamListItemChannelStarPartHelper_Factory();
  }
}
