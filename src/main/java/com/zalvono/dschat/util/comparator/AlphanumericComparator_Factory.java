/*
 * Supplies Dagger with AlphanumericComparator objects; they need no dependencies, so one factory
 * serves all callers.
 */
package com.zalvono.dschat.util.comparator;

import dagger.internal.Factory;

public final class AlphanumericComparator_Factory implements Factory<AlphanumericComparator> {
  @Override
  public AlphanumericComparator get() {
    return newInstance();
  }

  public static AlphanumericComparator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AlphanumericComparator newInstance() {
    return new AlphanumericComparator();
  }

  /**
   * The JVM runs this holder's initializer once, on first use by create(), which makes INSTANCE
   * lazy.
   */
  private static final class InstanceHolder {
    static final AlphanumericComparator_Factory INSTANCE = new AlphanumericComparator_Factory();
  }
}
