/*
 * Supplies TeamListItemTeamNameGraphemePartHelper through Dagger's Factory interface. The helper
 * is built with no arguments, so the factory holds no state, and create() returns the same lazily
 * made factory every time.
 */
package com.zalvono.dschat.util.comparator.part;

import dagger.internal.Factory;

public final class TeamListItemTeamNameGraphemePartHelper_Factory implements Factory<TeamListItemTeamNameGraphemePartHelper> {
  @Override
  public TeamListItemTeamNameGraphemePartHelper get() {
    return newInstance();
  }

  public static TeamListItemTeamNameGraphemePartHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TeamListItemTeamNameGraphemePartHelper newInstance() {
    return new TeamListItemTeamNameGraphemePartHelper();
  }

  private static final class InstanceHolder {
    static final TeamListItemTeamNameGraphemePartHelper_Factory INSTANCE = new TeamListItemTeamNameGraphemePartHelper_Factory();
  }
}
