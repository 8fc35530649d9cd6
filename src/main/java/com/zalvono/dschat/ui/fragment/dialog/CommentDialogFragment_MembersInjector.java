/*
 * Fills in a CommentDialogFragment's dependencies after the fragment object already exists. A
 * caller builds the injector through create, passing one Provider per dependency, and then calls
 * injectMembers on a fragment. injectMembers takes a value from every provider and passes it to a
 * matching static helper. The first fourteen helpers write straight into fragment fields, and the
 * last four call the fragment's setter methods. The providers are the injector's only state and
 * are fixed at construction, so one injector can fill many fragments, each getting whatever its
 * providers return at that moment.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.adapter.CommonViewBinder;
import com.zalvono.dschat.ui.adapter.recycler.helper.UserAndPostChangePayloadHelper;
import com.zalvono.dschat.ui.fragment.talk.TalkFragmentHelper;
import com.zalvono.dschat.ui.helper.ChannelThreadSubscribeHelper;
import com.zalvono.dschat.ui.helper.PostFileActionHelper;
import com.zalvono.dschat.ui.helper.PostUiActionFragmentHelper;
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.DeletePostPresenter;
import com.zalvono.dschat.ui.presenter.MeetPresenter;
import com.zalvono.dschat.ui.presenter.fragment.CommentPresenter;
import com.zalvono.dschat.ui.presenter.fragment.DownloadPresenter;
import com.zalvono.dschat.ui.viewmodel.CommentViewModel;
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CommentDialogFragment_MembersInjector implements MembersInjector<CommentDialogFragment> {

    /**
     * Providers are stored instead of the values they produce, so nothing is resolved until
     * injectMembers runs. The underscore-prefixed providers feed direct field assignments, while
     * the four without the prefix, starting at chatApiPresenterProvider, feed setter calls on the
     * fragment.
     */
    private final Provider<UserEntry> _userEntryProvider;

    private final Provider<ApiManager> _apiManagerProvider;

    private final Provider<PreferencesHelper> _preferencesHelperProvider;

    private final Provider<UserAndPostChangePayloadHelper> _changePayloadHelperProvider;

    private final Provider<SpannableParser> _parserProvider;

    private final Provider<TalkFragmentHelper> _talkFragmentHelperProvider;

    private final Provider<PostUiActionFragmentHelper> _postUiActionFragmentHelperProvider;

    private final Provider<CommonViewBinder> _commonViewBinderProvider;

    private final Provider<ChatMediaPlayerManager> _mediaPlayerManagerProvider;

    private final Provider<DownloadPresenter> _downloadPresenterProvider;

    private final Provider<PostFileActionHelper> _postFileActionHelperProvider;

    private final Provider<PostUiActionPermissionHelper> _postUiActionPermissionHelperProvider;

    private final Provider<ChannelThreadSubscribeHelper> _channelThreadSubscribeHelperProvider;

    /**
     * Supplies CommentViewModel.Factory, not a CommentViewModel, so the fragment receives only the
     * factory in its _factory field.
     */
    private final Provider<CommentViewModel.Factory> _factoryProvider;

    private final Provider<ChatApiPresenter> chatApiPresenterProvider;

    private final Provider<DeletePostPresenter> deletePostPresenterProvider;

    private final Provider<CommentPresenter> commentPresenterProvider;

    private final Provider<MeetPresenter> meetPresenterProvider;

    /**
     * Private, so instances come only from create. Parameters are positional, but every provider
     * type in this list is distinct, so passing them in the wrong order fails to compile instead
     * of silently crossing dependencies.
     */
    private CommentDialogFragment_MembersInjector(Provider<UserEntry> _userEntryProvider,
                                                  Provider<ApiManager> _apiManagerProvider, Provider<PreferencesHelper> _preferencesHelperProvider,
                                                  Provider<UserAndPostChangePayloadHelper> _changePayloadHelperProvider,
                                                  Provider<SpannableParser> _parserProvider,
                                                  Provider<TalkFragmentHelper> _talkFragmentHelperProvider,
                                                  Provider<PostUiActionFragmentHelper> _postUiActionFragmentHelperProvider,
                                                  Provider<CommonViewBinder> _commonViewBinderProvider,
                                                  Provider<ChatMediaPlayerManager> _mediaPlayerManagerProvider,
                                                  Provider<DownloadPresenter> _downloadPresenterProvider,
                                                  Provider<PostFileActionHelper> _postFileActionHelperProvider,
                                                  Provider<PostUiActionPermissionHelper> _postUiActionPermissionHelperProvider,
                                                  Provider<ChannelThreadSubscribeHelper> _channelThreadSubscribeHelperProvider,
                                                  Provider<CommentViewModel.Factory> _factoryProvider,
                                                  Provider<ChatApiPresenter> chatApiPresenterProvider,
                                                  Provider<DeletePostPresenter> deletePostPresenterProvider,
                                                  Provider<CommentPresenter> commentPresenterProvider,
                                                  Provider<MeetPresenter> meetPresenterProvider) {
        // Plain assignments with no null check: a null provider is stored as is and only fails,
        // with a NullPointerException, when injectMembers later calls get on it.
        this._userEntryProvider = _userEntryProvider;
        this._apiManagerProvider = _apiManagerProvider;
        this._preferencesHelperProvider = _preferencesHelperProvider;
        this._changePayloadHelperProvider = _changePayloadHelperProvider;
        this._parserProvider = _parserProvider;
        this._talkFragmentHelperProvider = _talkFragmentHelperProvider;
        this._postUiActionFragmentHelperProvider = _postUiActionFragmentHelperProvider;
        this._commonViewBinderProvider = _commonViewBinderProvider;
        this._mediaPlayerManagerProvider = _mediaPlayerManagerProvider;
        this._downloadPresenterProvider = _downloadPresenterProvider;
        this._postFileActionHelperProvider = _postFileActionHelperProvider;
        this._postUiActionPermissionHelperProvider = _postUiActionPermissionHelperProvider;
        this._channelThreadSubscribeHelperProvider = _channelThreadSubscribeHelperProvider;
        this._factoryProvider = _factoryProvider;
        this.chatApiPresenterProvider = chatApiPresenterProvider;
        this.deletePostPresenterProvider = deletePostPresenterProvider;
        this.commentPresenterProvider = commentPresenterProvider;
        this.meetPresenterProvider = meetPresenterProvider;
    }

    /**
     * Calls each provider's get exactly once per call, so two injected fragments each receive
     * whatever that provider yields at the time. That is one shared object for a scoped Dagger
     * binding and a new one for an unscoped binding. A null returned by a provider is written to
     * the fragment unchanged.
     */
    @Override
    public void injectMembers(CommentDialogFragment instance) {
        // Field assignments all come first and the setter calls last. So when any of the four
        // setter methods below runs, all fourteen fields on the fragment are already filled;
        // moving a setter line above them would let that setter see those fields still unset.
        inject_userEntry(instance, _userEntryProvider.get());
        inject_apiManager(instance, _apiManagerProvider.get());
        inject_preferencesHelper(instance, _preferencesHelperProvider.get());
        inject_changePayloadHelper(instance, _changePayloadHelperProvider.get());
        inject_parser(instance, _parserProvider.get());
        inject_talkFragmentHelper(instance, _talkFragmentHelperProvider.get());
        inject_postUiActionFragmentHelper(instance, _postUiActionFragmentHelperProvider.get());
        inject_commonViewBinder(instance, _commonViewBinderProvider.get());
        inject_mediaPlayerManager(instance, _mediaPlayerManagerProvider.get());
        inject_downloadPresenter(instance, _downloadPresenterProvider.get());
        inject_postFileActionHelper(instance, _postFileActionHelperProvider.get());
        inject_postUiActionPermissionHelper(instance, _postUiActionPermissionHelperProvider.get());
        inject_channelThreadSubscribeHelper(instance, _channelThreadSubscribeHelperProvider.get());
        inject_factory(instance, _factoryProvider.get());
        // Goes through the fragment's setApiPresenter method rather than a field, so any logic in
        // that setter runs at this point. The four setters run in this fixed order, so a later one
        // can rely on the earlier ones having already been called.
        injectSetApiPresenter(instance, chatApiPresenterProvider.get());
        injectSetDeletePostPresenter(instance, deletePostPresenterProvider.get());
        injectSet_presenter(instance, commentPresenterProvider.get());
        injectSet_meetPresenter(instance, meetPresenterProvider.get());
    }

    /**
     * The only public way to build this injector; it forwards the eighteen providers to the
     * private constructor in the same order, without wrapping or checking them.
     */
    public static MembersInjector<CommentDialogFragment> create(Provider<UserEntry> _userEntryProvider,
                                                                Provider<ApiManager> _apiManagerProvider, Provider<PreferencesHelper> _preferencesHelperProvider,
                                                                Provider<UserAndPostChangePayloadHelper> _changePayloadHelperProvider,
                                                                Provider<SpannableParser> _parserProvider,
                                                                Provider<TalkFragmentHelper> _talkFragmentHelperProvider,
                                                                Provider<PostUiActionFragmentHelper> _postUiActionFragmentHelperProvider,
                                                                Provider<CommonViewBinder> _commonViewBinderProvider,
                                                                Provider<ChatMediaPlayerManager> _mediaPlayerManagerProvider,
                                                                Provider<DownloadPresenter> _downloadPresenterProvider,
                                                                Provider<PostFileActionHelper> _postFileActionHelperProvider,
                                                                Provider<PostUiActionPermissionHelper> _postUiActionPermissionHelperProvider,
                                                                Provider<ChannelThreadSubscribeHelper> _channelThreadSubscribeHelperProvider,
                                                                Provider<CommentViewModel.Factory> _factoryProvider,
                                                                Provider<ChatApiPresenter> chatApiPresenterProvider,
                                                                Provider<DeletePostPresenter> deletePostPresenterProvider,
                                                                Provider<CommentPresenter> commentPresenterProvider,
                                                                Provider<MeetPresenter> meetPresenterProvider) {
        return new CommentDialogFragment_MembersInjector(_userEntryProvider, _apiManagerProvider,
                _preferencesHelperProvider, _changePayloadHelperProvider, _parserProvider,
                _talkFragmentHelperProvider, _postUiActionFragmentHelperProvider, _commonViewBinderProvider,
                _mediaPlayerManagerProvider, _downloadPresenterProvider, _postFileActionHelperProvider,
                _postUiActionPermissionHelperProvider, _channelThreadSubscribeHelperProvider, _factoryProvider,
                chatApiPresenterProvider, deletePostPresenterProvider, commentPresenterProvider,
                meetPresenterProvider);
    }

    /**
     * Writes the field directly, which requires _userEntry to be accessible from this class in the
     * same package, so it cannot be private on CommentDialogFragment. The same holds for every
     * field helper below. Each helper is public and static, so a single member can be set without
     * an injector instance.
     */
    public static void inject_userEntry(CommentDialogFragment instance, UserEntry _userEntry) {
        instance._userEntry = _userEntry;
    }

    public static void inject_apiManager(CommentDialogFragment instance, ApiManager _apiManager) {
        instance._apiManager = _apiManager;
    }

    public static void inject_preferencesHelper(CommentDialogFragment instance,
                                                PreferencesHelper _preferencesHelper) {
        instance._preferencesHelper = _preferencesHelper;
    }

    public static void inject_changePayloadHelper(CommentDialogFragment instance,
                                                  UserAndPostChangePayloadHelper _changePayloadHelper) {
        instance._changePayloadHelper = _changePayloadHelper;
    }

    public static void inject_parser(CommentDialogFragment instance, SpannableParser _parser) {
        instance._parser = _parser;
    }

    public static void inject_talkFragmentHelper(CommentDialogFragment instance,
                                                 TalkFragmentHelper _talkFragmentHelper) {
        instance._talkFragmentHelper = _talkFragmentHelper;
    }

    public static void inject_postUiActionFragmentHelper(CommentDialogFragment instance,
                                                         PostUiActionFragmentHelper _postUiActionFragmentHelper) {
        instance._postUiActionFragmentHelper = _postUiActionFragmentHelper;
    }

    public static void inject_commonViewBinder(CommentDialogFragment instance,
                                               CommonViewBinder _commonViewBinder) {
        instance._commonViewBinder = _commonViewBinder;
    }

    public static void inject_mediaPlayerManager(CommentDialogFragment instance,
                                                 ChatMediaPlayerManager _mediaPlayerManager) {
        instance._mediaPlayerManager = _mediaPlayerManager;
    }

    public static void inject_downloadPresenter(CommentDialogFragment instance,
                                                DownloadPresenter _downloadPresenter) {
        instance._downloadPresenter = _downloadPresenter;
    }

    public static void inject_postFileActionHelper(CommentDialogFragment instance,
                                                   PostFileActionHelper _postFileActionHelper) {
        instance._postFileActionHelper = _postFileActionHelper;
    }

    public static void inject_postUiActionPermissionHelper(CommentDialogFragment instance,
                                                           PostUiActionPermissionHelper _postUiActionPermissionHelper) {
        instance._postUiActionPermissionHelper = _postUiActionPermissionHelper;
    }

    public static void inject_channelThreadSubscribeHelper(CommentDialogFragment instance,
                                                           ChannelThreadSubscribeHelper _channelThreadSubscribeHelper) {
        instance._channelThreadSubscribeHelper = _channelThreadSubscribeHelper;
    }

    /**
     * Stores the CommentViewModel.Factory itself; no view model is created here.
     */
    public static void inject_factory(CommentDialogFragment instance,
                                      CommentViewModel.Factory _factory) {
        instance._factory = _factory;
    }

    /**
     * Unlike the field helpers, this hands the value to setApiPresenter, so the fragment's own
     * setter decides how to store it. The value is passed through without any check.
     */
    public static void injectSetApiPresenter(CommentDialogFragment instance,
                                             ChatApiPresenter chatApiPresenter) {
        instance.setApiPresenter(chatApiPresenter);
    }

    public static void injectSetDeletePostPresenter(CommentDialogFragment instance,
                                                    DeletePostPresenter deletePostPresenter) {
        instance.setDeletePostPresenter(deletePostPresenter);
    }

    /**
     * Same setter name, set_presenter, as in the other dialog injectors, but here it takes a
     * CommentPresenter.
     */
    public static void injectSet_presenter(CommentDialogFragment instance,
                                           CommentPresenter commentPresenter) {
        instance.set_presenter(commentPresenter);
    }

    /**
     * Last step of injectMembers, so set_meetPresenter runs only after every other member of the
     * fragment has been set.
     */
    public static void injectSet_meetPresenter(CommentDialogFragment instance,
                                               MeetPresenter meetPresenter) {
        instance.set_meetPresenter(meetPresenter);
    }
}
