/*
 * Passes the permission repository's download-permission state to an image pager screen, through a
 * factory that injects the repository.
 */
package com.zalvono.dschat.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.injection.scope.FragmentScope
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

@FragmentScope
class ImagePagerViewModel(
    permissionRepository: PermissionRepository
) : ViewModel() {

    /**
     * The repository's StateFlow object itself is exposed, so collectors see its updates directly.
     */
    val isAllowDownloadStateFlow: StateFlow<Boolean> = permissionRepository.isAllowDownloadStateFlow

    class Factory @Inject constructor(
        private val _permissionRepository: PermissionRepository,
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * modelClass is ignored, so the cast only holds when an ImagePagerViewModel is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ImagePagerViewModel(_permissionRepository) as T
        }
    }
}
