/*
 * Supplies VoiceMessagePresenter instances. create stores providers for the fragment lifecycle,
 * the media recorder and the voice message repository, and get pulls one value from each and
 * constructs a new presenter on every call. newInstance builds one from ready values instead.
 */
package com.zalvono.dschat.ui.presenter;

import com.zalvono.dschat.data.account.repository.VoiceMessageRepository;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;
import com.zalvono.dschat.util.audio.ChatMediaRecorder;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VoiceMessagePresenter_Factory implements Factory<VoiceMessagePresenter> {
  private final Provider<FragmentLifecycle> lifecycleProvider;

  private final Provider<ChatMediaRecorder> recorderProvider;

  private final Provider<VoiceMessageRepository> voiceMessageRepositoryProvider;

  private VoiceMessagePresenter_Factory(Provider<FragmentLifecycle> lifecycleProvider,
      Provider<ChatMediaRecorder> recorderProvider,
      Provider<VoiceMessageRepository> voiceMessageRepositoryProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.recorderProvider = recorderProvider;
    this.voiceMessageRepositoryProvider = voiceMessageRepositoryProvider;
  }

  @Override
  public VoiceMessagePresenter get() {
    // Each call makes a fresh presenter; whether the recorder and repository are shared between
    // presenters depends only on what their providers return, since this factory caches nothing.
    return new VoiceMessagePresenter(
        lifecycleProvider.get(), recorderProvider.get(), voiceMessageRepositoryProvider.get());
  }

  public static VoiceMessagePresenter_Factory create(Provider<FragmentLifecycle> lifecycleProvider,
      Provider<ChatMediaRecorder> recorderProvider,
      Provider<VoiceMessageRepository> voiceMessageRepositoryProvider) {
    return new VoiceMessagePresenter_Factory(
        lifecycleProvider, recorderProvider, voiceMessageRepositoryProvider);
  }

  /**
   * Takes the same arguments in the same order as the presenter constructor and forwards them
   * unchanged, with no providers involved.
   */
  public static VoiceMessagePresenter newInstance(FragmentLifecycle lifecycle,
      ChatMediaRecorder recorder,
      VoiceMessageRepository voiceMessageRepository) {
    return new VoiceMessagePresenter(lifecycle, recorder, voiceMessageRepository);
  }
}
