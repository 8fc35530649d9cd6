/*
 * Shows one user's profile in a dialog and lets the viewer edit their own profile or open an
 * anonymous channel with another user. newInstance stores the user id and onCreate reads it back.
 * onViewCreated asks ProfilePresenter for the profile, and onProfileRetrieved fills each view with
 * the result. The action button calls initiateAnonymous. An existing channel is entered at once. A
 * missing channel shows a progress dialog and is created through ChatApiPresenter, and
 * onAnonymousCreateSent or onError ends that wait.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.databinding.FragmentProfileBinding
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.setActivatedUserAvatar
import com.zalvono.dschat.ext.setDisabledUserAvatar
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.mvpview.IProfileMvpView
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.ProfilePresenter
import com.zalvono.dschat.ui.state.user.UserProfile
import javax.inject.Inject

class ProfileDialogFragment : BaseDialogFragment(), IProfileMvpView, IChatApiView {

    /**
     * Actions reported to the Callback; Enter carries the id of the channel to open.
     */
    sealed class Action {
        data class Enter(val channelId: Int) : Action()
    }

    interface Callback : LiveCallback {
        fun onProfileAction(action: Action)
    }

    @Inject
    lateinit var _accountManager: AccountManager

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    /**
     * Injection writes both presenters through their setters, and reads go through the delegates
     * returned by presenterBinding.
     */
    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding()

    @set:Inject
    var _presenter: ProfilePresenter by presenterBinding()

    /**
     * The callback may be null; in that case enterAnonymous only dismisses the dialog.
     */
    private val _callback: Callback? by liveCallback<Callback>()

    private var _binding: FragmentProfileBinding by viewBinding()

    // Placeholder until the user id argument is read in onCreate
    private var _userId = ChatUserEntity.ID_EMPTY_USER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the key is missing, Bundle.getInt returns 0. With no arguments at all, the
            // placeholder id stays.
            _userId = it.getInt(ARG_USER_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentProfileBinding.inflate(inflater, container, false).also {
            // The toolbar is wired on the fresh binding because _binding is only assigned on the
            // next line.
            setToolbar(it)
        }
        _binding = binding
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts after super.onViewCreated, and the result comes back through
        // onProfileRetrieved.
        _presenter.flowOnProfile(userId = _userId)
    }

    private fun setToolbar(binding: FragmentProfileBinding) {
        binding.toolbar.setNavigationOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun updateAvatar(binding: FragmentProfileBinding, profile: UserProfile) {
        val avatarVersion = profile.avatarVersion.orZero()
        when {
            // A non-null hasTalkedToDisabled marks the user as disabled. The disabled avatar is
            // shown and both loading branches are skipped.
            profile.hasTalkedToDisabled != null -> {
                binding.layoutAvatar.setDisabledUserAvatar(profile.displayName)
                return
            }
        }
        when {
            // Only a positive version loads the stored avatar. For example, a version of 0 falls
            // through to the name-based avatar built from displayName and dsmUid.
            avatarVersion > 0 -> {
                val model = AvatarLoader.Model.UserAvatar(
                    _userId,
                    avatarVersion,
                    "L",
                    _accountManager.userEntry
                )
                binding.layoutAvatar.setActivatedUserAvatar(model, this)
            }

            else -> {
                binding.layoutAvatar.setActivatedUserAvatar(profile.displayName, profile.dsmUid)
            }
        }
    }

    private fun updateName(binding: FragmentProfileBinding, name: String?) {
        binding.name.text = name
    }

    private fun updateStatus(binding: FragmentProfileBinding, isOnline: Boolean) {
        when {
            isOnline -> {
                binding.status.setText(R.string.active)
                binding.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.status_active, 0, 0, 0)
            }

            else -> {
                binding.status.setText(R.string.away)
                binding.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.status_away, 0, 0, 0)
            }
        }
    }

    private fun updateEmail(binding: FragmentProfileBinding, email: String) {
        binding.email.text = email
        binding.email.isVisible = email.isNotEmpty()
    }

    private fun updateDescription(binding: FragmentProfileBinding, description: String) {
        binding.description.text = description
        binding.description.isVisible = description.isNotEmpty()
    }

    private fun updateAction(binding: FragmentProfileBinding, profile: UserProfile) {
        // The button is hidden only when hasTalkedToDisabled is false. When it is null the button
        // reads conversate, and when it is true it reads view. The viewer's own profile always
        // gets the edit profile label.
        binding.actionBtn.isVisible = profile.hasTalkedToDisabled != false
        val myUserId = _preferencesHelper.getMyUserId()
        when {
            _userId == myUserId -> {
                binding.actionBtn.setText(R.string.edit_profile)
            }

            profile.hasTalkedToDisabled == null -> {
                binding.actionBtn.setText(R.string.conversate)
            }

            else -> {
                binding.actionBtn.setText(R.string.view)
            }
        }
        // The click checks only whether the profile is the viewer's own, so both the view and
        // conversate labels start initiateAnonymous. myUserId is captured when the profile is
        // bound, not when the button is clicked.
        binding.actionBtn.setOnClickListener {
            when {
                _userId == myUserId -> {
                    // Without an attached activity the click does nothing.
                    val containerActivity = activity ?: return@setOnClickListener
                    EditProfileDialogFragment.newInstance()
                        .tryShow(containerActivity, childFragmentManager)
                }

                else -> {
                    _presenter.initiateAnonymous(userId = _userId)
                }
            }
        }
    }

    override fun onProfileRetrieved(profile: UserProfile) {
        updateAvatar(_binding, profile)
        updateName(_binding, profile.displayName)
        updateStatus(_binding, profile.isOnline)
        updateEmail(_binding, profile.email)
        updateDescription(_binding, profile.description)
        updateAction(_binding, profile)
    }

    override fun onAnonymousExist(channelId: Int) {
        // An existing channel is entered directly, without creating a new one.
        enterAnonymous(channelId)
    }

    override fun onAnonymousEmpty(userId: Int) {
        // The progress dialog is tagged with REQUEST_ID_INIT_ANONYMOUS so that cancelling it can
        // stop this creation in onProgressCancelRequest.
        showProgressDialog(REQUEST_ID_INIT_ANONYMOUS)
        _apiPresenter.createAnonymous(userId)
    }

    override fun onAnonymousCreateSent(channelId: Int) {
        // Entry runs inside the callback passed to dismissProgressDialog.
        dismissProgressDialog {
            enterAnonymous(channelId)
        }
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)
        // Only the anonymous-creation request has work to cancel here. It cancels what
        // ChatApiPresenter holds under the anonymous_create key.
        when (requestId) {
            REQUEST_ID_INIT_ANONYMOUS -> {
                _apiPresenter.cancelDisposable("anonymous_create")
            }
        }
    }

    override fun onError(ex: Throwable) {
        // The error is shown from the callback passed to dismissProgressDialog, the same path a
        // successful creation takes.
        dismissProgressDialog {
            showExceptionError(ex)
        }
    }

    private fun enterAnonymous(channelId: Int) {
        // With no callback the action is dropped, but the dialog still closes.
        // dismissAllowingStateLoss does not throw if state was already saved.
        _callback?.onProfileAction(Action.Enter(channelId))
        dismissAllowingStateLoss()
    }

    companion object {

        private val TAG = ProfileDialogFragment::class.simpleName.orEmpty()

        private const val ARG_USER_ID = "user_id"

        private const val REQUEST_ID_INIT_ANONYMOUS = 1

        @JvmStatic
        fun newInstance(userId: Int) = ProfileDialogFragment().apply {
            val args = Bundle().apply {
                putInt(ARG_USER_ID, userId)
            }
            arguments = args
        }

    }

}
