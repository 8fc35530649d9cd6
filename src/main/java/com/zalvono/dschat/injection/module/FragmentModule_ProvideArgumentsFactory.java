/*
 * Supplies the Bundle bound by FragmentModule.provideArguments, calling the module on every get()
 * and caching nothing.
 */
package com.zalvono.dschat.injection.module;

import android.os.Bundle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_ProvideArgumentsFactory implements Factory<Bundle> {
  private final FragmentModule module;

  private FragmentModule_ProvideArgumentsFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Bundle get() {
    return provideArguments(module);
  }

  public static FragmentModule_ProvideArgumentsFactory create(FragmentModule module) {
    return new FragmentModule_ProvideArgumentsFactory(module);
  }

  /**
   * If the module returns null, checkNotNullFromProvides throws, so consumers of this binding
   * never receive a null Bundle.
   */
  public static Bundle provideArguments(FragmentModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideArguments());
  }
}
