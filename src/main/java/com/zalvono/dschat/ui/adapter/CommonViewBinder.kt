/*
 * Binds chat post data onto Android views for list items: names, create times, post state styling,
 * media and file chips, URL previews, reaction and hashtag chips, votes, meeting chips,
 * attachments, voice messages, comment counters and avatars. One fragment-scoped instance holds
 * the fragment, account, preference, parser and helper collaborators. Public bind methods take the
 * data plus the views or binding to fill, set visibility, text and listeners, and often hand off
 * to a private helper. Image loads go through the fragment's Glide request manager with loader
 * models built from the account manager. The meeting chunk and voice message binders return a Job
 * or Disposable so the caller can stop the work they start.
 */
package com.zalvono.dschat.ui.adapter

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.Target
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.account.repository.VoiceMessageRepository
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.InlineHashtag
import com.zalvono.dschat.data.model.PostMeet
import com.zalvono.dschat.data.model.PostUrl
import com.zalvono.dschat.data.model.Reaction
import com.zalvono.dschat.data.model.Vote
import com.zalvono.dschat.data.model.VoteChoice
import com.zalvono.dschat.databinding.AvatarConversationSmallBinding
import com.zalvono.dschat.databinding.AvatarConversationTinyBinding
import com.zalvono.dschat.databinding.ItemChunkMeetBinding
import com.zalvono.dschat.databinding.ItemChunkMultimediaBinding
import com.zalvono.dschat.databinding.ItemChunkVoteBinding
import com.zalvono.dschat.databinding.ItemFileChipBinding
import com.zalvono.dschat.databinding.ItemFileChipWithMoreBinding
import com.zalvono.dschat.databinding.ItemVoteOutlineBinding
import com.zalvono.dschat.databinding.MenuMeetMoreBinding
import com.zalvono.dschat.ext.getColorByRes
import com.zalvono.dschat.ext.getFloatFromDimen
import com.zalvono.dschat.ext.getQuantityString
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.setActivatedUserAvatar
import com.zalvono.dschat.ext.setBackgroundByRes
import com.zalvono.dschat.ext.setBackgroundColorByRes
import com.zalvono.dschat.ext.setChatbotAvatar
import com.zalvono.dschat.ext.setDisabledUserAvatar
import com.zalvono.dschat.ext.setMeetBotAvatar
import com.zalvono.dschat.ext.setTextColorByRes
import com.zalvono.dschat.ext.toTimeString
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.withGlide
import com.zalvono.dschat.ext.withoutExtension
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.loader.ImageFileLoader
import com.zalvono.dschat.loader.StickerLoader
import com.zalvono.dschat.loader.ThumbnailLoader
import com.zalvono.dschat.ui.adapter.recycler.MultimediaAdapter
import com.zalvono.dschat.ui.helper.MeetPostMessageHelper
import com.zalvono.dschat.ui.helper.PostJumpChannelHelper
import com.zalvono.dschat.ui.helper.PostUiActionFragmentHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.presenter.fragment.DownloadPresenter
import com.zalvono.dschat.ui.state.post.HashtagInfo
import com.zalvono.dschat.ui.state.post.action.HashtagActionPermission
import com.zalvono.dschat.ui.state.post.action.PostFileActionPermission
import com.zalvono.dschat.ui.state.post.avatar.PostAvatar
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import com.zalvono.dschat.ui.state.post.header.PostHeaderInfo
import com.zalvono.dschat.ui.state.post.media.Multimedia
import com.zalvono.dschat.ui.state.post.name.PostName
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.dschat.util.FileIconUtil
import com.zalvono.dschat.util.FileUtil
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.PixelUtil
import com.zalvono.dschat.util.UrlUtil
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager
import com.zalvono.dschat.widget.ChipsView
import com.zalvono.dschat.widget.RecyclerViewClickListener
import com.zalvono.dschat.widget.UrlsView
import com.zalvono.dschat.widget.VoicePlayerView
import com.zalvono.dschat.widget.decoration.SpaceItemDecoration
import com.zalvono.dschat.widget.header.PostHeaderView
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import com.zalvono.sylib.util.FileUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus

/**
 * The injected _fragment is the host for Glide loads, lifecycleScope coroutines and avatar
 * loading, while _appContext serves formatting and pixel conversion; the bind methods touch views,
 * so they run on the main thread.
 */
