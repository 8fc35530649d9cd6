/*
 * Builds CommonViewBinder instances for Dagger from thirteen providers held by a factory object.
 * create() stores the providers. Each get() call pulls one value from every provider and passes
 * them to newInstance(), which calls the CommonViewBinder constructor. newInstance() can also be
 * called directly with ready-made values, without any provider. The fields, get(), create(),
 * newInstance() and the constructor all list the dependencies in the same order, so adding or
 * removing one means changing all five together.
 */
package com.zalvono.dschat.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.data.account.repository.VoiceMessageRepository;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.helper.MeetPostMessageHelper;
import com.zalvono.dschat.ui.helper.PostJumpChannelHelper;
import com.zalvono.dschat.ui.helper.PostUiActionFragmentHelper;
import com.zalvono.dschat.ui.helper.UserStatusHelper;
import com.zalvono.dschat.ui.presenter.fragment.DownloadPresenter;
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implementing Dagger's Factory lets the graph use this object as a Provider<CommonViewBinder>. It
 * keeps no built binder of its own, so whether a binder is reused depends on how this factory is
 * wrapped where it is consumed.
 */
public final class CommonViewBinder_Factory implements Factory<CommonViewBinder> {
  /**
   * The provider fields are read only inside get(), so dependencies are resolved lazily, one value
   * per get() call, and not when the factory is created.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<Fragment> fragmentProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<SpannableParser> parserProvider;

  private final Provider<UserEntry> userEntryProvider;

  private final Provider<DownloadPresenter> downloadPresenterProvider;

  private final Provider<PostUiActionFragmentHelper> postUiActionFragmentHelperProvider;

  private final Provider<ChatMediaPlayerManager> mediaPlayerManagerProvider;

  private final Provider<VoiceMessageRepository> voiceMessageRepositoryProvider;

  private final Provider<PostJumpChannelHelper> postJumpChannelHelperProvider;

  private final Provider<MeetPostMessageHelper> meetPostMessageHelperProvider;

  private final Provider<UserStatusHelper> userStatusHelperProvider;

  /**
   * The constructor is private, so instances come only from create(). It stores the thirteen
   * providers and calls none of them, so no dependency is resolved until get() runs.
   */
  private CommonViewBinder_Factory(
      Provider<Context> appContextProvider,
      Provider<Fragment> fragmentProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<SpannableParser> parserProvider,
      Provider<UserEntry> userEntryProvider,
      Provider<DownloadPresenter> downloadPresenterProvider,
      Provider<PostUiActionFragmentHelper> postUiActionFragmentHelperProvider,
      Provider<ChatMediaPlayerManager> mediaPlayerManagerProvider,
      Provider<VoiceMessageRepository> voiceMessageRepositoryProvider,
      Provider<PostJumpChannelHelper> postJumpChannelHelperProvider,
      Provider<MeetPostMessageHelper> meetPostMessageHelperProvider,
      Provider<UserStatusHelper> userStatusHelperProvider) {
    this.appContextProvider = appContextProvider;
    this.fragmentProvider = fragmentProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.parserProvider = parserProvider;
    this.userEntryProvider = userEntryProvider;
    this.downloadPresenterProvider = downloadPresenterProvider;
    this.postUiActionFragmentHelperProvider = postUiActionFragmentHelperProvider;
    this.mediaPlayerManagerProvider = mediaPlayerManagerProvider;
    this.voiceMessageRepositoryProvider = voiceMessageRepositoryProvider;
    this.postJumpChannelHelperProvider = postJumpChannelHelperProvider;
    this.meetPostMessageHelperProvider = meetPostMessageHelperProvider;
    this.userStatusHelperProvider = userStatusHelperProvider;
  }

  /**
   * Calls get() on each provider exactly once, in parameter order from appContextProvider to
   * userStatusHelperProvider, then builds a fresh CommonViewBinder. Two get() calls therefore
   * yield two binders, and they share a dependency only if its provider returns the same object
   * both times. An exception from any provider stops the build before the constructor runs.
   */
  @Override
  public CommonViewBinder get() {
    return newInstance(
        appContextProvider.get(),
        fragmentProvider.get(),
        accountManagerProvider.get(),
        preferencesHelperProvider.get(),
        parserProvider.get(),
        userEntryProvider.get(),
        downloadPresenterProvider.get(),
        postUiActionFragmentHelperProvider.get(),
        mediaPlayerManagerProvider.get(),
        voiceMessageRepositoryProvider.get(),
        postJumpChannelHelperProvider.get(),
        meetPostMessageHelperProvider.get(),
        userStatusHelperProvider.get());
  }

  /**
   * Static entry point for wiring this factory. The thirteen providers must arrive in this exact
   * order. All thirteen element types differ, so a misordered call fails to compile instead of
   * binding the wrong value.
   */
  public static CommonViewBinder_Factory create(
      Provider<Context> appContextProvider,
      Provider<Fragment> fragmentProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<SpannableParser> parserProvider,
      Provider<UserEntry> userEntryProvider,
      Provider<DownloadPresenter> downloadPresenterProvider,
      Provider<PostUiActionFragmentHelper> postUiActionFragmentHelperProvider,
      Provider<ChatMediaPlayerManager> mediaPlayerManagerProvider,
      Provider<VoiceMessageRepository> voiceMessageRepositoryProvider,
      Provider<PostJumpChannelHelper> postJumpChannelHelperProvider,
      Provider<MeetPostMessageHelper> meetPostMessageHelperProvider,
      Provider<UserStatusHelper> userStatusHelperProvider) {
    return new CommonViewBinder_Factory(
        appContextProvider,
        fragmentProvider,
        accountManagerProvider,
        preferencesHelperProvider,
        parserProvider,
        userEntryProvider,
        downloadPresenterProvider,
        postUiActionFragmentHelperProvider,
        mediaPlayerManagerProvider,
        voiceMessageRepositoryProvider,
        postJumpChannelHelperProvider,
        meetPostMessageHelperProvider,
        userStatusHelperProvider);
  }

  /**
   * Constructs a CommonViewBinder from values that are already resolved, with no provider
   * involved. get() delegates here, and code outside the graph can call it the same way. Every
   * call returns a new object.
   */
  public static CommonViewBinder newInstance(
      Context appContext,
      Fragment fragment,
      AccountManager accountManager,
      PreferencesHelper preferencesHelper,
      SpannableParser parser,
      UserEntry userEntry,
      DownloadPresenter downloadPresenter,
      PostUiActionFragmentHelper postUiActionFragmentHelper,
      ChatMediaPlayerManager mediaPlayerManager,
      VoiceMessageRepository voiceMessageRepository,
      PostJumpChannelHelper postJumpChannelHelper,
      MeetPostMessageHelper meetPostMessageHelper,
      UserStatusHelper userStatusHelper) {
    return new CommonViewBinder(
        appContext,
        fragment,
        accountManager,
        preferencesHelper,
        parser,
        userEntry,
        downloadPresenter,
        postUiActionFragmentHelper,
        mediaPlayerManager,
        voiceMessageRepository,
        postJumpChannelHelper,
        meetPostMessageHelper,
        userStatusHelper);
  }
}
