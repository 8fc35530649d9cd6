/*
 * Supplies Dagger with ConversationLatestUnreadItemComparator objects; it has no dependencies, so
 * create() always hands back one shared factory.
 */
package com.zalvono.dschat.util.comparator;

import dagger.internal.Factory;

public final class ConversationLatestUnreadItemComparator_Factory implements Factory<ConversationLatestUnreadItemComparator> {
  @Override
  public ConversationLatestUnreadItemComparator get() {
    // Returns a fresh comparator on every call; only the factory itself is shared.
    return newInstance();
  }

  public static ConversationLatestUnreadItemComparator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConversationLatestUnreadItemComparator newInstance() {
    return new ConversationLatestUnreadItemComparator();
  }

  private static final class InstanceHolder {
    static final ConversationLatestUnreadItemComparator_Factory INSTANCE = new ConversationLatestUnreadItemComparator_Factory();
  }
}
