/*
 * Binds a LifecycleCoroutineScope from FragmentModule, separate from the one that
 * ActivityModule_ProvideLifecycleCoroutineScopeFactory takes from ActivityModule, so the module
 * behind the graph decides which scope consumers receive.
 */
package com.zalvono.dschat.injection.module;

import androidx.lifecycle.LifecycleCoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_ProvideLifecycleCoroutineScopeFactory implements Factory<LifecycleCoroutineScope> {
  private final FragmentModule module;

  private FragmentModule_ProvideLifecycleCoroutineScopeFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public LifecycleCoroutineScope get() {
    return provideLifecycleCoroutineScope(module);
  }

  public static FragmentModule_ProvideLifecycleCoroutineScopeFactory create(FragmentModule module) {
    return new FragmentModule_ProvideLifecycleCoroutineScopeFactory(module);
  }

  /**
   * The module is asked on each call, and a null result becomes an exception instead of being
   * injected.
   */
  public static LifecycleCoroutineScope provideLifecycleCoroutineScope(FragmentModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLifecycleCoroutineScope());
  }
}
