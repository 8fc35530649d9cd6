/*
 * Shows a dialog that edits the signed-in user's nickname, email, description and avatar, then
 * submits the changes. Launchers are registered at attach time. The view is built and wired in
 * onCreateView. onViewCreated asks EditProfilePresenter for the profile, which comes back through
 * onSelfProfileRetrieved and sets the baseline values. Every text edit and avatar change runs
 * validateUserInput, which enables the Save item only for a valid email with data that differs
 * from the baseline. A new avatar passes from camera or picker through a square crop. Save shows a
 * progress dialog and calls ChatApiPresenter.setUser. The dialog closes in onUserSetSent, and
 * onError shows the error.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.core.os.BundleCompat
import com.google.android.material.textfield.TextInputEditText
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.single.BasePermissionListener
import com.soundcloud.android.crop.Crop
import com.zalvono.dschat.R
import com.zalvono.dschat.data.FileResourcesManager
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.data.contract.BaseActivityResultContract
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.databinding.FragmentEditProfileBinding
import com.zalvono.dschat.ext.convertToContentUri
import com.zalvono.dschat.ext.chatPopupMenuBinding
import com.zalvono.dschat.ext.deleteNewLineIfExists
import com.zalvono.dschat.ext.initialism
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.sendBackPress
import com.zalvono.dschat.ext.setActivatedUserAvatar
import com.zalvono.dschat.ext.setBackgroundColorBySeed
import com.zalvono.dschat.ext.setTextColorBySeed
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.ui.activity.impl.IDialogPlugin
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.mvpview.fragment.IEditProfileMvpView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.EditProfilePresenter
import com.zalvono.dschat.ui.state.user.SelfProfile
import com.zalvono.dschat.util.ChatUtil
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.PackageUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.launcher.LauncherContractProvider
import com.zalvono.dschat.util.launcher.LauncherRequestProvider
import com.zalvono.dschat.util.permission.DexterUtil
import com.zalvono.dschat.util.permission.PermissionItem
import com.zalvono.dschat.widget.popupmenu.EditAvatarPopupMenu
import java.io.File
import java.io.IOException
import javax.inject.Inject

/**
 * Acts as the view for two presenters. EditProfilePresenter supplies profile data, and
 * ChatApiPresenter sends the update.
 */
