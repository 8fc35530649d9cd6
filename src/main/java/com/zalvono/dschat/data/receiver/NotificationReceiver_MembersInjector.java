/*
 * Sets NotificationReceiver's _workManager field from a Dagger provider after the receiver already
 * exists, calling the provider's get() on each injectMembers call.
 */
package com.zalvono.dschat.data.receiver;

import com.zalvono.dschat.data.ChatWorkManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NotificationReceiver_MembersInjector implements MembersInjector<NotificationReceiver> {
  private final Provider<ChatWorkManager> _workManagerProvider;

  private NotificationReceiver_MembersInjector(Provider<ChatWorkManager> _workManagerProvider) {
    this._workManagerProvider = _workManagerProvider;
  }

  public static MembersInjector<NotificationReceiver> create(
      Provider<ChatWorkManager> _workManagerProvider) {
    return new NotificationReceiver_MembersInjector(_workManagerProvider);
  }

  @Override
  public void injectMembers(NotificationReceiver instance) {
    inject_workManager(instance, _workManagerProvider.get());
  }

  public static void inject_workManager(NotificationReceiver instance,
      ChatWorkManager _workManager) {
    // Writes the field directly, so it must be visible from this package and stays unset until
    // injection runs.
    instance._workManager = _workManager;
  }
}
