/*
 * Wraps an old and a new list as a DiffUtil callback and turns DiffUtil's position-based queries
 * into item-to-item comparisons that subclasses supply. calculateAndDispatchToAdapter computes the
 * diff on the IO dispatcher, then switches to the main dispatcher to run a hook and push the
 * changes to the adapter. Any throwable from a subclass comparison is logged and read as
 * "different" (false) or "no payload" (null), so the diff still completes.
 */
package com.zalvono.dschat.ui.adapter.diff

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.util.LoggerUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Diff callback that performs DiffUtil calculation on a background thread and updates the adapter on main thread.
 */
abstract class BaseDiffUtilCallback<T>(
    private val _oldList: List<T>,
    private val _newList: List<T>
) : DiffUtil.Callback() {

    fun calculateDiff(detectMoves: Boolean = false): DiffUtil.DiffResult {
        return DiffUtil.calculateDiff(this, detectMoves)
    }

    suspend fun calculateAndDispatchToAdapter(
        adapter: RecyclerView.Adapter<*>,
        detectMoves: Boolean = false,
        onBeforeDispatchUpdate: suspend (DiffUtil.DiffResult) -> Unit = {},
    ): DiffUtil.DiffResult {
        // The diff runs off the main thread, but dispatchUpdatesTo notifies the adapter and so
        // runs on Main.immediate. The hook runs first, so whatever it changes is in place before
        // the adapter is notified.
        return withContext(Dispatchers.IO) {
            calculateDiff(detectMoves).also {
                withContext(Dispatchers.Main.immediate) {
                    onBeforeDispatchUpdate(it)
                    it.dispatchUpdatesTo(adapter)
                }
            }
        }
    }

    final override fun getOldListSize(): Int = _oldList.size

    final override fun getNewListSize(): Int = _newList.size

    /**
     * A throw yields false, so DiffUtil treats the pair as unrelated items and reports a removal
     * plus an insertion rather than a match.
     */
    final override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return try {
            areItemsTheSame(_oldList[oldItemPosition], _newList[newItemPosition])
        } catch (tr: Throwable) {
            LoggerUtil.e("$TAG::areItemsTheSame() failed: ", tr)
            false
        }
    }

    final override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return try {
            areContentsTheSame(_oldList[oldItemPosition], _newList[newItemPosition])
        } catch (tr: Throwable) {
            LoggerUtil.e("$TAG::areContentsTheSame() failed: ", tr)
            false
        }
    }

    /**
     * Each call gets a fresh Bundle for the subclass to fill. A null return means no payload,
     * while an empty returned bundle gets KEY_PAYLOAD_NO_OP set to true, so callers receive a
     * non-empty payload they can recognise.
     */
    final override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Bundle? {
        return try {
            val payload = Bundle()
            getChangePayload(_oldList[oldItemPosition], _newList[newItemPosition], payload)?.also {
                if (it.isEmpty) {
                    it.putBoolean(KEY_PAYLOAD_NO_OP, true)
                }
            }
        } catch (tr: Throwable) {
            LoggerUtil.e("$TAG::getChangePayload failed: ", tr)
            null
        }
    }

    abstract fun areItemsTheSame(oldItem: T, newItem: T): Boolean

    /**
     * The default compares with equals, so data classes compare field by field.
     */
    open fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem == newItem
    }

    open fun getChangePayload(oldItem: T, newItem: T, bundle: Bundle): Bundle? = null

    companion object {
        const val KEY_PAYLOAD_NO_OP = "payload_no_op"
        private val TAG = BaseDiffUtilCallback::class.simpleName.orEmpty()
    }
}
