/*
 * Fills the dependencies of a CreateVoteDialogFragment from five providers, one per dependency.
 * create wraps the providers in an injector, and each injectMembers call asks every provider for a
 * value and hands it to one static helper. A helper either writes a fragment field or calls a
 * setter on the fragment. The static helpers can also be called on their own to set a single
 * member.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.ui.fragment.talk.TalkFragmentHelper;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.viewmodel.CreateVoteViewModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CreateVoteDialogFragment_MembersInjector implements MembersInjector<CreateVoteDialogFragment> {
  /**
   * Providers are kept rather than their values, so values are taken from them only when
   * injectMembers runs, once per call.
   */
  private final Provider<UserEntry> userEntryProvider;

  private final Provider<TalkFragmentHelper> talkFragmentHelperProvider;

  private final Provider<CreateVoteViewModel.Factory> factoryProvider;

  private final Provider<SpannableParser> spannableParserProvider;

  private final Provider<ChatApiPresenter> apiPresenterProvider;

  /**
   * Private, so create is the way to build one. No argument is checked for null, so a null
   * provider only fails when injectMembers calls get on it.
   */
  private CreateVoteDialogFragment_MembersInjector(Provider<UserEntry> userEntryProvider, Provider<TalkFragmentHelper> talkFragmentHelperProvider, Provider<CreateVoteViewModel.Factory> factoryProvider, Provider<SpannableParser> spannableParserProvider, Provider<ChatApiPresenter> apiPresenterProvider) {
    this.userEntryProvider = userEntryProvider;
    this.talkFragmentHelperProvider = talkFragmentHelperProvider;
    this.factoryProvider = factoryProvider;
    this.spannableParserProvider = spannableParserProvider;
    this.apiPresenterProvider = apiPresenterProvider;
  }

  @Override
  public void injectMembers(CreateVoteDialogFragment instance) {
    inject_userEntry(instance, userEntryProvider.get());
    inject_talkFragmentHelper(instance, talkFragmentHelperProvider.get());
    inject_factory(instance, factoryProvider.get());
    inject_spannableParser(instance, spannableParserProvider.get());
    injectSet_apiPresenter(instance, apiPresenterProvider.get());
  }

  public static MembersInjector<CreateVoteDialogFragment> create(Provider<UserEntry> userEntryProvider, Provider<TalkFragmentHelper> talkFragmentHelperProvider, Provider<CreateVoteViewModel.Factory> factoryProvider, Provider<SpannableParser> spannableParserProvider, Provider<ChatApiPresenter> apiPresenterProvider) {
    return new CreateVoteDialogFragment_MembersInjector(userEntryProvider, talkFragmentHelperProvider, factoryProvider, spannableParserProvider, apiPresenterProvider);
  }

  public static void inject_userEntry(CreateVoteDialogFragment instance, UserEntry userEntry) {
    instance._userEntry = userEntry;
  }

  public static void inject_talkFragmentHelper(CreateVoteDialogFragment instance,
      TalkFragmentHelper talkFragmentHelper) {
    instance._talkFragmentHelper = talkFragmentHelper;
  }

  public static void inject_factory(CreateVoteDialogFragment instance,
      CreateVoteViewModel.Factory factory) {
    instance._factory = factory;
  }

  public static void inject_spannableParser(CreateVoteDialogFragment instance,
      SpannableParser spannableParser) {
    instance._spannableParser = spannableParser;
  }

  /**
   * Goes through the fragment's setter rather than a field write, so whatever set_apiPresenter
   * does runs on every injection.
   */
  public static void injectSet_apiPresenter(CreateVoteDialogFragment instance,
      ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }
}
