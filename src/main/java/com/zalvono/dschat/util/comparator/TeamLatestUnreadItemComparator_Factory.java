/*
 * Supplies Dagger with TeamLatestUnreadItemComparator objects; it has no dependencies, so every
 * create() returns one shared factory.
 */
package com.zalvono.dschat.util.comparator;

import dagger.internal.Factory;

public final class TeamLatestUnreadItemComparator_Factory implements Factory<TeamLatestUnreadItemComparator> {
  @Override
  public TeamLatestUnreadItemComparator get() {
    // Each call constructs a new comparator; only the factory is kept once.
    return newInstance();
  }

  public static TeamLatestUnreadItemComparator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TeamLatestUnreadItemComparator newInstance() {
    return new TeamLatestUnreadItemComparator();
  }

  private static final class InstanceHolder {
    static final TeamLatestUnreadItemComparator_Factory INSTANCE = new TeamLatestUnreadItemComparator_Factory();
  }
}
