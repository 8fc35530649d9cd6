/*
 * Tracks whether the user was already told about an internal release and exposes the remote-config
 * internal app status as LiveData. The caller is expected to check the flag, show the notice with
 * the link, then mark it as notified. The flag lives in SavedStateHandle, so it survives process
 * recreation.
 */
package com.zalvono.dschat.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.zalvono.dschat.ui.state.InternalAppUpdateStatus
import com.zalvono.dschat.util.ChatRemoteConfigHelper
import javax.inject.Inject

/**
 * This ViewModel is used to manage the state of an internal app update status.
 */
class InternalAppUpdateStatusViewModel(
  private val _chatRemoteConfigHelper: ChatRemoteConfigHelper,
  private val _savedStateHandle: SavedStateHandle,
) : ViewModel() {

  /**
   * Backed by the saved-state key, so writing to value also updates the handle; it starts as false
   * when nothing is saved.
   */
  private val _isNotifiedInternalAvailableStateFlow =
    _savedStateHandle.getMutableStateFlow(
      key = KEY_IS_ALREADY_NOTIFIED_INTERNAL_RELEASE,
      initialValue = false
    )

  /**
   * LiveData from asLiveData only collects the StateFlow while it has active observers.
   */
  val internalAppStatusLiveData = _chatRemoteConfigHelper.internalAppStatusStateFlow.asLiveData()

  fun isAlreadyNotifiedInternalRelease(): Boolean = _isNotifiedInternalAvailableStateFlow.value

  /**
   * Reads the current status directly rather than through the LiveData, and returns null for any
   * status other than InternalAvailable.
   */
  fun getInternalReleaseLink(): String? {
    return (_chatRemoteConfigHelper.internalAppStatus as? InternalAppUpdateStatus.InternalAvailable)?.link
  }

  fun markInternalAvailableAsNotified() {
    _isNotifiedInternalAvailableStateFlow.value = true
  }


  class Factory @Inject constructor(
    private val _chatRemoteConfigHelper: ChatRemoteConfigHelper,
  ) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so the unchecked cast only holds for this ViewModel type.
     */
    override fun <T : ViewModel> create(
      modelClass: Class<T>,
      extras: CreationExtras
    ): T {
      @Suppress("UNCHECKED_CAST")
      return InternalAppUpdateStatusViewModel(
        _chatRemoteConfigHelper,
        extras.createSavedStateHandle(),
      ) as T
    }
  }

  companion object {
    private const val KEY_IS_ALREADY_NOTIFIED_INTERNAL_RELEASE = "is_already_notified_internal_release"
  }
}
