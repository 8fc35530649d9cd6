/*
 * Supplies a ChannelSettingDialogFragment with a MemberCountStringHelper, the ChatApiPresenter and
 * its ChannelSettingPresenter. create keeps the three providers. On each injectMembers call the
 * helper is written into a package-visible field first. Then the API presenter and the fragment's
 * presenter go in through setters, in that order. The static helpers let each member be set on its
 * own when a value is already at hand.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.ui.helper.string.MemberCountStringHelper;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.ChannelSettingPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChannelSettingDialogFragment_MembersInjector implements MembersInjector<ChannelSettingDialogFragment> {
  private final Provider<MemberCountStringHelper> _memberCountStringHelperProvider;

  private final Provider<ChatApiPresenter> apiPresenterProvider;

  private final Provider<ChannelSettingPresenter> presenterProvider;

  private ChannelSettingDialogFragment_MembersInjector(
      Provider<MemberCountStringHelper> _memberCountStringHelperProvider,
      Provider<ChatApiPresenter> apiPresenterProvider,
      Provider<ChannelSettingPresenter> presenterProvider) {
    this._memberCountStringHelperProvider = _memberCountStringHelperProvider;
    this.apiPresenterProvider = apiPresenterProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ChannelSettingDialogFragment instance) {
    // Because the helper field is set before either setter runs, setter code that formats member
    // counts can already use _memberCountStringHelper. Each call asks all three providers again.
    inject_memberCountStringHelper(instance, _memberCountStringHelperProvider.get());
    injectSet_apiPresenter(instance, apiPresenterProvider.get());
    injectSet_presenter(instance, presenterProvider.get());
  }

  public static MembersInjector<ChannelSettingDialogFragment> create(
      Provider<MemberCountStringHelper> _memberCountStringHelperProvider,
      Provider<ChatApiPresenter> apiPresenterProvider,
      Provider<ChannelSettingPresenter> presenterProvider) {
    // The only way to build this injector, since the constructor is private. The argument order
    // must match the fields: helper, API presenter, then fragment presenter.
    return new ChannelSettingDialogFragment_MembersInjector(_memberCountStringHelperProvider, apiPresenterProvider, presenterProvider);
  }

  /**
   * Writes the field directly, so the fragment gets no callback. The field must stay accessible
   * from this package.
   */
  public static void inject_memberCountStringHelper(ChannelSettingDialogFragment instance,
      MemberCountStringHelper _memberCountStringHelper) {
    instance._memberCountStringHelper = _memberCountStringHelper;
  }

  public static void injectSet_apiPresenter(ChannelSettingDialogFragment instance,
      ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }

  public static void injectSet_presenter(ChannelSettingDialogFragment instance,
      ChannelSettingPresenter presenter) {
    instance.set_presenter(presenter);
  }
}
