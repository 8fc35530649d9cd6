/*
 * Supplies Dagger with ChatShortcutManager objects, each made from the Context that its single
 * provider gives when get() runs.
 */
package com.zalvono.dschat.util;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatShortcutManager_Factory implements Factory<ChatShortcutManager> {
  private final Provider<Context> _contextProvider;

  private ChatShortcutManager_Factory(Provider<Context> _contextProvider) {
    this._contextProvider = _contextProvider;
  }

  @Override
  public ChatShortcutManager get() {
    // Every call builds a new manager; the context is read from the provider each time, not
    // stored.
    return newInstance(_contextProvider.get());
  }

  public static ChatShortcutManager_Factory create(Provider<Context> _contextProvider) {
    return new ChatShortcutManager_Factory(_contextProvider);
  }

  public static ChatShortcutManager newInstance(Context _context) {
    return new ChatShortcutManager(_context);
  }
}
