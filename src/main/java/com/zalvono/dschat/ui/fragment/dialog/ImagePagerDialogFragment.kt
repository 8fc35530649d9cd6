/*
 * A dialog that pages through a channel's remote image previews and opens on the image matching a
 * post id and, if given, a file id. It lets the user share, download or delete the current image.
 * On view creation it takes the previews already cached by the parent fragment and appends only
 * ones the adapter lacks. The first fill selects the starting page. Each page change records the
 * shown post and file ids, and instance state saves them so the selection survives recreation. A
 * delete goes from the menu to a confirmation alert, with its target kept in Payload. It then goes
 * to DeletePostPresenter, and the onPostDelete and onPostSourceDeleted callbacks remove the page
 * or close the dialog when it was the last.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.viewpager.widget.ViewPager
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.FragmentImagePagerBinding
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.CommonViewBinder
import com.zalvono.dschat.ui.adapter.ImagePagerAdapter
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.IImagePreviewCacheProvider
import com.zalvono.dschat.ui.fragment.dialog.modal.DownloadDialogFragment
import com.zalvono.dschat.ui.mvpview.IDeletePostMvpView
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.DeletePostPresenter
import com.zalvono.dschat.ui.state.post.media.DataSource
import com.zalvono.dschat.ui.state.post.media.RemoteImagePreview
import com.zalvono.dschat.ui.viewmodel.ImagePagerViewModel
import com.zalvono.dschat.util.DeviceUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import javax.inject.Inject

class ImagePagerDialogFragment :
    BaseDialogFragment(),
    ImagePagerAdapter.Callback,
    IDeletePostMvpView,
    IChatApiView,
    AlertDialogFragment.ClickCallbacks,
    AlertDialogFragment.DismissCallbacks {

    companion object {
        private val TAG: String = ImagePagerDialogFragment::class.simpleName.orEmpty()

        private const val ARG_PAYLOAD = "payload"

        /**
         * The "post_id" and "fileId" keys match the ones onCreate and onSaveInstanceState use, so
         * arguments and saved state are read the same way.
         */
        fun newInstance(channelId: Int, postId: Long, threadId: Long?, fileId: String?): ImagePagerDialogFragment {
            return ImagePagerDialogFragment().apply {
                val args = Bundle()
                args.putInt("channel_id", channelId)
                args.putLong("post_id", postId)
                args.putLong("thread_id", threadId.orZero())
                args.putString("fileId", fileId)
                arguments = args
            }
        }
    }

    @Inject
    lateinit var _factory: ImagePagerViewModel.Factory

    @Inject
    lateinit var _commonViewBinder: CommonViewBinder

    /**
     * getInt returns 0 for a missing key, so this only throws when the arguments Bundle itself is
     * null.
     */
    private val _channelId: Int by unsafeLazy { requireNotNull(arguments?.getInt("channel_id")) {} }

    // Record the post id of the currently showing image
    private var _postId: Long = 0L

    // Record the file id of the currently showing image
    private var _fileId: String? = null

    // Record the post or post image to delete
    private var _payloadToDelete: Payload? = null

    /**
     * Injection goes through the delegate's setter, and reading either presenter before injection
     * throws.
     */
    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding()

    @set:Inject
    var _deletePostPresenter: DeletePostPresenter by presenterBinding()

    private var _binding: FragmentImagePagerBinding by viewBinding()
    private val _viewModel: ImagePagerViewModel by viewModels { _factory }

    /**
     * Only page selection matters: it keeps the toolbar title, the delete item and the recorded
     * ids in step with the visible page.
     */
    private val _onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // no-op
        }

        override fun onPageSelected(position: Int) {
            updateTitleAndRecordCurrentPage(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            // no-op
        }
    }

    /**
     * Null when the dialog or its window is missing, and then the navigation-bar calls below do
     * nothing.
     */
    private val _windowInsetsController: WindowInsetsControllerCompat? by unsafeLazy {
        this.dialog?.window?.let { window ->
            WindowInsetsControllerCompat(window, window.decorView)
        }
    }

    /**
     * Null if the pager has no ImagePagerAdapter, which turns the callers that use it into no-ops.
     */
    private val _adapter: ImagePagerAdapter?
        get() = ((_binding.viewPager.adapter as? ImagePagerAdapter))

    /**
     * Full-screen mode is not stored separately: it is read from the toolbar's visibility, so
     * INVISIBLE counts as not full-screen.
     */
    private var _isFullScreen: Boolean
        get() = _binding.toolbar.visibility == View.GONE
        set(isFullScreen) {
            if (isFullScreen) {
                _binding.toolbar.visibility = View.GONE
            } else {
                _binding.toolbar.visibility = View.VISIBLE
            }
        }

    override val dialogThemeRes: Int by unsafeLazy { R.style.Theme_App_DialogWhenLarge_Image }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key is present only if a payload was pending when state was saved, because
        // onSaveInstanceState writes it only when non-null.
        _payloadToDelete = savedInstanceState?.takeIf { it.containsKey(ARG_PAYLOAD) }
            ?.let { BundleCompat.getParcelable(it, ARG_PAYLOAD, Payload::class.java) }
        // Once savedInstanceState exists, getLong gives 0 for a missing key and arguments are
        // never consulted. The call throws only when both Bundles are null.
        _postId = requireNotNull(savedInstanceState?.getLong("post_id") ?: arguments?.getLong("post_id")) {}
        // A null file id later matches every image of the post when the starting page is chosen.
        _fileId = savedInstanceState?.getString("fileId") ?: arguments?.getString("fileId")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The toolbar listener reads _binding only at click time, after this assignment has
        // completed.
        _binding = FragmentImagePagerBinding.inflate(inflater, container, false).apply {
            setToolbar(this)
            setViewPager(this)
        }
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Menu visibility follows the flow only while the view exists, because the observer is
        // bound to viewLifecycleOwner.
        _viewModel.isAllowDownloadStateFlow.asLiveData().observe(viewLifecycleOwner) { isAllowDownload ->
            onIsAllowDownloadRetrieved(isAllowDownload)
        }
        // Image previews already cached by the parent fragment
        onRemoteImagePreviewListRetrieved(
            (parentFragment as? IImagePreviewCacheProvider)?.cachedImagePreviewList.orEmpty(),
            false
        )
    }

    /**
     * Only share and download follow the flag. Delete visibility is set per page in
     * updateTitleAndRecordCurrentPage.
     */
    private fun onIsAllowDownloadRetrieved(isAllowDownload: Boolean) {
        val menu = _binding.toolbar.menu
        repeat(menu.size()) { i ->
            val menuItem = menu.getItem(i)
            when (menuItem.itemId) {
                R.id.image_share, R.id.image_download -> menuItem.isVisible = isAllowDownload
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the target of an open confirmation alert, so a positive click after recreation
        // still knows what to delete.
        _payloadToDelete?.let { outState.putParcelable(ARG_PAYLOAD, it) }
        outState.putLong("post_id", _postId)
        _fileId?.let { outState.putString("fileId", it) }
    }

    override fun onError(ex: Throwable) {
        showExceptionError(ex)
    }

    private fun setToolbar(binding: FragmentImagePagerBinding) {
        // The navigation icon closes the dialog, and allowing state loss avoids an exception after
        // state has been saved.
        binding.toolbar.setNavigationOnClickListener {
            dismissAllowingStateLoss()
        }
        // Acts on the page the pager currently shows. With no item there, nothing happens, and the
        // click is still reported as consumed.
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            _adapter?.get(_binding.viewPager.currentItem)?.let { item ->
                when (menuItem.itemId) {
                    R.id.image_share -> {
                        showDownloadFragment(item, DownloadDialogFragment.Option.Share)
                    }
                    R.id.image_download -> {
                        showDownloadFragment(item, DownloadDialogFragment.Option.Download)
                    }
                    R.id.image_delete -> {
                        // An image that is the post's only content deletes the whole message,
                        // while otherwise only that image is removed from the post.
                        if (item.isTheOnlyContent) {
                            showDeleteMessageAlertDialog(item)
                        } else {
                            showDeletePostImageAlertDialog(item.postId, item.fileId)
                        }
                    }
                }
            }
            true
        }
    }

    private fun setViewPager(binding: FragmentImagePagerBinding) {
        // The fragment is the adapter's callback, which is how image taps reach onImageClick.
        binding.viewPager.adapter = ImagePagerAdapter(this, _commonViewBinder)
        binding.viewPager.addOnPageChangeListener(_onPageChangeListener)
    }

    private fun onRemoteImagePreviewListRetrieved(itemList: List<RemoteImagePreview>, isIntoHead: Boolean) {
        val adapter = _adapter ?: return
        // Drops items already shown. For example, with A and B in the adapter, an incoming A and C
        // add only C.
        val validItemList = itemList.filterNot { adapter.contains(it) }
        // Only the first fill into an empty adapter chooses the starting page. Later lists go to
        // the head or tail by isIntoHead without moving the selection.
        if (adapter.isEmpty) {
            addItemListToTail(validItemList)
            updateSelectedImagePosition()
        } else if (isIntoHead) {
            addItemListToHead(validItemList)
        } else {
            addItemListToTail(validItemList)
        }
    }

    private fun showDeletePostImageAlertDialog(postId: Long, fileId: String) {
        // The payload is recorded before the alert shows and is consumed in onDialogButtonClicked.
        _payloadToDelete = Payload(postId, fileId)
        activity?.let { activity ->
            AlertDialogFragment.TemplateBuilder(activity)
                .buildDeletePostImage()
                .tryShow(activity, childFragmentManager)
        }
    }

    private fun showDeleteMessageAlertDialog(item: RemoteImagePreview) {
        // Uses the same payload shape as an image delete, but the positive button then deletes the
        // whole post.
        _payloadToDelete = Payload(item.postId, item.fileId)
        activity?.let { activity ->
            AlertDialogFragment.TemplateBuilder(activity)
                .buildDeleteOnlyContentMessage(item)
                .tryShow(activity, childFragmentManager)
        }
    }

    /**
     * Only the positive button acts. The payload is cleared after the request, so a second click
     * finds nothing to delete. Pages change only when onPostDelete or onPostSourceDeleted is
     * called.
     */
    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        when (buttonType) {
            AlertDialogFragment.TYPE_POSITIVE -> {
                when (requestCode) {
                    AlertRequestCode.DELETE_POST_IMAGE -> {
                        _payloadToDelete?.let {
                            _deletePostPresenter.deletePostSource(this, _channelId, it.postId, DataSource.RemoteSource(it.fileId, it.postId))
                            _payloadToDelete = null
                        }
                    }
                    AlertRequestCode.DELETE_MESSAGE -> {
                        _payloadToDelete?.let {
                            _deletePostPresenter.deletePost(this, it.postId)
                            _payloadToDelete = null
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Dismissing a delete confirmation leaves the pager open, while any other alert request code
     * closes this dialog as well.
     */
    override fun onDialogDismiss(requestCode: AlertRequestCode) {
        when (requestCode) {
            AlertRequestCode.DELETE_POST_IMAGE, AlertRequestCode.DELETE_MESSAGE -> {}
            else -> dismissAllowingStateLoss()
        }
    }

    private fun addItemListToHead(newItemList: List<RemoteImagePreview>) {
        if (newItemList.isNotEmpty()) {
            _adapter?.let {
                // Move to the first of the old items after prepending the new ones
                it.addAll(newItemList, true)
                // Prepending shifts the old items right. For example, with 3 new items, the old
                // first item moves to index 3, which this selects so the same image stays on
                // screen.
                _binding.viewPager.setCurrentItem(newItemList.size, false)
            }
        }
    }

    private fun addItemListToTail(newItemList: List<RemoteImagePreview>) {
        if (newItemList.isNotEmpty()) {
            _adapter?.addAll(newItemList)
        }
    }

    private fun updateSelectedImagePosition() {
        _adapter?.let { adapter ->
            val selectedImagePosition = adapter.getItemPositionLast { item ->
                item.postId == _postId && (_fileId?.let { it == item.fileId } ?: true)
            }
            // If nothing matches, the pager keeps its default page and the title is left unset.
            if (selectedImagePosition >= 0) {
                _binding.viewPager.setCurrentItem(selectedImagePosition, false)
                updateTitleAndRecordCurrentPage(selectedImagePosition)
            }
        }
    }

    private fun updateTitleAndRecordCurrentPage(position: Int) {
        _adapter?.let { adapter ->
            val total = adapter.count
            // The recorded ids are what onSaveInstanceState persists. Position 0 of 5 items yields
            // the arguments "1" and "5" for the num_of_total string.
            adapter.get(position)?.let { item ->
                _postId = item.postId
                _fileId = item.fileId
                _binding.toolbar.title = getString(R.string.num_of_total, (position + 1).toString(), total.toString())
                val deleteImageMenuItem = _binding.toolbar.menu.findItem(R.id.image_delete)
                if (deleteImageMenuItem != null) {
                    val isAllowDelete = item.isAllowDelete
                    // The delete action follows the permission of each image rather than one flag
                    // for the whole dialog.
                    deleteImageMenuItem.isVisible = isAllowDelete
                }
            }

        }
    }

    private fun showDownloadFragment(item: RemoteImagePreview, option: DownloadDialogFragment.Option) {
        // Share and download both open a DownloadDialogFragment for the remote file and differ
        // only in the option.
        activity?.let { activity ->
            DownloadDialogFragment.newInstance(
                DataSource.RemoteSource(item.fileId, item.postId),
                item.filename,
                option,
            )
            .tryShow(activity, childFragmentManager)
        }
    }

    override fun onImageClick() {
        changeWindowDisplay()
    }

    private fun changeWindowDisplay() {
        // The toolbar flips on every tap, but navigation bars change only on compact screens.
        val isFullScreen = !_isFullScreen
        _isFullScreen = isFullScreen

        changeWindowDisplayIfCompact(isFullScreen)
    }

    private fun changeWindowDisplayIfCompact(isFullScreen: Boolean) {
        // Without a context the toolbar has already toggled but the navigation bars stay as they
        // were.
        val context = context ?: return

        if (DeviceUtil.isCompactSize(context)) {
            if (isFullScreen) {
                _windowInsetsController?.hide(WindowInsetsCompat.Type.navigationBars())
            } else {
                _windowInsetsController?.show(WindowInsetsCompat.Type.navigationBars())
            }
        }
    }

    override fun onPostDelete(postId: Long) {
        val adapter = _adapter ?: return
        // Uses the last item belonging to the post. A result of -1 means the post is not shown and
        // is ignored downstream.
        val deletedPostPosition = adapter.getItemPositionLast { item -> item.postId == postId }
        updatePositionAfterPostDeleted(deletedPostPosition)
    }

    override fun onPostSourceDeleted(postId: Long, source: DataSource) {
        // Only remote sources carry the file id needed to find the page, so other sources are
        // ignored.
        if (source !is DataSource.Remote) {
            return
        }
        val adapter = _adapter ?: return
        val deletedPostPosition = adapter.getItemPositionLast { item -> item.postId == postId && item.fileId == source.fileId }
        updatePositionAfterPostDeleted(deletedPostPosition)
    }

    private fun updatePositionAfterPostDeleted(deletedPostPosition: Int) {
        // Negative means no matching page, so nothing changes.
        if (deletedPostPosition < 0) {
            return
        }
        _adapter?.let { adapter ->
            if (adapter.count.orZero() <= 1) {
                dismissAllowingStateLoss()
            } else {
                adapter.removeItem(deletedPostPosition)
                // Steps back one page, stopping at 0. Deleting index 3 selects 2, and deleting
                // index 0 selects the item that slid into 0.
                val newPosition = (deletedPostPosition - 1).coerceAtLeast(0)
                _binding.viewPager.setCurrentItem(newPosition, false)
                updateTitleAndRecordCurrentPage(newPosition)
            }
        }
    }

    /**
     * The pending delete target, made Parcelable so it can live in the saved instance state
     * Bundle.
     */
    private data class Payload(val postId: Long, val fileId: String) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The write order must match the read order in createFromParcel: postId first, then
            // fileId.
            dest.writeLong(postId)
            dest.writeString(fileId)
        }

        /**
         * Naming the companion CREATOR exposes the static CREATOR field that Parcelable lookup
         * requires.
         */
        companion object CREATOR : Parcelable.Creator<Payload> {
            override fun createFromParcel(parcel: Parcel): Payload {
                // fileId is non-null by type, so a null string here fails with
                // NullPointerException.
                return Payload(parcel.readLong(), parcel.readString()!!)
            }
            override fun newArray(size: Int): Array<Payload?> {
                return arrayOfNulls(size)
            }
        }
    }
}
