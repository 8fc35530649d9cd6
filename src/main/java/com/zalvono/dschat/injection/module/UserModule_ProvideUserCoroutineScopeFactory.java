/*
 * Supplies the UserModule's CoroutineScope to the Dagger graph: get() forwards to the static
 * provideUserCoroutineScope, which calls the module each time and throws NullPointerException on
 * null.
 */
package com.zalvono.dschat.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;

public final class UserModule_ProvideUserCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final UserModule module;

  private UserModule_ProvideUserCoroutineScopeFactory(UserModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    return provideUserCoroutineScope(module);
  }

  public static UserModule_ProvideUserCoroutineScopeFactory create(UserModule module) {
    return new UserModule_ProvideUserCoroutineScopeFactory(module);
  }

  public static CoroutineScope provideUserCoroutineScope(UserModule instance) {
    // No scope is cached here, so any sharing of one CoroutineScope comes from the module or
    // component.
    return Preconditions.checkNotNullFromProvides(instance.provideUserCoroutineScope());
  }
}
