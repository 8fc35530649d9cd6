/*
 * Copy a CharSequence into a new SpannableStringBuilder, let the caller edit it in place, and
 * return that builder.
 */
package com.zalvono.dschat.ext

import android.text.Spannable
import android.text.SpannableStringBuilder

fun CharSequence.buildSpannable(builderAction: SpannableStringBuilder.() -> Unit): Spannable =
    SpannableStringBuilder(this).also { builderAction(it) }
