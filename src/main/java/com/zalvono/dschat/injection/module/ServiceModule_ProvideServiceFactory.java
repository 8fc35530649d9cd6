/*
 * Exposes the Service held by ServiceModule as an injectable android.app.Service, calling the
 * module on every get().
 */
package com.zalvono.dschat.injection.module;

import android.app.Service;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideServiceFactory implements Factory<Service> {
  private final ServiceModule module;

  private ServiceModule_ProvideServiceFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public Service get() {
    return provideService(module);
  }

  public static ServiceModule_ProvideServiceFactory create(ServiceModule module) {
    return new ServiceModule_ProvideServiceFactory(module);
  }

  /**
   * If the module yields null, checkNotNullFromProvides throws, so consumers never receive a null
   * Service.
   */
  public static Service provideService(ServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideService());
  }
}
