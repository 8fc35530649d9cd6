/*
 * Shows a dialog for renaming a scanned file, pre-filled with a timestamped default name. On OK,
 * the file is copied to the new name in the same directory and the old file is deleted. The
 * resulting Uri goes to a Callback, and only then is the dialog dismissed. The source Uri comes
 * from the arguments that newInstance sets. The callback is looked up again on each read, from the
 * parent fragment or else the hosting context.
 */
package com.zalvono.dschat.ui.fragment.dialog.modal

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toFile
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.FragmentEditScannedFilenameBinding
import com.zalvono.dschat.ext.copyTo
import com.zalvono.dschat.ext.deleteIfExists
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.sylibx.webapi.extension.require
import java.io.File
import java.io.FileNotFoundException
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class EditScannedFilenameDialogFragment : BaseDialogFragment() {

    companion object {

        private val TAG = EditScannedFilenameDialogFragment::class.simpleName.orEmpty()

        private const val DEFAULT_SCAN_FILE_NAME_PREFIX = "Scan_"

        private const val ARG_SCANNED_FILE_URI = "scanned_file_uri"

        /**
         * @param scannedFileUri - [Uri] to new-generated scanned file.
         */
        fun newInstance(scannedFileUri: Uri) = EditScannedFilenameDialogFragment().apply {
            // The Uri is kept in the arguments Bundle rather than a field, so it is still there
            // when the framework recreates the fragment.
            arguments = Bundle().apply {
                putParcelable(ARG_SCANNED_FILE_URI, scannedFileUri)
            }
        }
    }

    /**
     * requireNotNull makes the first read throw IllegalArgumentException when the arguments are
     * missing or hold no Uri under the key.
     */
    private val _fileUri: Uri by unsafeLazy {
        requireNotNull(arguments?.let {
            if (it.containsKey(ARG_SCANNED_FILE_URI)) {
                BundleCompat.getParcelable(it, ARG_SCANNED_FILE_URI, Uri::class.java)
            } else {
                null
            }
        })
    }

    /**
     * Read once, so the placeholder, the pre-filled text and the empty-input fallback all share
     * one timestamp; with no context it is an empty string.
     */
    private val _defaultFilename: String by unsafeLazy {
        context?.let {
            DEFAULT_SCAN_FILE_NAME_PREFIX + DateTimeUtil.getDateTime(it, System.currentTimeMillis(), false)
        }.orEmpty()
    }

    private var _binding: FragmentEditScannedFilenameBinding by viewBinding()

    private val _callback: Callback? by LiveCallbackDelegate()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no activity the base dialog is returned, with no view or buttons.
        val activity = getActivity() ?: return super.onCreateDialog(savedInstanceState)

        _binding = FragmentEditScannedFilenameBinding.inflate(layoutInflater).apply {
            setEditTextInput()
            setEditFilename()
        }
        // The positive button gets a null listener here because its real listener is attached once
        // the dialog is shown.
        val dialog = MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setTitle(R.string.edit_name)
            .setView(_binding.root)
            .setPositiveButton(android.R.string.ok, null)
            .setCancelable(true)
            .create()
        dialog.setCanceledOnTouchOutside(false)
        // Buttons exist only after show; replacing the click listener stops the automatic dismiss,
        // so the dialog stays open unless actionAndDismiss runs.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                processEditFilename(activity)
            }
        }
        return dialog
    }

    private fun FragmentEditScannedFilenameBinding.setEditTextInput() {
        editTextInput.placeholderText = _defaultFilename
    }

    private fun FragmentEditScannedFilenameBinding.setEditFilename() {
        editFilename.setText(_defaultFilename)
    }

    private fun processEditFilename(activity: Activity) {
        // Only a zero-length text falls back; if the user clears the field, the name becomes the
        // default plus the suffix.
        val filename = _binding.editFilename.text.orEmpty().ifEmpty {
            _defaultFilename
        }
        // The input layout's suffix text is appended to form the full file name, so the suffix is
        // never typed by the user.
        val suffix = _binding.editTextInput.suffixText.orEmpty()
        try {
            // rename gives null when there is no activity, the file is gone or a file of the new
            // name already exists (the scan's own name too), and then the original Uri is passed
            // on unchanged.
            val newFileUri = rename(_fileUri, filename + suffix) ?: _fileUri
            _callback?.run { actionAndDismiss(Action.Done(newFileUri)) }
        } catch (e: FileNotFoundException) {
            // A FileNotFoundException shows an alert in the child fragment manager, and the edit
            // dialog stays open for another try.
            getActivity()
                ?.let {
                    AlertDialogFragment.Builder(it)
                        .setTitle(R.string.send_failed)
                        .setMessage(R.string.error_max_length_exceeded)
                        .setPositiveButton(android.R.string.ok)
                        .build()
                        .tryShow(it, childFragmentManager)
                }
        } catch (e: Exception) {
            // Any other failure is only logged; the dialog stays open and no callback fires.
            LoggerUtil.e("$TAG::processEditFilename() failed: ", e)
        }
    }

    /**
     * Returns what copyTo gives for the new file Uri, or null when no rename is attempted.
     */
    private fun rename(fileUri: Uri, newFilename: String): Uri? {
        val activity = getActivity() ?: return null
        val file = fileUri.toFile()
        // Both the source and the target sit in the same parent directory; an existing target is
        // never overwritten.
        if (!file.exists() || File(file.parent, newFilename).exists()) {
            return null
        }
        return Uri.fromFile(File(file.parent, newFilename)).let {
            val newFile = activity.contentResolver.copyTo(fileUri, it)
            // The original is deleted only after copyTo returns, so if the copy throws, the scan
            // is left in place.
            file.deleteIfExists()
            newFile
        }
    }

    /**
     * The callback runs before dismissAllowingStateLoss, so it receives the action while the
     * dialog is still attached.
     */
    private fun Callback.actionAndDismiss(action: Action) {
        onEditScannedFilenameAction(action)
        dismissAllowingStateLoss()
    }

    sealed interface Action {

        data class Done(
            val fileUri: Uri,
        ) : Action
    }

    // Resolves the callback from a valid parent fragment first, then from the hosting context.
    private class LiveCallbackDelegate : ReadOnlyProperty<Fragment, Callback?> {
        /**
         * A parent fragment that is a Callback and passes validate() wins over the context;
         * otherwise the result is null.
         */
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Callback? =
            (thisRef.parentFragment?.validate() as? Callback) ?: (thisRef.context as? Callback)
    }

    interface Callback : LiveCallback {

        fun onEditScannedFilenameAction(action: Action)
    }
}
