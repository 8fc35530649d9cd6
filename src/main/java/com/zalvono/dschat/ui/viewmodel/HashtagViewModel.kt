/*
 * Exposes a channel's hashtags, filtered by the current search keyword, and lets the screen add
 * new ones. The channel id and the keyword flow come from the two delegates, which are built on
 * the same SavedStateHandle that holds the post id. The nested Factory builds that handle from the
 * creation extras and passes it in along with the injected repository.
 */
package com.zalvono.dschat.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.zalvono.dschat.data.account.repository.ChannelHashtagRepository
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.ext.stateInEagerly
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.viewmodel.delegate.ChannelIdProviderDelegate
import com.zalvono.dschat.ui.viewmodel.delegate.IChannelIdProvider
import com.zalvono.dschat.ui.viewmodel.delegate.ISearchKeywordProvider
import com.zalvono.dschat.ui.viewmodel.delegate.SearchKeywordProviderDelegate
import com.zalvono.sylibx.webapi.extension.require
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

@FragmentScope
class HashtagViewModel(
  private val _savedStateHandle: SavedStateHandle,
  private val _channelHashtagRepository: ChannelHashtagRepository,
) : ViewModel(),
  IChannelIdProvider by ChannelIdProviderDelegate(_savedStateHandle),
  ISearchKeywordProvider by SearchKeywordProviderDelegate(_savedStateHandle) {

  /**
   * Read from saved state only on first access; the value may be stored as any Number and is
   * widened to Long.
   */
  val postId: Long by casLazy { _savedStateHandle.get<Number>(KEY_POST_ID).require().toLong() }

  /**
   * channelId is read inside the flow builder, so it is looked up when collection starts rather
   * than when the ViewModel is built. Each repository emission or keyword change re-filters the
   * list case-insensitively: the keyword "an" keeps "Android" and "Banana" but drops "Kotlin", and
   * an empty keyword keeps every hashtag.
   */
  val hashtagListStateFlow: StateFlow<List<String>> = flow {
    val channelIdFlow = _channelHashtagRepository.flowOnChannelHashtagList(channelId)
    emitAll(
      channelIdFlow.combine(searchKeywordStateFlow) { it, keyword ->
        it.filter { it.contains(keyword, ignoreCase = true) }
      }
    )
  }.stateInEagerly(
    scope = viewModelScope,
    initialValue = emptyList(),
  )

  /**
   * The write runs in viewModelScope, so it is cancelled if the ViewModel is cleared before it
   * finishes.
   */
  fun addChannelHashtag(hashtag: String) {
    viewModelScope.launch {
      _channelHashtagRepository.upsertChannelHashtag(channelId = channelId, hashtag = hashtag)
    }
  }

  @FragmentScope
  class Factory @Inject constructor(
    private val _channelHashtagRepository: ChannelHashtagRepository,
  ) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored, so the unchecked cast only holds when a HashtagViewModel is
     * requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
      @Suppress("UNCHECKED_CAST")
      return HashtagViewModel(extras.createSavedStateHandle(), _channelHashtagRepository) as T
    }
  }

  companion object {
    private const val KEY_POST_ID = "post_id"
  }
}
