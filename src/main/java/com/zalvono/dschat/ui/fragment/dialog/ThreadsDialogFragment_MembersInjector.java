/*
 * Supplies an existing ThreadsDialogFragment with seven dependencies. A CommonViewBinder, a
 * SpannableParser, a PreferencesHelper, an AccountManager and a PostFileActionHelper are written
 * straight into fields. A ChatApiPresenter and a ThreadsPresenter are passed to set_apiPresenter
 * and set_presenter. create captures the providers, and injectMembers resolves each once per call
 * and hands the value to its static inject method. All field writes come before the setter calls,
 * and the API presenter is set before the threads presenter.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.adapter.CommonViewBinder;
import com.zalvono.dschat.ui.helper.PostFileActionHelper;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.ThreadsPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ThreadsDialogFragment_MembersInjector implements MembersInjector<ThreadsDialogFragment> {
  private final Provider<CommonViewBinder> _commonViewBinderProvider;

  /**
   * In this fragment the SpannableParser lands in a field named _parser, not _spannableParser as
   * in the text select dialog, which is why the method here is inject_parser.
   */
  private final Provider<SpannableParser> _parserProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<PostFileActionHelper> _postFileActionHelperProvider;

  private final Provider<ChatApiPresenter> chatApiPresenterProvider;

  private final Provider<ThreadsPresenter> threadsPresenterProvider;

  /**
   * Parameters come in the same order as in create, and each is stored unchanged for later use by
   * injectMembers.
   */
  private ThreadsDialogFragment_MembersInjector(
      Provider<CommonViewBinder> _commonViewBinderProvider, 
      Provider<SpannableParser> _parserProvider, 
      Provider<PreferencesHelper> _preferencesHelperProvider, 
      Provider<AccountManager> _accountManagerProvider, 
      Provider<PostFileActionHelper> _postFileActionHelperProvider, 
      Provider<ChatApiPresenter> chatApiPresenterProvider, 
      Provider<ThreadsPresenter> threadsPresenterProvider) {
    this._commonViewBinderProvider = _commonViewBinderProvider;
    this._parserProvider = _parserProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._accountManagerProvider = _accountManagerProvider;
    this._postFileActionHelperProvider = _postFileActionHelperProvider;
    this.chatApiPresenterProvider = chatApiPresenterProvider;
    this.threadsPresenterProvider = threadsPresenterProvider;
  }

  @Override
  public void injectMembers(ThreadsDialogFragment instance) {
    // If any get throws, the members after it stay unset; a failure at the fifth step, for
    // example, leaves _postFileActionHelper and both presenters unset.
    inject_commonViewBinder(instance, _commonViewBinderProvider.get());
    inject_parser(instance, _parserProvider.get());
    inject_preferencesHelper(instance, _preferencesHelperProvider.get());
    inject_accountManager(instance, _accountManagerProvider.get());
    inject_postFileActionHelper(instance, _postFileActionHelperProvider.get());
    // Both presenter setters come last, so they run against a fragment whose five fields are
    // already filled, and set_presenter also sees the API presenter.
    injectSet_apiPresenter(instance, chatApiPresenterProvider.get());
    injectSet_presenter(instance, threadsPresenterProvider.get());
  }

  /**
   * Public static factory; because the constructor is private, this is the only way to build the
   * injector from outside the class.
   */
  public static MembersInjector<ThreadsDialogFragment> create(
      Provider<CommonViewBinder> _commonViewBinderProvider, 
      Provider<SpannableParser> _parserProvider, 
      Provider<PreferencesHelper> _preferencesHelperProvider, 
      Provider<AccountManager> _accountManagerProvider, 
      Provider<PostFileActionHelper> _postFileActionHelperProvider, 
      Provider<ChatApiPresenter> chatApiPresenterProvider, 
      Provider<ThreadsPresenter> threadsPresenterProvider) {
    return new ThreadsDialogFragment_MembersInjector(_commonViewBinderProvider, _parserProvider, _preferencesHelperProvider, _accountManagerProvider, _postFileActionHelperProvider, chatApiPresenterProvider, threadsPresenterProvider);
  }

  public static void inject_commonViewBinder(ThreadsDialogFragment instance, CommonViewBinder _commonViewBinder) {
    instance._commonViewBinder = _commonViewBinder;
  }

  public static void inject_parser(ThreadsDialogFragment instance, SpannableParser _parser) {
    // Direct field write; _parser must be visible from this package.
    instance._parser = _parser;
  }

  public static void inject_preferencesHelper(ThreadsDialogFragment instance, PreferencesHelper _preferencesHelper) {
    instance._preferencesHelper = _preferencesHelper;
  }

  public static void inject_accountManager(ThreadsDialogFragment instance, AccountManager _accountManager) {
    instance._accountManager = _accountManager;
  }

  public static void inject_postFileActionHelper(ThreadsDialogFragment instance, PostFileActionHelper _postFileActionHelper) {
    // Same pattern as the other field writes: plain assignment with no null check.
    instance._postFileActionHelper = _postFileActionHelper;
  }

  public static void injectSet_apiPresenter(ThreadsDialogFragment instance, ChatApiPresenter apiPresenter) {
    // Calls the fragment's setter, so whatever the setter does runs during injection.
    instance.set_apiPresenter(apiPresenter);
  }

  public static void injectSet_presenter(ThreadsDialogFragment instance, ThreadsPresenter presenter) {
    instance.set_presenter(presenter);
  }
}
