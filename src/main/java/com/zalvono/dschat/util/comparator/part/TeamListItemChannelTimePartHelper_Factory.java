/*
 * Supplies TeamListItemChannelTimePartHelper, which groups team channel items by how recently they
 * were updated. Its constructor takes nothing, so this factory is stateless and create() returns
 * one shared copy of it.
 */
package com.zalvono.dschat.util.comparator.part;

import dagger.internal.Factory;

public final class TeamListItemChannelTimePartHelper_Factory implements Factory<TeamListItemChannelTimePartHelper> {
  @Override
  public TeamListItemChannelTimePartHelper get() {
    return newInstance();
  }

  public static TeamListItemChannelTimePartHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TeamListItemChannelTimePartHelper newInstance() {
    return new TeamListItemChannelTimePartHelper();
  }

  private static final class InstanceHolder {
    static final TeamListItemChannelTimePartHelper_Factory INSTANCE = new TeamListItemChannelTimePartHelper_Factory();
  }
}
