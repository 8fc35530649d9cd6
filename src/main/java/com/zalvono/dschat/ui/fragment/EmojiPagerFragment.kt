/*
 * Shows an emoji keyboard as a pager of emoji pages under a row of category tabs, and passes
 * sticker, emoji-input and delete requests to the parent fragment or host context through
 * Callback. The tabs ask the presenter for lists. The presenter answers through showEmojiRecent
 * and showEmojiList, which fill the adapter, and through onEmojiSkinRecentUpdated after a page
 * selection. The presenter lives in a delegate that attaches it when the view is created and
 * detaches it and cancels its work when the view is destroyed. It must be injected before
 * onCreateView, because building the view already queries it.
 */
package com.zalvono.dschat.ui.fragment

import android.database.DataSetObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatEmojiEntity
import com.zalvono.dschat.databinding.FragmentEmojiPagerBinding
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.EmojiPagerAdapter
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.dialog.CommentDialogFragment
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import com.zalvono.dschat.ui.mvpview.fragment.IEmojiPagerMvpView
import com.zalvono.dschat.ui.presenter.fragment.EmojiPagerPresenter
import com.zalvono.dschat.util.emoji.EmojiCategory
import javax.inject.Inject
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class EmojiPagerFragment : BaseFragment(), IEmojiPagerMvpView {

    companion object {

        @JvmField
        val TAG: String? = EmojiPagerFragment::class.simpleName

        @JvmStatic
        fun newInstance(): EmojiPagerFragment = EmojiPagerFragment()
    }

    /**
     * Requests sent to Callback; InputEmoji carries the emoji the presenter confirmed after a
     * selection.
     */
    sealed interface Action {
        data object ShowSticker : Action
        data class InputEmoji(val emoji: ChatEmojiEntity) : Action
        data object DeleteEmoji : Action
    }

    /**
     * Found on each read: the parent fragment is checked first, then the host context.
     */
    interface Callback : LiveCallback {
        fun onEmojiPagerAction(action: Action)
    }

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    // Attaches the presenter when the view is created and detaches it when the view is destroyed
    @set:Inject
    var _presenter: EmojiPagerPresenter by object : ReadWriteProperty<Fragment, EmojiPagerPresenter> {
        // Stays null until injection; reading it while null throws.
        private var presenter: EmojiPagerPresenter? = null

        init {
            // Registered when the fragment is constructed, so the events are seen even if
            // injection happens later.
            this@EmojiPagerFragment
                .addOnEventChangedListener(EmojiPagerPresenter::class) { event ->
                    when (event) {
                        FragmentPresenterLifecycleEvent.ANY -> Unit

                        FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                            // The safe call makes this a no-op if nothing has been injected yet.
                            presenter?.attachView(this@EmojiPagerFragment)
                        }

                        FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                            presenter?.run {
                                detachView()
                                cancelAll()
                            }
                        }
                    }
                }
        }

        override fun getValue(thisRef: Fragment, property: KProperty<*>): EmojiPagerPresenter {
            // Throws IllegalArgumentException when read before injection.
            return requireNotNull(presenter) { }
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: EmojiPagerPresenter) {
            // INITIALIZED ranks above only DESTROYED, so this drops the assignment only once the
            // fragment is destroyed.
            if (this@EmojiPagerFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                presenter = value
            }
        }
    }

    private var _binding: FragmentEmojiPagerBinding by viewBinding()
    /**
     * The lambda runs on every read, so a changed parent or context is picked up. It yields null
     * when neither implements Callback, which makes every send a no-op.
     */
    private val _callback: Callback? by ReadOnlyProperty<Fragment, Callback?> { _, _ ->
        (parentFragment?.validate() as? Callback) ?: (context as? Callback)
    }

    /**
     * Null when the pager holds no EmojiPagerAdapter, so the show methods then do nothing.
     */
    private val _adapter: EmojiPagerAdapter?
        get() = _binding.pager.adapter as? EmojiPagerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The order matters. The indicator binds to the pager only after the adapter is set, and
        // setEmojiRecent checks the recent tab, which calls the presenter at once.
        _binding = FragmentEmojiPagerBinding.inflate(inflater, container, false).apply {
            setPager()
            setIndicator()
            setStickerImage()
            setEmojiRecent()
            setEmoji()
            setEmojiDelete()
        }
        return _binding.root
    }

    private fun FragmentEmojiPagerBinding.setPager() {
        pager.apply {
            offscreenPageLimit = 0
            adapter = EmojiPagerAdapter(this@EmojiPagerFragment) { action ->
                when (action) {
                    is EmojiPagerAdapter.Action.Selected -> {
                        // The presenter's reply comes back through onEmojiSkinRecentUpdated.
                        _presenter.updateEmojiSkinRecent(action.emoji)
                    }
                }
            }.also { adapter ->
                adapter.registerDataSetObserver(object : DataSetObserver() {
                    override fun onChanged() {
                        // The observer removes itself on the first change, so the indicator is
                        // revealed once, when data first arrives.
                        adapter.unregisterDataSetObserver(this)

                        this@setPager.indicator.visibility = View.VISIBLE
                    }
                })
            }
        }
    }

    private fun FragmentEmojiPagerBinding.setIndicator() {
        indicator.run {
            setViewPager(this@setIndicator.pager)
            // Stays hidden until the adapter first reports data.
            visibility = View.GONE
        }
    }

    private fun FragmentEmojiPagerBinding.setStickerImage() {
        stickerImg.run {
            setOnClickListener {
                _callback?.onEmojiPagerAction(Action.ShowSticker)
            }

            // The sticker button is shown only when the parent is a ChannelFragment or a
            // CommentDialogFragment.
            visibility = when (parentFragment) {
                is ChannelFragment,
                is CommentDialogFragment -> View.VISIBLE

                else -> View.GONE
            }
        }
    }

    private fun FragmentEmojiPagerBinding.setEmojiRecent() {
        emojiRecent.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) return@setOnCheckedChangeListener

            _presenter.queryEmojiRecent()

            // Each new list starts again at the first page.
            indicator.setCurrentItem(0)
        }
        // Checking the button fires the listener above while the view is still being built, so the
        // recent list loads right away.
        emojiRecent.isChecked = true
    }

    private fun FragmentEmojiPagerBinding.setEmoji() {
        emoji1.setOnCheckedChangeListener(getEmojiCheckListener(EmojiCategory.PEOPLE))
        emoji2.setOnCheckedChangeListener(getEmojiCheckListener(EmojiCategory.NATURE))
        emoji3.setOnCheckedChangeListener(getEmojiCheckListener(EmojiCategory.FOOD))
        emoji4.setOnCheckedChangeListener(getEmojiCheckListener(EmojiCategory.ACTIVITY))
        emoji5.setOnCheckedChangeListener(getEmojiCheckListener(EmojiCategory.TRAVEL))
        emoji6.setOnCheckedChangeListener(getEmojiCheckListener(EmojiCategory.OBJECTS))
        emoji7.setOnCheckedChangeListener(getEmojiCheckListener(EmojiCategory.SYMBOLS))
    }

    private fun getEmojiCheckListener(category: EmojiCategory): CompoundButton.OnCheckedChangeListener {
        return CompoundButton.OnCheckedChangeListener { _, isChecked ->
            if (!isChecked) return@OnCheckedChangeListener

            // The presenter replies through showEmojiList.
            _presenter.loadEmojiList(category.id)

            _binding.indicator.setCurrentItem(0)
        }
    }

    private fun FragmentEmojiPagerBinding.setEmojiDelete() {
        emojiDelete.setOnClickListener {
            _callback?.onEmojiPagerAction(Action.DeleteEmoji)
        }
    }

    override fun onStart() {
        super.onStart()

        // Recorded on every start, not only on the first one.
        _preferencesHelper.setLastInEmojiPage(true)
    }

    override fun showEmojiRecent(emojiList: List<ChatEmojiEntity>) {
        if (emojiList.isNotEmpty()) {
            _binding.emojiRecent.visibility = View.VISIBLE
            // The mode is set before the data: recents go through updateEmojiList and categories
            // through setEmojiList.
            _adapter?.isRecent = true
            _adapter?.updateEmojiList(emojiList)
        } else {
            // With no recents the tab is hidden, and clicking emoji1 lets its check listener load
            // the PEOPLE category instead.
            _binding.emojiRecent.visibility = View.GONE
            _binding.emoji1.performClick()
        }
    }

    override fun showEmojiList(emojiList: List<ChatEmojiEntity>) {
        _adapter?.isRecent = false
        _adapter?.setEmojiList(emojiList)
    }

    override fun onEmojiSkinRecentUpdated(emoji: ChatEmojiEntity) {
        // A confirmed selection means recents now exist, so the tab is shown again even if an
        // empty list had hidden it.
        _binding.emojiRecent.visibility = View.VISIBLE
        _callback?.onEmojiPagerAction(Action.InputEmoji(emoji))
    }
}
