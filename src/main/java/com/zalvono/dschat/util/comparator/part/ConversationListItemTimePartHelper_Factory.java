/*
 * Supplies Dagger with ConversationListItemTimePartHelper objects; with no dependencies, create()
 * returns the same lazily made factory each time.
 */
package com.zalvono.dschat.util.comparator.part;

import dagger.internal.Factory;

public final class ConversationListItemTimePartHelper_Factory implements Factory<ConversationListItemTimePartHelper> {
  @Override
  public ConversationListItemTimePartHelper get() {
    // Every call builds a new helper; the factory stores no instance of it.
    return newInstance();
  }

  public static ConversationListItemTimePartHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConversationListItemTimePartHelper newInstance() {
    return new ConversationListItemTimePartHelper();
  }

  private static final class InstanceHolder {
    static final ConversationListItemTimePartHelper_Factory INSTANCE = new ConversationListItemTimePartHelper_Factory();
  }
}
