/*
 * Hands the ComponentActivity held by an ActivityModule to the Dagger graph: create wraps the
 * module, and every get() forwards to the static provideActivity, which asks the module again each
 * time.
 */
package com.zalvono.dschat.injection.module;

import androidx.activity.ComponentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideActivityFactory implements Factory<ComponentActivity> {
  private final ActivityModule module;

  private ActivityModule_ProvideActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public ComponentActivity get() {
    return provideActivity(module);
  }

  public static ActivityModule_ProvideActivityFactory create(ActivityModule module) {
    return new ActivityModule_ProvideActivityFactory(module);
  }

  public static ComponentActivity provideActivity(ActivityModule instance) {
    // A null from the module's provideActivity throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideActivity());
  }
}
