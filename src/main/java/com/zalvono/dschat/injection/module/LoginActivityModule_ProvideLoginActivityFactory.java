/*
 * Supplies an AppCompatActivity from LoginActivityModule.provideLoginActivity, so consumers depend
 * on the AppCompatActivity type rather than on a concrete activity class.
 */
package com.zalvono.dschat.injection.module;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginActivityModule_ProvideLoginActivityFactory implements Factory<AppCompatActivity> {
  private final LoginActivityModule module;

  private LoginActivityModule_ProvideLoginActivityFactory(LoginActivityModule module) {
    this.module = module;
  }

  @Override
  public AppCompatActivity get() {
    return provideLoginActivity(module);
  }

  public static LoginActivityModule_ProvideLoginActivityFactory create(LoginActivityModule module) {
    return new LoginActivityModule_ProvideLoginActivityFactory(module);
  }

  /**
   * checkNotNullFromProvides throws if the module returns null; nothing is cached, so each call
   * reaches the module.
   */
  public static AppCompatActivity provideLoginActivity(LoginActivityModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLoginActivity());
  }
}
