/*
 * Builds PostUiActionFragmentHelper objects from seven providers: the application context, the
 * fragment, a SpannableParser, the license and channel permission repositories, and two other
 * helpers from this package. create stores the providers. get reads each one in declaration order
 * and passes the values to newInstance, which calls the helper's constructor. No instance is
 * cached, so each get makes a new helper and reads every provider again.
 */
package com.zalvono.dschat.ui.helper;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository;
import com.zalvono.dschat.data.account.repository.LicenseRepository;
import com.zalvono.dschat.data.local.SpannableParser;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PostUiActionFragmentHelper_Factory implements Factory<PostUiActionFragmentHelper> {
  /**
   * The application-wide context is kept separate from the fragment; the two go to different
   * constructor positions, with the context first.
   */
  private final Provider<Context> _appContextProvider;

  private final Provider<Fragment> _fragmentProvider;

  private final Provider<SpannableParser> _spannableParserProvider;

  private final Provider<LicenseRepository> _licenseRepositoryProvider;

  private final Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider;

  /**
   * Both helper dependencies arrive through providers, so whether the same instance is reused
   * across helpers is decided by the binding behind each provider.
   */
  private final Provider<PostUiActionPermissionHelper> _postUiActionPermissionHelperProvider;

  private final Provider<ChannelThreadSubscribeHelper> _channelThreadSubscribeHelperProvider;

  private PostUiActionFragmentHelper_Factory(Provider<Context> _appContextProvider,
      Provider<Fragment> _fragmentProvider,
      Provider<SpannableParser> _spannableParserProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider,
      Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider,
      Provider<PostUiActionPermissionHelper> _postUiActionPermissionHelperProvider,
      Provider<ChannelThreadSubscribeHelper> _channelThreadSubscribeHelperProvider) {
    this._appContextProvider = _appContextProvider;
    this._fragmentProvider = _fragmentProvider;
    this._spannableParserProvider = _spannableParserProvider;
    this._licenseRepositoryProvider = _licenseRepositoryProvider;
    this._channelPermissionRepositoryProvider = _channelPermissionRepositoryProvider;
    this._postUiActionPermissionHelperProvider = _postUiActionPermissionHelperProvider;
    this._channelThreadSubscribeHelperProvider = _channelThreadSubscribeHelperProvider;
  }

  @Override
  public PostUiActionFragmentHelper get() {
    // The seven provider reads run left to right. An exception in one leaves the helper unbuilt
    // and skips the providers after it.
    return newInstance(_appContextProvider.get(), _fragmentProvider.get(), _spannableParserProvider.get(), _licenseRepositoryProvider.get(), _channelPermissionRepositoryProvider.get(), _postUiActionPermissionHelperProvider.get(), _channelThreadSubscribeHelperProvider.get());
  }

  /**
   * This is the only way to obtain the factory, because the constructor is private. The providers
   * are stored as passed, without null checks.
   */
  public static PostUiActionFragmentHelper_Factory create(Provider<Context> _appContextProvider,
      Provider<Fragment> _fragmentProvider, Provider<SpannableParser> _spannableParserProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider,
      Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider,
      Provider<PostUiActionPermissionHelper> _postUiActionPermissionHelperProvider,
      Provider<ChannelThreadSubscribeHelper> _channelThreadSubscribeHelperProvider) {
    return new PostUiActionFragmentHelper_Factory(_appContextProvider, _fragmentProvider, _spannableParserProvider, _licenseRepositoryProvider, _channelPermissionRepositoryProvider, _postUiActionPermissionHelperProvider, _channelThreadSubscribeHelperProvider);
  }

  /**
   * Static path for code that holds all seven objects. The parameter order mirrors the constructor
   * and must change in step with it.
   */
  public static PostUiActionFragmentHelper newInstance(Context _appContext, Fragment _fragment,
      SpannableParser _spannableParser, LicenseRepository _licenseRepository,
      ChannelPermissionRepository _channelPermissionRepository,
      PostUiActionPermissionHelper _postUiActionPermissionHelper,
      ChannelThreadSubscribeHelper _channelThreadSubscribeHelper) {
    return new PostUiActionFragmentHelper(_appContext, _fragment, _spannableParser, _licenseRepository, _channelPermissionRepository, _postUiActionPermissionHelper, _channelThreadSubscribeHelper);
  }
}
