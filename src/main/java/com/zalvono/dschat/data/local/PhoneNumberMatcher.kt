/*
 * Defines a private matcher that returns the phone number matches ChatPhoneNumberHelper finds in a
 * text.
 */
package com.zalvono.dschat.data.local

import com.zalvono.dschat.util.helper.ChatPhoneNumberHelper
import com.zalvono.dschat.util.helper.TextMatch

private typealias TextMatcher = (CharSequence) -> List<TextMatch>

private val PhoneNumberMatcher: TextMatcher = { text -> ChatPhoneNumberHelper.findNumbers(text) }
