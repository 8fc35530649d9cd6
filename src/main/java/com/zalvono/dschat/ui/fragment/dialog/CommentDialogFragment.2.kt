package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.FragmentCommentBinding
import com.zalvono.dschat.databinding.InputSectionBinding
import com.zalvono.dschat.ext.clearAllListeners
import com.zalvono.dschat.ext.getDrawableByRes
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import com.zalvono.dschat.ui.adapter.recycler.CommentAdapter
import com.zalvono.dschat.ui.adapter.recycler.MultimediaAdapter
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.EmojiPagerFragment
import com.zalvono.dschat.ui.fragment.FileUploadFragment
import com.zalvono.dschat.ui.fragment.IImagePreviewCacheProvider
import com.zalvono.dschat.ui.fragment.StickerPagerFragment
import com.zalvono.dschat.ui.fragment.dialog.audio.VoiceMessageDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.modal.EditScannedFilenameDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddInputActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.HashtagActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.PostActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.ResendPostActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.mvpview.IDeletePostMvpView
import com.zalvono.dschat.ui.mvpview.IMeetMvpView
import com.zalvono.dschat.ui.mvpview.IResendFileMvpView
import com.zalvono.dschat.ui.mvpview.IScrollMvpView
import com.zalvono.dschat.ui.mvpview.fragment.ICommentMvpView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.DeletePostPresenter
import com.zalvono.dschat.ui.presenter.IChatApiPresenterModule
import com.zalvono.dschat.ui.presenter.IDeletePostPresenterModule
import com.zalvono.dschat.ui.presenter.MeetPresenter
import com.zalvono.dschat.ui.presenter.fragment.CommentPresenter
import com.zalvono.dschat.ui.presenter.helper.CommonPresenterHelper
import com.zalvono.dschat.ui.presenter.helper.ICommonPresenterHelperModule
import com.zalvono.dschat.ui.state.post.media.RemoteImagePreview
import com.zalvono.dschat.ui.viewmodel.CommentViewModel
import com.zalvono.dschat.ui.viewmodel.MainViewModel
import com.zalvono.dschat.util.MentionUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.listener.RecyclerViewOnItemTouchAdapter
import com.zalvono.dschat.widget.decoration.ChatDividerFirstItemDecoration
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper

import javax.inject.Inject
import kotlin.properties.Delegates
import kotlin.properties.ReadOnlyProperty

