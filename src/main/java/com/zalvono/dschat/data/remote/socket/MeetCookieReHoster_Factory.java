/*
 * Builds MeetCookieReHoster for Dagger from three providers: app preferences, the persistent
 * cookie jar and the WebView CookieManager. create() only stores the providers; each get() asks
 * every provider once and passes the values to newInstance. Whether instances are shared depends
 * on how the providers are scoped, not on this class, and newInstance can build one directly from
 * ready values.
 */
package com.zalvono.dschat.data.remote.socket;

import android.webkit.CookieManager;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MeetCookieReHoster_Factory implements Factory<MeetCookieReHoster> {
  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<PersistentCookieJar> _persistentCookieJarProvider;

  private final Provider<CookieManager> _cookieManagerProvider;

  private MeetCookieReHoster_Factory(Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PersistentCookieJar> _persistentCookieJarProvider,
      Provider<CookieManager> _cookieManagerProvider) {
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._persistentCookieJarProvider = _persistentCookieJarProvider;
    this._cookieManagerProvider = _cookieManagerProvider;
  }

  @Override
  public MeetCookieReHoster get() {
    // Arguments are read left to right, so a provider that throws stops the call before later
    // providers are asked.
    return newInstance(_preferencesHelperProvider.get(), _persistentCookieJarProvider.get(), _cookieManagerProvider.get());
  }

  public static MeetCookieReHoster_Factory create(
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PersistentCookieJar> _persistentCookieJarProvider,
      Provider<CookieManager> _cookieManagerProvider) {
    return new MeetCookieReHoster_Factory(_preferencesHelperProvider, _persistentCookieJarProvider, _cookieManagerProvider);
  }

  public static MeetCookieReHoster newInstance(PreferencesHelper _preferencesHelper,
      PersistentCookieJar _persistentCookieJar, CookieManager _cookieManager) {
    // The constructor is called directly, so the argument order must match MeetCookieReHoster's
    // parameter list.
    return new MeetCookieReHoster(_preferencesHelper, _persistentCookieJar, _cookieManager);
  }
}
