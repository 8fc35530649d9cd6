/*
 * Backs a comment dialog for a single channel, whose id comes from the saved state through a
 * delegate. It exposes upload permission, hashtags, mention users and a send-permission flag as
 * observable streams. It forwards image preview and recent-emoji work to helpers and repositories.
 * The hashtag and permission flows are built inside flow builders, so the channel id is read only
 * when collection starts. The init block starts mention collection on the IO dispatcher, and
 * Factory builds each instance with a SavedStateHandle taken from CreationExtras.
 */
package com.zalvono.dschat.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.zalvono.dschat.data.account.entry.ChannelEntry
import com.zalvono.dschat.data.account.repository.ChannelHashtagRepository
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository
import com.zalvono.dschat.data.account.repository.EmojiRepository
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound
import com.zalvono.dschat.ext.stateInEagerly
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.dialog.CommentDialogFragment
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper
import com.zalvono.dschat.ui.state.user.MentionUserListPayload
import com.zalvono.dschat.ui.viewmodel.delegate.ChannelIdProviderDelegate
import com.zalvono.dschat.ui.viewmodel.delegate.IAllowUploadProvider
import com.zalvono.dschat.ui.viewmodel.delegate.IChannelIdProvider
import com.zalvono.dschat.ui.viewmodel.helper.ImagePreviewViewModelHelper
import com.zalvono.dschat.ui.viewmodel.helper.UserMentionViewModelHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * The underscore-prefixed parameters are injected collaborators. Only _channelPostPermissionHelper
 * is internal, so other code in the module can reach it through this ViewModel.
 */
