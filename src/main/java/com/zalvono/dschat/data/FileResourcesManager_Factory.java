/*
 * Produces FileResourcesManager objects. The stored Context provider is queried on each get call,
 * and the result goes through newInstance into the manager's constructor.
 */
package com.zalvono.dschat.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FileResourcesManager_Factory implements Factory<FileResourcesManager> {
  private final Provider<Context> appContextProvider;

  private FileResourcesManager_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public FileResourcesManager get() {
    return newInstance(appContextProvider.get());
  }

  public static FileResourcesManager_Factory create(Provider<Context> appContextProvider) {
    return new FileResourcesManager_Factory(appContextProvider);
  }

  /**
   * Static, so a caller already holding a Context can build the manager without a factory.
   */
  public static FileResourcesManager newInstance(Context appContext) {
    return new FileResourcesManager(appContext);
  }
}
