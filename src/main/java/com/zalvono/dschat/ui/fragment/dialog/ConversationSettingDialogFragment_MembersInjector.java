/*
 * Gives a ConversationSettingDialogFragment its four dependencies: a caller builds the injector
 * with create and then calls injectMembers on the fragment. Two of them, the user entry and the
 * preferences helper, are written straight into fragment fields. The two presenters are passed
 * through the fragment's setter methods, always after the fields are filled. Each injectMembers
 * call asks every provider for a fresh value.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.ConversationSettingPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ConversationSettingDialogFragment_MembersInjector implements MembersInjector<ConversationSettingDialogFragment> {

    private final Provider<UserEntry> _userEntryProvider;

    private final Provider<PreferencesHelper> _preferenceHelperProvider;

    private final Provider<ChatApiPresenter> chatApiPresenterProvider;

    private final Provider<ConversationSettingPresenter> conversationSettingPresenterProvider;

    /**
     * Private, so instances come only from create. The four provider types differ, so argument
     * order mistakes are caught at compile time.
     */
    private ConversationSettingDialogFragment_MembersInjector(Provider<UserEntry> _userEntryProvider,
                                                              Provider<PreferencesHelper> _preferenceHelperProvider,
                                                              Provider<ChatApiPresenter> chatApiPresenterProvider,
                                                              Provider<ConversationSettingPresenter> conversationSettingPresenterProvider) {
        this._userEntryProvider = _userEntryProvider;
        this._preferenceHelperProvider = _preferenceHelperProvider;
        this.chatApiPresenterProvider = chatApiPresenterProvider;
        this.conversationSettingPresenterProvider = conversationSettingPresenterProvider;
    }

    /**
     * Fields first, then set_apiPresenter, then set_presenter, so either setter can read
     * _userEntry and _preferenceHelper already assigned.
     */
    @Override
    public void injectMembers(ConversationSettingDialogFragment instance) {
        inject_userEntry(instance, _userEntryProvider.get());
        inject_preferenceHelper(instance, _preferenceHelperProvider.get());
        injectSet_apiPresenter(instance, chatApiPresenterProvider.get());
        injectSet_presenter(instance, conversationSettingPresenterProvider.get());
    }

    public static MembersInjector<ConversationSettingDialogFragment> create(Provider<UserEntry> _userEntryProvider,
                                                                            Provider<PreferencesHelper> _preferenceHelperProvider,
                                                                            Provider<ChatApiPresenter> chatApiPresenterProvider,
                                                                            Provider<ConversationSettingPresenter> conversationSettingPresenterProvider) {
        return new ConversationSettingDialogFragment_MembersInjector(_userEntryProvider, _preferenceHelperProvider,
                chatApiPresenterProvider, conversationSettingPresenterProvider);
    }

    /**
     * Direct field write, so _userEntry on the fragment must be accessible from this package
     * rather than private.
     */
    public static void inject_userEntry(ConversationSettingDialogFragment instance, UserEntry _userEntry) {
        instance._userEntry = _userEntry;
    }

    public static void inject_preferenceHelper(ConversationSettingDialogFragment instance,
                                               PreferencesHelper _preferenceHelper) {
        instance._preferenceHelper = _preferenceHelper;
    }

    /**
     * Calls the fragment's setter instead of assigning a field, so any work that setter does
     * happens during injection.
     */
    public static void injectSet_apiPresenter(ConversationSettingDialogFragment instance,
                                               ChatApiPresenter chatApiPresenter) {
        instance.set_apiPresenter(chatApiPresenter);
    }

    public static void injectSet_presenter(ConversationSettingDialogFragment instance,
                                           ConversationSettingPresenter conversationSettingPresenter) {
        instance.set_presenter(conversationSettingPresenter);
    }
}
