/*
 * Fills a ChannelFragment with its eighteen dependencies. create stores one provider per
 * dependency, and injectMembers later gets a value from each provider and hands it to the
 * fragment. The first fourteen values are written straight into the fragment's fields. The last
 * four go through its setter methods, and the setters run only after every field has been
 * assigned. Each public static inject method performs one of those assignments on its own, and
 * injectMembers is those eighteen calls in sequence. Nothing is kept between calls, so every
 * injectMembers call asks every provider again.
 */
package com.zalvono.dschat.ui.fragment.pane.detail;

import com.zalvono.dschat.data.ChatWorkManager;
import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.local.PushNotificationHelper;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.adapter.CommonViewBinder;
import com.zalvono.dschat.ui.adapter.recycler.helper.UserAndPostChangePayloadHelper;
import com.zalvono.dschat.ui.fragment.talk.TalkFragmentHelper;
import com.zalvono.dschat.ui.helper.ChannelNameHelper;
import com.zalvono.dschat.ui.helper.PostFileActionHelper;
import com.zalvono.dschat.ui.helper.PostUiActionFragmentHelper;
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper;
import com.zalvono.dschat.ui.presenter.ChannelPresenter;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.DeletePostPresenter;
import com.zalvono.dschat.ui.presenter.MeetPresenter;
import com.zalvono.dschat.ui.viewmodel.ChannelViewModel;
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

// ChannelFragment 分離自身的MembersInjector實作。
public final class ChannelFragment_MembersInjector implements MembersInjector<ChannelFragment> {
  /**
   * Providers are held rather than values, so each injection gets a value from the provider at
   * that moment. Whether that is a new object or a shared one is decided by the provider, not by
   * this class.
   */
  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<PushNotificationHelper> _pushNotificationHelperProvider;

  private final Provider<ChannelNameHelper> _channelNameHelperProvider;

  /**
   * Each provider field maps to the fragment field named without the Provider suffix; for example,
   * _parserProvider feeds _parser and _factoryProvider feeds _factory.
   */
  private final Provider<SpannableParser> _parserProvider;

  private final Provider<CommonViewBinder> _commonViewBinderProvider;

  private final Provider<TalkFragmentHelper> _talkFragmentHelperProvider;

  private final Provider<PostUiActionFragmentHelper> _postUiActionFragmentHelperProvider;

  private final Provider<PostFileActionHelper> _postFileActionHelperProvider;

  private final Provider<PostUiActionPermissionHelper> _postUiActionPermissionHelperProvider;

  private final Provider<ChatMediaPlayerManager> _mediaPlayerManagerProvider;

  private final Provider<UserAndPostChangePayloadHelper> _changePayloadHelperProvider;

  private final Provider<ChatWorkManager> _workManagerProvider;

  /**
   * Supplies a ChannelViewModel.Factory instance, which is stored in the fragment's _factory
   * field; this class never builds a ChannelViewModel itself.
   */
  private final Provider<ChannelViewModel.Factory> _factoryProvider;

  /**
   * This provider and the three below feed setter calls rather than field writes, and
   * injectMembers uses them only after all fourteen fields are set.
   */
  private final Provider<MeetPresenter> meetPresenterProvider;

  private final Provider<ChatApiPresenter> chatApiPresenterProvider;

  private final Provider<DeletePostPresenter> deletePostPresenterProvider;

  private final Provider<ChannelPresenter> channelPresenterProvider;

