/*
 * Supplies a RoutingActivity from RoutingActivityModule; unlike the login binding, the concrete
 * RoutingActivity type is what consumers inject.
 */
package com.zalvono.dschat.injection.module;

import com.zalvono.dschat.ui.activity.RoutingActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoutingActivityModule_ProvideRoutingActivityFactory implements Factory<RoutingActivity> {
  private final RoutingActivityModule module;

  private RoutingActivityModule_ProvideRoutingActivityFactory(RoutingActivityModule module) {
    this.module = module;
  }

  @Override
  public RoutingActivity get() {
    return provideRoutingActivity(module);
  }

  public static RoutingActivityModule_ProvideRoutingActivityFactory create(
      RoutingActivityModule module) {
    return new RoutingActivityModule_ProvideRoutingActivityFactory(module);
  }

  /**
   * Static so it works without a factory instance; a null from provideRoutingActivity is turned
   * into an exception at injection time.
   */
  public static RoutingActivity provideRoutingActivity(RoutingActivityModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoutingActivity());
  }
}
