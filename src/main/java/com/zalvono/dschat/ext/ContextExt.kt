/*
 * Adds Context helpers for resource lookup, permission checks, copying to the clipboard and an
 * "open as" chooser dialog. The text helpers rebuild a string resource in a
 * SpannableStringBuilder. getReplacedString turns {{n_text}} placeholders into their inner text,
 * and the two format helpers hand each %n$x argument to a callback that returns text, a number or
 * a span. Both walk their matches from last to first, so the ranges of earlier matches stay valid
 * after a replacement changes the length. showMimeTypeDialog maps each item of the open_as_action
 * array to a MIME pattern by its position.
 */
package com.zalvono.dschat.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.BoolRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalvono.dschat.R
import com.zalvono.dschat.util.PackageUtil
import com.zalvono.dschat.util.format.StringFormatType

/**
 * Group 1 is the digits of the index and group 2 the shortest text up to the first "}}", e.g. "Tap
 * {{1_here}}" gives "1" and "here".
 */
private val replacePlaceholderRegex: Regex by unsafeLazy { """\{\{(\d+)_(.+?)\}\}""".toRegex() }
/**
 * Matches only a positional argument ending in s, d, f or b, such as %2$d.
 */
private val stringFormatRegex: Regex by unsafeLazy { """%(\d+)\$([sdfb])""".toRegex() }
private val defaultMimeTypeByIndex by unsafeLazy {
    mapOf(
        0 to "text/*",
        1 to "audio/*",
        2 to "video/*",
        3 to "image/*"
    )
}

/**
 * Used as the label of the clip.
 */
private const val COPY_TO_CLIPBOARD = "copyToClipboard"

fun Context.getReplacedString(
    @StringRes resId: Int,
    replaceSpanFunc: (index: Int, text: CharSequence) -> Any? = { _, _ -> null }
): CharSequence {
    val text = getString(resId)
    // Matches are found once and replaced from last to first, e.g. in "{{1_a}} {{2_b}}" the second
    // is rewritten first, so the first still starts at 0.
    return SpannableStringBuilder(text).apply {
        replacePlaceholderRegex
            .findAll(this)
            .toMutableList()
            .apply { reverse() }
            .forEach {
                val (_indexString, _rawText) = it.destructured
                // The group holds only digits, so this fails only when the number is too large for
                // Int, and that match is left unchanged.
                val _index = _indexString.toIntOrNull() ?: return@forEach
                val start = it.range.first
                replace(start, it.range.last + 1, _rawText)
                // The span covers just the inserted text; with the default callback, which returns
                // null, no span is set.
                replaceSpanFunc(_index, _rawText)?.let { span ->
                    setSpan(span, start, start + _rawText.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
    }
}

/**
 * formatInternal works on toString() of the resource text, so any styling in the resource is
 * dropped.
 */
fun Context.formatWithPlaceholders(
    @StringRes resId: Int,
    replaceFunc: (index: Int, type: StringFormatType) -> Any?
): CharSequence = resources.getText(resId).formatInternal(replaceFunc)

fun Context.formatPluralWithPlaceholders(
    @PluralsRes pluralResId: Int,
    quantity: Int,
    replaceFunc: (index: Int, type: StringFormatType) -> Any?
): CharSequence = resources.getQuantityText(pluralResId, quantity).formatInternal(replaceFunc)

fun Context.getBoolean(@BoolRes id: Int): Boolean = resources.getBoolean(id)

@ColorInt
@Suppress("deprecation")
fun Context.getColorByRes(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun Context.getDrawableByRes(@DrawableRes drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableRes)
}

fun Context.getDrawableByAttrRes(@AttrRes attrRes: Int): Drawable? {
    val value = TypedValue()
    // Passing true resolves references, so value.resourceId names the drawable behind the
    // attribute.
    theme.resolveAttribute(attrRes, value, true)
    return getDrawableByRes(value.resourceId)
}

fun Context.getFloatFromDimen(@DimenRes resId: Int): Float = resources.getFloatFromDimen(resId)

fun Context.getQuantityString(@PluralsRes resId: Int, quantity: Int, vararg args: Any): String {
    return resources.getQuantityString(resId, quantity, *args)
}

fun Context.isPermissionGranted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PERMISSION_GRANTED

fun Context.copyToClipboard(text: CharSequence) {
    // Returns without copying when the clipboard service is unavailable.
    val clipboard = ContextCompat.getSystemService(this, ClipboardManager::class.java) ?: return
    val clip = ClipData.newPlainText(COPY_TO_CLIPBOARD, text)
    clipboard.setPrimaryClip(clip)
}

private fun CharSequence.formatInternal(
    replaceFunc: (index: Int, type: StringFormatType) -> Any?
): CharSequence {
    val rawString = toString()
    return parseFormatArgList(rawString)
        .let { replaceFormatArgListInRawText(rawString, it, replaceFunc) }
}

// Only parses simple positional arguments such as %1$s, without flags or width.
private fun parseFormatArgList(rawFormat: String): List<StringFormatArg> =
    stringFormatRegex.findAll(rawFormat).map {
        val index = it.groupValues[1].toInt()
        val type = StringFormatType.fromChar(it.groupValues[2].first())
        // The match range is kept so the argument can later be replaced at the same position in
        // the raw string.
        StringFormatArg(index, type, it.range)
    }.toList()

private fun replaceFormatArgListInRawText(
    rawText: String,
    formatArgList: List<StringFormatArg>,
    replaceFunc: (index: Int, type: StringFormatType) -> Any?
): CharSequence {
    return SpannableStringBuilder(rawText).apply {
        // Reversed for the same reason as in getReplacedString, so earlier ranges are not shifted.
        formatArgList.asReversed().forEach { arg ->
            val start = arg.range.first
            val end = arg.range.last + 1
            val replaceObj = replaceFunc(arg.index, arg.type)
            // A Number is inserted as text (3 becomes "3"), while any other object is set as a
            // span over the placeholder, which stays in the text.
            when (replaceObj) {
                is CharSequence -> replace(start, end, replaceObj)
                is Number -> replace(start, end, replaceObj.toString())
                else -> setSpan(replaceObj, start, end, SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}

fun Context.showMimeTypeDialog(uri: Uri) {
    val indexMimeTypeMap = getIndexMimeTypeMap(this)

    MaterialAlertDialogBuilder(this)
        .setTitle(R.string.open_as)
        .setItems(R.array.open_as_action) { _, clickedIndex ->
            val mimeType = indexMimeTypeMap[clickedIndex] ?: "*/*"
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType)
            PackageUtil.addReadWriteUriPermission(this, uri, intent)

            val activities = packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            if (activities.isEmpty()) {
                intent.setDataAndType(uri, "*/*")
            }
            startActivity(intent)
        }
        .show()
}

private fun getIndexMimeTypeMap(context: Context): Map<Int, String> {
    val openAsActions = context.resources.getStringArray(R.array.open_as_action)
    return openAsActions.withIndex()
        .associate { it.index to (defaultMimeTypeByIndex[it.index] ?: "*/*") }
}
