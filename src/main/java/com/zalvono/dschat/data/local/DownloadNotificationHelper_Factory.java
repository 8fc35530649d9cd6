package com.zalvono.dschat.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DownloadNotificationHelper_Factory implements Factory<DownloadNotificationHelper> {
  private final Provider<Context> _contextProvider;

  private DownloadNotificationHelper_Factory(Provider<Context> _contextProvider) {
    this._contextProvider = _contextProvider;
  }

  @Override
  public DownloadNotificationHelper get() {
    return newInstance(_contextProvider.get());
  }

  public static DownloadNotificationHelper_Factory create(Provider<Context> _contextProvider) {
    return new DownloadNotificationHelper_Factory(_contextProvider);
  }

  public static DownloadNotificationHelper newInstance(Context _context) {
    return new DownloadNotificationHelper(_context);
  }
}
