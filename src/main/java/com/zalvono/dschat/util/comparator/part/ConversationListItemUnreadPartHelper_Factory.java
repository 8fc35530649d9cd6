/*
 * Supplies Dagger with ConversationListItemUnreadPartHelper objects; it needs no dependencies, so
 * create() shares one factory made on first use.
 */
package com.zalvono.dschat.util.comparator.part;

import dagger.internal.Factory;

public final class ConversationListItemUnreadPartHelper_Factory implements Factory<ConversationListItemUnreadPartHelper> {
  @Override
  public ConversationListItemUnreadPartHelper get() {
    // Each call constructs a new helper; only the factory object is kept, in the holder class.
    return newInstance();
  }

  public static ConversationListItemUnreadPartHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConversationListItemUnreadPartHelper newInstance() {
    return new ConversationListItemUnreadPartHelper();
  }

  private static final class InstanceHolder {
    static final ConversationListItemUnreadPartHelper_Factory INSTANCE = new ConversationListItemUnreadPartHelper_Factory();
  }
}
