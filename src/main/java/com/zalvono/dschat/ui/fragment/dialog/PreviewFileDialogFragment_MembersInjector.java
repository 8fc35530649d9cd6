/*
 * Supplies an existing PreviewFileDialogFragment with a PreviewFileViewModel.Factory, a
 * DownloadExportHelper and a DeletePostPresenter. create stores the three providers, and
 * injectMembers later reads each one once. The factory and the helper are written straight into
 * fields, and the presenter is passed through the fragment's set_deletePostPresenter method.
 * Because the field writes run first, that setter already sees _factory and _downloadExportHelper
 * assigned.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.local.DownloadExportHelper;
import com.zalvono.dschat.ui.presenter.DeletePostPresenter;
import com.zalvono.dschat.ui.viewmodel.PreviewFileViewModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PreviewFileDialogFragment_MembersInjector implements MembersInjector<PreviewFileDialogFragment> {
  private final Provider<PreviewFileViewModel.Factory> _factoryProvider;

  private final Provider<DownloadExportHelper> _downloadExportHelperProvider;

  private final Provider<DeletePostPresenter> deletePostPresenterProvider;

  private PreviewFileDialogFragment_MembersInjector(
      Provider<PreviewFileViewModel.Factory> _factoryProvider, 
      Provider<DownloadExportHelper> _downloadExportHelperProvider, 
      Provider<DeletePostPresenter> deletePostPresenterProvider) {
    this._factoryProvider = _factoryProvider;
    this._downloadExportHelperProvider = _downloadExportHelperProvider;
    this.deletePostPresenterProvider = deletePostPresenterProvider;
  }

  @Override
  public void injectMembers(PreviewFileDialogFragment instance) {
    // The factory itself is injected, not a view model.
    inject_factory(instance, _factoryProvider.get());
    inject_downloadExportHelper(instance, _downloadExportHelperProvider.get());
    // This is the last step, after both fields are set; moving it up would call the setter while
    // those fields still hold their earlier values.
    injectSet_deletePostPresenter(instance, deletePostPresenterProvider.get());
  }

  public static MembersInjector<PreviewFileDialogFragment> create(
      Provider<PreviewFileViewModel.Factory> _factoryProvider, 
      Provider<DownloadExportHelper> _downloadExportHelperProvider, 
      Provider<DeletePostPresenter> deletePostPresenterProvider) {
    return new PreviewFileDialogFragment_MembersInjector(_factoryProvider, _downloadExportHelperProvider, deletePostPresenterProvider);
  }

  public static void inject_factory(PreviewFileDialogFragment instance, PreviewFileViewModel.Factory _factory) {
    // Direct field assignment, so _factory must stay accessible from this package.
    instance._factory = _factory;
  }

  public static void inject_downloadExportHelper(PreviewFileDialogFragment instance, DownloadExportHelper _downloadExportHelper) {
    instance._downloadExportHelper = _downloadExportHelper;
  }

  /**
   * Delegates to the fragment's setter, so any work that setter does happens inside injection.
   */
  public static void injectSet_deletePostPresenter(PreviewFileDialogFragment instance, DeletePostPresenter deletePostPresenter) {
    instance.set_deletePostPresenter(deletePostPresenter);
  }
}
