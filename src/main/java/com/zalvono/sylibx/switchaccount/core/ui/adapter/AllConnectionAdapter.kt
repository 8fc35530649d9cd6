/*
 * Shows connection history records in a RecyclerView, each record wrapped with display data:
 * hostname, online state, badge count, avatar color and whether it is the current account. The
 * caller loads rows with addAll, and drops or redraws single rows with remove or
 * notifyItemChangedByHistoryRecord, which find the row by comparing HistoryRecord with ==. Row
 * taps and popup menu picks go back to the caller through Callbacks; mIsCurrentUsed decides
 * whether the "current" or the "history" method is called. Most reads and writes of the list hold
 * the adapter's lock.
 */
package com.zalvono.sylibx.switchaccount.core.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.text.TextUtils
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.sylibx.switchaccount.core.R
import com.zalvono.sylibx.switchaccount.core.history.model.HistoryRecord
import com.zalvono.sylibx.switchaccount.core.history.model.HistoryRecordWrapper
import java.util.Locale

/**
 * category chooses which menu the more button inflates. isSupportOnlineStatus decides whether
 * binding touches the online and loading indicators.
 */
class AllConnectionAdapter(private val mCallbacks: Callbacks,
                      val category: Category,
                      private val isSupportOnlineStatus: Boolean = false) :
    RecyclerView.Adapter<AllConnectionAdapter.ViewHolder>() {

    private val mRecordWrappers: MutableList<HistoryRecordWrapper> = mutableListOf()
    /**
     * Returns the backing list itself as a List, so later changes show through it, and reading it
     * takes no lock.
     */
    internal val items: List<HistoryRecordWrapper> get() = mRecordWrappers

    /**
     * A row tap calls onClickCurrent or onClickHistoryLogin. The remove menu item calls
     * onClickCurrentRemove or onClickHistoryRemove. Any other menu item calls
     * onClickHistoryMenuItem with the whole wrapper.
     */
    interface Callbacks {
        fun onClickCurrent(historyRecord: HistoryRecord)
        fun onClickHistoryLogin(historyRecord: HistoryRecord)
        fun onClickHistoryMenuItem(menuItem: MenuItem, recordWrapper: HistoryRecordWrapper)
        fun onClickHistoryRemove(historyRecord: HistoryRecord)
        fun onClickCurrentRemove(historyRecord: HistoryRecord)
    }

    @Synchronized
    fun addAll(recordWrappers: List<HistoryRecordWrapper>) {
        // An empty list returns early, so it never clears the adapter and the old rows stay on
        // screen.
        if (recordWrappers.isEmpty()) {
            return
        }

        mRecordWrappers.clear()
        mRecordWrappers.addAll(recordWrappers)
        // The whole list is replaced, so every position may have changed and a full refresh is
        // sent.
        notifyDataSetChanged()
    }

    @Synchronized
    fun remove(record: HistoryRecord?) {
        if (record == null) {
            return
        }

        // Only the first matching wrapper is removed. Returning right after removeAt stops the
        // loop from going on over a list it has just changed.
        mRecordWrappers.forEachIndexed { index, historyRecordWrapper ->
            if (historyRecordWrapper.mHistoryRecord == record) {
                mRecordWrappers.removeAt(index)
                notifyItemRemoved(index)
                return
            }
        }
    }

    /**
     * A linear scan; null is never reported as contained.
     */
    fun contain(record: HistoryRecord?): Boolean {
        synchronized(this) {
            if (record != null) {
                for (i in 0 until mRecordWrappers.size) {
                    if (mRecordWrappers[i].mHistoryRecord == record) {
                        return true
                    }
                }
            }
            return false
        }
    }

    @Synchronized
    fun notifyItemChangedByHistoryRecord(record: HistoryRecord?) {
        if (record == null) {
            return
        }

        // Only asks for a rebind of the row and leaves the list as it is. Does nothing when no row
        // matches, for example after remove.
        val index = mRecordWrappers.indexOfFirst {
            it.mHistoryRecord == record
        }
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val itemRoot = LayoutInflater.from(parent.context).inflate(R.layout.item_all_connection_sa, parent, false)

        return ViewHolder(itemRoot)
    }

    @Synchronized
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val wrapper = mRecordWrappers[position]
        val record: HistoryRecord = wrapper.mHistoryRecord

        // The HTTP hint shows only for a non-empty address whose record is not HTTPS.
        if (!TextUtils.isEmpty(record.userInputAddress)) {
            holder.address.text = record.userInputAddress
            holder.httpHint.visibility = if (record.isHttps) View.GONE else View.VISIBLE
        } else {
            holder.address.text = ""
            holder.httpHint.visibility = View.GONE
        }

        if (!wrapper.mHostname.isNullOrEmpty()) {
            holder.hostname.visibility = View.VISIBLE
            holder.hostname.text = wrapper.mHostname

            // When the flag is false, this block leaves the offline and loading views alone. They
            // keep their layout state, or GONE if an earlier bind had an empty hostname.
            if (isSupportOnlineStatus) {
                // true hides both indicators and false shows offline. Any other result, such as
                // null, shows the loading view while the status is unknown.
                if (wrapper.isOnline() == true) {
                    holder.offline.visibility = View.GONE
                    holder.statusLoading.visibility = View.GONE
                } else if (wrapper.isOnline() == false) {
                    holder.offline.visibility = View.VISIBLE
                    holder.statusLoading.visibility = View.GONE
                } else {
                    holder.offline.visibility = View.GONE
                    holder.statusLoading.visibility = View.VISIBLE
                }
            }
        } else {
            holder.hostname.visibility = View.GONE
            holder.statusLoading.visibility = View.GONE
            holder.offline.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(record.account)) {
            holder.account.text = record.account
            // The avatar shows the first character uppercased with the default locale, so "alice"
            // gives "A".
            holder.avatar.text = record.account.substring(0, 1).uppercase(Locale.getDefault())
        } else {
            holder.account.text = ""
            holder.avatar.text = ""
        }

        val badgeNumber = wrapper.mBadgeNumber
        if (badgeNumber > 0) {
            // A badge of 5 shows "5", 150 shows "99+", and 0 or less hides the badge.
            val badgeValue = if (badgeNumber > 99) "99+" else badgeNumber.toString()
            holder.badge.visibility = View.VISIBLE
            holder.badge.text = badgeValue
        } else {
            holder.badge.visibility = View.GONE
        }

        // The avatar background may be one of three drawable kinds. Each cast is tried and only
        // the matching kind is tinted; any other background keeps its color.
        val oval = holder.avatar.background as? ShapeDrawable
        oval?.paint?.color = wrapper.mAvatarColor

        val rectangle = holder.avatar.background as? GradientDrawable
        rectangle?.setColor(wrapper.mAvatarColor)

        val colorDrawable = holder.avatar.background as? ColorDrawable
        colorDrawable?.color = wrapper.mAvatarColor

        if (wrapper.mIsCurrentUsed) {
            holder.isCurrentTick.visibility = View.VISIBLE
        } else {
            holder.isCurrentTick.visibility = View.GONE
        }

    }

    @Synchronized
    override fun getItemCount(): Int {
        return mRecordWrappers.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), PopupMenu.OnMenuItemClickListener {

        val clickableArea: ViewGroup = itemView.findViewById(R.id.clickable_area)
        val address: TextView = itemView.findViewById(R.id.ip_address)
        val httpHint: View = itemView.findViewById(R.id.http_hint)
        val hostname: TextView = itemView.findViewById(R.id.hostname)
        val statusLoading: View = itemView.findViewById(R.id.status_loading)
        val offline: View = itemView.findViewById(R.id.offline)
        val account: TextView = itemView.findViewById(R.id.account)
        val badge: TextView = itemView.findViewById(R.id.badge_number)
        val more: ImageView = itemView.findViewById(R.id.more)
        val avatar: TextView = itemView.findViewById(R.id.avatar)
        val isCurrentTick: ImageView = itemView.findViewById(R.id.isCurrent)


        init {
            // layoutPosition is read at tap time, not at bind time. onClick ignores positions
            // outside the list, such as NO_POSITION (-1).
            this.clickableArea.setOnClickListener { onClick(layoutPosition) }
            this.more.setOnClickListener { onMoreViewClick(it) }
            this.httpHint.setOnClickListener { v: View ->  HttpTipWindow(v).showAbove() }
        }

        /**
         * Remove goes to the current or history remove callback depending on mIsCurrentUsed, and
         * every other item is forwarded with the wrapper. Returns false, leaving the item
         * unhandled, when the holder's position is no longer in the list.
         */
        override fun onMenuItemClick(item: MenuItem): Boolean {
            synchronized(this) {
                val position = layoutPosition
                if (position in 0 until mRecordWrappers.size) {
                    val recordWrapper = mRecordWrappers[position]
                    val record = recordWrapper.mHistoryRecord

                    if(item.itemId == R.id.remove) {
                        if (recordWrapper.mIsCurrentUsed) {
                            mCallbacks.onClickCurrentRemove(record)
                        } else {
                            mCallbacks.onClickHistoryRemove(record)
                        }
                    }else{
                        mCallbacks.onClickHistoryMenuItem(item, recordWrapper)
                    }
                    return true
                }
                return false
            }
        }

        private fun onClick(position: Int) {
            synchronized(this@AllConnectionAdapter) {
                if (position in 0 until mRecordWrappers.size) {
                    val recordWrapper = mRecordWrappers[position]
                    if (!recordWrapper.mIsCurrentUsed) {
                        mCallbacks.onClickHistoryLogin(recordWrapper.mHistoryRecord)
                    } else {
                        mCallbacks.onClickCurrent(recordWrapper.mHistoryRecord)
                    }
                }
            }
        }

        /**
         * Current and History share one menu; Other uses its own.
         */
        private fun onMoreViewClick(view: View) {
            val menuId = when(category){
                Category.Current, Category.History -> R.menu.menu_all_connection_current_history
                Category.Other -> R.menu.menu_all_connection_other_history
            }

            val popup = PopupMenu(view.context, view)
            popup.setOnMenuItemClickListener(this)
            popup.inflate(menuId)
            popup.show()
        }
    }

    /**
     * Shows the HTTP hint popup. The content is measured with UNSPECIFIED specs in init, so
     * showAbove can use its size before the window is ever laid out. Being focusable lets a touch
     * outside dismiss it.
     */
    private class HttpTipWindow(private val anchorView: View) : PopupWindow() {

        init {
            val context = anchorView.context

            contentView = LayoutInflater.from(context).inflate(R.layout.view_http_hint, null, false)
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
            elevation = context.resources.getDimension(R.dimen.http_tip_elevation)
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        }

        // Shows the tip horizontally centered above the anchor view
        fun showAbove() {
            val measureSize = Size(contentView.measuredWidth, contentView.measuredHeight)
            val context = anchorView.context

            val yOffset = context.resources.getDimension(R.dimen.http_tip_y_offset).toInt()
            // showAsDropDown places the window below the anchor. For content 200×60, an anchor
            // 40×24 and a yOffset of 8, x = (40 − 200) / 2 = −80 centers it, and y = −(60 + 24 +
            // 8) = −92 lifts it so its bottom sits 8 above the anchor's top.
            PopupWindowCompat.showAsDropDown(this, anchorView,
                (anchorView.width - measureSize.width) / 2,
                (measureSize.height + anchorView.height + yOffset) * -1,
                Gravity.START)
        }
    }

}
