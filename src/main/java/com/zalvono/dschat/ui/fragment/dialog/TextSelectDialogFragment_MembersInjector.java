/*
 * Supplies an existing TextSelectDialogFragment with a SpannableParser: create stores the
 * provider, and each injectMembers call fetches a parser and writes it into the fragment's
 * _spannableParser field.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.local.SpannableParser;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TextSelectDialogFragment_MembersInjector implements MembersInjector<TextSelectDialogFragment> {
  private final Provider<SpannableParser> _spannableParserProvider;

  private TextSelectDialogFragment_MembersInjector(
      Provider<SpannableParser> _spannableParserProvider) {
    this._spannableParserProvider = _spannableParserProvider;
  }

  @Override
  public void injectMembers(TextSelectDialogFragment instance) {
    // No null check: whatever the provider yields, null included, goes into the field.
    inject_spannableParser(instance, _spannableParserProvider.get());
  }

  public static MembersInjector<TextSelectDialogFragment> create(
      Provider<SpannableParser> _spannableParserProvider) {
    return new TextSelectDialogFragment_MembersInjector(_spannableParserProvider);
  }

  public static void inject_spannableParser(TextSelectDialogFragment instance, SpannableParser _spannableParser) {
    // Requires _spannableParser to be visible from this package.
    instance._spannableParser = _spannableParser;
  }
}
