/*
 * Supplies Dagger with ConversationListItemStarPartHelper objects; it takes no dependencies, so
 * one factory, held lazily, serves every create().
 */
package com.zalvono.dschat.util.comparator.part;

import dagger.internal.Factory;

public final class ConversationListItemStarPartHelper_Factory implements Factory<ConversationListItemStarPartHelper> {
  @Override
  public ConversationListItemStarPartHelper get() {
    // Constructs a fresh helper on each call; nothing here is cached but the factory.
    return newInstance();
  }

  public static ConversationListItemStarPartHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConversationListItemStarPartHelper newInstance() {
    return new ConversationListItemStarPartHelper();
  }

  private static final class InstanceHolder {
    static final ConversationListItemStarPartHelper_Factory INSTANCE = new ConversationListItemStarPartHelper_Factory();
  }
}