  /**
   * Private, so instances come only from create. No argument is checked, so a null provider is
   * accepted here and fails with a NullPointerException only when injectMembers calls get on it.
   */
  private ChannelFragment_MembersInjector(
      Provider<AccountManager> _accountManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PushNotificationHelper> _pushNotificationHelperProvider,
      Provider<ChannelNameHelper> _channelNameHelperProvider,
      Provider<SpannableParser> _parserProvider,
      Provider<CommonViewBinder> _commonViewBinderProvider,
      Provider<TalkFragmentHelper> _talkFragmentHelperProvider,
      Provider<PostUiActionFragmentHelper> _postUiActionFragmentHelperProvider,
      Provider<PostFileActionHelper> _postFileActionHelperProvider,
      Provider<PostUiActionPermissionHelper> _postUiActionPermissionHelperProvider,
      Provider<ChatMediaPlayerManager> _mediaPlayerManagerProvider,
      Provider<UserAndPostChangePayloadHelper> _changePayloadHelperProvider,
      Provider<ChatWorkManager> _workManagerProvider,
      Provider<ChannelViewModel.Factory> _factoryProvider,
      Provider<MeetPresenter> meetPresenterProvider,
      Provider<ChatApiPresenter> chatApiPresenterProvider,
      Provider<DeletePostPresenter> deletePostPresenterProvider,
      Provider<ChannelPresenter> channelPresenterProvider) {
    // The fields are final, so these are their only assignments, and the injector's providers
    // never change after create.
    this._accountManagerProvider = _accountManagerProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._pushNotificationHelperProvider = _pushNotificationHelperProvider;
    this._channelNameHelperProvider = _channelNameHelperProvider;
    this._parserProvider = _parserProvider;
    this._commonViewBinderProvider = _commonViewBinderProvider;
    this._talkFragmentHelperProvider = _talkFragmentHelperProvider;
    this._postUiActionFragmentHelperProvider = _postUiActionFragmentHelperProvider;
    this._postFileActionHelperProvider = _postFileActionHelperProvider;
    this._postUiActionPermissionHelperProvider = _postUiActionPermissionHelperProvider;
    this._mediaPlayerManagerProvider = _mediaPlayerManagerProvider;
    this._changePayloadHelperProvider = _changePayloadHelperProvider;
    this._workManagerProvider = _workManagerProvider;
    this._factoryProvider = _factoryProvider;
    this.meetPresenterProvider = meetPresenterProvider;
    this.chatApiPresenterProvider = chatApiPresenterProvider;
    this.deletePostPresenterProvider = deletePostPresenterProvider;
    this.channelPresenterProvider = channelPresenterProvider;
  }

  /**
   * Runs the eighteen injections top to bottom. If any get throws, the exception propagates and
   * the fragment keeps the members already set, while later members keep whatever values they had
   * before.
   */
  @Override
  public void injectMembers(ChannelFragment instance) {
    // Each line asks its provider for a value at this moment, so a provider that returns a new
    // object yields a different instance on every injectMembers call.
    inject_accountManager(instance, _accountManagerProvider.get());
    inject_preferencesHelper(instance, _preferencesHelperProvider.get());
    inject_pushNotificationHelper(instance, _pushNotificationHelperProvider.get());
    inject_channelNameHelper(instance, _channelNameHelperProvider.get());
    inject_parser(instance, _parserProvider.get());
    inject_commonViewBinder(instance, _commonViewBinderProvider.get());
    inject_talkFragmentHelper(instance, _talkFragmentHelperProvider.get());
    inject_postUiActionFragmentHelper(instance, _postUiActionFragmentHelperProvider.get());
    inject_postFileActionHelper(instance, _postFileActionHelperProvider.get());
    inject_postUiActionPermissionHelper(instance, _postUiActionPermissionHelperProvider.get());
    inject_mediaPlayerManager(instance, _mediaPlayerManagerProvider.get());
    inject_changePayloadHelper(instance, _changePayloadHelperProvider.get());
    inject_workManager(instance, _workManagerProvider.get());
    inject_factory(instance, _factoryProvider.get());
    // Setter injection starts here, after all fourteen fields are written. Any of these four
    // setters that reads one of those fields finds it already assigned.
    injectSet_meetPresenter(instance, meetPresenterProvider.get());
    injectSetApiPresenter(instance, chatApiPresenterProvider.get());
    injectSetDeletePostPresenter(instance, deletePostPresenterProvider.get());
    // The channel presenter is set last, after the meet, API and delete-post presenters, so
    // set_presenter runs with all three already passed in.
    injectSet_presenter(instance, channelPresenterProvider.get());
  }

  /**
   * The only way to build this injector. It passes the eighteen providers through unchanged and
   * calls no provider's get, so no dependency is resolved until injectMembers runs.
   */
  public static MembersInjector<ChannelFragment> create(
      Provider<AccountManager> _accountManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<PushNotificationHelper> _pushNotificationHelperProvider,
      Provider<ChannelNameHelper> _channelNameHelperProvider,
      Provider<SpannableParser> _parserProvider,
      Provider<CommonViewBinder> _commonViewBinderProvider,
      Provider<TalkFragmentHelper> _talkFragmentHelperProvider,
      Provider<PostUiActionFragmentHelper> _postUiActionFragmentHelperProvider,
      Provider<PostFileActionHelper> _postFileActionHelperProvider,
      Provider<PostUiActionPermissionHelper> _postUiActionPermissionHelperProvider,
      Provider<ChatMediaPlayerManager> _mediaPlayerManagerProvider,
      Provider<UserAndPostChangePayloadHelper> _changePayloadHelperProvider,
      Provider<ChatWorkManager> _workManagerProvider,
      Provider<ChannelViewModel.Factory> _factoryProvider,
      Provider<MeetPresenter> meetPresenterProvider,
      Provider<ChatApiPresenter> chatApiPresenterProvider,
      Provider<DeletePostPresenter> deletePostPresenterProvider,
      Provider<ChannelPresenter> channelPresenterProvider) {
    return new ChannelFragment_MembersInjector(_accountManagerProvider, _preferencesHelperProvider, _pushNotificationHelperProvider, _channelNameHelperProvider, _parserProvider, _commonViewBinderProvider, _talkFragmentHelperProvider, _postUiActionFragmentHelperProvider, _postFileActionHelperProvider, _postUiActionPermissionHelperProvider, _mediaPlayerManagerProvider, _changePayloadHelperProvider, _workManagerProvider, _factoryProvider, meetPresenterProvider, chatApiPresenterProvider, deletePostPresenterProvider, channelPresenterProvider);
  }

