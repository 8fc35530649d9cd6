/*
 * Email link span that opens the address as a mailto link without underline.
 */
package com.zalvono.dschat.widget.span

class ChatEmailLinkSpan(email: String)
    : BaseUrlSpan(email.withMailtoScheme(), false)
