/*
 * Supplies the FragmentLifecycle from FragmentModule.provideFragmentLifecycle; the factory stores
 * only the module, so every get() calls the module again.
 */
package com.zalvono.dschat.injection.module;

import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_ProvideFragmentLifecycleFactory implements Factory<FragmentLifecycle> {
  private final FragmentModule module;

  private FragmentModule_ProvideFragmentLifecycleFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public FragmentLifecycle get() {
    return provideFragmentLifecycle(module);
  }

  public static FragmentModule_ProvideFragmentLifecycleFactory create(FragmentModule module) {
    return new FragmentModule_ProvideFragmentLifecycleFactory(module);
  }

  /**
   * Static so it can be used without a factory; checkNotNullFromProvides throws if the module
   * returns null.
   */
  public static FragmentLifecycle provideFragmentLifecycle(FragmentModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFragmentLifecycle());
  }
}
