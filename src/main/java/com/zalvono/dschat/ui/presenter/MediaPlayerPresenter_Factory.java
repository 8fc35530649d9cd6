/*
 * Supplies MediaPlayerPresenter instances for Dagger from four providers: an application context,
 * a fragment lifecycle, a ChatMediaPlayerManager and a voice message repository. create stores
 * them in that order, and each get call resolves all four once. get then hands them to
 * newInstance, which calls the presenter constructor in the same order. Nothing is cached, so
 * every get call builds a new presenter.
 */
package com.zalvono.dschat.ui.presenter;

import android.content.Context;

import com.zalvono.dschat.data.account.repository.VoiceMessageRepository;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MediaPlayerPresenter_Factory implements Factory<MediaPlayerPresenter> {
  private final Provider<Context> _appContextProvider;

  private final Provider<FragmentLifecycle> _lifecycleProvider;

  /**
   * Whether presenters share one player manager depends on what this provider returns; the factory
   * asks it again on every get call.
   */
  private final Provider<ChatMediaPlayerManager> _mediaPlayerManagerProvider;

  private final Provider<VoiceMessageRepository> _voiceMessageRepositoryProvider;

  private MediaPlayerPresenter_Factory(Provider<Context> _appContextProvider,
      Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<ChatMediaPlayerManager> _mediaPlayerManagerProvider,
      Provider<VoiceMessageRepository> _voiceMessageRepositoryProvider) {
    this._appContextProvider = _appContextProvider;
    this._lifecycleProvider = _lifecycleProvider;
    this._mediaPlayerManagerProvider = _mediaPlayerManagerProvider;
    this._voiceMessageRepositoryProvider = _voiceMessageRepositoryProvider;
  }

  @Override
  public MediaPlayerPresenter get() {
    // The four providers are called left to right; if a later one fails, the earlier ones have
    // already been called and no presenter is built.
    return newInstance(_appContextProvider.get(), _lifecycleProvider.get(), _mediaPlayerManagerProvider.get(), _voiceMessageRepositoryProvider.get());
  }

  public static MediaPlayerPresenter_Factory create(
      Provider<Context> _appContextProvider,
      Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<ChatMediaPlayerManager> _mediaPlayerManagerProvider,
      Provider<VoiceMessageRepository> _voiceMessageRepositoryProvider) {
    return new MediaPlayerPresenter_Factory(_appContextProvider, _lifecycleProvider, _mediaPlayerManagerProvider, _voiceMessageRepositoryProvider);
  }

  public static MediaPlayerPresenter newInstance(Context _appContext,
      FragmentLifecycle _lifecycle, ChatMediaPlayerManager _mediaPlayerManager,
      VoiceMessageRepository _voiceMessageRepository) {
    return new MediaPlayerPresenter(_appContext, _lifecycle, _mediaPlayerManager, _voiceMessageRepository);
  }
}
