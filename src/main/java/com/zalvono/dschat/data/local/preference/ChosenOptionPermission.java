/*
 * Declares no extensions, so registerAllExtensions leaves the given registry untouched.
 */
package com.zalvono.dschat.data.local.preference;

public final class ChosenOptionPermission {
  private ChosenOptionPermission() {
  }
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

}
