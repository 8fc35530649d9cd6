/*
 * Supplies Dagger with ImagePreviewViewModelHelper objects built from four dependencies: a
 * Context, a SpannableParser, a PreferencesHelper and a LicenseRepository. create() only stores
 * the four providers. Each get() asks every provider for a value at that moment and passes the
 * values to newInstance(). The factory keeps no helper of its own, so the helper receives whatever
 * each provider returns, whether a shared object or a fresh one.
 */
package com.zalvono.dschat.ui.viewmodel.helper;

import android.content.Context;
import com.zalvono.dschat.data.account.repository.LicenseRepository;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImagePreviewViewModelHelper_Factory implements Factory<ImagePreviewViewModelHelper> {
  private final Provider<Context> _appContextProvider;

  private final Provider<SpannableParser> _spannableParserProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<LicenseRepository> _licenseRepositoryProvider;

  /**
   * Private, so create() is the only way to obtain this factory; storing the providers here calls
   * none of them.
   */
  private ImagePreviewViewModelHelper_Factory(Provider<Context> _appContextProvider,
      Provider<SpannableParser> _spannableParserProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider) {
    this._appContextProvider = _appContextProvider;
    this._spannableParserProvider = _spannableParserProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._licenseRepositoryProvider = _licenseRepositoryProvider;
  }

  @Override
  public ImagePreviewViewModelHelper get() {
    // Providers are read in the helper's constructor order (context, parser, preferences, license
    // repository), and every call constructs a new helper.
    return newInstance(_appContextProvider.get(), _spannableParserProvider.get(), _preferencesHelperProvider.get(), _licenseRepositoryProvider.get());
  }

  public static ImagePreviewViewModelHelper_Factory create(Provider<Context> _appContextProvider,
      Provider<SpannableParser> _spannableParserProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider) {
    return new ImagePreviewViewModelHelper_Factory(_appContextProvider, _spannableParserProvider, _preferencesHelperProvider, _licenseRepositoryProvider);
  }

  /**
   * Builds the same helper from objects that are already at hand, skipping the providers; get()
   * goes through here, so both paths construct alike.
   */
  public static ImagePreviewViewModelHelper newInstance(Context _appContext,
      SpannableParser _spannableParser, PreferencesHelper _preferencesHelper,
      LicenseRepository _licenseRepository) {
    return new ImagePreviewViewModelHelper(_appContext, _spannableParser, _preferencesHelper, _licenseRepository);
  }
}
