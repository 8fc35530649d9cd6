/*
 * Shows a list of uploads as rows that are either a file card or a media thumbnail, and reports
 * taps to the owner through one callback. Items are diffed by source identity and fully bound the
 * first time. Later updates that only change the upload state arrive as a payload and rebind just
 * the alpha, progress bar and retry views. The mode fixed at construction decides whether close
 * and retry controls appear: in Share mode they are hidden and no click listeners are attached.
 * Retry actions are raised only for local sources.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.databinding.ItemUploadFileBinding
import com.zalvono.dschat.databinding.ItemUploadMediaBinding
import com.zalvono.dschat.ext.toTimeString
import com.zalvono.dschat.ext.withGlide
import com.zalvono.dschat.loader.ThumbnailLoader
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.state.upload.UploadElement
import com.zalvono.dschat.ui.state.upload.UploadSource
import com.zalvono.dschat.ui.state.upload.UploadState
import com.zalvono.dschat.util.FileIconUtil
import com.zalvono.dschat.widget.ChatImageFilterView
import kotlin.time.Duration

/**
 * The fragment scopes Glide thumbnail loads, the account manager is handed to remote thumbnail
 * models, and the callback receives every user action.
 */
class FileUploadAdapter(
    private val _fragment: Fragment,
    private val _accountManager: AccountManager,
    private val _mode: Mode,
    private val _callback: (Action) -> Unit,
) : BaseRecyclerAdapter<FileUploadAdapter.ViewHolder, UploadElement>() {

    /**
     * Upload shows the close and retry controls and wires clicks. Share hides them and leaves rows
     * without click listeners.
     */
    sealed interface Mode {
        data object Upload : Mode
        data object Share : Mode
    }

    /**
     * OpenFile and Close carry any source, while Retry is typed to Local, so a remote file can
     * never be re-sent through this adapter.
     */
    sealed interface Action {
        data class OpenFile(val source: UploadSource) : Action
        data class Retry(val source: UploadSource.Local) : Action
        data class Close(val source: UploadSource) : Action
    }

    companion object {
        /**
         * Returned for a position with no item; onCreateViewHolder then builds an EmptyViewHolder
         * around a bare View.
         */
        private const val VIEW_NONE = -1
        private const val VIEW_TYPE_FILE = 0
        private const val VIEW_TYPE_MEDIA = 1

        /**
         * Payload flag set when only the upload state differs; its presence is what the partial
         * bind checks for.
         */
        private const val KEY_STATE_CHANGED = "state_changed"
    }
    init {
        // Stable ids come from getItemId, which keys on the same uri or fileId that
        // areItemsTheSame compares, so ids and diff identity agree.
        setHasStableIds(true)
    }

    override fun applyDiff(
        oldList: List<UploadElement>,
        newList: List<UploadElement>
    ) = object : BaseDiffUtilCallback<UploadElement>(oldList, newList) {
        // Two items match only when both sources are the same kind and share the uri (Local) or
        // the fileId (Remote). A Local row later replaced by a Remote one for the same file counts
        // as a different item, so it is removed and inserted rather than changed.
        override fun areItemsTheSame(oldItem: UploadElement, newItem: UploadElement): Boolean {
            return when (val oldSource = oldItem.source) {
                is UploadSource.Local -> (newItem.source as? UploadSource.Local)?.uri == oldSource.uri
                is UploadSource.Remote -> (newItem.source as? UploadSource.Remote)?.postFile?.fileId == oldSource.postFile.fileId
            }
        }

        override fun getChangePayload(
            oldItem: UploadElement,
            newItem: UploadElement,
            bundle: Bundle,
        ): Bundle {
            // Only uploadState is compared. Other differences put no key into the bundle, and the
            // payload bind below then leaves the row as it was.
            if (oldItem.uploadState != newItem.uploadState) {
                bundle.putBoolean(KEY_STATE_CHANGED, true)
            }

            return bundle
        }
    }

    /**
     * Raises Retry for each local item whose fileInfo fileId is in the list; remote items are
     * skipped. A null fileInfo gives a null id, which a List<String> can never contain. Example:
     * list ["a"] against Local(a), Local(no fileInfo) and Remote(a) gives exactly one Retry.
     */
    fun reUploadItemByFileIdList(fileIdList: List<String>) {
        mOriginItemList.forEach { item ->
            val source = item.source as? UploadSource.Local ?: return@forEach
            val id = source.fileInfo?.fileId

            if (id in fileIdList) {
                _callback(Action.Retry(source))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        // viewType comes from getItemViewType, so photos and videos share the media layout and
        // only File rows use the file layout.
        return when (viewType) {
            VIEW_TYPE_FILE -> {
                val binding = ItemUploadFileBinding.inflate(inflater, parent, false)
                UploadFileViewHolder(binding)
            }
            VIEW_TYPE_MEDIA -> {
                val binding = ItemUploadMediaBinding.inflate(inflater, parent, false)
                UploadMediaViewHolder(binding)
            }
            else -> EmptyViewHolder(View(context))
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = get(position) ?: return
        // The icon is resolved from the filename once here; bind reuses it as the file icon or
        // maps it to a media placeholder.
        bind(holder, FileIconUtil.getResIdByFilename(item.filename), item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, bundle: Bundle) {
        val item = get(position) ?: return
        // The partial bind handles only the state flag. A payload without it leaves the row
        // untouched and does not fall back to a full bind.
        if (!bundle.containsKey(KEY_STATE_CHANGED)) return

        bindState(holder, item.uploadState)
    }

    /**
     * Local items key on the uri string, matching the diff, and Remote items on the fileId. Both are
     * hashed to a Long, so distinct keys could share an id.
     */
    override fun getItemId(position: Int): Long {
        return when (val source = get(position)?.source) {
            is UploadSource.Local -> source.uri.toString().hashCode().toLong()
            is UploadSource.Remote -> source.postFile.fileId.hashCode().toLong()
            // A position with no item reports no id.
            null -> RecyclerView.NO_ID
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (get(position)) {
            is UploadElement.File -> VIEW_TYPE_FILE
            is UploadElement.Photo -> VIEW_TYPE_MEDIA
            is UploadElement.Video -> VIEW_TYPE_MEDIA
            null -> VIEW_NONE
        }
    }

    private fun bind(
        holder: ViewHolder,
        imageResId: Int,
        item: UploadElement,
    ) {
        when (holder) {
            is UploadFileViewHolder -> {
                holder.binding.filename.text = item.filename
                holder.binding.type.setImageResource(imageResId)
            }
            is UploadMediaViewHolder -> {
                // Image and video icons are swapped for media placeholders; any other icon is used
                // unchanged as the placeholder. For example, a filename that yields
                // lib_eos_icon_video shows media_video_placeholder while the thumbnail loads.
                val resId = when (imageResId) {
                    R.drawable.lib_eos_icon_image -> {
                        R.drawable.media_image_placeholder
                    }
                    R.drawable.lib_eos_icon_video -> {
                        R.drawable.media_video_placeholder
                    }
                    else -> {
                        imageResId
                    }
                }
                when (val source = item.source) {
                    is UploadSource.Local -> {
                        _fragment.withGlide {
                            load(source.uri)
                                .placeholder(resId)
                                .into(holder.binding.thumbnail)
                        }
                    }
                    is UploadSource.Remote -> {
                        // A remote source without a postId is loaded as a scheduled-post
                        // thumbnail; one with a postId uses the regular thumbnail model. Both pass
                        // the same "L" argument and the account manager.
                        val model = when (val postId = source.postId) {
                            null -> {
                                ThumbnailLoader.Model.SchedulePostThumbnail(
                                    source.postFile.fileId,
                                    "L",
                                    _accountManager,
                                )
                            }
                            else -> {
                                ThumbnailLoader.Model.Thumbnail(
                                    postId,
                                    source.postFile.fileId,
                                    "L",
                                    _accountManager,
                                )
                            }
                        }

                        _fragment.withGlide {
                            load(model)
                                .placeholder(resId)
                                .into(holder.binding.thumbnail)
                        }
                    }
                }
                // The duration label lives only in the media layout, so it is set here for photos
                // and videos alike.
                bindDuration(holder.binding.duration, item)
            }
            is EmptyViewHolder -> Unit
        }

        // State binding runs last so that a full bind and a payload bind leave the state views
        // identical.
        bindState(holder, item.uploadState)
    }

    private fun bindState(holder: ViewHolder, uploadState: UploadState) {
        when (holder) {
            is UploadFileViewHolder -> {
                bindContentAlpha(holder.binding.contentLayout, uploadState)
                bindProgress(holder.binding.progressIndicator, uploadState)
                bindRetry(
                    retryBackground = holder.binding.retryBackground,
                    retryIcon = holder.binding.retryIcon,
                    uploadState = uploadState,
                )
            }
            is UploadMediaViewHolder -> {
                bindContentAlpha(holder.binding.thumbnail, uploadState)
                bindProgress(holder.binding.progressIndicator, uploadState)
                bindRetry(
                    retryBackground = holder.binding.retryBackground,
                    retryIcon = holder.binding.retryIcon,
                    uploadState = uploadState,
                )
            }
            is EmptyViewHolder -> Unit
        }
    }

    private fun bindContentAlpha(content: View, uploadState: UploadState) {
        // Every state other than Uploading restores full alpha, so a recycled view never keeps the
        // dimmed look.
        content.alpha = if (uploadState is UploadState.Uploading) 0.6f else 1f
    }

    private fun bindProgress(progressIndicator: LinearProgressIndicator, uploadState: UploadState) {
        when (uploadState) {
            is UploadState.Uploading -> {
                progressIndicator.visibility = View.VISIBLE
                // The progress value is passed through as-is from the state.
                progressIndicator.progress = uploadState.progress
            }
            else -> {
                progressIndicator.visibility = View.GONE
            }
        }
    }

    private fun bindRetry(
        retryBackground: ImageView,
        retryIcon: ChatImageFilterView,
        uploadState: UploadState,
    ) {
        // Both retry views show only in the Error state, and only in Upload mode.
        val isError = uploadState is UploadState.Error && _mode == Mode.Upload
        retryBackground.isVisible = isError
        retryIcon.isVisible = isError
    }

    private fun bindDuration(duration: TextView, item: UploadElement) {
        when (item) {
            is UploadElement.Video -> {
                // A zero duration hides the label instead of showing a zero time.
                if (item.duration != Duration.ZERO) {
                    duration.visibility = View.VISIBLE
                    duration.text = item.duration.toTimeString()
                } else {
                    duration.visibility = View.GONE
                }
            }
            else -> {
                duration.visibility = View.GONE
            }
        }
    }

    private fun setClickListeners(
        holder: ViewHolder,
        contentView: View,
        closeView: View,
        retryBackground: View,
        retryIcon: View,
    ) {
        // In Share mode no listener is ever set, so taps on any part of the row do nothing.
        if (_mode == Mode.Share) return
        contentView.setOnClickListener {
            // The position is read at click time, not at bind time, so a moved row reports its
            // current item. A position with no item yields null, and the tap is ignored.
            val item = get(holder.bindingAdapterPosition) ?: return@setOnClickListener
            _callback(Action.OpenFile(item.source))
        }
        // One listener is shared by both retry views; a tap on a row with a remote source raises
        // nothing.
        val retryListener: (View) -> Unit = {
            val source = get(holder.bindingAdapterPosition)?.source
            if (source is UploadSource.Local) {
                _callback(Action.Retry(source))
            }
        }
        retryBackground.setOnClickListener(retryListener)
        retryIcon.setOnClickListener(retryListener)
        closeView.setOnClickListener {
            val item = get(holder.bindingAdapterPosition) ?: return@setOnClickListener
            _callback(Action.Close(item.source))
        }
    }

    /**
     * Sealed, so the when blocks in bind and bindState cover all three holders without an else
     * branch.
     */
    sealed class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class UploadFileViewHolder(
        val binding: ItemUploadFileBinding,
    ) : ViewHolder(binding.root) {
        /**
         * Visibility is set once at creation because the mode never changes. In Upload mode,
         * bindRetry later overrides the two retry views according to the state, while close stays
         * visible.
         */
        init {
            listOf(
                binding.retryIcon,
                binding.retryBackground,
                binding.close,
            ).forEach {
                it.visibility = when (_mode) {
                    Mode.Share -> View.GONE
                    Mode.Upload -> View.VISIBLE
                }
            }
            // Listeners are attached once per holder rather than on each bind, and they look up
            // the current item when tapped.
            setClickListeners(
                holder = this,
                contentView = binding.contentLayout,
                closeView = binding.close,
                retryBackground = binding.retryBackground,
                retryIcon = binding.retryIcon,
            )
        }
    }

    inner class UploadMediaViewHolder(
        val binding: ItemUploadMediaBinding,
    ) : ViewHolder(binding.root) {
        init {
            listOf(
                binding.retryIcon,
                binding.retryBackground,
                binding.close,
            ).forEach {
                it.visibility = when (_mode) {
                    Mode.Share -> View.GONE
                    Mode.Upload -> View.VISIBLE
                }
            }
            // The thumbnail is the tap target for opening, where the file layout uses its content
            // layout.
            setClickListeners(
                holder = this,
                contentView = binding.thumbnail,
                closeView = binding.close,
                retryBackground = binding.retryBackground,
                retryIcon = binding.retryIcon,
            )
        }
    }

    /**
     * Binds nothing; it only fills positions that report VIEW_NONE.
     */
    inner class EmptyViewHolder(
        itemView: View
    ) : ViewHolder(itemView)
}
