/*
 * Fills four fields of a ChatLoginPortalActivity: a PreferencesHelper, an ApiManager, a
 * ChatShareHistoryManager and a ChatWorkManager. create captures one Dagger provider per
 * dependency in a private instance. injectMembers then pulls a value from each provider and passes
 * it to the matching static inject_ method, which writes the activity's field directly. The share
 * history manager is the only dependency here beyond those of the other login injectors, and it is
 * injected third.
 */
package com.zalvono.dschat.ui.activity.weblogin;

import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.ChatShareHistoryManager;
import com.zalvono.dschat.data.ChatWorkManager;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatLoginPortalActivity_MembersInjector
    implements MembersInjector<ChatLoginPortalActivity> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<ChatShareHistoryManager> shareHistoryManagerProvider;

  private final Provider<ChatWorkManager> workManagerProvider;

  private ChatLoginPortalActivity_MembersInjector(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<ChatShareHistoryManager> shareHistoryManagerProvider,
      Provider<ChatWorkManager> workManagerProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.shareHistoryManagerProvider = shareHistoryManagerProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public void injectMembers(ChatLoginPortalActivity instance) {
    inject_preferencesHelper(instance, preferencesHelperProvider.get());
    inject_apiManager(instance, apiManagerProvider.get());
    inject_shareHistoryManager(instance, shareHistoryManagerProvider.get());
    inject_workManager(instance, workManagerProvider.get());
  }

  public static MembersInjector<ChatLoginPortalActivity> create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<ChatShareHistoryManager> shareHistoryManagerProvider,
      Provider<ChatWorkManager> workManagerProvider) {
    return new ChatLoginPortalActivity_MembersInjector(preferencesHelperProvider, apiManagerProvider, shareHistoryManagerProvider, workManagerProvider);
  }

  public static void inject_preferencesHelper(ChatLoginPortalActivity instance,
      PreferencesHelper preferencesHelper) {
    instance._preferencesHelper = preferencesHelper;
  }

  public static void inject_apiManager(ChatLoginPortalActivity instance,
      ApiManager apiManager) {
    instance._apiManager = apiManager;
  }

  /**
   * Static, so it can set _shareHistoryManager alone on an existing activity without touching the
   * other three fields.
   */
  public static void inject_shareHistoryManager(ChatLoginPortalActivity instance,
      ChatShareHistoryManager shareHistoryManager) {
    instance._shareHistoryManager = shareHistoryManager;
  }

  public static void inject_workManager(ChatLoginPortalActivity instance,
      ChatWorkManager workManager) {
    instance._workManager = workManager;
  }
}
