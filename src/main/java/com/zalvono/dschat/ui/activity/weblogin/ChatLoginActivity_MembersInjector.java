/*
 * Injects a PreferencesHelper, an ApiManager and a ChatWorkManager into a ChatLoginActivity. Each
 * injectMembers call fetches one value per provider and assigns it directly to the activity's
 * field. The activity must therefore keep those fields visible to this package rather than
 * private.
 */
package com.zalvono.dschat.ui.activity.weblogin;

import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.ChatWorkManager;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatLoginActivity_MembersInjector implements MembersInjector<ChatLoginActivity> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<ChatWorkManager> workManagerProvider;

  private ChatLoginActivity_MembersInjector(Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<ChatWorkManager> workManagerProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public void injectMembers(ChatLoginActivity instance) {
    inject_preferencesHelper(instance, preferencesHelperProvider.get());
    inject_apiManager(instance, apiManagerProvider.get());
    inject_workManager(instance, workManagerProvider.get());
  }

  /**
   * This is the only public way to build an injector, since the constructor is private. The
   * providers are stored but not read until injectMembers runs.
   */
  public static MembersInjector<ChatLoginActivity> create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<ChatWorkManager> workManagerProvider) {
    return new ChatLoginActivity_MembersInjector(preferencesHelperProvider, apiManagerProvider, workManagerProvider);
  }

  public static void inject_preferencesHelper(ChatLoginActivity instance,
      PreferencesHelper preferencesHelper) {
    instance._preferencesHelper = preferencesHelper;
  }

  public static void inject_apiManager(ChatLoginActivity instance,
      ApiManager apiManager) {
    instance._apiManager = apiManager;
  }

  public static void inject_workManager(ChatLoginActivity instance,
      ChatWorkManager workManager) {
    instance._workManager = workManager;
  }
}
