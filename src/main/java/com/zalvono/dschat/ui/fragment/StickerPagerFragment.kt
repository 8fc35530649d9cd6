/*
 * Shows a sticker picker made of a pager of sticker pages with a page indicator, a recent-stickers
 * tab, a tab for the first sticker group and an emoji button. onCreateView wires each view, and
 * the tabs ask the presenter for lists, which come back through showStickerRecent or
 * showStickerList and are fed to the adapter. A picked sticker goes out to the host as an Action
 * through the Callback and is also passed to the presenter's createSticker. Checking the recent
 * tab during setup triggers the first load.
 */
package com.zalvono.dschat.ui.fragment

import android.database.DataSetObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatStickerEntity
import com.zalvono.dschat.databinding.FragmentStickerPagerBinding
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.StickerPagerAdapter
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.mvpview.fragment.IStickerPagerMvpView
import com.zalvono.dschat.ui.presenter.fragment.StickerPagerPresenter
import javax.inject.Inject

class StickerPagerFragment : BaseFragment(), IStickerPagerMvpView,
    StickerPagerAdapter.Callbacks {

    companion object {

        val TAG = StickerPagerFragment::class.simpleName ?: ""

        fun newInstance() = StickerPagerFragment()

    }

    /**
     * Messages sent to the host: ShowEmoji from the emoji button, and InputSticker carrying the
     * sticker the user picked.
     */
    sealed interface Action {
        data object ShowEmoji: Action
        data class InputSticker(val sticker: ChatStickerEntity): Action
    }

    //region DI

    @Inject
    lateinit var _accountManager: AccountManager

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    @set:Inject
    var _presenter: StickerPagerPresenter by presenterBinding(this)

    private var _binding: FragmentStickerPagerBinding by viewBinding()

    /**
     * Nullable, so the emoji click and sticker selection drop their Action when no host callback
     * is available.
     */
    private val _callback: Callback? by liveCallback()

    //endregion

    //region override Fragments

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentStickerPagerBinding.inflate(inflater, container, false).apply {
            // setPager runs before setIndicator, so the indicator is attached to a pager that
            // already has its adapter.
            setPager(this)
            setIndicator(this)
            setEmojiImage(this)
            setStickerRecent(this)
            setSticker(this)
            _binding = this
        }.run { _binding.root }
    }

    //endregion

    //region Private Methods

    private val _adapter: StickerPagerAdapter?
        get() = _binding.pager.adapter as? StickerPagerAdapter

    private fun setPager(binding: FragmentStickerPagerBinding) {
        binding.pager.offscreenPageLimit = 0
        binding.pager.adapter = StickerPagerAdapter(this, _accountManager).apply {
            // Makes the indicator visible on the adapter's first data change, after setIndicator
            // hid it, and then unregisters itself so later changes do nothing here.
            registerDataSetObserver(object : DataSetObserver() {
                override fun onChanged() {
                    unregisterDataSetObserver(this)
                    binding.indicator.visibility = View.VISIBLE
                }
            })
        }
    }

    private fun setIndicator(binding: FragmentStickerPagerBinding) {
        binding.indicator.setViewPager(binding.pager)
        binding.indicator.visibility = View.GONE
    }

    private fun setEmojiImage(binding: FragmentStickerPagerBinding) {
        binding.emojiImg.setOnClickListener {
            _callback?.onStickerPagerAction(Action.ShowEmoji)
        }
    }

    /**
     * Loads the recent stickers when the recent tab gets checked, and checks it initially.
     */
    private fun setStickerRecent(binding: FragmentStickerPagerBinding) {
        binding.stickerRecent.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                return@setOnCheckedChangeListener
            }

            _presenter.queryStickerRecentList()

            binding.indicator.setCurrentItem(0)
        }
        binding.stickerRecent.isChecked = true
    }

    /**
     * Loads the first sticker group when its tab gets checked.
     */
    private fun setSticker(binding: FragmentStickerPagerBinding) {
        binding.sticker1.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                return@setOnCheckedChangeListener
            }

            _presenter.loadStickerList(11)

            _binding.indicator.setCurrentItem(0)
        }
    }

    override fun onStart() {
        super.onStart()
        // Each start records that the picker, not the emoji page, was the last page shown.
        _preferencesHelper.lastInEmojiPage = false
    }

//endregion

    //region IStickerPagerMvpView interface

    override fun showStickerRecent(stickerList: List<ChatStickerEntity>) {
        if (stickerList.isNotEmpty()) {
            _binding.stickerRecent.visibility = View.VISIBLE

            _adapter?.updateStickerList(stickerList)
        } else {
            _binding.stickerRecent.visibility = View.GONE
            // performClick goes through the button's click handling, so the group tab becomes
            // checked and its listener calls loadStickerList, replacing the empty recent page.
            _binding.sticker1.performClick() //no recent stickers, switch to the first sticker group
        }
    }

    override fun showStickerList(stickerList: List<ChatStickerEntity>) {
        _adapter?.setStickerList(stickerList)
    }

    //endregion

    //region StickerPagerAdapter.Callbacks

    override fun onSelectSticker(sticker: ChatStickerEntity) {
        // The host gets the sticker first, then the presenter's createSticker receives it, and the
        // recent tab is shown again in case an empty recent list had hidden it.
        _callback?.onStickerPagerAction(Action.InputSticker(sticker))
        _presenter.createSticker(sticker)
        _binding.stickerRecent.visibility = View.VISIBLE
    }

    //endregion

    interface Callback: LiveCallback {
        fun onStickerPagerAction(action: Action)
    }
}
