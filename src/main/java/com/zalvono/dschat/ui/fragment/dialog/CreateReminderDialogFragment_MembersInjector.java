/*
 * Gives a CreateReminderDialogFragment a preferences helper by writing its _preferencesHelper
 * field, and then a ChatApiPresenter through set_apiPresenter. Because the field is written first,
 * the setter already sees the helper in place.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CreateReminderDialogFragment_MembersInjector
        implements MembersInjector<CreateReminderDialogFragment> {

    private final Provider<PreferencesHelper> _preferencesHelperProvider;

    private final Provider<ChatApiPresenter> chatApiPresenterProvider;

    /**
     * Private, so the injector is built only through create with these two providers.
     */
    private CreateReminderDialogFragment_MembersInjector(
            Provider<PreferencesHelper> _preferencesHelperProvider,
            Provider<ChatApiPresenter> chatApiPresenterProvider) {
        this._preferencesHelperProvider = _preferencesHelperProvider;
        this.chatApiPresenterProvider = chatApiPresenterProvider;
    }

    /**
     * Each call takes a new value from both providers; the field assignment runs before the
     * setter.
     */
    @Override
    public void injectMembers(CreateReminderDialogFragment instance) {
        inject_preferencesHelper(instance, _preferencesHelperProvider.get());
        injectSet_apiPresenter(instance, chatApiPresenterProvider.get());
    }

    public static MembersInjector<CreateReminderDialogFragment> create(
            Provider<PreferencesHelper> _preferencesHelperProvider,
            Provider<ChatApiPresenter> chatApiPresenterProvider) {
        return new CreateReminderDialogFragment_MembersInjector(_preferencesHelperProvider,
                chatApiPresenterProvider);
    }

    public static void inject_preferencesHelper(CreateReminderDialogFragment instance,
                                                PreferencesHelper _preferencesHelper) {
        instance._preferencesHelper = _preferencesHelper;
    }

    public static void injectSet_apiPresenter(CreateReminderDialogFragment instance,
                                              ChatApiPresenter chatApiPresenter) {
        instance.set_apiPresenter(chatApiPresenter);
    }
}
