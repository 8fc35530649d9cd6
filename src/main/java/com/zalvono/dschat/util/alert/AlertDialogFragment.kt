/*
 * Builds AlertSupportFragment dialogs by packing title, message, button labels, layout, theme and
 * flags into the fragment's argument Bundle under the ARG_ keys. Because the settings live in the
 * arguments, the platform keeps them when it recreates the fragment. Each dialog carries an
 * AlertRequestCode. The callback interfaces receive that code together with, for clicks, one of
 * the TYPE_ button constants, so a single host can tell several dialogs apart. TemplateBuilder
 * wraps Builder with fixed presets, one request code each. isAlertDialogExists finds a shown
 * dialog by the fragment's tag.
 */
package com.zalvono.dschat.util.alert

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentManager
import com.zalvono.dschat.R
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.ext.putNotNullBoolean
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.dialog.alert.AlertSupportFragment
import com.zalvono.dschat.ui.state.post.IPostFileDeleteInfo

object AlertDialogFragment {

    /**
     * Taken from the object's class, so it reads "AlertDialogFragment" and differs from
     * AlertSupportFragment.TAG used for lookups below.
     */
    val TAG: String = this::class.java.simpleName

    /**
     * Button kinds passed as buttonType to onDialogButtonClicked.
     */
    const val TYPE_POSITIVE = 0
    const val TYPE_NEGATIVE = 1
    const val TYPE_NEUTRAL = 2
    /**
     * Bundle keys written by Builder.getBuilderArguments; each key holds one builder field.
     */
    const val ARG_REQUEST_CODE = "request_code"
    const val ARG_LAYOUT_RES = "layout_res"
    const val ARG_IS_CANCELLABLE = "is_cancellable"
    const val ARG_TITLE = "title"
    const val ARG_MESSAGE = "message"
    const val ARG_POSITIVE_BUTTON_TEXT = "positive_button_text"
    const val ARG_NEGATIVE_BUTTON_TEXT = "negative_button_text"
    const val ARG_NEUTRAL_BUTTON_TEXT = "neutral_button_text"
    const val ARG_THEME_OVERLAY_RES = "theme_overlay_res"
    const val ARG_IS_CANCELED_ON_TOUCH_OUTSIDE = "is_canceled_on_touch_outside"
    const val ARG_KEEP_SHOWN_ON_POSITIVE_CLICK = "keep_shown_on_positive_click"

    /**
     * Common parent of the four callback kinds; each kind is a separate LiveCallback, so a host
     * implements only the events it needs.
     */
    interface Callbacks : LiveCallback

