/*
 * Supplies a DownloadDialogFragment with its preferences, file-info, post-file-action and
 * download-export helpers, plus its download presenter. create wraps five Providers. injectMembers
 * reads each Provider once, writes the four helper results straight into the fragment's fields and
 * hands the presenter to set_presenter. Each static inject method does that single write for one
 * dependency, using a value passed in, for callers that bypass the Providers.
 */
package com.zalvono.dschat.ui.fragment.dialog.modal;

import com.zalvono.dschat.data.local.DownloadExportHelper;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.helper.PostFileActionHelper;
import com.zalvono.dschat.ui.presenter.fragment.DownloadPresenter;
import com.zalvono.sylibx.eos.fileinfohelper.EosFileInfoHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DownloadDialogFragment_MembersInjector implements MembersInjector<DownloadDialogFragment> {
  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<EosFileInfoHelper> _eosFileInfoHelperProvider;

  private final Provider<PostFileActionHelper> _postFileActionHelperProvider;

  private final Provider<DownloadExportHelper> _downloadExportHelperProvider;

  private final Provider<DownloadPresenter> presenterProvider;

  /**
   * Stores the five Providers unchanged and invokes none of them, so building the injector does no
   * lookups.
   */
  private DownloadDialogFragment_MembersInjector(
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<EosFileInfoHelper> _eosFileInfoHelperProvider,
      Provider<PostFileActionHelper> _postFileActionHelperProvider,
      Provider<DownloadExportHelper> _downloadExportHelperProvider,
      Provider<DownloadPresenter> presenterProvider) {
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._eosFileInfoHelperProvider = _eosFileInfoHelperProvider;
    this._postFileActionHelperProvider = _postFileActionHelperProvider;
    this._downloadExportHelperProvider = _downloadExportHelperProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DownloadDialogFragment> create(
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<EosFileInfoHelper> _eosFileInfoHelperProvider,
      Provider<PostFileActionHelper> _postFileActionHelperProvider,
      Provider<DownloadExportHelper> _downloadExportHelperProvider,
      Provider<DownloadPresenter> presenterProvider) {
    return new DownloadDialogFragment_MembersInjector(
        _preferencesHelperProvider,
        _eosFileInfoHelperProvider,
        _postFileActionHelperProvider,
        _downloadExportHelperProvider,
        presenterProvider);
  }

  @Override
  public void injectMembers(DownloadDialogFragment instance) {
    instance._preferencesHelper = _preferencesHelperProvider.get();
    instance._eosFileInfoHelper = _eosFileInfoHelperProvider.get();
    instance._postFileActionHelper = _postFileActionHelperProvider.get();
    instance._downloadExportHelper = _downloadExportHelperProvider.get();
    instance.set_presenter(presenterProvider.get());
  }

  public static void inject_preferencesHelper(
      DownloadDialogFragment instance, PreferencesHelper _preferencesHelper) {
    instance._preferencesHelper = _preferencesHelper;
  }

  public static void inject_eosFileInfoHelper(
      DownloadDialogFragment instance, EosFileInfoHelper _eosFileInfoHelper) {
    instance._eosFileInfoHelper = _eosFileInfoHelper;
  }

  public static void inject_postFileActionHelper(
      DownloadDialogFragment instance, PostFileActionHelper _postFileActionHelper) {
    instance._postFileActionHelper = _postFileActionHelper;
  }

  public static void inject_downloadExportHelper(
      DownloadDialogFragment instance, DownloadExportHelper _downloadExportHelper) {
    instance._downloadExportHelper = _downloadExportHelper;
  }

  /**
   * The four helper injectors write fields directly, but this one goes through set_presenter, so
   * any logic in that setter also runs for a presenter supplied by hand.
   */
  public static void injectSet_presenter(
      DownloadDialogFragment instance, DownloadPresenter presenter) {
    instance.set_presenter(presenter);
  }
}