  /**
   * Each static inject method writes one value with no null check, so passing null sets that
   * member to null. They can be called alone to set one dependency without any provider.
   */
  public static void inject_accountManager(ChannelFragment instance,
      AccountManager _accountManager) {
    // Writing the field directly from another class requires _accountManager, like the other
    // thirteen target fields, to be non-private and visible within this package.
    instance._accountManager = _accountManager;
  }

  public static void inject_preferencesHelper(ChannelFragment instance,
      PreferencesHelper _preferencesHelper) {
    instance._preferencesHelper = _preferencesHelper;
  }

  public static void inject_pushNotificationHelper(ChannelFragment instance,
      PushNotificationHelper _pushNotificationHelper) {
    instance._pushNotificationHelper = _pushNotificationHelper;
  }

  public static void inject_channelNameHelper(ChannelFragment instance,
      ChannelNameHelper _channelNameHelper) {
    instance._channelNameHelper = _channelNameHelper;
  }

  public static void inject_parser(ChannelFragment instance, SpannableParser _parser) {
    instance._parser = _parser;
  }

  public static void inject_commonViewBinder(ChannelFragment instance,
      CommonViewBinder _commonViewBinder) {
    instance._commonViewBinder = _commonViewBinder;
  }

  public static void inject_talkFragmentHelper(ChannelFragment instance,
      TalkFragmentHelper _talkFragmentHelper) {
    instance._talkFragmentHelper = _talkFragmentHelper;
  }

  public static void inject_postUiActionFragmentHelper(ChannelFragment instance,
      PostUiActionFragmentHelper _postUiActionFragmentHelper) {
    instance._postUiActionFragmentHelper = _postUiActionFragmentHelper;
  }

  public static void inject_postFileActionHelper(ChannelFragment instance,
      PostFileActionHelper _postFileActionHelper) {
    instance._postFileActionHelper = _postFileActionHelper;
  }

  public static void inject_postUiActionPermissionHelper(ChannelFragment instance,
      PostUiActionPermissionHelper _postUiActionPermissionHelper) {
    instance._postUiActionPermissionHelper = _postUiActionPermissionHelper;
  }

  public static void inject_mediaPlayerManager(ChannelFragment instance,
      ChatMediaPlayerManager _mediaPlayerManager) {
    instance._mediaPlayerManager = _mediaPlayerManager;
  }

  public static void inject_changePayloadHelper(ChannelFragment instance,
      UserAndPostChangePayloadHelper _changePayloadHelper) {
    instance._changePayloadHelper = _changePayloadHelper;
  }

  public static void inject_workManager(ChannelFragment instance, ChatWorkManager _workManager) {
    instance._workManager = _workManager;
  }

  public static void inject_factory(ChannelFragment instance, ChannelViewModel.Factory _factory) {
    instance._factory = _factory;
  }

  /**
   * Unlike the field injectors, this method and the three below go through the fragment's setter,
   * so any logic inside the setter runs as part of injection.
   */
  public static void injectSet_meetPresenter(ChannelFragment instance, MeetPresenter meetPresenter) {
    instance.set_meetPresenter(meetPresenter);
  }

  public static void injectSetApiPresenter(ChannelFragment instance,
      ChatApiPresenter chatApiPresenter) {
    instance.setApiPresenter(chatApiPresenter);
  }

  public static void injectSetDeletePostPresenter(ChannelFragment instance,
      DeletePostPresenter deletePostPresenter) {
    instance.setDeletePostPresenter(deletePostPresenter);
  }

  public static void injectSet_presenter(ChannelFragment instance, ChannelPresenter presenter) {
    instance.set_presenter(presenter);
  }
}
