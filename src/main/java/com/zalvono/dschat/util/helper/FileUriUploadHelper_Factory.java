/*
 * Supplies FileUriUploadHelper, built from a Context and a PreferencesHelper. create() stores one
 * provider for each; get() reads both at that moment and hands them to newInstance(), which calls
 * the constructor with the arguments in the same order.
 */
package com.zalvono.dschat.util.helper;

import android.content.Context;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FileUriUploadHelper_Factory implements Factory<FileUriUploadHelper> {
  private final Provider<Context> _appContextProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  /**
   * Private, so create() is the only way to obtain a factory.
   */
  private FileUriUploadHelper_Factory(Provider<Context> _appContextProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider) {
    this._appContextProvider = _appContextProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
  }

  @Override
  public FileUriUploadHelper get() {
    // Each call yields a new helper from freshly queried providers.
    return newInstance(_appContextProvider.get(), _preferencesHelperProvider.get());
  }

  public static FileUriUploadHelper_Factory create(Provider<Context> _appContextProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider) {
    return new FileUriUploadHelper_Factory(_appContextProvider, _preferencesHelperProvider);
  }

  public static FileUriUploadHelper newInstance(Context _appContext,
      PreferencesHelper _preferencesHelper) {
    return new FileUriUploadHelper(_appContext, _preferencesHelper);
  }
}