class CommentDialogFragment : BaseDialogFragment(),
        IScrollMvpView,
        IResendFileMvpView,
        IDeletePostMvpView,
        IDeletePostPresenterModule,
        ICommentMvpView,
        IChatApiPresenterModule,
        ICommonPresenterHelperModule,
        CommentAdapter.Callback,
        EditPostDialogFragment.Callback,
        EmojiPagerFragment.Callback,
        StickerPagerFragment.Callback,
        AutocompleteAdapter.CallBacks,
        FileUploadFragment.Callback,
        AlertDialogFragment.ClickCallbacks,
        AddInputActionBottomSheetDialogFragment.Callback,
        AlertDialogFragment.DismissCallbacks,
        PostActionBottomSheetDialogFragment.Callback,
        HashtagActionBottomSheetDialogFragment.Callback,
        ResendPostActionBottomSheetDialogFragment.Callback,
        ForwardDialogFragment.Callback,
        EditScannedFilenameDialogFragment.Callback,
        MultimediaAdapter.Callback,
        CreateReminderDialogFragment.Callback,
        VoiceMessageDialogFragment.Callback,
        IMeetMvpView,
        ReactionDialogFragment.Callback,
        HashtagDialogFragment.Callback,
        IImagePreviewCacheProvider {

    interface Callback : LiveCallback {
        fun onCommentDialogAction(action: Action)
    }

    @Inject
    lateinit var _factory: CommentViewModel.Factory
    var _isOpenFile: Boolean = false
    private var _jumpPostId: Long? = null
    private var _shouldHideKeyBoard: Boolean = false
    override var scrollPostId: Long? = null


    @set:Inject
    override var apiPresenter: ChatApiPresenter by Delegates.notNull()
    @set:Inject
    override var deletePostPresenter: DeletePostPresenter by Delegates.notNull()


    @set:Inject
    var _presenter: CommentPresenter by Delegates.notNull()
    @set:Inject
    var _meetPresenter: MeetPresenter by Delegates.notNull()


    private val _mainViewModel: MainViewModel by activityViewModels()
    private val _viewModel: CommentViewModel by viewModels { _factory }
    override val cachedImagePreviewList: List<RemoteImagePreview> get() = _viewModel.cachedImagePreviewList


    override fun getCommonPresenterHelper(): CommonPresenterHelper = _presenter.commonHelper

    override val threadId: Long by lazy {
        // Read lazily on first use. It throws IllegalArgumentException if "thread_id" is absent
        // from the arguments.
        requireNotNull(arguments?.getLongOrNull("thread_id")) {}
    }

    private val _postId: Long? by lazy { arguments?.getLongOrNull("post_id") }
    /**
     * Built from threadId, so it needs "thread_id" as well.
     */
    private val _uploadMode by lazy { FileUploadFragment.Mode.Thread(threadId) }
    private val _isRequestKeyboardFocus: Boolean by lazy {
        // getBoolean yields false when the key is missing, so this only fails when there are no
        // arguments at all.
        requireNotNull(arguments?.getBoolean("requestKeyboardFocus")) {}
    }
    /**
     * Resolved on every read, so it follows the current parent. The parent fragment is tried
     * first, then the activity. The value is null when neither implements Callback.
     */
    private val _callback: Callback? by ReadOnlyProperty<CommentDialogFragment, Callback?> { fragment, _ ->
        fragment.parentFragment as? Callback ?: fragment.activity as? Callback
    }

    // Releases the adapter and the list listeners when the binding is cleared.
    internal var _binding: FragmentCommentBinding by viewBinding {
        (recyclerView.adapter as? CommentAdapter)?.disposeAll()
        recyclerView.clearAllListeners()
    }
        private set

    /**
     * These getters go through _binding and are valid only while the view exists. They return null
     * if the view holds a different adapter or layout manager type.
     */
    internal val _adapter: CommentAdapter?
        get() = _binding.recyclerView.adapter as? CommentAdapter

    private val _autocompleteAdapter: AutocompleteAdapter?
        get() = _binding.inputSection.inputMessage.adapter as? AutocompleteAdapter

    internal val _layoutManager: LinearLayoutManagerWrapper?
        get() = _binding.recyclerView.layoutManager as? LinearLayoutManagerWrapper

    private val _channelId: Int get() = _viewModel.channelIdInt

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (savedInstanceState ?: arguments)?.let { bundle ->
            _jumpPostId = bundle.getLongOrNull("jump_post_id")
            _isOpenFile = bundle.getBoolean("is_open_file")
            _postUiActionFragmentHelper.restoreInstanceState(bundle)
        }
        // The helper gets the channel id before its launchers are set up. This runs in onCreate,
        // before any view exists.
        _talkFragmentHelper.channelId = _channelId
        _talkFragmentHelper.initLaunchers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCommentBinding.inflate(inflater, container, false)

        // The setup steps before the assignment below take the fresh binding as a parameter
        // because _binding is not set yet.
        _talkFragmentHelper.attachToFragment(binding.root, _uploadMode)
        setToolbar(binding)
        setRecyclerView(binding)
        setNewMessage(binding)

        // From here on, code may use _binding.
        _binding = binding

        _binding.inputSection.run {
            setInputMessage(this)
            setInputMic(this)
            setInputPlus(this)
            setInputKeyboard(this)
            setInputSticker(this)
            setInputSend(this)
        }

        setMessageViewProperty()

        return _binding.root
    }

    private fun setToolbar(binding: FragmentCommentBinding) {
        binding.toolbar.apply {
            setNavigationOnClickListener {
                // Allowing state loss lets the back arrow close the dialog even after the host has
                // saved its state.
                dismissAllowingStateLoss()
            }

            overflowIcon = this@CommentDialogFragment.context?.getDrawableByRes(R.drawable.icn_ellipsis_horizontal_fill)

            setOnMenuItemClickListener { menuItem: MenuItem ->
                when (menuItem.itemId) {
                    R.id.subscribe -> {
                        apiPresenter.subscribePost(
                                lifecycleOwner = this@CommentDialogFragment,
                                threadId = threadId,
                                onSuccess = setToolbarSubscribe(),
                        )
                    }
                    R.id.unsubscribe -> {
                        apiPresenter.unsubscribePost(
                                lifecycleOwner = this@CommentDialogFragment,
                                threadId = threadId,
                                onSuccess = setToolbarUnsubscribe(),
                        )
                    }
                }

                // Every menu click is reported as handled, including ids not matched above.
                true
            }
        }
    }

    private fun setRecyclerView(binding: FragmentCommentBinding) {
        binding.recyclerView.adapter = CommentAdapter.newInstance(
                fragment = this,
                userEntry = _userEntry,
                preferencesHelper = _preferencesHelper,
                parser = _parser,
                commonViewBinder = _commonViewBinder,
                mediaPlayerManager = _mediaPlayerManager,
                changePayloadHelper = _changePayloadHelper,
        )
        // Item changes never resize the RecyclerView itself, which lets it skip a full relayout.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManagerWrapper(binding.root.context)
        binding.recyclerView.addItemDecoration(ChatDividerFirstItemDecoration(binding.root.context))
        // Detects a plain tap on the list. ACTION_DOWN arms the flag, and a drag (see the scroll
        // listener) disarms it. Only an ACTION_UP that is still armed hides the keyboard and tries
        // to pop the back stack.
        binding.recyclerView.addOnItemTouchListener(object : RecyclerViewOnItemTouchAdapter() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.action == MotionEvent.ACTION_DOWN) {
                    _shouldHideKeyBoard = true
                } else if (e.action == MotionEvent.ACTION_UP && _shouldHideKeyBoard) {
                    _shouldHideKeyBoard = false
                    _talkFragmentHelper.hideKeyboard()
                    tryPopBackStack()
                }
                // Returning false never intercepts, so taps on items and scrolling still reach the
                // list.
                return false
            }
        })

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // Checks for the bottom only once a scroll has settled, not on every
                        // scrolled pixel.
                        viewChannelWhenReachedBottom(recyclerView)
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // Once the user starts dragging, the gesture is a scroll, so the coming
                        // ACTION_UP must not hide the keyboard.
                        _shouldHideKeyBoard = false
                    }
                }
            }
        })
    }

    private fun setNewMessage(binding: FragmentCommentBinding) {
        binding.newMessage.setOnClickListener {
            // isForce makes the button scroll to the latest post and clear the indicator
            // unconditionally.
            clearNewMessageAndScrollToLatestPost(binding, isForce = true)
        }
    }

    private fun setInputMessage(binding: InputSectionBinding) {
        val adapter = AutocompleteAdapter(binding.root.context, this, _userEntry)
        binding.inputMessage.setAdapter(adapter)
        binding.inputMessage.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            onInputMessageItemClick(parent, view, position, id)
        }
        // The mention watcher is registered before the send-view watcher below, and both run on
        // every edit.
        binding.inputMessage.addTextChangedListener(MentionUtil.TextChangeWatcher(binding.inputMessage))

        binding.inputMessage.setOnBackKeyPressListener {
            onInputMessageBackKeyPress(binding)
        }

        binding.inputMessage.setOnImageClipPasteListener { clip ->
            onInputMessageImageClipPaste(clip)
        }

        binding.inputMessage.setOnClickListener { view ->
            onInputMessageClick(binding, view)
        }

        binding.inputMessage.setOnFocusChangeListener { view, hasFocus ->
            onInputMessageFocusChange(binding, view, hasFocus)
        }

        binding.inputMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Re-evaluates the send control after every text change, including an edit that
                // empties the field.
                _talkFragmentHelper.updateSendView()
            }
        })
    }

}
