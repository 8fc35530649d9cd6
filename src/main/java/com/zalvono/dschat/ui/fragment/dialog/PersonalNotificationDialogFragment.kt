/*
 * Shows a dialog for one channel's personal notification settings, built from a ChannelPreference
 * passed in the fragment arguments. onCreate turns that preference into the starting Action: Mute
 * or UnMute, carrying its notification type. A switch toggles mute and shows or hides the radio
 * group, and the radio group picks a type. Both listeners go through updateAction, which reports
 * to the resolved Callback only when the new Action differs from the current one.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.zalvono.dschat.data.account.repository.PreferencesRepository
import com.zalvono.dschat.data.local.room.entity.model.ChannelPreference
import com.zalvono.dschat.data.model.isByAdminConsole
import com.zalvono.dschat.databinding.FragmentPersonalNotificationBinding
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import javax.inject.Inject
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.parcelize.Parcelize

class PersonalNotificationDialogFragment : BaseDialogFragment() {

    /**
     * Equality of these data classes compares both the variant and notificationType, which is what
     * updateAction relies on to drop repeated selections.
     */
    sealed class Action(open val notificationType: String) : Parcelable {
        @Parcelize
        data class Mute(override val notificationType: String) : Action(notificationType)

        @Parcelize
        data class UnMute(override val notificationType: String) : Action(notificationType)
    }

    private lateinit var _action: Action

    private var _binding: FragmentPersonalNotificationBinding by viewBinding()

    @Inject
    lateinit var _preferencesRepository: PreferencesRepository

    /**
     * Reads the preference from the arguments set by newInstance, and throws
     * IllegalArgumentException if the key is absent.
     */
    private val _preference: ChannelPreference by unsafeLazy {
        arguments?.let {
            if (it.containsKey(ARG_CHANNEL_PREFERENCE)) {
                BundleCompat.getParcelable(it, ARG_CHANNEL_PREFERENCE, ChannelPreference::class.java)
            } else {
                null
            }
        } ?: throw IllegalArgumentException(Unit.toString())
    }

    // Resolved on every access: the parent fragment first, then the hosting context.
    private val _callback: Callback? by object : ReadOnlyProperty<Fragment, Callback?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Callback? =
            parentFragment?.validate() as? Callback ?: context as? Callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so _action is set before any listener can call updateAction.
        // For example, a muted preference whose notificationMobile is "mention" starts as
        // Mute("mention").
        _action = if (_preference.isNotificationMute) {
            Action.Mute(_preference.notificationMobile)
        } else {
            Action.UnMute(_preference.notificationMobile)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPersonalNotificationBinding.inflate(inflater, container, false).also { binding ->
            setToolbar(binding)
            setNotification(binding)
            setNotifyMeSection(binding)
        }
        return _binding.root
    }

    private fun setToolbar(binding: FragmentPersonalNotificationBinding) {
        with(binding.toolbar) {
            setNavigationOnClickListener {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun setNotification(binding: FragmentPersonalNotificationBinding) {
        // The checked state is set before the listener is attached, so the initial value sends no
        // callback.
        binding.notification.isChecked = !_preference.isNotificationMute
        binding.notification.setOnCheckedChangeListener { _, isChecked ->
            binding.groupRadio.isGone = !isChecked
            // Toggling keeps the current type and only flips the variant, so Mute("mention")
            // becomes UnMute("mention").
            updateAction { action ->
                if (isChecked) {
                    Action.UnMute(action.notificationType)
                } else {
                    Action.Mute(action.notificationType)
                }
            }
        }
    }

    private fun setNotifyMeSection(binding: FragmentPersonalNotificationBinding) {
        binding.groupRadio.isVisible = !_preference.isNotificationMute
        // For preferences flagged by isByAdminConsole, the checked radio comes from the
        // repository's notify type rather than the channel's own value.
        val notificationType =
            if (_preference.isByAdminConsole()) _preferencesRepository.getNotifyType()
            else _preference.notificationMobile
        updateCheckedViewByNotificationType(binding, notificationType)
        // Attached after the initial check is applied, so restoring the saved type sends no
        // callback. Every radio choice yields UnMute, since the group is only visible while the
        // switch is on.
        binding.groupRadio.setOnCheckedChangeListener { layoutId ->
            when (layoutId) {
                binding.allMessages.id -> updateAction { Action.UnMute("all") }
                binding.mentions.id -> updateAction { Action.UnMute("mention") }
                binding.mentionsOrComments.id -> updateAction { Action.UnMute("mention_subscribe") }
            }
        }
    }

    private fun updateCheckedViewByNotificationType(binding: FragmentPersonalNotificationBinding, notificationType: String) {
        // Any type other than the three known strings returns early and leaves every radio
        // unchecked.
        val layoutId = when (notificationType) {
            "all" -> binding.allMessages.id
            "mention" -> binding.mentions.id
            "mention_subscribe" -> binding.mentionsOrComments.id
            else -> return
        }
        binding.groupRadio.setCheckedViewId(layoutId)
    }

    private inline fun updateAction(
        crossinline newActionBlock: (Action) -> Action,
    ) {
        // The current action is passed to the block. Picking "mention" while the action is already
        // UnMute("mention") gives an equal value, so no callback fires.
        val newAction = _action.run(newActionBlock)
        if (_action != newAction) {
            _action = newAction
            // If neither the parent fragment nor the context implements Callback, the change is
            // kept in _action but reported to no one.
            _callback?.onPersonalNotificationAction(newAction)
        }
    }

    interface Callback : LiveCallback {
        fun onPersonalNotificationAction(action: Action)
    }

    companion object {
        private val TAG: String = PersonalNotificationDialogFragment::class.simpleName ?: ""
        private const val ARG_CHANNEL_PREFERENCE = "channel_preference"
        /**
         * Stores the preference in the arguments so the lazy _preference can read it back after
         * the fragment is recreated.
         */
        fun newInstance(channelPreference: ChannelPreference): PersonalNotificationDialogFragment = PersonalNotificationDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_CHANNEL_PREFERENCE, channelPreference)
            }
        }
    }
}