@FragmentScope
class CommentViewModel(
  savedStateHandle: SavedStateHandle,
  private val _permissionRepository: PermissionRepository,
  private val _channelPermissionRepository: ChannelPermissionRepository,
  private val _emojiRepository: EmojiRepository,
  private val _channelHashtagRepository: ChannelHashtagRepository,
  private val _userMentionViewModelHelper: UserMentionViewModelHelper,
  private val _imagePreviewViewModelHelper: ImagePreviewViewModelHelper,
  private val _channelEntry: ChannelEntry,
  internal val _channelPostPermissionHelper: ChannelPostPermissionHelper,
) : ViewModel(), IAllowUploadProvider, IChannelIdProvider {

  /**
   * The delegate is the only source of the channel id. Both channelId and channelIdInt are getters
   * that read through it on every access.
   */
  private val channelIdProviderDelegate = ChannelIdProviderDelegate(savedStateHandle)

  override val channelId: Long get() = channelIdProviderDelegate.channelId
  override val channelIdInt: Int get() = channelIdProviderDelegate.channelIdInt

  /**
   * The repository's StateFlow instance is exposed directly, so observers see the repository's
   * upload state with no separate copy kept here.
   */
  override val isAllowUploadStateFlow: StateFlow<Boolean> = _permissionRepository.isAllowUploadStateFlow

  /**
   * Reads the repository's current value once, for callers that need a single check rather than a
   * stream.
   */
  override fun isAllowUpload(): Boolean =
    _permissionRepository.isAllowUpload

  /**
   * Update Action
   */
  var updateAction: CommentDialogFragment.Action.Update? = null

  /**
   * Alert Click detail
   */
  var alertClickPayload: AlertClickPayload? = null

  /**
   * The post is displayed on the screen latest
   */
  var previousAutoScrolledCreatedLatestPostId: Long? = null

  /**
   * Alert Dismiss detail
   */
  var alertDismissPayload: AlertDismissPayload? = null

  /**
   * Is force close comment dialog detail
   */
  var isForceClose = false

  /**
   * Is force force scroll when api fetched first time
   */
  var isForceScrollWhenApiFetchedFirstTime = false

  /**
   * Mention user list
   */
  val mentionListPayloadLiveData: LiveData<MentionUserListPayload> =
    _userMentionViewModelHelper.mentionUserListPayloadLiveData

  /**
   * Hashtag list
   */
  val hashtagListStateFlow: StateFlow<List<String>> =
    // The channel id is read once the flow starts collecting
    flow {
      // Every list the repository emits is forwarded. Until the first emission, the state holds
      // the emptyList given to stateInEagerly.
      emitAll(_channelHashtagRepository.flowOnChannelHashtagList(channelId))
    }.stateInEagerly(viewModelScope, emptyList())

  /**
   * Allow to send comment, permission state flow
   */
  val isAllowSendMessageStateFlow: StateFlow<Boolean> =
    flow {
      // Each permission record emitted for the channel is reduced to its permission field before
      // being combined.
      val permissionFlow = _channelPermissionRepository.flowOnChannelPermission(channelId)
        .map { it.permission }
      // combine yields a value only after both the permission flow and the channel flow have
      // emitted at least once, and then again whenever either changes. Until then the initial
      // false stays, so sending stays blocked.
      emitAll(
        permissionFlow.combine(_channelEntry.flowOnChannel(channelIdInt)) { permission, channel ->
          _channelPostPermissionHelper.isAllowSendMessage(channel, permission)
        }
      )
    }.stateInEagerly(viewModelScope, false)

  /**
   * Runs during construction, after the property initializers above.
   */
  init {
    // The launch is tied to viewModelScope, so the mention collection is cancelled when the
    // ViewModel is cleared.
    viewModelScope.launch(Dispatchers.IO) {
      // Passes this coroutine's scope so the helper's collection runs under the same job.
      // channelIdInt is read here, at construction, so the saved state must already hold the
      // channel id.
      _userMentionViewModelHelper.launchCollectMentionUserList(this, channelIdInt)
    }
  }

  /**
   * Manage attach image item in comment dialog
   */
  var cachedImagePreviewList by _imagePreviewViewModelHelper::cachedImagePreviewList

  /**
   * Prepare the image preview list
   *
   * @param compoundList Post data list
   * @param channel Channel
   */
  suspend fun prepareImagePreviewList(
    compoundList: List<ChatUserPostCompound>,
    channel: ChatChannelEntity,
    postUiActionPermissionHelper: PostUiActionPermissionHelper,
  ) = _imagePreviewViewModelHelper.prepareImagePreviewList(compoundList, channel, postUiActionPermissionHelper)

  /**
   * Update emoji recent
   *
   * @param emojiName Emoji code
   */
  fun updateEmojiRecent(emojiName: String) {
    // The launch is fire-and-forget: the caller gets no result and does not wait for the database
    // work.
    viewModelScope.launch(Dispatchers.IO) {
      // If no emoji matches the given unicode, the coroutine ends and nothing is updated.
      val emojiEntity = _emojiRepository.getEmojiV2ByUnicode(emojiName) ?: return@launch
      // The same emojiName used for the lookup is passed on to updateChosenSkin.
      val chosenEmojiEntity = emojiEntity.updateChosenSkin(emojiName)
      // The entity this call returns is not used.
      _emojiRepository.updateEmojiSkinRecentAndGet(chosenEmojiEntity)
    }
  }

  /**
   * Payload of alert click
   *
   * @property meetingId Meeting Id
   */
  data class AlertClickPayload(
    val meetingId: String,
  )

  /**
   * Payload of alert dismiss
   *
   * @property isSendIgnoreFailedFiles Is send ignore failed files
   */
  data class AlertDismissPayload(
    val isSendIgnoreFailedFiles: Boolean,
  )

  /**
   * Holds every constructor dependency except SavedStateHandle, which is created anew for each
   * ViewModel from the creation extras.
   */
  class Factory @Inject constructor(
    private val _permissionRepository: PermissionRepository,
    private val _channelPermissionRepository: ChannelPermissionRepository,
    private val _emojiRepository: EmojiRepository,
    private val _channelHashtagRepository: ChannelHashtagRepository,
    private val _userMentionViewModelHelper: UserMentionViewModelHelper,
    private val _imagePreviewViewModelHelper: ImagePreviewViewModelHelper,
    private val _channelEntry: ChannelEntry,
    private val _channelPostPermissionHelper: ChannelPostPermissionHelper,
  ) : ViewModelProvider.Factory {

    /**
     * modelClass is not consulted. Each call builds a new CommentViewModel and casts it to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
      CommentViewModel(
        extras.createSavedStateHandle(),
        _permissionRepository,
        _channelPermissionRepository,
        _emojiRepository,
        _channelHashtagRepository,
        _userMentionViewModelHelper,
        _imagePreviewViewModelHelper,
        _channelEntry,
        _channelPostPermissionHelper,
      ) as T
  }
}
