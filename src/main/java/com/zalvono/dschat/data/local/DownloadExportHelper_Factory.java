package com.zalvono.dschat.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DownloadExportHelper_Factory implements Factory<DownloadExportHelper> {
  private final Provider<Context> _appContextProvider;

  private final Provider<DownloadNotificationHelper> _downloadNotificationHelperProvider;

  private DownloadExportHelper_Factory(Provider<Context> _appContextProvider,
      Provider<DownloadNotificationHelper> _downloadNotificationHelperProvider) {
    this._appContextProvider = _appContextProvider;
    this._downloadNotificationHelperProvider = _downloadNotificationHelperProvider;
  }

  @Override
  public DownloadExportHelper get() {
    return newInstance(_appContextProvider.get(), _downloadNotificationHelperProvider.get());
  }

  public static DownloadExportHelper_Factory create(Provider<Context> _appContextProvider,
      Provider<DownloadNotificationHelper> _downloadNotificationHelperProvider) {
    return new DownloadExportHelper_Factory(_appContextProvider, _downloadNotificationHelperProvider);
  }

  public static DownloadExportHelper newInstance(Context _appContext,
      DownloadNotificationHelper _downloadNotificationHelper) {
    return new DownloadExportHelper(_appContext, _downloadNotificationHelper);
  }
}
