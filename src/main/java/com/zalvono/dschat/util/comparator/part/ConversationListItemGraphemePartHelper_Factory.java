/*
 * Supplies Dagger with ConversationListItemGraphemePartHelper objects; no dependencies are needed,
 * so create() returns one shared factory.
 */
package com.zalvono.dschat.util.comparator.part;

import dagger.internal.Factory;

public final class ConversationListItemGraphemePartHelper_Factory implements Factory<ConversationListItemGraphemePartHelper> {
  @Override
  public ConversationListItemGraphemePartHelper get() {
    // A new helper results from every call; only this factory is held once, in the holder below.
    return newInstance();
  }

  public static ConversationListItemGraphemePartHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConversationListItemGraphemePartHelper newInstance() {
    return new ConversationListItemGraphemePartHelper();
  }

  private static final class InstanceHolder {
    static final ConversationListItemGraphemePartHelper_Factory INSTANCE = new ConversationListItemGraphemePartHelper_Factory();
  }
}