    interface ClickCallbacks : Callbacks {
        fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int)
    }

    interface DismissCallbacks : Callbacks {
        fun onDialogDismiss(requestCode: AlertRequestCode)
    }

    interface CancelCallbacks : Callbacks {
        fun onDialogCancel(requestCode: AlertRequestCode)
    }

    interface CustomViewCallbacks : Callbacks {
        fun onDialogViewCreated(requestCode: AlertRequestCode, view: View)
    }

    /**
     * True whenever any fragment is registered under AlertSupportFragment.TAG, whatever its
     * request code.
     */
    fun isAlertDialogExists(fragmentManager: FragmentManager): Boolean {
        return fragmentManager.findFragmentByTag(AlertSupportFragment.TAG) != null
    }

    class Builder @JvmOverloads constructor(
        private val _context: Context,
        private val _requestCode: AlertRequestCode = AlertRequestCode.NONE,
    ) {
        /**
         * Null means no custom view; it is written to the Bundle as Int.MIN_VALUE.
         */
        private var _layoutRes: Int? = null
        private var _isCancellable: Boolean = true
        private var _title: String? = null
        private var _message: String? = null
        private var _positiveButton: String? = null
        private var _negativeButton: String? = null
        private var _neutralButton: String? = null
        private var _themeOverlayRes: Int = R.style.ThemeOverlay_App_MaterialAlertDialog
        /**
         * Left null unless a caller chooses a value, and handed unchanged to putNotNullBoolean
         * rather than defaulted here.
         */
        private var _isCanceledOnTouchOutside: Boolean? = null
        private var _keepShownOnPositiveClick: Boolean = false

        fun setTitle(title: String) = apply { _title = title }

        /**
         * Resource overloads resolve the string at once with the builder's context, so the Bundle
         * carries text rather than resource ids.
         */
        fun setTitle(@StringRes resId: Int) = apply { _title = _context.getString(resId) }

        fun setMessage(message: String) = apply { _message = message }

        fun setMessage(@StringRes resId: Int) = apply { _message = _context.getString(resId) }

        fun setPositiveButton(text: String) = apply { _positiveButton = text }

        fun setPositiveButton(@StringRes resId: Int) = apply { _positiveButton = _context.getString(resId) }

        fun setNegativeButton(text: String) = apply { _negativeButton = text }

        fun setNegativeButton(@StringRes resId: Int) = apply { _negativeButton = _context.getString(resId) }

        fun setNeutralButton(text: String) = apply { _neutralButton = text }

        fun setNeutralButton(@StringRes resId: Int) = apply { _neutralButton = _context.getString(resId) }

        fun setView(@LayoutRes layoutRes: Int) = apply { _layoutRes = layoutRes }

        fun setTheme(@StyleRes themeOverlayRes: Int) = apply { _themeOverlayRes = themeOverlayRes }

        fun setCancelable(cancellable: Boolean) = apply { _isCancellable = cancellable }

        fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) =
            apply { _isCanceledOnTouchOutside = canceledOnTouchOutside }

        /**
         * One-way switch with no setter back to false; the flag is stored under
         * ARG_KEEP_SHOWN_ON_POSITIVE_CLICK.
         */
        fun setKeepShownOnPositiveClick() = apply { _keepShownOnPositiveClick = true }

        /**
         * Every call creates a new fragment from the builder's current fields, so one builder can
         * produce several identical dialogs.
         */
        fun build() = AlertSupportFragment().apply { arguments = getBuilderArguments() }

        private fun getBuilderArguments() = Bundle().apply {
            putParcelable(ARG_REQUEST_CODE, _requestCode)
            // Bundle.putInt cannot hold null, so Int.MIN_VALUE marks the absence of a layout.
            putInt(ARG_LAYOUT_RES, _layoutRes ?: Int.MIN_VALUE)
            putBoolean(ARG_IS_CANCELLABLE, _isCancellable)
            putString(ARG_TITLE, _title)
            putString(ARG_MESSAGE, _message)
            putString(ARG_POSITIVE_BUTTON_TEXT, _positiveButton)
            putString(ARG_NEGATIVE_BUTTON_TEXT, _negativeButton)
            putString(ARG_NEUTRAL_BUTTON_TEXT, _neutralButton)
            putInt(ARG_THEME_OVERLAY_RES, _themeOverlayRes)
            putNotNullBoolean(ARG_IS_CANCELED_ON_TOUCH_OUTSIDE, _isCanceledOnTouchOutside)
            putBoolean(ARG_KEEP_SHOWN_ON_POSITIVE_CLICK, _keepShownOnPositiveClick)
        }
    }

    /**
     * Each preset starts a fresh Builder with its own AlertRequestCode, so presets never share
     * state.
     */
    class TemplateBuilder(private val _context: Context) {

        /**
         * Red confirm theme; it cannot be cancelled by an outside touch, so an accidental tap does
         * not count as a choice.
         */
        fun buildDirtyCheck(): AlertSupportFragment {
            return Builder(_context, AlertRequestCode.DIRTY_CHECK)
                .setTitle(R.string.unsaved_changes_title)
                .setTheme(R.style.ThemeOverlay_App_MaterialAlertDialog_RedConfirm)
                .setMessage(R.string.unsaved_changes_confirm)
                .setPositiveButton(R.string.discard_changes)
                .setNegativeButton(R.string.keep_editing)
                .setCanceledOnTouchOutside(false)
                .build()
        }

        /**
         * Shared by both delete-message variants; the callers supply only the title and message
         * resources.
         */
        fun buildDeleteMessage(
            @StringRes titleRes: Int,
            @StringRes messageRes: Int,
        ): AlertSupportFragment {
            return Builder(_context, AlertRequestCode.DELETE_MESSAGE)
                .setTheme(R.style.ThemeOverlay_App_MaterialAlertDialog_RedConfirm)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(R.string.delete)
                .setNegativeButton(android.R.string.cancel)
                .setCanceledOnTouchOutside(false)
                .build()
        }

        /**
         * A thread parent gets thread wording, and anything else gets message wording. Both
         * variants report DELETE_MESSAGE, so the callback cannot tell them apart by request code.
         */
        fun buildDeleteOnlyContentMessage(info: IPostFileDeleteInfo): AlertSupportFragment {
            return when {
                info.isThreadParent -> {
                    buildDeleteMessage(
                        titleRes = R.string.delete_thread_message,
                        messageRes = R.string.thread_delete_no_content_confirm
                    )
                }
                else -> {
                    buildDeleteMessage(
                        titleRes = R.string.delete_message,
                        messageRes = R.string.message_delete_no_content_confirm
                    )
                }
            }
        }

        fun buildDeletePostFile(): AlertSupportFragment {
            return Builder(_context, AlertRequestCode.DELETE_POST_FILE)
                .setTitle(R.string.delete_file_title)
                .setMessage(R.string.delete_file_confirm)
                .setTheme(R.style.ThemeOverlay_App_MaterialAlertDialog_RedConfirm)
                .setPositiveButton(R.string.delete)
                .setNegativeButton(android.R.string.cancel)
                .setCanceledOnTouchOutside(false)
                .build()
        }

        /**
         * Unlike buildDeletePostFile, this leaves canceled-on-touch-outside unset.
         */
        fun buildDeletePostImage(): AlertSupportFragment {
            return Builder(_context, AlertRequestCode.DELETE_POST_IMAGE)
                .setTheme(R.style.ThemeOverlay_App_MaterialAlertDialog_RedConfirm)
                .setTitle(R.string.delete_image_title)
                .setMessage(R.string.delete_image_confirm)
                .setPositiveButton(R.string.delete)
                .setNegativeButton(android.R.string.cancel)
                .build()
        }

        fun buildDeleteHashtag(hashtag: Hashtag): AlertSupportFragment {
            // The title is the tag with a "#" prefix, so a hashtag value of "news" shows "#news".
            return Builder(_context, AlertRequestCode.DELETE_HASHTAG)
                .setTheme(R.style.ThemeOverlay_App_MaterialAlertDialog_RedConfirm)
                .setTitle("#" + hashtag.hashtag)
                .setMessage(R.string.hashtag_del_confirm)
                .setPositiveButton(R.string.delete)
                .setNegativeButton(android.R.string.cancel)
                .build()
        }

        fun buildCloseVote(): AlertSupportFragment {
            return Builder(_context, AlertRequestCode.CLOSE_VOTE)
                .setTheme(R.style.ThemeOverlay_App_MaterialAlertDialog_RedConfirm)
                .setTitle(R.string.alert_close_vote_title)
                .setMessage(R.string.alert_close_vote_message)
                .setPositiveButton(R.string.close)
                .setNegativeButton(android.R.string.cancel)
                .build()
        }

        fun buildDeleteVote(): AlertSupportFragment {
            return Builder(_context, AlertRequestCode.DELETE_VOTE)
                .setTheme(R.style.ThemeOverlay_App_MaterialAlertDialog_RedConfirm)
                .setTitle(R.string.alert_delete_vote_title)
                .setMessage(R.string.alert_delete_vote_message)
                .setPositiveButton(R.string.delete)
                .setNegativeButton(android.R.string.cancel)
                .build()
        }

        fun buildSendMessageIgnoreFailedFiles(): AlertSupportFragment {
            return Builder(_context, AlertRequestCode.SEND_MESSAGE_IGNORE_FAILED_FILES)
                .setTitle(R.string.file_upload_failed)
                .setMessage(R.string.send_failed_invalid_files_ignore)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.send)
                .setNegativeButton(android.R.string.cancel)
                .build()
        }

        fun buildEndOneOnOneCall(): AlertSupportFragment {
            return Builder(_context, AlertRequestCode.MEET_END_CALL)
                .setTitle(R.string.meet_end_call_title)
                .setMessage(R.string.meet_end_call_message)
                .setPositiveButton(R.string.meet_end_call)
                .setNegativeButton(android.R.string.cancel)
                .build()
        }

        fun buildLeaveMeeting(isHost: Boolean): AlertSupportFragment {
            return Builder(_context, AlertRequestCode.MEET_LEAVE_MEETING)
                .setTitle(R.string.meet_leave_meeting_title)
                .setMessage(R.string.meet_leave_meeting_message)
                .setPositiveButton(R.string.meet_leave_meeting)
                .setNegativeButton(android.R.string.cancel)
                .apply {
                    // Only hosts get the neutral end-meeting button; other users see two buttons.
                    if (isHost) {
                        setNeutralButton(R.string.meet_end_meeting)
                    }
                }
                .build()
        }

        /**
         * @param link when null, the dialog only offers an OK button; otherwise it offers to open the link.
         */
        fun buildInternalRelease(link: String?): AlertSupportFragment {
            // setCancelable(false) means the user must press a button to leave.
            return Builder(_context, AlertRequestCode.INTERNAL_RELEASE)
                .setTitle(R.string.alert_internal_release_title)
                .setMessage(R.string.alert_internal_release_message)
                .setCancelable(false)
                .apply {
                    // Only the nullness of link is used; the link itself is not put into the
                    // arguments. With a link the dialog has open and decline buttons, and without
                    // one the lone OK is the negative button, not the positive one.
                    if (link != null) {
                        setPositiveButton(R.string.action_open_link)
                        setNegativeButton(R.string.action_update_decline)
                    } else {
                        setNegativeButton(android.R.string.ok)
                    }
                }
                .build()
        }

        /**
         * Not cancellable, and the positive button keeps the dialog open, so opening the store
         * does not dismiss it.
         */
        fun buildPaymentLicenseApplied(): AlertSupportFragment {
            return Builder(_context, AlertRequestCode.PAYMENT_LICENSE_APPLIED)
                .setTitle(R.string.alert_payment_license_applied_title)
                .setMessage(R.string.alert_payment_license_applied_message)
                .setCancelable(false)
                .setPositiveButton(R.string.action_open_play_store)
                .setKeepShownOnPositiveClick()
                .build()
        }

        /**
         * Message-only dialog with a single positive OK button.
         */
        fun buildVoteDeleted(): AlertSupportFragment {
            return Builder(_context, AlertRequestCode.VOTE_DELETED)
                .setMessage(R.string.vote_no_longer_exists)
                .setPositiveButton(android.R.string.ok)
                .build()
        }

        /**
         * The positive button is labelled settings; the caller reacts to MEET_PERMISSION_REQUIRED
         * to act on it.
         */
        fun buildMeetPermissionRequired(): AlertSupportFragment {
            return Builder(_context, AlertRequestCode.MEET_PERMISSION_REQUIRED)
                .setMessage(R.string.start_meeting_requires_permission)
                .setPositiveButton(R.string.settings)
                .setNegativeButton(android.R.string.cancel)
                .build()
        }
    }
}
