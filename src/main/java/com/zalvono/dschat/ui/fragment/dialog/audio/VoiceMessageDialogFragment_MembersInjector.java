/*
 * Supplies a VoiceMessageDialogFragment with its three presenters. create captures one Provider
 * per presenter, and injectMembers later takes a value from each and passes it to the fragment's
 * matching setter. Each static inject method makes a single setter call with a value from the
 * caller, so one presenter can be set without a Provider. Nothing here checks for null, so a null
 * Provider fails only when injectMembers calls get on it.
 */
package com.zalvono.dschat.ui.fragment.dialog.audio;

import com.zalvono.dschat.ui.presenter.MediaPlayerPresenter;
import com.zalvono.dschat.ui.presenter.VoiceMessagePresenter;
import com.zalvono.dschat.ui.presenter.VoiceMessageUploadPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class VoiceMessageDialogFragment_MembersInjector implements MembersInjector<VoiceMessageDialogFragment> {
  private final Provider<VoiceMessagePresenter> voiceMessagePresenterProvider;

  private final Provider<MediaPlayerPresenter> mediaPlayerPresenterProvider;

  private final Provider<VoiceMessageUploadPresenter> voiceMessageUploadPresenterProvider;

  /**
   * The constructor is private, so instances come only from create. It stores the Providers as
   * given and calls none of them, so no presenter is obtained until injection.
   */
  private VoiceMessageDialogFragment_MembersInjector(
      Provider<VoiceMessagePresenter> voiceMessagePresenterProvider,
      Provider<MediaPlayerPresenter> mediaPlayerPresenterProvider,
      Provider<VoiceMessageUploadPresenter> voiceMessageUploadPresenterProvider) {
    this.voiceMessagePresenterProvider = voiceMessagePresenterProvider;
    this.mediaPlayerPresenterProvider = mediaPlayerPresenterProvider;
    this.voiceMessageUploadPresenterProvider = voiceMessageUploadPresenterProvider;
  }

  public static MembersInjector<VoiceMessageDialogFragment> create(
      Provider<VoiceMessagePresenter> voiceMessagePresenterProvider,
      Provider<MediaPlayerPresenter> mediaPlayerPresenterProvider,
      Provider<VoiceMessageUploadPresenter> voiceMessageUploadPresenterProvider) {
    return new VoiceMessageDialogFragment_MembersInjector(
        voiceMessagePresenterProvider, mediaPlayerPresenterProvider, voiceMessageUploadPresenterProvider);
  }

  @Override
  public void injectMembers(VoiceMessageDialogFragment instance) {
    instance.set_voiceMessagePresenter(voiceMessagePresenterProvider.get());
    instance.set_mediaPlayerPresenter(mediaPlayerPresenterProvider.get());
    instance.set_voiceMessageUploadPresenter(voiceMessageUploadPresenterProvider.get());
  }

  public static void injectSet_voiceMessagePresenter(
      VoiceMessageDialogFragment instance, VoiceMessagePresenter voiceMessagePresenter) {
    instance.set_voiceMessagePresenter(voiceMessagePresenter);
  }

  public static void injectSet_mediaPlayerPresenter(
      VoiceMessageDialogFragment instance, MediaPlayerPresenter mediaPlayerPresenter) {
    instance.set_mediaPlayerPresenter(mediaPlayerPresenter);
  }

  public static void injectSet_voiceMessageUploadPresenter(
      VoiceMessageDialogFragment instance, VoiceMessageUploadPresenter voiceMessageUploadPresenter) {
    instance.set_voiceMessageUploadPresenter(voiceMessageUploadPresenter);
  }
}
