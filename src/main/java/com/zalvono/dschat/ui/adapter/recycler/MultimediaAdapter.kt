/*
 * Shows a post's attachments as images, image pairs or file rows, and turns taps and long presses
 * into Action values sent to the fragment when it implements Callback. getItemViewType picks one
 * of four holder kinds and onCreateViewHolder inflates the matching binding. Each holder sets its
 * listeners once in init and reads the item at bindingAdapterPosition when clicked. Image binding
 * waits for a posted layout pass so the measured view width can shape the Glide transformation,
 * and every image load goes through bindImage. Every open request goes through
 * processOpenFileOrImage, which maps the source to Action.OpenFileOrImage.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.target.Target
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.databinding.ItemMultimediaDualImageBinding
import com.zalvono.dschat.databinding.ItemMultimediaFileBinding
import com.zalvono.dschat.databinding.ItemMultimediaImageBinding
import com.zalvono.dschat.databinding.ItemMultimediaSingleModeImageBinding
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.withGlide
import com.zalvono.dschat.ext.withoutExtension
import com.zalvono.dschat.loader.ThumbnailLoader
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.state.post.action.PostFileActionPermission
import com.zalvono.dschat.ui.state.post.media.DataSource
import com.zalvono.dschat.ui.state.post.media.Multimedia
import com.zalvono.dschat.util.FileIconUtil
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.transformer.MultimediaCenterCropTransformation
import com.zalvono.dschat.util.transformer.MultimediaSingleCenterTransformation
import com.zalvono.sylib.util.FileUtils
import kotlin.math.max
import kotlin.math.roundToInt

class MultimediaAdapter(
        private val _fragment: Fragment,
        private val _accountManager: AccountManager,
        private val _postFileActionPermission: PostFileActionPermission,
        private val _isSubLayout: Boolean
) : BaseRecyclerAdapter<MultimediaAdapter.ViewHolder, Multimedia>() {

    /**
     * Implemented by the host fragment; the adapter sends every user action through this single
     * method.
     */
    interface Callback {
        fun onMultimediaAdapterAction(action: Action)
    }

    /**
     * ShowPostOption comes from long presses, ShowFileOption from a file row's more button, and
     * OpenFileOrImage from taps or tryOpenFirstFileOrImage.
     */
    sealed interface Action {
        data class ShowPostOption(val postId: Long) : Action
        data class ShowFileOption(
                val permission: PostFileActionPermission,
                val postId: Long,
                val source: DataSource,
                val filename: String,
                val anchorView: View
        ) : Action

        data class OpenFileOrImage(
                val permission: PostFileActionPermission,
                val postId: Long,
                val threadId: Long?,
                val source: DataSource,
                val filename: String,
                val isRemoteSnippet: Boolean
        ) : Action
    }

    sealed class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Read again on each use rather than stored; when the validated fragment is not a Callback,
     * the result is null and the action is dropped.
     */
    private val _callback get() = _fragment.validate() as? Callback

    /**
     * Returns true whenever mOriginItemList has a first item, even if there is no Callback to
     * receive the action; returns false only for an empty list.
     */
    fun tryOpenFirstFileOrImage(): Boolean {
        val first = mOriginItemList.firstOrNull() ?: return false
        _callback?.processOpenFileOrImage(OpenFileOrImageSource.AnyFirst(first))
        return true
    }

    /**
     * An Image whose isSingleMode is set gets its own layout, so the same item type maps to two
     * view types.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val multimedia = get(position)) {
            is Multimedia.Image -> if (multimedia.isSingleMode) VIEW_TYPE_SINGLE_MODE_IMAGE else VIEW_TYPE_IMAGE
            is Multimedia.DualImage -> VIEW_TYPE_DUAL_IMAGE
            is Multimedia.File -> VIEW_TYPE_FILE
            // A null item gives -1, which onCreateViewHolder treats like any unknown type and
            // inflates the single-mode image layout for.
            null -> -1.also {
                val exception = IllegalArgumentException("Unexpected -1 in $position ViewType")
                LoggerUtil.e(TAG, exception) // it should not be null
            }
        }
    }

    /**
     * Only item identity is defined here; both items must be the same subtype and share their
     * source, and a DualImage needs both its start and end sources to match.
     */
    override fun applyDiff(oldList: List<Multimedia>, newList: List<Multimedia>): BaseDiffUtilCallback<Multimedia> {
        // The base callback takes the new list first and the old list second.
        return object : BaseDiffUtilCallback<Multimedia>(newList, oldList) {
            override fun areItemsTheSame(oldItem: Multimedia, newItem: Multimedia): Boolean {
                return when {
                    oldItem is Multimedia.Image && newItem is Multimedia.Image ->
                        oldItem.source == newItem.source
                    oldItem is Multimedia.DualImage && newItem is Multimedia.DualImage ->
                        oldItem.startImage.source == newItem.startImage.source && oldItem.endImage.source == newItem.endImage.source
                    oldItem is Multimedia.File && newItem is Multimedia.File ->
                        oldItem.source == newItem.source

                    else -> false
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The else branch covers VIEW_TYPE_SINGLE_MODE_IMAGE as well as the -1 from a null item.
        return when (viewType) {
            VIEW_TYPE_IMAGE ->
                ImageViewHolder(ItemMultimediaImageBinding.inflate(layoutInflater, parent, false))
            VIEW_TYPE_DUAL_IMAGE ->
                DualImageViewHolder(ItemMultimediaDualImageBinding.inflate(layoutInflater, parent, false))
            VIEW_TYPE_FILE ->
                FileViewHolder(ItemMultimediaFileBinding.inflate(layoutInflater, parent, false))

            else ->
                SingleModeImageViewHolder(ItemMultimediaSingleModeImageBinding.inflate(layoutInflater, parent, false))
        }
    }

    /**
     * Each branch binds only when the item's type fits the holder; with a mismatch or a null item
     * the holder keeps whatever it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val multimedia = get(position)
        when (holder) {
            is SingleModeImageViewHolder -> (multimedia as? Multimedia.Image)?.let { bind(holder, it) }
            is ImageViewHolder -> (multimedia as? Multimedia.Image)?.let { bind(holder, it) }
            is DualImageViewHolder -> (multimedia as? Multimedia.DualImage)?.let { bind(holder, it) }
            is FileViewHolder -> (multimedia as? Multimedia.File)?.let { bind(holder, it) }
        }.run { } // makes the when exhaustive
    }

    /**
     * Reads the item when the tap happens, so a moved row opens the current item; isStart picks
     * which half of the pair is opened.
     */
    private fun DualImageViewHolder.handleImageClick(isStart: Boolean) {
        val dualImage = get(bindingAdapterPosition) as? Multimedia.DualImage
        dualImage?.let { _callback?.processOpenFileOrImage(OpenFileOrImageSource.DualImage(it, isStart)) }
    }

    private inner class SingleModeImageViewHolder(val binding: ItemMultimediaSingleModeImageBinding) : ViewHolder(binding.root) {
        init {
            setMultimediaImageClickListener(this, binding.image)
            setLongClickListener(this, binding.root, binding.image)
        }
    }

    private inner class ImageViewHolder(val binding: ItemMultimediaImageBinding) : ViewHolder(binding.root) {
        init {
            setMultimediaImageClickListener(this, binding.image)
            setLongClickListener(this, binding.root, binding.image)
        }
    }

    private inner class DualImageViewHolder(val binding: ItemMultimediaDualImageBinding) : ViewHolder(binding.root) {
        init {
            binding.imageStart.setOnClickListener { handleImageClick(true) }
            binding.imageEnd.setOnClickListener { handleImageClick(false) }
            setLongClickListener(this, binding.root, binding.imageStart, binding.imageEnd)
        }
    }

    private inner class FileViewHolder(val binding: ItemMultimediaFileBinding) : ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                val file = get(bindingAdapterPosition) as? Multimedia.File
                file?.let { _callback?.processOpenFileOrImage(OpenFileOrImageSource.File(it)) }
            }

            // Visibility comes from the adapter-wide permission and is set once per holder, not
            // per bound item.
            val visibility = if (_postFileActionPermission.isAllDenied) View.GONE else View.VISIBLE
            binding.more.visibility = visibility
            binding.more.setOnClickListener {
                val file = get(bindingAdapterPosition) as? Multimedia.File
                file?.let {
                    // The option action carries the item's own permission, while open actions
                    // built further down carry the adapter's _postFileActionPermission.
                    _callback?.onMultimediaAdapterAction(Action.ShowFileOption(it.permission, it.postId, it.source, it.filename, binding.more))
                }
            }

            setLongClickListener(this, binding.root, binding.more)
        }
    }

    /**
     * Sizes the image view to the image's pixel size when it fits, otherwise scales it down evenly
     * to fit. Example: postWidth 600, maxHeightSize 400, image 1200x600 gives scale max(2.0, 1.5)
     * = 2.0 and a 600x300 view.
     */
    private fun layoutFitCenter(image: ImageView, item: Multimedia.Image, maxHeightSize: Int, resources: Resources) {
        val avatarToMessage = resources.getDimensionPixelSize(R.dimen.post_avatar_to_message)
        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.post_horizontal_padding) * 2
        // Available width is the fragment view's width minus the avatar gap and the horizontal
        // padding on both sides.
        val postWidth = _fragment.view?.width.orZero() -(avatarToMessage + horizontalPadding)

        // An image view with no layout params throws here instead of being sized.
        val params = image.layoutParams ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
        if (item.width <= postWidth && item.height <= maxHeightSize) {
            params.width = item.width
            params.height = item.height
        } else {
            val scale = max(item.width / postWidth.toFloat(), item.height / maxHeightSize.toFloat())
            params.width = (item.width / scale).roundToInt()
            params.height = (item.height / scale).roundToInt()
        }
        image.layoutParams = params
    }

    private fun bind(holder: SingleModeImageViewHolder, item: Multimedia.Image) {
        val resources = holder.binding.root.context.resources
        val minWidth = resources.getDimensionPixelSize(R.dimen.post_single_image_min_size)
        val maxHeightSize = resources.getDimensionPixelSize(R.dimen.post_single_image_max_size)

        layoutFitCenter(holder.binding.image, item, maxHeightSize, resources)

        // Posting defers this step until the root has been laid out, so root.width holds the
        // measured width used as the upper bound of the width range.
        holder.binding.root.post {
            // Width may range from the minimum size up to the row width, and height from the same
            // minimum up to maxHeightSize.
            val targetWidthRange = IntRange(minWidth, holder.binding.root.width)
            val targetHeightRange = IntRange(minWidth, maxHeightSize)

            val transformation = MultimediaSingleCenterTransformation(targetWidthRange, targetHeightRange)
            holder.binding.image.bindImageWithTransformation(item.postId, item.source, transformation)
        }
    }

    private fun bind(holder: ImageViewHolder, item: Multimedia.Image) {
        // The crop transformation needs the measured view width, which is only known after layout,
        // so the load is posted.
        holder.binding.image.post {
            val transformation = MultimediaCenterCropTransformation(holder.binding.image.width)
            holder.binding.image.bindImageWithTransformation(item.postId, item.source, transformation)
        }
    }

    private fun bind(holder: DualImageViewHolder, item: Multimedia.DualImage) {
        val postId = item.postId
        // Each half waits for its own layout and uses its own width, so the two halves load
        // independently.
        holder.binding.imageStart.post {
            val transformation = MultimediaCenterCropTransformation(holder.binding.imageStart.width)
            holder.binding.imageStart.bindImageWithTransformation(postId, item.startImage.source, transformation)
        }
        holder.binding.imageEnd.post {
            val transformation = MultimediaCenterCropTransformation(holder.binding.imageEnd.width)
            holder.binding.imageEnd.bindImageWithTransformation(postId, item.endImage.source, transformation)
        }
    }

    /**
     * Local sources load straight from fileUri; remote sources load a ThumbnailLoader thumbnail
     * model built from the post id, file id, the size string and the account manager.
     */
    private fun ImageView.bindImageWithTransformation(postId: Long, source: DataSource, transformation: BitmapTransformation) {
        when (source) {
            is DataSource.Local -> bindImage(this) { it.load(source.fileUri).transform(transformation) }
            is DataSource.Remote ->
                bindImage(this) {
                    val model = ThumbnailLoader.Model.Thumbnail(postId, source.fileId, "XL", _accountManager)
                    it.load(model).transform(transformation)
                }
        }
    }

    private fun bind(holder: FileViewHolder, item: Multimedia.File) {
        // The icon resource is picked from the file extension and loaded through Glide like the
        // images.
        val iconRes = FileIconUtil.getResIdByExtension(item.extension)
        val context = holder.binding.root.context
        holder.binding.title.text = item.filename.withoutExtension
        // Shows the upper-cased extension together with the size text that FileUtils formats from
        // item.size.
        holder.binding.extWithSize.text =
                context.getString(R.string.file_ext_size, item.extension.uppercase(), FileUtils.byteCountToDisplaySize(item.size, 3))
        _fragment.withGlide { load(iconRes).into(holder.binding.icon) }
    }

    /**
     * Shared by both single-image holders; the safe cast skips taps whose current item is not an
     * Image.
     */
    private fun setMultimediaImageClickListener(holder: ViewHolder, image: ImageView) {
        image.setOnClickListener {
            (get(holder.bindingAdapterPosition) as? Multimedia.Image)?.let {
                _callback?.processOpenFileOrImage(OpenFileOrImageSource.Image(it))
            }
        }
    }

    /**
     * Sub layouts get no long-press listener at all. Otherwise the listener always returns true,
     * consuming the press even when there is no item at the position.
     */
    private fun setLongClickListener(holder: ViewHolder, vararg views: View) {
        if (!_isSubLayout) { // sub layouts don't show the post option
            val action = View.OnLongClickListener {
                val item = get(holder.bindingAdapterPosition) ?: return@OnLongClickListener true
                _callback?.onMultimediaAdapterAction(Action.ShowPostOption(item.postId))
                return@OnLongClickListener true
            }
            views.forEach { it.setOnLongClickListener(action) }
        }
    }

    /**
     * Every image load asks for the original size and shows the loading icon both while loading
     * and on error.
     */
    private fun bindImage(image: ImageView, loadAction: (RequestManager) -> RequestBuilder<Drawable>) {
        try {
            _fragment.withGlide {
                loadAction(this)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .placeholder(R.drawable.icn_filetype_loading)
                        .error(R.drawable.icn_filetype_loading)
                        .into(image)
            }
        } catch (ex: IllegalStateException) {
            LoggerUtil.e(TAG + "::bindImage failed", ex)
        }
    }

    /**
     * Turns any open source into a single OpenFileOrImage action and sends it to this Callback.
     */
    private fun Callback.processOpenFileOrImage(source: OpenFileOrImageSource) {
        val action = when (source) {
            is OpenFileOrImageSource.AnyFirst -> when (val first = source.item) {
                is Multimedia.Image -> first.toOpenFileOrImageAction()
                is Multimedia.DualImage -> first.toOpenFileOrImageAction(true)
                is Multimedia.File -> first.toOpenFileOrImageAction()
            }
            is OpenFileOrImageSource.Image -> source.item.toOpenFileOrImageAction()
            is OpenFileOrImageSource.DualImage -> source.item.toOpenFileOrImageAction(source.isStart)
            is OpenFileOrImageSource.File -> source.item.toOpenFileOrImageAction()
        }
        onMultimediaAdapterAction(action)
    }


    /**
     * Records where an open request came from, so that processOpenFileOrImage can build the action
     * in one place.
     */
    private sealed interface OpenFileOrImageSource {
        data class AnyFirst(val item: Multimedia) : OpenFileOrImageSource
        data class Image(val item: Multimedia.Image) : OpenFileOrImageSource
        data class DualImage(val item: Multimedia.DualImage, val isStart: Boolean) : OpenFileOrImageSource
        data class File(val item: Multimedia.File) : OpenFileOrImageSource
    }

    /**
     * Images always send isRemoteSnippet as false; only files pass their own flag.
     */
    private fun Multimedia.Image.toOpenFileOrImageAction() =
            Action.OpenFileOrImage(_postFileActionPermission, postId, threadId, source, filename, false)

    /**
     * isStart selects the source and filename together, so they always come from the same half of
     * the pair.
     */
    private fun Multimedia.DualImage.toOpenFileOrImageAction(isStart: Boolean) =
            Action.OpenFileOrImage(
                    _postFileActionPermission,
                    postId,
                    threadId,
                    if (isStart) startImage.source else endImage.source,
                    if (isStart) startImage.filename else endImage.filename,
                    false
            )

    private fun Multimedia.File.toOpenFileOrImageAction() =
            Action.OpenFileOrImage(_postFileActionPermission, postId, threadId, source, filename, isRemoteSnippet)

    companion object {
        private val TAG = MultimediaAdapter::class.simpleName.orEmpty()

        // These values come back from getItemViewType and drive onCreateViewHolder; 0 is also what
        // any unknown type inflates.
        private const val VIEW_TYPE_SINGLE_MODE_IMAGE = 0
        private const val VIEW_TYPE_IMAGE = 1
        private const val VIEW_TYPE_DUAL_IMAGE = 2
        private const val VIEW_TYPE_FILE = 3
    }
}
