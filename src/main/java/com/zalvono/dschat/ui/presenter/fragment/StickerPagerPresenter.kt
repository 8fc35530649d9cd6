/*
 * Presenter for a sticker pager that either reads recently used stickers once or keeps showing one
 * category's stickers in the view. Both loads run in the fragment lifecycle scope and are handed
 * to cancelAndSet under the same job name. Sticker use is reported back through the account's
 * sticker entry, and Rx disposables are delegated to a private provider.
 */
package com.zalvono.dschat.ui.presenter.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.local.room.entity.ChatStickerEntity
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.IStickerPagerMvpView
import com.zalvono.dschat.ui.presenter.compat.rxjava.IRxDisposable
import com.zalvono.dschat.ui.presenter.compat.rxjava.RxDisposableProvider
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class StickerPagerPresenter @Inject constructor(
    private val _lifecycle: FragmentLifecycle,
    private val _accountManager: AccountManager,
) : BaseFragmentPresenter<IStickerPagerMvpView>(), IRxDisposable {

    private val rxDisposableProvider = RxDisposableProvider()

    fun queryStickerRecentList() {
        // Only the first emission is read; if the flow completes without one, the job returns and
        // the view is left as it was. For recent values 0, 5 and 9 the result is [9, 5], because 0
        // is filtered out.
        cancelAndSet(JOB_LOAD_OR_QUERY_STICKERS, _lifecycle.scope.launch {
            // Only recently used stickers, most recent first
            val data = _accountManager.stickerEntry.flowOnStickerList()
                .map { flow -> flow.asSequence().filter { it.recent > 0L }.sortedByDescending { it.recent }.toList() }
                .flowOn(Dispatchers.IO)
                .firstOrNull() ?: return@launch

            // Throws if the job was cancelled during the IO work, so a superseded query never
            // reaches the view.
            ensureActive()

            // Suspends until the fragment is at least STARTED, so the list is delivered only to a
            // visible view.
            _lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                mMvpView?.showStickerRecent(data)
            }
        })
    }

    fun loadStickerList(categoryId: Int) {
        cancelAndSet(JOB_LOAD_OR_QUERY_STICKERS, _lifecycle.scope.launch {
            // When getOrNull gives null, nothing is collected and the view keeps its current list.
            val flow = _accountManager.stickerEntry.flowOnStickerListByCategory(categoryId).tryStateIn(this).getOrNull()
            flow?.collectInLifecycle(_lifecycle.lifecycle) { list ->
                mMvpView?.showStickerList(list)
            }
        })
    }

    fun createSticker(sticker: ChatStickerEntity) {
        // Only forwards the sticker to updateStickerRecent; no view method is called here.
        _accountManager.stickerEntry.updateStickerRecent(sticker)
    }

    companion object {

        private const val JOB_LOAD_OR_QUERY_STICKERS = "load_or_query_stickers"
    }

    /**
     * All four Rx overrides just delegate to rxDisposableProvider.
     */
    override fun cancelAllDisposable() {
        rxDisposableProvider.cancelAllDisposable()
    }

    override fun cancelAndSetDisposable(dpName: String, disposable: Disposable): Disposable? {
        return rxDisposableProvider.cancelAndSetDisposable(dpName, disposable)
    }

    override fun cancelDisposable(dpName: String): Disposable? {
        return rxDisposableProvider.cancelDisposable(dpName)
    }

    override fun getDisposable(dpName: String): Disposable? {
        return rxDisposableProvider.getDisposable(dpName)
    }
}
