/*
 * Supplies a LifecycleOwner by calling the activity module's providerLifecycleOwner each time
 * get() runs, and nothing is cached here.
 */
package com.zalvono.dschat.injection.module;

import androidx.lifecycle.LifecycleOwner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProviderLifecycleOwnerFactory implements Factory<LifecycleOwner> {
  private final ActivityModule module;

  private ActivityModule_ProviderLifecycleOwnerFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public LifecycleOwner get() {
    return providerLifecycleOwner(module);
  }

  public static ActivityModule_ProviderLifecycleOwnerFactory create(ActivityModule module) {
    return new ActivityModule_ProviderLifecycleOwnerFactory(module);
  }

  /**
   * checkNotNullFromProvides turns a null from the module into an exception at injection time
   * instead of a later failure in a consumer.
   */
  public static LifecycleOwner providerLifecycleOwner(ActivityModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providerLifecycleOwner());
  }
}
