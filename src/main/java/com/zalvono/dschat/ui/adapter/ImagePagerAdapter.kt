/*
 * Feeds a ViewPager with full-screen zoomable image pages, each showing one RemoteImagePreview
 * with its filename, creator line and message overlaid. The item list is held in memory, and
 * addAll and removeItem change it and then call notifyDataSetChanged. Because getItemPosition
 * returns POSITION_NONE, every live page is then rebuilt through destroyItem and instantiateItem.
 * Attached pages are tracked in a map from view to binding. A tap on any photo can then show or
 * hide the info overlay on all of them at once, and the shared flag also applies to pages inflated
 * later.
 */
package com.zalvono.dschat.ui.adapter

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import com.zalvono.dschat.databinding.ZoomingImageBinding
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.withGlide
import com.zalvono.dschat.ui.state.post.media.RemoteImagePreview
import uk.co.senab.photoview.PhotoView

class ImagePagerAdapter(
    private val _fragment: Fragment,
    private val _commonViewBinder: CommonViewBinder
) : PagerAdapter() {

    private val _itemList = mutableListOf<RemoteImagePreview>()
    fun get(position: Int): RemoteImagePreview? {
        return _itemList.getOrNull(position)
    }

    operator fun contains(item: RemoteImagePreview): Boolean {
        return _itemList.contains(item)
    }

    /**
     * When isHead is true the batch is put in front in its own order, so every existing item's
     * index shifts up by itemList.size.
     */
    fun addAll(itemList: List<RemoteImagePreview>, isHead: Boolean = false) {
        if (isHead) {
            _itemList.addAll(0, itemList)
        } else {
            _itemList.addAll(itemList)
        }
        notifyDataSetChanged()
    }

    val isEmpty: Boolean
        get() = count == 0

    /**
     * Scans from the end, so when several items match, the highest index wins. It returns -1 when
     * nothing matches or the list is empty.
     */
    fun getItemPositionLast(predicate: (RemoteImagePreview) -> Boolean): Int {
        for (index in _itemList.indices.reversed()) {
            if (predicate(_itemList[index])) {
                return index
            }
        }
        return -1
    }

    /**
     * An out-of-range position is ignored. Before the removal, every item is replaced by a copy
     * whose related-file set no longer holds the removed fileId.
     */
    fun removeItem(position: Int) {
        val itemInfo = get(position) ?: return
        // The removed file is no longer related to any remaining item
        _itemList.replaceAll {
            it.copy(postRelatedFileIdSet = it.postRelatedFileIdSet - itemInfo.fileId)
        }
        _itemList.removeAt(position)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return _itemList.count()
    }

    private val _inflater get() = _fragment.layoutInflater
    /**
     * Read on each access rather than cached. It is null whenever the result of validate() is not
     * a Callback, and taps then skip the callback.
     */
    private val _callback: Callback? get() = _fragment.validate() as? Callback
    /**
     * Keyed by the page root view, which is also the object instantiateItem returns. destroyItem
     * drops the entry, so toggling only touches attached pages.
     */
    private val _activeBindings = mutableMapOf<View, Pair<ZoomingImageBinding, RemoteImagePreview>>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = ZoomingImageBinding.inflate(_inflater, container, false)
        val item = _itemList[position]
        setupPhotoView(binding.ivtPhoto, item)
        bindPostInfo(binding, item)
        container.addView(binding.root)
        _activeBindings[binding.root] = binding to item
        return binding.root
    }

    /**
     * One flag is shared by all pages and starts true, so the first pages show their info.
     */
    private var _showImageInfo = true

    private fun setupPhotoView(photoView: PhotoView, item: RemoteImagePreview) {
        photoView.setOnViewTapListener { _, _, _ ->
            toggleImageInfoVisibility()
            _callback?.onImageClick()
        }
        bindImage(photoView, item)
    }

    /**
     * HEIF items load the original file and all others load the XL thumbnail, both through the
     * fragment's Glide.
     */
    private fun bindImage(photoView: PhotoView, item: RemoteImagePreview) {
        _fragment.withGlide {
            when {
                item.isHeif -> _commonViewBinder.bindOriginImage(this, item.postId, item.fileId, photoView)
                else -> _commonViewBinder.bindThumbnailWithSize(this, item.postId, item.fileId, photoView, "XL")
            }
        }
    }

    private fun bindPostInfo(binding: ZoomingImageBinding, item: RemoteImagePreview) {
        if (_showImageInfo) {
            setTitle(binding, item.filename)
            setCreatorAndDate(binding, item)
            setMessage(binding, item)
            binding.backgroundDetail.isVisible = true
        } else {
            hideImageInfo(binding)
        }
    }

    private fun hideImageInfo(binding: ZoomingImageBinding) {
        binding.title.isVisible = false
        binding.creatorAndDate.isVisible = false
        binding.message.isVisible = false
        binding.backgroundDetail.isVisible = false
    }

    private fun setTitle(binding: ZoomingImageBinding, titleName: String) {
        // An empty filename hides the title row instead of leaving a blank line.
        binding.title.isVisible = titleName.isNotEmpty()
        binding.title.text = titleName
    }

    private fun setCreatorAndDate(binding: ZoomingImageBinding, item: RemoteImagePreview) {
        binding.creatorAndDate.isVisible = true
        binding.creatorAndDate.text = item.creatorInfo
    }

    private fun setMessage(binding: ZoomingImageBinding, item: RemoteImagePreview) {
        binding.message.isVisible = item.message.isNotEmpty()
        binding.message.text = item.message
        // Lets a long message scroll inside its own view.
        binding.message.movementMethod = ScrollingMovementMethod()
    }

    /**
     * Flips the flag and then re-applies it to every attached page. Re-showing goes through
     * bindPostInfo, so title and message visibility again follow whether their text is empty.
     */
    private fun toggleImageInfoVisibility() {
        _showImageInfo = !_showImageInfo
        _activeBindings.values.forEach { (binding, item) ->
            if (_showImageInfo) {
                bindPostInfo(binding, item)
            } else {
                hideImageInfo(binding)
            }
        }
    }

    interface Callback {
        fun onImageClick()
    }

    /**
     * The map entry is removed along with the view, so a detached page is no longer updated by
     * later toggles.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as View
        _activeBindings.remove(view)
        container.removeView(view)
    }

    // Pages are always recreated when the data set changes
    override fun getItemPosition(obj: Any) = POSITION_NONE

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
