package com.zalvono.dschat.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DownloadNotificationHelper_Factory implements Factory<DownloadNotificationHelper> {
  private final Provider<Context> appContextProvider;

  private DownloadNotificationHelper_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public DownloadNotificationHelper get() {
    return newInstance(appContextProvider.get());
  }

  public static DownloadNotificationHelper_Factory create(Provider<Context> appContextProvider) {
    return new DownloadNotificationHelper_Factory(appContextProvider);
  }

  public static DownloadNotificationHelper newInstance(Context appContext) {
    return new DownloadNotificationHelper(appContext);
  }
}
