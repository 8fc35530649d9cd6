/*
 * Shows the files being uploaded in a horizontal list and reports their upload state to a parent,
 * with FileUploadViewModel holding that state. onCreateView builds the list. Adapter actions come
 * back through onAdapterAction, which opens, retries or removes an item through the view model or
 * PostFileActionHelper. View-model LiveData replaces the adapter contents, goes to the parent
 * callback, or is shown as an error. The public getters return fallbacks until the lifecycle
 * reaches CREATED. The public commands wait for CREATED before running.
 */
package com.zalvono.dschat.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withCreated
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.databinding.FragmentFileUploadBinding
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.recycler.FileUploadAdapter
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.helper.PostFileActionHelper
import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.state.upload.TotalUploadState
import com.zalvono.dschat.ui.state.upload.UploadElement
import com.zalvono.dschat.ui.state.upload.UploadSource
import com.zalvono.dschat.ui.viewmodel.FileUploadViewModel
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.widget.decoration.SpaceItemDecoration
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class FileUploadFragment : BaseFragment(), IMvpViewError {
    /**
     * Called with the combined upload state each time totalUploadLiveData emits while the view is
     * alive.
     */
    interface Callback : LiveCallback {
        fun onFileUploadStateChanged(state: TotalUploadState)
    }

    /**
     * Parcelable so that newInstance can put it in the arguments Bundle under "mode".
     */
    sealed interface Mode : Parcelable {
        @Parcelize
        data object Channel : Mode

        @Parcelize
        data object EditPost : Mode

        @Parcelize
        data object CreateSchedule : Mode

        @Parcelize
        data object EditSchedule : Mode

        @Parcelize
        data class Thread(val threadId: Long) : Mode
    }

    @Inject lateinit var _factory: FileUploadViewModel.Factory
    @Inject lateinit var _accountManager: AccountManager
    @Inject lateinit var _preferencesHelper: PreferencesHelper
    @Inject lateinit var _postFileActionHelper: PostFileActionHelper

    private val _callback: Callback? by liveCallback<Callback>()

    private var _binding: FragmentFileUploadBinding by viewBinding()

    private val _viewModel by viewModels<FileUploadViewModel> { _factory }
    /**
     * Null when the recycler's adapter is not a FileUploadAdapter, so callers using ?. simply skip
     * the update.
     */
    private val _fileUploadAdapter: FileUploadAdapter? get() = _binding.recyclerView.adapter as? FileUploadAdapter

    /**
     * The pending wait that dismisses the progress dialog. Only the latest one is kept, and it is
     * cancelled in onDestroyView.
     */
    private var _progressJob: Job? = null

    /**
     * These getters may be called before the fragment is created. For example, before CREATED
     * totalUploadCount returns 0 and does not touch the view model.
     */
    val totalUploadState: TotalUploadState
        get() = runIfStateAtLeastCreated(TotalUploadState.None) { _viewModel.totalUploadStateFlow.value }
    val totalUploadCount: Int
        get() = runIfStateAtLeastCreated(0) { _viewModel.uploadElementListStateFlow.value.size }
    val availableFileIdSet: Set<String>
        get() = runIfStateAtLeastCreated(emptySet()) { _viewModel.uploadElementAvailableFileIdSetStateFlow.value }
    val uploadPendingFileMap: Map<Uri, FileInfo>
        get() = runIfStateAtLeastCreated(emptyMap()) { _viewModel.uploadPendingFileMap }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFileUploadBinding
            .inflate(inflater, container, false)
            .also {
                it.setRecyclerView()
            }
        return _binding.root
    }

    private fun FragmentFileUploadBinding.setRecyclerView() {
        val context = root.context
        recyclerView.layoutManager = LinearLayoutManagerWrapper(context, RecyclerView.HORIZONTAL)
        val decoration = SpaceItemDecoration(
            context,
            RecyclerView.HORIZONTAL,
            SpaceItemDecoration.GapSize.Resource(R.dimen.post_content_vertical_gap)
        )
        // Only add the spacing once, even if the view is re-created
        val hasSpaceDecoration = (0 until recyclerView.itemDecorationCount).any {
            recyclerView.getItemDecorationAt(it) is SpaceItemDecoration
        }
        if (!hasSpaceDecoration) {
            recyclerView.addItemDecoration(decoration)
        }
        // Item updates are taken not to change the recycler's own size, so it skips a relayout.
        recyclerView.setHasFixedSize(true)
        // Adapter actions are routed to onAdapterAction.
        recyclerView.adapter = FileUploadAdapter(this@FileUploadFragment, _accountManager, FileUploadAdapter.Mode.Upload, ::onAdapterAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so these observers stop when the view is destroyed and are
        // registered again when it is re-created.
        _viewModel.uploadElementListLiveData.observe(viewLifecycleOwner, ::onUploadElementListRetrieved)
        _viewModel.totalUploadLiveData.observe(viewLifecycleOwner, ::onTotalUploadStateRetrieved)
        _viewModel.uploadExceptionLiveData.observe(viewLifecycleOwner, ::onError)
    }

    private fun onTotalUploadStateRetrieved(totalUploadState: TotalUploadState) {
        _callback?.onFileUploadStateChanged(totalUploadState)
    }

    private fun onUploadElementListRetrieved(itemList: List<UploadElement>) {
        with(_binding.recyclerView) {
            // An empty list hides the recycler completely rather than leaving blank space.
            visibility = if (itemList.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        _fileUploadAdapter?.buildUpdate(this@FileUploadFragment) {
            // Every emission replaces the whole adapter list instead of applying a diff.
            add(UpdateEvent.FullReplaceAndReset(itemList))
        }
    }

    override fun onError(ex: Throwable) {
        showExceptionError(ex)
    }

    private fun onAdapterAction(action: FileUploadAdapter.Action) {
        when (action) {
            is FileUploadAdapter.Action.OpenFile -> {
                when (val source = action.source) {
                    is UploadSource.Local -> {
                        // Local sources only act on file-scheme URIs. Any other scheme is logged
                        // and ignored.
                        source.uri.actionWithFileUri {
                            // The download permission decides whether the local file is opened or
                            // only previewed.
                            if (_viewModel.isAllowDownload()) {
                                _postFileActionHelper.openLocalFile(it)
                            } else {
                                _postFileActionHelper.previewFile(it)
                            }
                        }
                    }

                    is UploadSource.Remote -> _postFileActionHelper.openUploadRemoteFile(source, _viewModel.isAllowDownload())
                }
            }
            is FileUploadAdapter.Action.Retry -> _viewModel.reUpload(action.source)
            is FileUploadAdapter.Action.Close -> _viewModel.removeUpload(action.source)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _progressJob?.cancel()
        _progressJob = null
    }

    private fun Uri.actionWithFileUri(block: (Uri) -> Unit) {
        if (scheme != "file") {
            LoggerUtil.e(
                "${TAG}::actionWithFileUri failed: ",
                IllegalArgumentException("$this is not file scheme")
            )
            return
        }

        block.invoke(this)
    }

    private fun launchWhenCreated(block: () -> Unit) {
        lifecycleScope.launch {
            // Suspends until the lifecycle reaches CREATED, then runs block. Because it runs in
            // lifecycleScope, a fragment destroyed before that point drops the block.
            lifecycle.withCreated {
                block()
            }
        }
    }

    private fun <T> runIfStateAtLeastCreated(fallback: T, block: () -> T): T {
        // This is a synchronous check with no waiting, which suits property getters.
        return if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            block()
        } else {
            fallback
        }
    }

    fun reUploadItem(fileIdList: List<String>) {
        launchWhenCreated {
            _fileUploadAdapter?.reUploadItemByFileIdList(fileIdList)
        }
    }

    fun sendSourceList(vararg sources: UploadSource) {
        launchWhenCreated {
            // The dialog cannot be cancelled, so the user waits until the append finishes.
            showProgressDialog(PROGRESS_REQUEST_LOADING, isCancelable = false)
            _viewModel.appendNewSourceList(sources.toList())
            // A new call cancels the previous wait. With two quick calls, only the second one's
            // completion dismisses the dialog.
            _progressJob?.cancel()
            _progressJob = lifecycleScope.launch {
                _viewModel.awaitAppendNewSourceCompleted()

                // Dismissal waits for STARTED so the dialog is not touched while the fragment is
                // stopped.
                lifecycle.withStarted {
                    dismissProgressDialog()
                }
            }
        }
    }

    fun observeUploadElementAvailableFileIdSet(onAvailableFileIdSetRetrieved: (Set<String>) -> Unit) {
        launchWhenCreated {
            // Observed with the fragment, not its view, as owner, so the observer survives view
            // re-creation. Each call adds another observer.
            _viewModel.uploadElementAvailableFileIdSetLiveData.observe(
                this@FileUploadFragment,
                onAvailableFileIdSetRetrieved
            )
        }
    }

    companion object {
        val TAG = FileUploadFragment::class.simpleName.orEmpty()

        private const val PROGRESS_REQUEST_LOADING = 1

        /**
         * Stores channelId under "channel_id" and mode under "mode" in the arguments.
         */
        fun newInstance(channelId: Long, mode: Mode) = FileUploadFragment().apply {
            this.arguments = Bundle().apply {
                putLong("channel_id", channelId)
                putParcelable("mode", mode)
            }
        }
    }
}
