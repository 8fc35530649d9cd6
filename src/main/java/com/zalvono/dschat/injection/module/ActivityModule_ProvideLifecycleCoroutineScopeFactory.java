/*
 * Supplies a LifecycleCoroutineScope to the dependency graph by delegating to
 * ActivityModule.provideLifecycleCoroutineScope. create() wraps a module, and each get() goes
 * through the static helper.
 */
package com.zalvono.dschat.injection.module;

import androidx.lifecycle.LifecycleCoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideLifecycleCoroutineScopeFactory implements Factory<LifecycleCoroutineScope> {
  private final ActivityModule module;

  private ActivityModule_ProvideLifecycleCoroutineScopeFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public LifecycleCoroutineScope get() {
    return provideLifecycleCoroutineScope(module);
  }

  public static ActivityModule_ProvideLifecycleCoroutineScopeFactory create(ActivityModule module) {
    return new ActivityModule_ProvideLifecycleCoroutineScopeFactory(module);
  }

  /**
   * Callable without a factory instance; checkNotNullFromProvides throws if the module returns
   * null, so a null scope never reaches a consumer.
   */
  public static LifecycleCoroutineScope provideLifecycleCoroutineScope(ActivityModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLifecycleCoroutineScope());
  }
}
