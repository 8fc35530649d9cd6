/*
 * Supplies UrlTrailingTrimmer, which takes no constructor arguments. The factory is stateless, so
 * create() returns one shared instance from InstanceHolder, while get() builds a new trimmer each
 * time.
 */
package com.zalvono.dschat.util.helper;

import dagger.internal.Factory;

public final class UrlTrailingTrimmer_Factory implements Factory<UrlTrailingTrimmer> {
  @Override
  public UrlTrailingTrimmer get() {
    return newInstance();
  }

  public static UrlTrailingTrimmer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UrlTrailingTrimmer newInstance() {
    return new UrlTrailingTrimmer();
  }

  private static final class InstanceHolder {
    static final UrlTrailingTrimmer_Factory INSTANCE = new UrlTrailingTrimmer_Factory();
  }
}
