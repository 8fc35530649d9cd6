/*
 * Gives a CreateSchedulePostDialogFragment seven dependencies. A caller builds the injector
 * through create and then calls injectMembers on the fragment. Five of the dependencies are
 * written straight into fragment fields, including a CreateSchedulePostViewModel.Factory rather
 * than a view model. The remaining two presenters are handed over through setter methods, which
 * run after every field is set. The stored providers are the injector's only state, and each
 * injectMembers call takes one value from every provider.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.fragment.talk.TalkFragmentHelper;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.CreateSchedulePostPresenter;
import com.zalvono.dschat.ui.viewmodel.CreateSchedulePostViewModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CreateSchedulePostDialogFragment_MembersInjector implements MembersInjector<CreateSchedulePostDialogFragment> {

    /**
     * Providers with the underscore prefix feed direct field writes; the two without it feed
     * setter calls.
     */
    private final Provider<TalkFragmentHelper> _talkFragmentHelperProvider;

    private final Provider<AccountManager> _accountManagerProvider;

    private final Provider<PreferencesHelper> _preferencesHelperProvider;

    private final Provider<SpannableParser> _parserProvider;

    private final Provider<CreateSchedulePostViewModel.Factory> _factoryProvider;

    private final Provider<CreateSchedulePostPresenter> createSchedulePostPresenterProvider;

    private final Provider<ChatApiPresenter> chatApiPresenterProvider;

    /**
     * Private, so instances come only from create. The seven provider types are all distinct, so
     * passing them in the wrong order will not compile.
     */
    private CreateSchedulePostDialogFragment_MembersInjector(Provider<TalkFragmentHelper> _talkFragmentHelperProvider,
                                                             Provider<AccountManager> _accountManagerProvider,
                                                             Provider<PreferencesHelper> _preferencesHelperProvider,
                                                             Provider<SpannableParser> _parserProvider,
                                                             Provider<CreateSchedulePostViewModel.Factory> _factoryProvider,
                                                             Provider<CreateSchedulePostPresenter> createSchedulePostPresenterProvider,
                                                             Provider<ChatApiPresenter> chatApiPresenterProvider) {
        this._talkFragmentHelperProvider = _talkFragmentHelperProvider;
        this._accountManagerProvider = _accountManagerProvider;
        this._preferencesHelperProvider = _preferencesHelperProvider;
        this._parserProvider = _parserProvider;
        this._factoryProvider = _factoryProvider;
        this.createSchedulePostPresenterProvider = createSchedulePostPresenterProvider;
        this.chatApiPresenterProvider = chatApiPresenterProvider;
    }

    /**
     * Fields are filled first, so both setter methods see all five fields already assigned when
     * they run.
     */
    @Override
    public void injectMembers(CreateSchedulePostDialogFragment instance) {
        inject_talkFragmentHelper(instance, _talkFragmentHelperProvider.get());
        inject_accountManager(instance, _accountManagerProvider.get());
        inject_preferencesHelper(instance, _preferencesHelperProvider.get());
        inject_parser(instance, _parserProvider.get());
        inject_factory(instance, _factoryProvider.get());
        // Here set_presenter runs before set_apiPresenter, the reverse of the order in the
        // conversation-setting and bookmark injectors. A presenter setter in this fragment must
        // not expect the api presenter to be set yet.
        injectSet_presenter(instance, createSchedulePostPresenterProvider.get());
        injectSet_apiPresenter(instance, chatApiPresenterProvider.get());
    }

    public static MembersInjector<CreateSchedulePostDialogFragment> create(Provider<TalkFragmentHelper> _talkFragmentHelperProvider,
                                                                           Provider<AccountManager> _accountManagerProvider,
                                                                           Provider<PreferencesHelper> _preferencesHelperProvider,
                                                                           Provider<SpannableParser> _parserProvider,
                                                                           Provider<CreateSchedulePostViewModel.Factory> _factoryProvider,
                                                                           Provider<CreateSchedulePostPresenter> createSchedulePostPresenterProvider,
                                                                           Provider<ChatApiPresenter> chatApiPresenterProvider) {
        return new CreateSchedulePostDialogFragment_MembersInjector(_talkFragmentHelperProvider, _accountManagerProvider,
                _preferencesHelperProvider, _parserProvider, _factoryProvider, createSchedulePostPresenterProvider,
                chatApiPresenterProvider);
    }

    /**
     * Assigns the field directly, so _talkFragmentHelper on the fragment must be accessible from
     * this package; the other field helpers below need the same.
     */
    public static void inject_talkFragmentHelper(CreateSchedulePostDialogFragment instance,
                                                 TalkFragmentHelper _talkFragmentHelper) {
        instance._talkFragmentHelper = _talkFragmentHelper;
    }

    /**
     * The value comes straight from the provider and is stored without any null check.
     */
    public static void inject_accountManager(CreateSchedulePostDialogFragment instance,
                                             AccountManager _accountManager) {
        instance._accountManager = _accountManager;
    }

    public static void inject_preferencesHelper(CreateSchedulePostDialogFragment instance,
                                                PreferencesHelper _preferencesHelper) {
        instance._preferencesHelper = _preferencesHelper;
    }

    public static void inject_parser(CreateSchedulePostDialogFragment instance,
                                     SpannableParser _parser) {
        instance._parser = _parser;
    }

    /**
     * Stores the CreateSchedulePostViewModel.Factory itself; the fragment holds the factory, and
     * no view model is built here.
     */
    public static void inject_factory(CreateSchedulePostDialogFragment instance,
                                      CreateSchedulePostViewModel.Factory _factory) {
        instance._factory = _factory;
    }

    public static void injectSet_presenter(CreateSchedulePostDialogFragment instance,
                                           CreateSchedulePostPresenter createSchedulePostPresenter) {
        instance.set_presenter(createSchedulePostPresenter);
    }

    /**
     * Last call of injectMembers, so set_apiPresenter runs after every other member, including the
     * schedule-post presenter, has been set.
     */
    public static void injectSet_apiPresenter(CreateSchedulePostDialogFragment instance,
                                              ChatApiPresenter chatApiPresenter) {
        instance.set_apiPresenter(chatApiPresenter);
    }
}
