package com.zalvono.dschat.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationHelper_Factory implements Factory<NotificationHelper> {
  private final Provider<Context> appContextProvider;

  private NotificationHelper_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public NotificationHelper get() {
    return newInstance(appContextProvider.get());
  }

  public static NotificationHelper_Factory create(Provider<Context> appContextProvider) {
    return new NotificationHelper_Factory(appContextProvider);
  }

  public static NotificationHelper newInstance(Context appContext) {
    return new NotificationHelper(appContext);
  }
}
