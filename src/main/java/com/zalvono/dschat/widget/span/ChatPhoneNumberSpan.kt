package com.zalvono.dschat.widget.span

/**
 * A phone number found in a message; a click offers to dial it.
 */
class ChatPhoneNumberSpan(number: String) : BaseUrlSpan("tel:" + number.filter { it.isDigit() || it == '+' }, false)