class EditProfileDialogFragment : BaseDialogFragment(), IEditProfileMvpView,
    IChatApiView {

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    @Inject
    lateinit var _accountManager: AccountManager

    @Inject
    lateinit var _permissionRepository: PermissionRepository

    @Inject
    lateinit var _fileResourcesManager: FileResourcesManager

    /**
     * The injected setter goes through presenterBinding, so these properties are read through the
     * delegate rather than a backing field.
     */
    @set:Inject
    var _presenter: EditProfilePresenter by presenterBinding()

    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding()

    /**
     * for save.
     */
    private var _avatarUri: Uri? = null

    /**
     * for save.
     */
    private var _isPhotoChanged: Boolean = false

    /**
     * for save.
     */
    private var _isPhotoRemoved: Boolean = false

    /**
     * These four are the baseline for isUserDataChanged. They are overwritten each time a profile
     * arrives.
     */
    private var _originalName: String = ""
    private var _originalNickName: String = ""
    private var _originalEmail: String = ""
    private var _originalDescription: String = ""

    /**
     * Seed for the initials text and background colours when no image is shown.
     */
    private var _myDsmUid: Long = 0L
    /**
     * A value above 0 makes updateAvatar load the avatar from the server.
     */
    private var _avatarVersion: Long = 0L

    private var _binding: FragmentEditProfileBinding by viewBinding()

    /**
     * File URI of the temp file handed to the camera. It is kept, and saved in state, so the
     * camera result can be cropped even after recreation.
     */
    private var _cameraOutputUri: Uri? = null

    private var _cameraLauncher: ActivityResultLauncher<Intent>? = null
    private var _pickLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    private var _cropLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Each popup action changes the avatar state and then revalidates, so Save reflects the new
     * photo flags.
     */
    private val _editAvatarPopupMenu: EditAvatarPopupMenu by chatPopupMenuBinding {
        EditAvatarPopupMenu(layoutInflater) { action ->
            when (action) {
                EditAvatarPopupMenu.Action.UseCamera -> launchCamera()
                EditAvatarPopupMenu.Action.FromPhoto -> _pickLauncher?.launch(LauncherRequestProvider.providePhotoPicker(true))
                EditAvatarPopupMenu.Action.RemovePhoto -> {
                    _avatarUri = null
                    _isPhotoRemoved = true
                    // The removal counts as a change only if the server holds an avatar. Version 3
                    // gives true. Version 0, where only a local crop is being discarded, gives
                    // false.
                    _isPhotoChanged = _avatarVersion > 0
                    loadAvatarLocal(_binding)
                    validateUserInput()
                }
            }
        }
    }

    /**
     * Launchers are registered here because registerForActivityResult must run before the fragment
     * is created.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initActivityLauncher()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a recreated fragment has a bundle. The baseline strings fall back to empty when a
        // key is absent.
        savedInstanceState?.run {
            _avatarUri = if (containsKey(ARG_AVATAR_URI)) BundleCompat.getParcelable(this, ARG_AVATAR_URI, Uri::class.java) else null
            _avatarVersion = getLong(ARG_AVATAR_VERSION)
            _isPhotoRemoved = getBoolean(ARG_IS_PHOTO_REMOVED)
            _isPhotoChanged = getBoolean(ARG_IS_PHOTO_CHANGED)
            _cameraOutputUri = if (containsKey(ARG_CAMERA_OUTPUT_URI)) BundleCompat.getParcelable(this, ARG_CAMERA_OUTPUT_URI, Uri::class.java) else null

            _originalName = getString(ARG_NAME).orEmpty()
            _originalNickName = getString(ARG_NICKNAME).orEmpty()
            _originalEmail = getString(ARG_EMAIL).orEmpty()
            _originalDescription = getString(ARG_DESCRIPTION).orEmpty()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentEditProfileBinding.inflate(layoutInflater, container, false)
        // The save item starts disabled and is enabled only by validateUserInput.
        binding.setToolbar()
        binding.setLayoutFrame()
        binding.setNickname()
        binding.setEmail()
        binding.setDescription()

        _binding = binding

        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the profile flow. Its result arrives in onSelfProfileRetrieved once the binding
        // exists.
        _presenter.flowOnSelfProfile()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a change to the nickname permission made elsewhere is picked up
        // on return.
        _presenter.updateReadonlyNickname(_permissionRepository.isNicknameReadonly)
    }

    private fun FragmentEditProfileBinding.setToolbar() {
        toolbar.setNavigationOnClickListener { sendBackPress() }
        toolbar.menu.findItem(R.id.save)?.run {
            isEnabled = false
            setOnMenuItemClickListener {
                save()
                true
            }
        }
    }

    private fun FragmentEditProfileBinding.setLayoutFrame() {
        layoutFrame.setOnClickListener {
            showOption()
        }
    }

    private fun FragmentEditProfileBinding.setNickname() {
        nickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            // Keeps the avatar initials in step with the typed nickname. Blank or whitespace-only
            // text falls back to the initials of the profile name.
            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    deleteNewLineIfExists()
                    _binding.layoutAvatar.initialism.text = s
                            .trim().toString()
                            .initialism
                            .ifEmpty { _originalName.initialism }
                    validateUserInput()
                }
            }
        })
    }

    private fun FragmentEditProfileBinding.updateNicknameVisible(mode: IEditProfileMvpView.NicknameReadonly) {
        when (mode) {
            // Disable means the nickname is editable, so only the input is shown.
            IEditProfileMvpView.NicknameReadonly.Disable -> {
                nicknameDisabled.visibility = View.GONE
                nicknameInputLayout.visibility = View.VISIBLE
            }
            is IEditProfileMvpView.NicknameReadonly.Enable -> {
                // With a name, the read-only row is shown. The input becomes INVISIBLE rather than
                // GONE, so it still holds its layout space.
                if (mode.name.isEmpty()) {
                    nicknameDisabled.visibility = View.GONE
                    nicknameInputLayout.visibility = View.GONE
                } else {
                    nicknameDisabled.visibility = View.VISIBLE
                    nicknameInputLayout.visibility = View.INVISIBLE
                }
            }
        }
    }

    private fun FragmentEditProfileBinding.setEmail() {
        // A read-only email field is disabled, but its watcher still revalidates.
        email.isEnabled = !_permissionRepository.isEmailReadonly
        email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    deleteNewLineIfExists()
                    validateUserInput()
                }
            }
        })
    }

    private fun FragmentEditProfileBinding.setDescription() {
        description.isEnabled = !_permissionRepository.isDescReadonly
        description.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) = validateUserInput()
        })
    }

    private fun initActivityLauncher() {
        // A successful capture is cropped from the file URI stored before launch. Cancelled or
        // failed captures are ignored.
        _cameraLauncher = registerForActivityResult(BaseActivityResultContract()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                _cameraOutputUri?.also {
                    beginCrop(it)
                }
            }
        }

        // A picked photo goes straight to cropping.
        _pickLauncher = LauncherContractProvider.provideSinglePhotoPicker(this) {
            beginCrop(it)
        }

        // Every crop result, cancelled ones included, is passed to handleCrop, which acts only on
        // OK or error codes.
        _cropLauncher = registerForActivityResult(BaseActivityResultContract()) { result ->
            handleCrop(result.resultCode, result.data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null URI is stored as a null value. onCreate then reads it back as null because the
        // key exists.
        outState.putParcelable(ARG_AVATAR_URI, _avatarUri)
        outState.putLong(ARG_AVATAR_VERSION, _avatarVersion)
        outState.putBoolean(ARG_IS_PHOTO_REMOVED, _isPhotoRemoved)
        outState.putBoolean(ARG_IS_PHOTO_CHANGED, _isPhotoChanged)
        outState.putParcelable(ARG_CAMERA_OUTPUT_URI, _cameraOutputUri)
        outState.putString(ARG_NICKNAME, _originalNickName)
        outState.putString(ARG_EMAIL, _originalEmail)
        outState.putString(ARG_DESCRIPTION, _originalDescription)
    }

    override fun onSelfProfileRetrieved(
        profile: SelfProfile,
        readonlyMode: IEditProfileMvpView.NicknameReadonly
    ) {
        // Stores the baseline before filling the fields. The setText calls fire the watchers,
        // which then compare against the new values and leave Save disabled.
        _myDsmUid = profile.dsmUid
        _avatarVersion = profile.avatarVersion
        _originalName = profile.name
        _binding.updateNickname(profile.nickname, readonlyMode)
        _binding.updateEmail(profile.email)
        _binding.updateDescription(profile.description)
        _binding.updateAvatar(profile.userId)
    }

    private fun FragmentEditProfileBinding.updateAvatar(userId: Int) {
        // A removed photo or a version of 0 shows the local image or the initials instead of the
        // server avatar.
        if (!_isPhotoRemoved && _avatarVersion > 0) {
            loadAvatarRemote(this, AvatarLoader.Model.UserAvatar(userId, _avatarVersion, "L", _accountManager.userEntry))
        } else {
            loadAvatarLocal(this)
        }
    }

    private fun FragmentEditProfileBinding.updateNickname(name: String, readonlyMode: IEditProfileMvpView.NicknameReadonly) {
        _originalNickName = name
        nickname.setText(name)
        if (readonlyMode is IEditProfileMvpView.NicknameReadonly.Enable) {
            // The subtitle carries the name the read-only row displays.
            nicknameDisabled.subTitle = readonlyMode.name
        }
        updateNicknameVisible(readonlyMode)
    }

    private fun FragmentEditProfileBinding.updateEmail(email: String) {
        _originalEmail = email
        this.email.setText(email)
    }

    private fun FragmentEditProfileBinding.updateDescription(description: String) {
        _originalDescription = description
        this.description.setText(description)
    }

    private fun loadAvatarRemote(binding: FragmentEditProfileBinding, model: AvatarLoader.Model.UserAvatar) {
        // A load failure is only logged, and the view keeps whatever it showed before.
        binding.layoutAvatar.setActivatedUserAvatar(model, this)
            ?.onFailure { e -> LoggerUtil.e(TAG, RuntimeException("loadAvatarImage() failed: $e")) }
    }

    private fun loadAvatarLocal(binding: FragmentEditProfileBinding) {
        // A local image takes priority. The initials and seed background are cleared so they don't
        // show behind it.
        _avatarUri?.let {
            binding.layoutAvatar.initialism.visibility = View.GONE
            binding.layoutAvatar.avatar.background = null
            binding.layoutAvatar.avatar.setImageIcon(null)
            binding.layoutAvatar.avatar.setImageURI(it)
            return
        }
        // With no local image, both image sources are cleared and the initials are coloured from
        // _myDsmUid.
        binding.layoutAvatar.initialism.visibility = View.VISIBLE
        binding.layoutAvatar.avatar.setImageIcon(null)
        binding.layoutAvatar.avatar.setImageURI(null)

        binding.layoutAvatar.initialism.setTextColorBySeed(_myDsmUid)
        binding.layoutAvatar.avatar.setBackgroundColorBySeed(_myDsmUid)
    }

    override fun onUserSetSent() {
        // The dialog closes only after the progress dialog is gone. The state-loss variant avoids
        // a crash if state was already saved.
        dismissProgressDialog {
            dismissAllowingStateLoss()
        }
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)
        when (requestId) {
            // Request id 2 matches the one passed to showProgressDialog in save. Cancelling it
            // drops the pending set_user call.
            PROGRESS_REQUEST_SET_USER -> _apiPresenter.cancelDisposable("set_user")
        }
    }

    override fun onError(ex: Throwable) {
        dismissProgressDialog {
            showExceptionError(ex)
        }
    }

    private fun validateUserInput() {
        val item = _binding.toolbar.menu.findItem(R.id.save)
        val nickname = _binding.nickname.trim()
        val email = _binding.email.trim()
        // An empty email is allowed. Only a non-empty invalid one shows the error and disables
        // Save.
        if (email.isNotEmpty() && !ChatUtil.validateEmail(email)) {
            _binding.emailInputLayout.error = getString(R.string.error_bademail)
            item.isEnabled = false
            return
        }
        _binding.emailInputLayout.error = null
        val description = _binding.description.trim()

        // Fields are compared trimmed. If the baseline nickname is "ann" and the user types "ann
        // ", nothing has changed, and Save stays off unless a photo changed.
        item.isEnabled = isUserDataChanged(nickname, email, description) || _isPhotoChanged
    }

    private fun isUserDataChanged(nickname: String, email: String, description: String): Boolean {
        return !(_originalNickName == nickname &&
                _originalEmail == email &&
                _originalDescription == description)
    }

    private fun TextInputEditText.trim(): String {
        return text?.trim().orEmpty()
    }

    private fun save() {
        // The untrimmed field text is what gets submitted.
        val nickname = _binding.nickname.text.toString()
        val email = _binding.email.text.toString()
        val desc = _binding.description.text.toString()
        // The path is taken from the file URI returned by the crop. With no new local image,
        // fileAvatar is null and removal is signalled only by _isPhotoRemoved.
        val path = _avatarUri?.path
        val fileAvatar = path?.run { File(this) }

        showProgressDialog(PROGRESS_REQUEST_SET_USER)
        _apiPresenter.setUser(nickname, desc, email, fileAvatar, _isPhotoRemoved)
    }

    private fun showOption() {
        // Removal is offered when a local crop or a server avatar exists and it isn't already
        // removed. Version 5 without a removal gives true. Version 0 with no local URI gives
        // false.
        val enableRemove = (_avatarUri != null || _avatarVersion != 0L) && !_isPhotoRemoved
        _editAvatarPopupMenu.setup(enableRemove)
        _editAvatarPopupMenu.show(_binding.layoutFrame)
    }

    private fun beginCrop(uri: Uri) {
        // A detached fragment has no context, so nothing is launched.
        val context = context ?: return
        try {
            // If the temp file cannot be created, getOrNull yields null and the crop is skipped
            // without a message.
            _fileResourcesManager
                .newMiscAvatarTempFile()
                .getOrNull()
                ?.let { Uri.fromFile(it) }
                ?.let { targetUri ->
                    val intent = Crop.of(uri, targetUri).asSquare().getIntent(context)
                    _cropLauncher?.launch(intent)
                }
        } catch (ex: IOException) {
            Log.e(TAG, "beginCrop() failed: ", ex)
        }
    }

    private fun handleCrop(resultCode: Int, result: Intent?) {
        when (resultCode) {
            // A successful crop replaces any pending removal and marks the photo as changed.
            Activity.RESULT_OK -> {
                _avatarUri = Crop.getOutput(result)
                _isPhotoRemoved = false
                _isPhotoChanged = true
                loadAvatarLocal(_binding)
                validateUserInput()
            }
            // Other result codes, such as cancel, leave the avatar state unchanged.
            Crop.RESULT_ERROR -> {
                val e = Crop.getError(result)
                val message = e.message.orEmpty()
                // The alert needs an activity, so nothing is shown after detachment.
                activity?.let { activity ->
                    val dialog: IDialogPlugin = AlertDialogFragment.Builder(activity)
                        .setTitle(R.string.error)
                        .setMessage(message)
                        .setPositiveButton(R.string.str_ok)
                        .build()
                    dialog.tryShow(activity, childFragmentManager)
                }
            }
        }
    }

    private fun launchCamera() {
        val context = context ?: return
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Returns without any feedback when no app can handle image capture.
        if (intent.resolveActivity(context.packageManager) == null) {
            return
        }

        // A temp-file failure shows an alert and stops before any permission request.
        val newTempFile = _fileResourcesManager.newMiscCameraTempFile().getOrElse { ex ->
            showCreateTempFileErrorAlertDialog(ex)
            return
        }

        // The plain file URI is kept for cropping, while the camera app receives a content URI
        // with read and write grants.
        _cameraOutputUri = Uri.fromFile(newTempFile)
        val contentUri = newTempFile.convertToContentUri(context)

        PackageUtil.addReadWriteUriPermission(context, contentUri, intent)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri)

        val activity = activity ?: return
        // The camera launches only once the permission is granted. Denial handling is passed to
        // DexterUtil with the camera item.
        DexterUtil.checkPermission(object : BasePermissionListener() {
            override fun onPermissionGranted(response: PermissionGrantedResponse) {
                _cameraLauncher?.launch(intent)
            }

            override fun onPermissionDenied(response: PermissionDeniedResponse) {
                DexterUtil.onPermissionDenied(activity, response, PermissionItem.CAMERA)
            }
        }, Manifest.permission.CAMERA, activity)
    }

    private fun showCreateTempFileErrorAlertDialog(ex: Throwable) {
        val activity = activity ?: return
        val dialog: IDialogPlugin = AlertDialogFragment.Builder(activity)
            .setTitle(R.string.error)
            .setMessage(ex.message.orEmpty())
            .setCanceledOnTouchOutside(false)
            .setPositiveButton(android.R.string.ok)
            .build()
        dialog.tryShow(activity, childFragmentManager)
    }

    companion object {
        /**
         * Falls back to an empty tag if the class has no simple name.
         */
        private val TAG: String = EditProfileDialogFragment::class.simpleName.orEmpty()

        private const val ARG_AVATAR_URI = "avatar_uri"
        private const val ARG_AVATAR_VERSION = "avatar_version"
        private const val ARG_IS_PHOTO_REMOVED = "is_photo_removed"
        private const val ARG_IS_PHOTO_CHANGED = "is_photo_changed"
        private const val ARG_CAMERA_OUTPUT_URI = "camera_output_uri"
        private const val ARG_NAME = "name"
        private const val ARG_NICKNAME = "nickname"
        private const val ARG_EMAIL = "email"
        private const val ARG_DESCRIPTION = "description"

        /**
         * Ties showProgressDialog in save to the cancel branch in onProgressCancelRequest.
         */
        private const val PROGRESS_REQUEST_SET_USER: Int = 2

        fun newInstance(): EditProfileDialogFragment {
            return EditProfileDialogFragment()
        }
    }
}
