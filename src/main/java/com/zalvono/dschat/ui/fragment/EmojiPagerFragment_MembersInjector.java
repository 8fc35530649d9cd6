/*
 * Injects dependencies into an EmojiPagerFragment that already exists. injectMembers() resolves
 * the preferences helper and the presenter and passes each to a static helper. The preferences
 * helper is written straight into a field, and the presenter goes through the fragment's
 * set_presenter method.
 */
package com.zalvono.dschat.ui.fragment;

import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.presenter.fragment.EmojiPagerPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EmojiPagerFragment_MembersInjector implements MembersInjector<EmojiPagerFragment> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<EmojiPagerPresenter> presenterProvider;

  private EmojiPagerFragment_MembersInjector(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<EmojiPagerPresenter> presenterProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(EmojiPagerFragment instance) {
    // This runs before the presenter setter, so set_presenter already sees _preferencesHelper
    // assigned.
    inject_preferencesHelper(instance, preferencesHelperProvider.get());
    injectSet_presenter(instance, presenterProvider.get());
  }

  public static MembersInjector<EmojiPagerFragment> create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<EmojiPagerPresenter> presenterProvider) {
    return new EmojiPagerFragment_MembersInjector(preferencesHelperProvider, presenterProvider);
  }

  /**
   * This is a direct field write, so _preferencesHelper must stay visible from this package;
   * making it private would break compilation.
   */
  public static void inject_preferencesHelper(
      EmojiPagerFragment instance, PreferencesHelper preferencesHelper) {
    instance._preferencesHelper = preferencesHelper;
  }

  public static void injectSet_presenter(
      EmojiPagerFragment instance, EmojiPagerPresenter presenter) {
    instance.set_presenter(presenter);
  }
}
