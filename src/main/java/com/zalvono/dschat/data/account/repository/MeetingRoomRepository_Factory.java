/*
 * Supplies MeetingRoomRepository objects from one PostEntry provider. get() resolves the entry,
 * and newInstance() passes it to the constructor.
 */
package com.zalvono.dschat.data.account.repository;

import com.zalvono.dschat.data.account.entry.PostEntry;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MeetingRoomRepository_Factory implements Factory<MeetingRoomRepository> {
  private final Provider<PostEntry> _postEntryProvider;

  private MeetingRoomRepository_Factory(Provider<PostEntry> _postEntryProvider) {
    this._postEntryProvider = _postEntryProvider;
  }

  @Override
  public MeetingRoomRepository get() {
    // Builds a new repository per call, around whatever entry the provider returns at that moment.
    return newInstance(_postEntryProvider.get());
  }

  public static MeetingRoomRepository_Factory create(Provider<PostEntry> _postEntryProvider) {
    return new MeetingRoomRepository_Factory(_postEntryProvider);
  }

  /**
   * Constructs the repository without going through the provider.
   */
  public static MeetingRoomRepository newInstance(PostEntry _postEntry) {
    return new MeetingRoomRepository(_postEntry);
  }
}
