/*
 * Supplies PersistentCookieJar from UserModule.providePersistentCookieJar with no other
 * dependencies, asking the module on every get().
 */
package com.zalvono.dschat.injection.module;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserModule_ProvidePersistentCookieJarFactory implements Factory<PersistentCookieJar> {
  private final UserModule module;

  private UserModule_ProvidePersistentCookieJarFactory(UserModule module) {
    this.module = module;
  }

  @Override
  public PersistentCookieJar get() {
    return providePersistentCookieJar(module);
  }

  public static UserModule_ProvidePersistentCookieJarFactory create(UserModule module) {
    return new UserModule_ProvidePersistentCookieJarFactory(module);
  }

  /**
   * A null from the module is rejected with an exception, so consumers of this binding never
   * receive a null cookie jar.
   */
  public static PersistentCookieJar providePersistentCookieJar(UserModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePersistentCookieJar());
  }
}
