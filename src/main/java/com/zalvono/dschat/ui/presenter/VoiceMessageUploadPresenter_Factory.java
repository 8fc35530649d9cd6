/*
 * Produces VoiceMessageUploadPresenter instances from five providers: an application Context, the
 * fragment lifecycle, an UploadedFileEntry, a PostEntry and the voice message repository. create
 * captures the providers without calling them, get resolves all five at the moment a presenter is
 * needed and hands them to a new presenter, and newInstance accepts the resolved values directly.
 * Two of the inputs are entry objects, so the file and post data a presenter sees is whatever
 * those providers yield at get time.
 */
package com.zalvono.dschat.ui.presenter;

import android.content.Context;

import com.zalvono.dschat.data.account.entry.PostEntry;
import com.zalvono.dschat.data.account.entry.UploadedFileEntry;
import com.zalvono.dschat.data.account.repository.VoiceMessageRepository;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VoiceMessageUploadPresenter_Factory implements Factory<VoiceMessageUploadPresenter> {
  private final Provider<Context> appContextProvider;

  private final Provider<FragmentLifecycle> lifecycleProvider;

  /**
   * Resolved on each get call rather than at create time, so a factory created earlier still picks
   * up whatever its provider returns when the presenter is built.
   */
  private final Provider<UploadedFileEntry> uploadedFileEntryProvider;

  private final Provider<PostEntry> postEntryProvider;

  private final Provider<VoiceMessageRepository> voiceMessageRepositoryProvider;

  private VoiceMessageUploadPresenter_Factory(Provider<Context> appContextProvider,
      Provider<FragmentLifecycle> lifecycleProvider,
      Provider<UploadedFileEntry> uploadedFileEntryProvider,
      Provider<PostEntry> postEntryProvider,
      Provider<VoiceMessageRepository> voiceMessageRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.uploadedFileEntryProvider = uploadedFileEntryProvider;
    this.postEntryProvider = postEntryProvider;
    this.voiceMessageRepositoryProvider = voiceMessageRepositoryProvider;
  }

  @Override
  public VoiceMessageUploadPresenter get() {
    // Arguments follow the presenter constructor's order: context, lifecycle, file entry, post
    // entry, repository; providers are queried left to right in that order.
    return new VoiceMessageUploadPresenter(
        appContextProvider.get(),
        lifecycleProvider.get(),
        uploadedFileEntryProvider.get(),
        postEntryProvider.get(),
        voiceMessageRepositoryProvider.get());
  }

  public static VoiceMessageUploadPresenter_Factory create(Provider<Context> appContextProvider,
      Provider<FragmentLifecycle> lifecycleProvider,
      Provider<UploadedFileEntry> uploadedFileEntryProvider,
      Provider<PostEntry> postEntryProvider,
      Provider<VoiceMessageRepository> voiceMessageRepositoryProvider) {
    return new VoiceMessageUploadPresenter_Factory(
        appContextProvider, lifecycleProvider, uploadedFileEntryProvider, postEntryProvider, voiceMessageRepositoryProvider);
  }

  public static VoiceMessageUploadPresenter newInstance(Context appContext,
      FragmentLifecycle lifecycle,
      UploadedFileEntry uploadedFileEntry,
      PostEntry postEntry,
      VoiceMessageRepository voiceMessageRepository) {
    return new VoiceMessageUploadPresenter(
        appContext, lifecycle, uploadedFileEntry, postEntry, voiceMessageRepository);
  }
}