@FragmentScope
class CommonViewBinder @Inject constructor(
    @param:ApplicationContext private val _appContext: Context,
    private val _fragment: Fragment,
    private val _accountManager: AccountManager,
    private val _preferencesHelper: PreferencesHelper,
    private val _parser: SpannableParser,
    private val _userEntry: UserEntry,
    private val _downloadPresenter: DownloadPresenter,
    private val _postUiActionFragmentHelper: PostUiActionFragmentHelper,
    private val _mediaPlayerManager: ChatMediaPlayerManager,
    internal val _voiceMessageRepository: VoiceMessageRepository,
    private val _postJumpChannelHelper: PostJumpChannelHelper,
    private val _meetPostMessageHelper: MeetPostMessageHelper,
    private val _userStatusHelper: UserStatusHelper,
) {
    companion object {
        /**
         * bindVoteCount shows counts above this as MAX_VOTE_COUNT_LABEL, so 100 becomes "99+"
         * while 99 stays "99".
         */
        private const val MAX_VOTE_COUNT = 99
        private const val MAX_VOTE_COUNT_LABEL = "99+"

        /**
         * simpleName is nullable, so orEmpty keeps the log prefix a non-null String.
         */
        private val TAG = CommonViewBinder::class.simpleName.orEmpty()

        /**
         * Static twin of bindUrlViewInformation that Java can call without an instance through
         * JvmStatic; a null descriptionView is skipped by the safe calls.
         */
        @Deprecated("Use bindUrlViewInformation instead")
        @JvmStatic
        fun bindPartialUrlView(
            url: PostUrl,
            titleView: TextView,
            urlView: TextView,
            descriptionView: TextView?
        ) {
            // An empty title falls back to the full URL so the title row never stays blank; the
            // URL row gets only the domain.
            if (url.title.isEmpty()) {
                titleView.text = url.url
            } else {
                titleView.text = url.title
            }
            val domain = UrlUtil.getDomainFromUrl(url.url)
            urlView.text = domain
            if (!url.description.isEmpty()) {
                descriptionView?.visibility = View.VISIBLE
                descriptionView?.text = url.description
            } else {
                descriptionView?.visibility = View.GONE
            }
        }
    }

    /**
     * Builds a PostName from the user with the preferred username format, then hands it to the
     * PostName overload.
     */
    @Deprecated("Use PostName bindName instead")
    fun bindName(user: ChatUserEntity, nameView: TextView) {
        val context = nameView.context
        val username = PostName.newInstance(context, user, _preferencesHelper.preferUsernameFormat)
        bindName(username, nameView)
    }

    fun bindName(postName: PostName, nameView: TextView) {
        // The HTML-encoded form of the name becomes the text.
        nameView.text = postName.htmlEncodedName
    }

    /**
     * A createAt of zero or below clears the text instead of formatting it; isDateTimeFormat picks
     * DateTimeUtil.getDateTime over getTime.
     */
    fun bindCreateTime(
        createAt: Long,
        createTimeView: TextView,
        isDateTimeFormat: Boolean = true,
    ) {
        if (createAt > 0) {
            val context = createTimeView.context
            if (isDateTimeFormat) {
                createTimeView.text = DateTimeUtil.getDateTime(context, createAt)
            } else {
                createTimeView.text = DateTimeUtil.getTime(context, createAt)
            }
        } else {
            // Clearing the text, rather than leaving it, keeps a time from an earlier bind of the
            // same view from showing.
            createTimeView.text = ""
        }
    }

    /**
     * JvmOverloads generates Java overloads that default isDateTimeFormat to true.
     */
    @JvmOverloads
    fun bindCreateTime(
        post: ChatPostEntity?,
        createTimeView: TextView,
        isDateTimeFormat: Boolean = true,
    ) {
        if (post == null) {
            createTimeView.text = ""
            return
        }
        // Only created posts show their create time.
        val createAt = if (post.createAt != null && post.isCreated()) post.createAt else null
        // A null create time becomes 0 through orZero, which the Long overload turns into empty
        // text; for example, a temporary post with createAt set still shows no time.
        bindCreateTime(createAt.orZero(), createTimeView, isDateTimeFormat)
    }

    /**
     * Turns the user, the post and the bookmark list into header info items, using the app context
     * and the preferred name format, and adds them all to the header view.
     */
    @JvmOverloads
    fun bindPostHeader(
        postHeaderView: PostHeaderView,
        user: ChatUserEntity,
        post: ChatPostEntity,
        allBookmarkList: List<BookmarkInfo>,
        isDateTimeFormat: Boolean = true,
    ) {
        postHeaderView.addAll(
            PostHeaderInfo.newListInstance(
                context = _appContext,
                user = user,
                post = post,
                format = _preferencesHelper.preferUsernameFormat,
                isDateTimeFormat = isDateTimeFormat,
                allBookmarkList = allBookmarkList
            )
        )
    }

    /**
     * isNullOrEmpty covers both a null and a zero-length spannable, and either one hides the view.
     */
    fun bindMessage(spannable: Spannable?, messageView: TextView) {
        if (spannable.isNullOrEmpty()) {
            messageView.visibility = View.GONE
        } else {
            messageView.visibility = View.VISIBLE
            messageView.text = spannable
        }
    }

    fun bindMessageMeetEvent(postMeet: PostMeet, messageView: TextView) {
        // The helper's text drives visibility: an empty event message hides the view, though the
        // empty text is still assigned.
        val contentEventMessage = _meetPostMessageHelper.getMeetingEventMessage(postMeet)
        messageView.visibility =
            if (contentEventMessage.isNotEmpty()) View.VISIBLE else View.GONE
        messageView.text = contentEventMessage
    }

    /**
     * Resets background and alpha, then styles by state: created and temp posts get
     * nonFailedBackgroundRes, failed posts a warning colour, and temp posts also a reduced alpha.
     * The exclamation icon shows only for failed posts.
     */
    @JvmOverloads
    fun bindState(
        post: ChatPostEntity,
        postLayout: View,
        exclamation: ImageView,
        /** Background of postLayout for created or temporary posts; null leaves it unchanged. */
        nonFailedBackgroundRes: Int? = R.drawable.message_bg
    ) {
        val context = postLayout.context
        // Prepare default UI state, then we will expose all UI states for each type of post.
        postLayout.background = null
        postLayout.setAlpha(1f)

        // If no branch matches, the layout keeps the null background and full alpha set above.
        if (post.isCreated()) { // uploaded, or just received.
            postLayout.setBackgroundIfSpecified(nonFailedBackgroundRes)
        } else if (post.isFailed()) { // failed.
            postLayout.setBackgroundColorByRes(R.color.ac_145_warning_100)
        } else if (post.isTemp()) { // has not been uploaded.
            postLayout.setBackgroundIfSpecified(nonFailedBackgroundRes)
            // Temp posts look like created ones but dimmed; the factor is read as a float from
            // R.dimen.temp_post_layout_alpha.
            postLayout.setAlpha(context.getFloatFromDimen(R.dimen.temp_post_layout_alpha))
        }
        exclamation.visibility = if (post.isFailed()) View.VISIBLE else View.GONE
    }

    /**
     * Leaves the background unchanged if [backgroundRes] is null.
     */
    private fun View.setBackgroundIfSpecified(@DrawableRes backgroundRes: Int?) {
        backgroundRes?.let {
            setBackgroundByRes(it)
        }
    }

    /**
     * Highlights a post: marks the view activated, then fades its background from colorBlueAlpha
     * to transparent over 5000 ms and clears isActivated when the animation ends.
     */
    fun triggerActivated(postLayout: View) {
        postLayout.isActivated = true
        val context = postLayout.context
        val color = context.getColorByRes(R.color.colorBlueAlpha)
        val endColor = context.getColorByRes(android.R.color.transparent)
        // ArgbEvaluator blends each colour channel, so each frame delivers an Int colour; the safe
        // cast skips any value that is not an Int.
        ValueAnimator.ofObject(ArgbEvaluator(), color, endColor).apply {
            duration = 5000
            addUpdateListener { valueAnimator ->
                valueAnimator.animatedValue.let { it as? Int }?.let { colorValue ->
                    postLayout.setBackgroundColor(colorValue)
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(
                    animator: Animator
                ) {
                    // no-op
                }

                override fun onAnimationEnd(
                    animator: Animator
                ) {
                    postLayout.isActivated = false
                }

                override fun onAnimationCancel(
                    animator: Animator
                ) {
                    // Play the whole animation properly and reset its state
                    // after finish.
                    animator.end()
                }

                override fun onAnimationRepeat(animator: Animator) {
                    // no-op
                }
            })
            start()
        }
    }

    /**
     * Builds Multimedia items from the post and permission and gives the recycler a new
     * MultimediaAdapter on every bind; isSubLayout passes straight through to the adapter.
     */
    @JvmOverloads
    fun bindMultimedia(
        post: ChatPostEntity, permission: PostFileActionPermission,
        binding: ItemChunkMultimediaBinding,
        isSubLayout: Boolean = false
    ) {
        val list: List<Multimedia> = Multimedia.newListInstance(post, permission)
        val divider = SpaceItemDecoration(
            context = _fragment.context,
            _orientation = LinearLayout.VERTICAL,
            gapSize = SpaceItemDecoration.GapSize.Resource(R.dimen.post_content_vertical_gap),
        )
        val mediaRecyclerView = binding.mediaRecyclerView
        // Add the gap decoration only once, as the view may be bound again.
        if ((0 until mediaRecyclerView.itemDecorationCount).none { mediaRecyclerView.getItemDecorationAt(it) is SpaceItemDecoration }) {
            mediaRecyclerView.addItemDecoration(divider)
        }
        binding.mediaRecyclerView.setHasFixedSize(true)
        // A new layout manager and adapter replace the previous ones each time this runs.
        binding.mediaRecyclerView.layoutManager = LinearLayoutManagerWrapper(_fragment.context)
        val adapter = MultimediaAdapter(_fragment, _accountManager, permission, isSubLayout).apply {
            addAll(list)
        }
        binding.mediaRecyclerView.adapter = adapter
    }

    /**
     * Passes the post's own id and file list to the list-based overload.
     */
    @Deprecated("Use bindFileChipWithMore with fileList instead", ReplaceWith("bindFileChipWithMore(post.postId, post.fileList, binding)"))
    fun bindFileChipWithMore(post: ChatPostEntity, binding: ItemFileChipWithMoreBinding) {
        bindFileChipWithMore(post.postId, post.fileList, binding)
    }

    /**
     * A null postId makes the chip load a schedule-post thumbnail model instead of a post
     * thumbnail.
     */
    fun bindSchedulePostFileChipWithMore(fileList: List<PostFile>, binding: ItemFileChipWithMoreBinding) {
        internalBindFileChipWithMore(null, fileList, binding)
    }

    fun bindFileChipWithMore(postId: Long, fileList: List<PostFile>, binding: ItemFileChipWithMoreBinding) {
        internalBindFileChipWithMore(postId, fileList, binding)
    }

    /**
     * Shows only the first file as a chip, plus a "more" label for the rest; an empty list hides
     * the whole root.
     */
    private fun internalBindFileChipWithMore(postId: Long?, fileList: List<PostFile>, binding: ItemFileChipWithMoreBinding) {
        val postFile = fileList.firstOrNull()
        if (postFile == null) {
            binding.root.visibility = View.GONE
            return
        }

        val model = if (postId == null) {
            ThumbnailLoader.Model.SchedulePostThumbnail(postFile.fileId, postFile.type, _accountManager)
        } else {
            ThumbnailLoader.Model.Thumbnail(postId, postFile.fileId, postFile.type, _accountManager)
        }
        val context = binding.root.context
        // This holds the total file count, and the label subtracts one for the chip already shown:
        // 3 files show one chip and a label formatted with 2, while 1 file hides the label.
        val unShownSize = fileList.size

        binding.root.visibility = View.VISIBLE
        binding.more.isVisible = unShownSize > 1
        // The text is set even when hidden, so with a single file it is formatted with 0 but never
        // seen.
        binding.more.text = context.getString(R.string.more_file_symbol, unShownSize - 1)
        internalBindFileChip(model, postFile, binding.layoutFirstChip)
    }

    /**
     * Builds a thumbnail model with the constant type "S", then either loads that thumbnail or
     * shows an extension icon.
     */
    fun bindFileIcon(
        isImage: Boolean,
        postId: Long,
        fileId: String,
        extension: String,
        imageView: ImageView,
    ) = internalBindFileIcon(
        model = ThumbnailLoader.Model.Thumbnail(postId, fileId, "S", _accountManager),
        isImage = isImage,
        extension = extension,
        imageView = imageView,
    )

    /**
     * Runs inside the fragment's Glide block, where this is a RequestManager: images load as
     * center-cropped thumbnails at original size, and other files get a fit-centred icon resource
     * that FileIconUtil picks from the extension.
     */
    private fun internalBindFileIcon(
        model: ThumbnailLoader.Model,
        isImage: Boolean,
        extension: String,
        imageView: ImageView,
    ) = _fragment.withGlide {
        if (isImage) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            internalBindThumbnailWithSize(this, model, imageView)
        } else {
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            load(FileIconUtil.getResIdByExtension(extension))
                .into(imageView)
        }
    }

    /**
     * A width or height of 0, the default, means no explicit size (see
     * internalBindThumbnailWithSize).
     */
    fun bindThumbnailWithSize(
        requestManager: RequestManager,
        postId: Long,
        fileId: String,
        imageView: ImageView,
        type: String,
        width: Int = 0,
        height: Int = 0,
    ) = internalBindThumbnailWithSize(
        requestManager = requestManager,
        model = ThumbnailLoader.Model.Thumbnail(postId, fileId, type, _accountManager),
        imageView = imageView,
        width = width,
        height = height,
    )

    /**
     * Placeholder and error are both loading_photo, so a failed load keeps showing the loading
     * picture.
     */
    private fun internalBindThumbnailWithSize(
        requestManager: RequestManager,
        model: ThumbnailLoader.Model,
        imageView: ImageView,
        width: Int = 0,
        height: Int = 0,
    ) {
        try {
            // A non-positive size becomes Target.SIZE_ORIGINAL; for example, width 200 and height
            // 0 override to 200 by SIZE_ORIGINAL.
            requestManager.load(model)
                .override(width.takeIf { it > 0 } ?: Target.SIZE_ORIGINAL, height.takeIf { it > 0 } ?: Target.SIZE_ORIGINAL)
                .placeholder(R.drawable.loading_photo)
                .error(R.drawable.loading_photo)
                .into(imageView)
        } catch (e: IllegalStateException) {
            // An IllegalStateException while building or starting the request is only logged, and
            // the ImageView keeps whatever it showed; the log tag names bindImageWithSize.
            LoggerUtil.e("$TAG::bindImageWithSize failed", e)
        }
    }

    /**
     * Loads the full image file model rather than a thumbnail, fit-centred, with loading_photo as
     * placeholder and error; an IllegalStateException is logged, not thrown.
     */
    fun bindOriginImage(
        requestManager: RequestManager,
        postId: Long,
        fileId: String,
        imageView: ImageView) {
        val model = ImageFileLoader.ImageFileModel(postId, fileId, _accountManager)
        try {
            requestManager.load(model)
                .fitCenter()
                .error(R.drawable.loading_photo)
                .placeholder(R.drawable.loading_photo)
                .into(imageView)
        } catch (e: IllegalStateException) {
            LoggerUtil.e("$TAG::bindOriginImage failed", e)
        }
    }

    /**
     * Fills one file chip: the icon through internalBindFileIcon, the file name without its
     * extension as the title, and a size line built from the upper-cased type and a readable byte
     * size.
     */
    private fun internalBindFileChip(
        model: ThumbnailLoader.Model,
        postFile: PostFile,
        binding: ItemFileChipBinding,
    ) {
        val context = binding.root.context
        binding.root.visibility = View.VISIBLE
        internalBindFileIcon(
            model = model,
            isImage = postFile.isImage,
            extension = postFile.type,
            imageView = binding.image,
        )
        binding.title.text = postFile.name.withoutExtension
        // FileUtils.byteCountToDisplaySize gets 3 as its second argument; its result and the
        // upper-cased type fill R.string.file_ext_size.
        binding.size.text =
            context.getString(
                R.string.file_ext_size, postFile.type.uppercase(),
                FileUtils.byteCountToDisplaySize(postFile.size, 3),
            )
    }

    /**
     * Shows a preview for every non-hidden URL unless isHidePostUrlPreview is set; with nothing to
     * show, the UrlsView is hidden. Unlike bindSingleUrlOg, attached files do not suppress the
     * previews here.
     */
    fun bindUrlOg(
        post: ChatPostEntity,
        urlsView: UrlsView,
        isHidePostUrlPreview: Boolean
    ) = _fragment.withGlide {
        // Hidden URLs are dropped first, so three URLs with one hidden give two previews.
        val shownUrlList = ArrayList<PostUrl>()
        post.urlList.forEach {
            if (!it.isHidden) {
                shownUrlList.add(it)
            }
        }
        if (!isHidePostUrlPreview && shownUrlList.isNotEmpty()) {
            bindUrlOgAdapter(
                postId = post.postId,
                urlsView = urlsView,
                requestManager = this,
                isForceSmallThumb = false,
                shownUrlList = shownUrlList,
            )
        } else {
            urlsView.isVisible = false
        }
    }

    /**
     * Convenience overload that unpacks the post's id, URL list and file list.
     */
    fun bindSingleUrlOg(
        post: ChatPostEntity,
        urlsView: UrlsView,
        isHidePostUrlPreview: Boolean,
        isForceSmallThumb: Boolean = false,
    ) = bindSingleUrlOg(
        postId = post.postId,
        urlList = post.urlList,
        fileList = post.fileList,
        urlsView = urlsView,
        isHidePostUrlPreview = isHidePostUrlPreview,
        isForceSmallThumb = isForceSmallThumb,
    )

    /**
     * Shows at most one preview, for the first non-hidden URL, and only when the post has no files
     * and previews are not hidden.
     */
    fun bindSingleUrlOg(
        postId: Long,
        urlList: List<PostUrl>,
        fileList: List<PostFile>,
        urlsView: UrlsView,
        isHidePostUrlPreview: Boolean,
        isForceSmallThumb: Boolean = false,
    ) = _fragment.withGlide {
        // Any attached file turns the preview off, so a post with one file and one link shows
        // none.
        val shouldShowUrlOg = fileList.isEmpty()
        val firstUrl = urlList.firstOrNull { !it.isHidden }
        if (!isHidePostUrlPreview && shouldShowUrlOg && firstUrl != null) {
            bindUrlOgAdapter(
                postId = postId,
                urlsView = urlsView,
                requestManager = this@withGlide,
                isForceSmallThumb = isForceSmallThumb,
                shownUrlList = listOf(firstUrl),
            )
        } else {
            urlsView.isVisible = false
        }
    }

    /**
     * Installs a new UrlAdapter and click listener, fills the adapter and shows the view. A click
     * asks PostJumpChannelHelper to jump to a channel or open the link; if opening fails, the
     * fallback opens the URL as a web page.
     */
    private fun bindUrlOgAdapter(
        postId: Long,
        urlsView: UrlsView,
        requestManager: RequestManager,
        isForceSmallThumb: Boolean,
        shownUrlList: List<PostUrl>,
    ) {
        val context = urlsView.context
        val adapter = UrlAdapter(
            context = context,
            _commonViewBinder = this,
            _accountManager = _accountManager,
            _requestManager = requestManager,
            _postId = postId,
            _isForceSmallThumb = isForceSmallThumb,
        )
        urlsView.setAdapter(adapter)
        urlsView.setOnItemClickListener { _, _, i, _ ->
            val chatPostUrlEntity = adapter.getItem(i)
            // getItem can yield null, so the fallback parses a Uri only when both the item and its
            // url exist, and passes null otherwise.
            _postJumpChannelHelper.jumpChannelOrOpenLink(
                context = context,
                url = chatPostUrlEntity,
                onOpenLinkFailed = {
                    UrlUtil.openWebPage(
                        chatPostUrlEntity?.url?.let { Uri.parse(it) },
                        context
                    )
                },
            )
        }
        adapter.addAll(shownUrlList)
        urlsView.visibility = View.VISIBLE
    }

    /**
     * Puts additional hashtags and reactions into one ChipAdapter. A tap on a hashtag opens its
     * action sheet, and a tap on a reaction calls onReactionClick with the post id unless
     * isCreatedAtOldChat is true. A long press opens the hashtag sheet or calls
     * onReactionLongClick.
     */
    fun bindChips(
        post: ChatPostEntity,
        reactionEmojiMap: Map<String, String>,
        chipsView: ChipsView,
        onReactionClick: (Long, Reaction) -> Unit,
        onReactionLongClick: (Reaction) -> Unit,
    ) {
        val adapter = ChipAdapter(chipsView.context, _preferencesHelper, reactionEmojiMap)
        chipsView.adapter = adapter
        chipsView.setOnItemClickListener { _, _, i, _ ->
            when (val clickedItem = adapter.getItem(i)) {
                is Hashtag -> onHashTagClick(post = post, hashtag = clickedItem)
                is Reaction -> if (post.isCreatedAtOldChat().not()) {
                    onReactionClick(post.postId, clickedItem)
                }
            }
        }
        chipsView.setOnItemLongClickListener { _, _, i, _ ->
            when (val clickedItem = adapter.getItem(i)) {
                is Hashtag -> onHashTagClick(post = post, hashtag = clickedItem)
                is Reaction -> onReactionLongClick(clickedItem)
            }
            // Returning false tells the AdapterView the long click was not consumed.
            false
        }
        // Hashtags come before reactions in the chip order, and an empty combined list hides the
        // chips view.
        adapter.addAll(post.hashtagAdditionalList + post.reactionList)
        chipsView.visibility = if (adapter.isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Does nothing when fragment validation yields null. Otherwise, in the fragment's
     * lifecycleScope, it looks up the hashtag's creator, stops silently if that user is not found,
     * and shows the action sheet with the creator's preferred name.
     */
    private fun onHashTagClick(post: ChatPostEntity, hashtag: Hashtag) {
        val fragment = _fragment.validate() ?: return
        fragment.lifecycleScope.launch {
            val creator = _accountManager.userEntry.queryUser(hashtag.creatorId)
                ?: return@launch

            val hashtagInfo = HashtagInfo.Additional(
                hashtag = hashtag,
                postId = post.postId,
                creatorName = creator.getPreferredName(
                    preferFormat = _preferencesHelper.preferUsernameFormat
                )
            )
            // Search is always allowed; delete is allowed only for hashtags that are not
            // InlineHashtag instances.
            val hashtagActionPermission = HashtagActionPermission(
                isAllowSearch = true,
                isAllowDelete = hashtag !is InlineHashtag
            )
            _postUiActionFragmentHelper.showHashtagActionBottomSheet(
                info = hashtagInfo,
                permission = hashtagActionPermission,
            )
        }
    }

    /**
     * Parses only at-tags in the post's message and passes it on with the outline binding's views.
     */
    @Deprecated("Use bindVoteChip with vote data and message instead")
    fun bindVoteChip(
        post: ChatPostEntity, layoutVote: ItemVoteOutlineBinding,
    ) {
        val vote = post.vote
        val message = _parser.parseAtTagOnly(post.message)
        bindVoteChip(vote, message, layoutVote.root, layoutVote.voteTitle, layoutVote.voteDescription)
    }

    /**
     * Checks the chunk is hidden, bind the message and vote title, then bind the delete or alive
     * information of the vote description.
     * @param vote The vote which vote chunk is associated to
     * @param message The vote title when vote chunk is in message position
     * @param root The root view group to be shown when bound
     * @param title The title text view to bind
     * @param description The description text view to bind
     */
    fun bindVoteChip(
        vote: Vote?,
        message: Spannable,
        root: ViewGroup,
        title: TextView,
        description: TextView
    ) {
        // A null vote hides the whole chip and leaves the title and description untouched.
        if (vote == null) {
            root.visibility = View.GONE
            return
        }
        root.visibility = View.VISIBLE
        bindMessage(message, title)
        // A deleted vote shows fixed no-longer-exists text; a live one shows its end time or hides
        // the description.
        if (vote.isDelete) {
            bindVoteChipWhenDeleted(description)
        } else {
            bindVoteChipWhenAlive(vote, description)
        }
    }

    /**
     * Used for the chip in message, which is wrapped with a group of vote in message item layout
     */
    fun bindVoteChip(vote: Vote?, message: Spannable, layoutVote: ItemVoteOutlineBinding) {
        bindVoteChip(vote, message, layoutVote.root, layoutVote.voteTitle, layoutVote.voteDescription)
    }

    private fun bindVoteChipWhenDeleted(description: TextView) {
        description.visibility = View.VISIBLE
        description.setText(R.string.vote_no_longer_exists)
    }

    private fun bindVoteChipWhenAlive(vote: Vote, description: TextView) {
        // An expireAt of 0 or less means no end time and hides the description; a positive value
        // is formatted by DateTimeUtil.getDateTime into R.string.poll_end_at.
        vote.options.expireAt.let { expireAt ->
            if (expireAt > 0) {
                description.visibility = View.VISIBLE
                description.text = description.context.getString(
                    R.string.poll_end_at,
                    DateTimeUtil.getDateTime(description.context, expireAt)
                )
            } else {
                description.visibility = View.GONE
            }
        }
    }

    /**
     * Passes the post's message and the "2x" argument to the sticker model, then loads it
     * fit-centred into a square 150 dp on each side.
     */
    fun bindSticker(
        post: ChatPostEntity,
        sticker: ImageView
    ) = _fragment.withGlide {
        sticker.visibility = View.VISIBLE
        // The pixel size is computed on every call from 150 dp through PixelUtil and truncated to
        // Int.
        val tempSize = PixelUtil.convertDpToPixel(150f, _appContext).toInt()
        load(StickerLoader.Model(post.message, "2x", _accountManager))
            .override(tempSize, tempSize)
            .fitCenter()
            .into(sticker)
    }

    /**
     * A null meet hides the chunk and returns null; otherwise the chunk is shown and the Job from
     * the chip binding is returned. That Job is non-null only for a connected call with a connect
     * time, and it keeps updating the view until cancelled or until the fragment's lifecycleScope
     * ends.
     */
    fun bindMeetChunk(
        postMeet: PostMeet?,
        binding: ItemChunkMeetBinding,
        onMeetChipClicked: (String, Boolean) -> Unit,
        onPhoneCallDeclineClicked: (String) -> Unit,
        onCopyMeetingRoomUrl: (String) -> Unit
    ): Job? {
        if (postMeet == null) {
            binding.root.visibility = View.GONE
            return null
        }
        binding.root.visibility = View.VISIBLE

        return bindMeetingChip(
            binding = binding,
            postMeet = postMeet,
            onMeetChipClicked = onMeetChipClicked,
            onPhoneCallDeclineClicked = onPhoneCallDeclineClicked,
            onCopyMeetingRoomUrl = onCopyMeetingRoomUrl
        )
    }

    /**
     * The chip shows only for session start or update events (meetings) and call start or connect
     * events (phone calls); any other event hides it and returns null.
     */
    private fun bindMeetingChip(
        binding: ItemChunkMeetBinding,
        postMeet: PostMeet,
        onMeetChipClicked: (String, Boolean) -> Unit,
        onPhoneCallDeclineClicked: (String) -> Unit,
        onCopyMeetingRoomUrl: (String) -> Unit
    ): Job? {
        val isMeeting = postMeet.isSessionStartEvent || postMeet.isSessionUpdateEvent
        val isPhoneCall = postMeet.isCallStartEvent || postMeet.isCallConnectEvent

        if (!(isMeeting || isPhoneCall)) {
            binding.layoutMeetingChip.visibility = View.GONE
            return null
        }

        binding.layoutMeetingChip.visibility = View.VISIBLE
        binding.layoutMeetingChip.setOnClickListener(MeetingChipCallClickListener(onMeetChipClicked, postMeet, isPhoneCall))
        // A long press offers the chip's more menu: copy the meeting's URL.
        binding.layoutMeetingChip.setOnLongClickListener { chip ->
            val menu = MenuMeetMoreBinding.inflate(LayoutInflater.from(chip.context))
            // The popup is created focusable, so it takes focus and a touch outside it dismisses
            // it.
            val popup = PopupWindow(menu.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            // The popup closes before the callback runs, and the callback receives the meeting id.
            menu.copyMeetingUrl.setOnClickListener { popup.dismiss(); onCopyMeetingRoomUrl(postMeet.meetingId) }
            popup.showAsDropDown(chip)
            // Returning true consumes the long press, so no click follows it.
            true
        }
        // Whether the phone call group shows is up to the helper; the decline listener is set
        // either way, so a hidden group still carries it.
        binding.groupPhoneCall.visibility = if (_meetPostMessageHelper.isShowPhoneCall(postMeet)) View.VISIBLE else View.GONE
        binding.phoneCallDecline.setOnClickListener(MeetingChipDeclineClickListener(onPhoneCallDeclineClicked, postMeet))
        binding.meetingName.text = _meetPostMessageHelper.getMeetingContentTitle(postMeet)

        return bindDescription(binding, postMeet)
    }

    /**
     * A call connect event gets a live timer instead of a static description. Every other event
     * gets the helper's description text, hidden when empty, and no Job.
     */
    private fun bindDescription(binding: ItemChunkMeetBinding, postMeet: PostMeet): Job? {
        return if (postMeet.isCallConnectEvent) {
            bindDescriptionCallOnConnectEvent(binding, postMeet)
        } else {
            _meetPostMessageHelper.getMeetingContentDescription(postMeet).let { meetingDescription ->
                binding.meetingDescription.text = meetingDescription
                binding.meetingDescription.visibility =
                    if (meetingDescription.isNotEmpty()) View.VISIBLE else View.GONE
            }
            null
        }
    }

    private fun bindDescriptionCallOnConnectEvent(binding: ItemChunkMeetBinding, postMeet: PostMeet): Job? {
        // A connectTime of 0 gives the timer no start point, so the description is hidden and
        // nothing is launched.
        if (postMeet.connectTime == 0L) {
            binding.meetingDescription.visibility = View.GONE
            return null
        }
        binding.meetingDescription.visibility = View.VISIBLE
        return launchMeetCallTimerJob(binding, postMeet)
    }

    /**
     * Loops once per second in the fragment's lifecycleScope and writes the time elapsed since
     * connectTime. withStateAtLeast(STARTED) suspends while the fragment is below STARTED, so
     * updates pause in the background and resume on restart. For example, a call connected 90 500
     * ms ago passes a 90 500 ms duration to toTimeString.
     */
    private fun launchMeetCallTimerJob(binding: ItemChunkMeetBinding, postMeet: PostMeet) =
        _fragment.lifecycleScope.launch {
            while (isActive) {
                _fragment.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                    // The elapsed time comes from the wall clock on each tick rather than from a
                    // counter, so ticks missed while stopped do not skew it.
                    binding.meetingDescription.text = (System.currentTimeMillis() - postMeet.connectTime).milliseconds.toTimeString()
                }
                delay(1.seconds)
            }
        }

    /**
     * Does nothing without a vote. The message names the vote's status: open, closed, or deleted
     * for any other state; then the chunk is bound.
     */
    fun bindVoteMessageAndChunk(
        post: ChatPostEntity,
        messageView: TextView,
        binding: ItemChunkVoteBinding,
        recyclerViewClickListener: RecyclerViewClickListener,
        onClick: (ChatPostEntity, Vote) -> Unit
    ) {
        val vote = post.vote ?: return

        messageView.setText(when {
            vote.isOpen -> R.string.vote_created
            vote.isClose -> R.string.vote_closed
            else -> R.string.vote_deleted
        })
        bindVoteChunk(post, binding, recyclerViewClickListener, onClick)
    }

    /**
     * The at-tag-parsed title is always set. A deleted vote hides info, choices, vote button and
     * more menu and clears both click listeners; a live vote shows choices and the button, then
     * fills the more menu, info, button text and choice list.
     */
    fun bindVoteChunk(
        post: ChatPostEntity,
        binding: ItemChunkVoteBinding,
        recyclerViewClickListener: RecyclerViewClickListener,
        onClick: (ChatPostEntity, Vote) -> Unit
    ) {
        val vote = post.vote ?: return

        binding.voteTitle.text = _parser.parseAtTagOnly(vote.title)
        if (vote.isDelete) {
            binding.voteInfo.visibility = View.GONE
            binding.recyclerView.visibility = View.GONE
            binding.vote.visibility = View.GONE
            binding.voteIsDeleted.visibility = View.VISIBLE
            binding.more.visibility = View.GONE
            // Clearing both listeners on rebind keeps a view that once held a live vote from
            // staying clickable.
            binding.root.setOnClickListener(null)
            recyclerViewClickListener.setOnClickListener(null)

        } else {
            binding.recyclerView.visibility = View.VISIBLE
            binding.voteIsDeleted.visibility = View.GONE
            binding.vote.visibility = View.VISIBLE
            bindVoteChunkMore(post, binding)
            bindVoteChunkInfo(vote, binding)
            bindVoteChunkViewResult(vote, binding)
            bindVoteChunkRecyclerView(vote, post, binding, recyclerViewClickListener, onClick)
        }
    }

    private fun bindVoteChunkMore(post: ChatPostEntity, binding: ItemChunkVoteBinding) {
        // A null creatorId never counts as the current user, so the more menu stays hidden for it.
        val isCreator = post.creatorId != null && post.creatorId == _preferencesHelper.myUserId
        val vote = post.vote

        binding.more.visibility = if (isCreator && vote != null && vote.isOpen) {
            // Render more options menu when vote is open and current user is post creator.
            View.VISIBLE
        } else View.GONE
    }

    /**
     * Joins up to two parts, the anonymous label and the end time, with " | " between them. An
     * anonymous vote with an expiry shows both, and a vote with neither hides the view.
     */
    private fun bindVoteChunkInfo(vote: Vote, binding: ItemChunkVoteBinding) {
        val context = binding.root.context
        val voteInfo = StringBuilder()
        if (vote.options.isAnonymous){
            voteInfo.append(context.getString(R.string.anonymous_vote))
        }
        vote.options.expireAt.let { expireAt ->
            if (expireAt > 0) {
                val voteEnd = context.getString(R.string.poll_end_at, DateTimeUtil.getDateTime(context, expireAt))
                // The separator is added only when the anonymous label is already there, so a
                // non-anonymous vote shows just the end time.
                if (voteInfo.isNotEmpty()) voteInfo.append(" | ")
                voteInfo.append(voteEnd)
            }
        }
        if (voteInfo.isNotEmpty()) {
            binding.voteInfo.let { tv ->
                tv.text = voteInfo.toString()
                tv.visibility = View.VISIBLE
            }
        } else {
            binding.voteInfo.visibility = View.GONE
        }
    }

    /**
     * Replaces the layout manager and adapter with a ChannelVoteAdapter holding this vote and adds
     * the gap decoration at most once. Clicks on the root and on the recycler's click listener
     * both call onClick with this post and vote.
     */
    private fun bindVoteChunkRecyclerView(
        vote: Vote,
        post: ChatPostEntity,
        binding: ItemChunkVoteBinding,
        recyclerViewClickListener: RecyclerViewClickListener,
        onClick: (ChatPostEntity, Vote) -> Unit
    ) {
        val context = binding.root.context
        binding.recyclerView.layoutManager = LinearLayoutManagerWrapper(context)
        val divider = SpaceItemDecoration(
            context = context,
            _orientation = LinearLayout.VERTICAL,
            gapSize = SpaceItemDecoration.GapSize.Resource(R.dimen.post_content_vertical_gap),
        )
        val recyclerView = binding.recyclerView
        // Add the gap decoration only once, as the view may be bound again.
        if ((0 until recyclerView.itemDecorationCount).none { recyclerView.getItemDecorationAt(it) is SpaceItemDecoration }) {
            recyclerView.addItemDecoration(divider)
        }
        binding.recyclerView.adapter = ChannelVoteAdapter(
            _myUserId = _preferencesHelper.myUserId,
            _commonViewBinder = this
        ).also { it.setVote(vote) }
        val listener = View.OnClickListener { onClick(post, vote) }
        binding.root.setOnClickListener(listener)
        // The RecyclerViewClickListener gets the same listener, so taps on the choice list act
        // like taps on the chunk.
        recyclerViewClickListener.setOnClickListener(listener)
    }

    /**
     * Only open and closed votes set the button text; in any other state the text stays as it was.
     */
    private fun bindVoteChunkViewResult(vote: Vote, binding: ItemChunkVoteBinding) {
        val context = binding.root.context

        when {
            vote.isOpen -> setVoteOpenText(binding, vote, context)
            vote.isClose -> binding.vote.setText(R.string.vote_result)
            // Cases for other status like DELETE are not needing to be handled here.
        }
    }

    /**
     * Shows "vote now" and adds a plural count of the choices beyond the first three: 5 choices
     * give moreChoices 2 and a parenthesised phrase, while 3 or fewer give plain "vote now".
     */
    private fun setVoteOpenText(binding: ItemChunkVoteBinding, vote: Vote, context: Context) {
        val maxMoreNumber = 3
        val moreChoices = vote.choiceList.size - maxMoreNumber
        val voteNow = context.getString(R.string.vote_now)
        val voteNowText = when {
            moreChoices > 0 -> getVoteNowWithMoreChoicesString(
                context = context,
                moreChoices = moreChoices,
                voteNowString = voteNow,
            )
            else -> voteNow
        }
        binding.vote.text = voteNowText
    }

    private fun getVoteNowWithMoreChoicesString(
        context: Context,
        moreChoices: Int,
        voteNowString: String
    ): String {
        // R.string.formatted_with_parentheses receives the vote-now text and the plural phrase as
        // its two arguments.
        return context.getString(
            R.string.formatted_with_parentheses,
            voteNowString,
            context.getQuantityString(R.plurals.vote_more_choice, moreChoices, moreChoices)
        )
    }

    /**
     * Leaves the views untouched if fragment validation yields null. An empty attachment list
     * hides the layout; otherwise the recycler gets a new AttachmentAdapter with the post's id,
     * update time and attachments.
     */
    fun bindAttachments(
        post: ChatPostEntity,
        attachmentLayout: ViewGroup,
        attachmentRecyclerView: RecyclerView
    ) {
        val fragment = _fragment.validate() ?: return
        val attachments = post.attachmentList
        if (attachments.isEmpty()) {
            attachmentLayout.visibility = View.GONE
            return
        }

        attachmentLayout.visibility = View.VISIBLE
        with (attachmentRecyclerView) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(fragment.context)
            // Any adapter already set is unregistered from the default EventBus before the new one
            // replaces it, so the replaced adapter stops receiving events.
            adapter?.let { unregisterAdapter ->
                EventBus.getDefault().unregister(unregisterAdapter)
            }
            adapter = AttachmentAdapter(
                fragment = fragment,
                commonViewBinder = this@CommonViewBinder,
                parser = _parser,
                postId = post.postId,
                updateAt = post.updateAt,
            ).apply { addAll(attachments) }
        }
    }

    /**
     * Returns null without work when the post has no channel id or no file, or when the first file
     * is not a voice message, which is also logged. Otherwise it downloads the audio, reads and
     * normalizes its duration, and on the main thread gives the file and duration to the player.
     * onSubscriptionCompleted runs after success or error, but not when the Disposable is disposed
     * first.
     */
    fun bindAudioMessageVoicePlayerFile(
        post: ChatPostEntity,
        voicePlayerView: VoicePlayerView,
        onSubscriptionCompleted: () -> Unit
    ): Disposable? {
        val channelId = post.channelId ?: return null
        val firstFile = post.fileList.firstOrNull() ?: return null

        if (!firstFile.isVoiceMessage) {
            val e = IllegalArgumentException("${post.postId}not voice message")
            LoggerUtil.e("$TAG::bindAudioMessageChunk() failed: ", e)
            return null
        }

        // The map step runs on the download's emitting thread, before observeOn; runBlocking
        // bridges the suspend normalize call into this synchronous map. An unreadable duration
        // yields a null in the pair, and setData receives that null.
        return _downloadPresenter.downloadAudioMessage(post.postId, firstFile.name)
            .map { file ->
                FileUtil.getAudioDuration(_appContext, file.toUri())?.let { audioDuration ->
                    file to runBlocking {
                        _voiceMessageRepository.normalizeVoiceMessageDuration(audioDuration)
                    }
                } ?: file to null
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate {
                onSubscriptionCompleted()
            }
            .subscribe({
                    (file, duration) ->
                voicePlayerView.setData(file.toUri(), duration)
                // Passing the current eventStateFlow value lets a freshly bound player reflect
                // playback already under way.
                voicePlayerView.bindEvent(_mediaPlayerManager.eventStateFlow.value)
            }, { e ->
                LoggerUtil.e("bindAudioMessageVoicePlayerFile failed", e)
            })
    }

    /**
     * Forwards a single player event to the view; the file binder does the same once, with the
     * current state.
     */
    fun bindAudioMessageVoicePlayerEvent(event: ChatMediaPlayerManager.Event, voicePlayerView: VoicePlayerView) {
        voicePlayerView.bindEvent(event)
    }

    /**
     * An empty title falls back to the full URL, the URL view shows only the domain from UrlUtil,
     * and the optional description view is shown with text only when the description is non-empty.
     */
    fun bindUrlViewInformation(
        url: PostUrl,
        titleView: TextView,
        urlView: TextView,
        descriptionView: TextView?,
    ) {
        val title = url.title
        if (title.isEmpty()) {
            titleView.text = url.url
        } else {
            titleView.text = title
        }
        val domain = UrlUtil.getDomainFromUrl(url.url)
        urlView.text = domain
        val description = url.description
        if (description.isNotEmpty()) {
            descriptionView?.visibility = View.VISIBLE
            descriptionView?.text = description
        } else {
            descriptionView?.visibility = View.GONE
        }
    }

    /**
     * Caps the shown count, so 150 shows "99+" and 99 shows "99".
     */
    fun bindVoteCount(numView: TextView, voteChoice: VoteChoice) {
        val count = voteChoice.count
        val desText = if (count > MAX_VOTE_COUNT) {
            MAX_VOTE_COUNT_LABEL
        } else {
            count.toString()
        }
        numView.text = desText
    }

    /**
     * Reads this post's unread, unread-mention and failed counts from the optional maps; a null
     * map or a missing key counts as 0.
     */
    fun bindComments(
        post: ChatPostEntity,
        unreadThreadMap: Map<Long, Int>?,
        unreadThreadMentionMap: Map<Long, Int>?,
        failedThreadMap: Map<Long, Int>?,
        commentView: TextView,
        mentionYouView: TextView
    ) {
        val postId = post.postId
        val commentCount = post.commentCount.orZero()
        val unreadCount = unreadThreadMap?.getOrDefault(postId, 0).orZero()
        val unreadMentionCount = unreadThreadMentionMap?.getOrDefault(postId, 0).orZero()
        val failedChildCount = failedThreadMap?.getOrDefault(postId, 0).orZero()
        bindComments(
            commentCount = commentCount,
            unreadCount = unreadCount,
            unreadMentionCount = unreadMentionCount,
            failedChildCount = failedChildCount,
            commentView = commentView,
            mentionYouView = mentionYouView
        )
    }

    /**
     * Failed comments are added to the total and also force the unread style. For example, 4
     * comments, 0 unread and 1 failed show a count of 5 in the unread style; the mention view
     * shows only when unreadMentionCount is positive.
     */
    fun bindComments(
        commentCount: Int,
        unreadCount: Int,
        unreadMentionCount: Int,
        failedChildCount: Int,
        commentView: TextView,
        mentionYouView: TextView
    ) {
        bindCommentView(
            commentView = commentView,
            totalCommentCount = commentCount + failedChildCount,
            isShowUnread = !(unreadCount <= 0 && failedChildCount <= 0)
        )
        mentionYouView.isVisible = unreadMentionCount > 0
    }

    /**
     * The count is formatted with the reply_count plural. The unread style switches text
     * appearance and adds a notification badge as the right drawable, while the normal style
     * removes every compound drawable.
     */
    private fun bindCommentView(commentView: TextView, totalCommentCount: Int, isShowUnread: Boolean) {
        val context = commentView.context
        commentView.text = context.getQuantityString(R.plurals.reply_count, totalCommentCount, totalCommentCount)
        // Should set the TextAppearance before setTextColorByRes().
        if (isShowUnread) {
            commentView.setTextAppearance(R.style.TextAppearance_App_AF2_FieldSet)
            commentView.setCompoundDrawablesWithIntrinsicBounds(/* left = */ 0, /* top = */ 0, /*right = */ R.drawable.notification_badge, /*bottom = */ 0)
        } else {
            commentView.setTextAppearance(R.style.TextAppearance_Material3_BodyMedium)
            commentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        commentView.setTextColorByRes(R.color.ac_155_info_500)
    }

    fun updateLatestCommentViews(
        latestComment: ChatPostEntity?,
        licenseMap: Map<Long, ILicenseType>,
        avatarBinding: AvatarConversationTinyBinding,
        createTimeView: TextView
    ) {
        // queryUserBlocking makes the calling thread wait for the lookup. No comment, no creator
        // id or an unknown user hides both the avatar and the time.
        val lastCommentater =
            latestComment?.creatorId?.let { _userEntry.queryUserBlocking(it) }
        if (lastCommentater == null) {
            hideLatestCommentViews(avatarBinding, createTimeView)
            return
        }

        createTimeView.isVisible = true
        avatarBinding.root.isVisible = true

        latestComment?.createAt?.let { createAt ->
            createTimeView.text = DateTimeUtil.getTime(_appContext, createAt)
        }

        bindPostAvatar(
            PostAvatar.newInstance(
                user = lastCommentater,
                format = _preferencesHelper.preferUsernameFormat,
                userStatusHelper = _userStatusHelper,
                licenseMap = licenseMap,
            ), avatarBinding
        )

    }

    private fun hideLatestCommentViews(
        binding: AvatarConversationTinyBinding,
        createTimeView: TextView
    ) {
        binding.root.isVisible = false
        createTimeView.isVisible = false
    }

    /**
     * Returns 0 for a null post or a null commentCount; otherwise it adds the post's failed count
     * when the map has its key, so commentCount 7 with a failed entry of 2 gives 9.
     */
    fun getCommentCount(post: ChatPostEntity?, failedThreadMap: Map<Long, Int>?): Int {
        val originCount = post?.commentCount ?: return 0
        // containsKey guards the addition, and orZero covers a null value stored under the key.
        return if (failedThreadMap?.containsKey(post.postId) == true) {
            originCount + failedThreadMap[post.postId].orZero()
        } else {
            originCount
        }
    }

    /**
     * Wraps the user in a PostAvatar with the preferred format, status helper and license map,
     * then binds it to the small avatar layout.
     */
    @Deprecated(
        message = "Replaced with bindPostAvatar instead",
        replaceWith = ReplaceWith(
            expression = "bindPostAvatar(PostAvatar.newInstance(user), binding)",
            imports = arrayOf("com.zalvono.dschat.ui.state.post.avatar.PostAvatar"),
        )
    )
    fun bindChannelAvatar(
        user: ChatUserEntity,
        licenseMap: Map<Long, ILicenseType>,
        binding: AvatarConversationSmallBinding
    ) {
        bindPostAvatar(
            postAvatar = PostAvatar.newInstance(
                user = user,
                format = _preferencesHelper.preferUsernameFormat,
                userStatusHelper = _userStatusHelper,
                licenseMap = licenseMap,
            ), binding = binding,
        )
    }

    /**
     * Hides the starred badge first, then dispatches on the avatar kind: human, bot or meet bot.
     */
    fun bindPostAvatar(postAvatar: PostAvatar, binding: AvatarConversationSmallBinding) {
        binding.starred.isVisible = false

        when (postAvatar) {
            is PostAvatar.Human -> {
                bindHuman(binding, postAvatar)
            }
            is PostAvatar.Bot -> {
                bindBot(binding, postAvatar)
            }
            is PostAvatar.MeetBot -> {
                bindMeetBot(binding)
            }
        }
    }

    /**
     * Same dispatch for the tiny layout, which has no starred view to reset.
     */
    private fun bindPostAvatar(postAvatar: PostAvatar, binding: AvatarConversationTinyBinding) {
        when (postAvatar) {
            is PostAvatar.Human -> {
                bindHuman(binding, postAvatar)
            }
            is PostAvatar.Bot -> {
                bindBot(binding, postAvatar)
            }
            is PostAvatar.MeetBot -> {
                bindMeetBot(binding)
            }
        }
    }

    private fun bindMeetBot(binding: AvatarConversationSmallBinding) {
        binding.setMeetBotAvatar()
    }

    /**
     * A bot with a positive avatar version gets its picture loaded; any other bot gets the default
     * chatbot avatar.
     */
    private fun bindBot(binding: AvatarConversationSmallBinding, bot: PostAvatar.Bot) {
        bindAvatar(
            bot,
            avatarAction = { _, userAvatar, fragment ->
                binding.setChatbotAvatar(userAvatar, fragment)
            },
            defaultAction = { _ ->
                binding.setChatbotAvatar()
            }
        )
    }

    private fun bindMeetBot(binding: AvatarConversationTinyBinding) {
        binding.setMeetBotAvatar()
    }

    private fun bindBot(binding: AvatarConversationTinyBinding, bot: PostAvatar.Bot) {
        bindAvatar(
            bot,
            avatarAction = { _, userAvatar, fragment ->
                binding.setChatbotAvatar(userAvatar, fragment)
            },
            defaultAction = { _ ->
                binding.setChatbotAvatar()
            }
        )
    }

    /**
     * The small layout passes the online state in both activated cases; the tiny overload below
     * does not.
     */
    private fun bindHuman(binding: AvatarConversationSmallBinding, human: PostAvatar.Human) {
        bindAvatar(
            human,
            avatarAction = { user, userAvatar, fragment ->
                binding.setActivatedUserAvatar(userAvatar, fragment, user.isOnline)
            },
            defaultAction = { user ->
                binding.setActivatedUserAvatar(user.preferredName, user.dsmUid, user.isOnline)
            },
            disabledAction = { user ->
                binding.setDisabledUserAvatar(user.preferredName)
            }
        )
    }

    private fun bindHuman(binding: AvatarConversationTinyBinding, human: PostAvatar.Human) {
        bindAvatar(
            human,
            avatarAction = { _, userAvatar, fragment ->
                binding.setActivatedUserAvatar(userAvatar, fragment)
            },
            defaultAction = { user ->
                binding.setActivatedUserAvatar(user.preferredName, user.dsmUid)
            },
            disabledAction = { user ->
                binding.setDisabledUserAvatar(user.preferredName)
            }
        )
    }

    /**
     * A positive avatarVersion builds a UserAvatar model and calls avatarAction with the validated
     * fragment, and if validation yields null nothing is bound, not even the default. A version of
     * 0 or less calls defaultAction.
     */
    private fun bindAvatar(
        bot: PostAvatar.Bot,
        avatarAction: (bot: PostAvatar.Bot, userAvatar: AvatarLoader.Model.UserAvatar, fragment: Fragment) -> Unit,
        defaultAction: (bot: PostAvatar.Bot) -> Unit
    ) {
        if (bot.avatarVersion > 0) {
            val fragment = _fragment.validate() ?: return
            val userAvatar =
                AvatarLoader.Model.UserAvatar(bot.userId, bot.avatarVersion, "S", _accountManager.userEntry)
            avatarAction(bot, userAvatar, fragment)
        } else {
            defaultAction(bot)
        }
    }

    /**
     * A deactivated user always gets the disabled avatar, whatever the version. An activated user
     * follows the bot rule: a version above 0 loads the picture, otherwise the default is used,
     * and failed fragment validation binds nothing.
     */
    private fun bindAvatar(
        human: PostAvatar.Human,
        avatarAction: (user: PostAvatar.Human, userAvatar: AvatarLoader.Model.UserAvatar, fragment: Fragment) -> Unit,
        defaultAction: (PostAvatar.Human) -> Unit,
        disabledAction: (PostAvatar.Human) -> Unit
    ) {
        if (human.isActivated) {
            if (human.avatarVersion > 0) {
                val fragment = _fragment.validate() ?: return
                val userAvatar =
                    AvatarLoader.Model.UserAvatar(human.userId, human.avatarVersion, "S", _accountManager.userEntry)
                avatarAction(human, userAvatar, fragment)
            } else {
                defaultAction(human)
            }
        } else {
            disabledAction(human)
        }
    }
}
