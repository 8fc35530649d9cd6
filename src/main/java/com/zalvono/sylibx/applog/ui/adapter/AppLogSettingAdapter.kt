/*
 * Renders the log settings screen as a RecyclerView list of SettingViewItem rows, choosing one of
 * five row layouts from the item's Type ordinal. ListAdapter diffs each submitted list with
 * DIFF_CALLBACK, which leaves identity and content checks to the items themselves.
 * onCreateViewHolder inflates a holder for the view type, and onBindViewHolder passes the item to
 * that holder's bindData. User actions leave the adapter only through the two callback properties
 * set by the host, except custom rows, which send the item's own pendingIntent and report problems
 * through SyLog.
 */
package com.zalvono.sylibx.applog.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.applog.ui.R
import com.zalvono.sylibx.applog.ui.data.SettingViewItem
import com.zalvono.sylibx.applog.ui.data.SettingViewItem.Type

class AppLogSettingAdapter : ListAdapter<SettingViewItem, AppLogSettingAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * DiffUtil uses areItemsTheSame to match rows between the old and new list, and calls
         * areContentsTheSame only for matched pairs to decide whether a row must be rebound.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<SettingViewItem> =
            object : DiffUtil.ItemCallback<SettingViewItem>() {
                override fun areItemsTheSame(
                    oldItem: SettingViewItem,
                    newItem: SettingViewItem
                ): Boolean {
                    return oldItem.isItemTheSame(newItem)
                }

                override fun areContentsTheSame(
                    oldItem: SettingViewItem,
                    newItem: SettingViewItem
                ): Boolean {
                    return oldItem.isContentTheSame(newItem)
                }
            }
    }

    /**
     * Called with no arguments when the logs row is tapped; while null, taps on that row do
     * nothing.
     */
    var onLogClickListener: (() -> Unit)? = null
    /**
     * Receives the switch's new checked state; the adapter does not change SyLog's enabled flag
     * itself, so the host must apply the value.
     */
    var onEnableLogToggle: ((isEnable: Boolean) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // The Type ordinal doubles as the view type, so onCreateViewHolder maps it back by
        // ordinal; for example a TOGGLE item returns TOGGLE.ordinal and gets an
        // EnableToggleViewHolder.
        return getItem(position).type.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each branch inflates with attachToRoot false because RecyclerView attaches the row view
        // itself; a view type not listed here throws.
        return when (viewType) {
            Type.TOGGLE.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.applog_setting_item_main_switch_option, parent, false)
                EnableToggleViewHolder(view)
            }
            Type.SECTION.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.applog_setting_item_section_header, parent, false)
                SectionViewHolder(view)
            }
            Type.ITEM.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.applog_setting_item_section_item, parent, false)
                ItemViewHolder(view)
            }
            Type.LOGS.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.applog_setting_item_logs, parent, false)
                LogsViewHolder(view)
            }
            Type.CUSTOM.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.applog_setting_item_custom_item, parent, false)
                CustomViewHolder(view)
            }
            else -> throw IllegalArgumentException("onCreateViewHolder with invalid item type")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindData(item)
    }

    /**
     * Shared base, so onBindViewHolder can call bindData without knowing the concrete row; the
     * holders are inner classes so they can reach the adapter's callback properties.
     */
    abstract inner class ViewHolder(private val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        abstract fun bindData(item: SettingViewItem)
    }

    inner class EnableToggleViewHolder(private val rootView: View) : ViewHolder(rootView) {
        private val mSwitch: Switch? = rootView.findViewById(R.id.switch_enable)
        override fun bindData(item: SettingViewItem) {
            // The checked state comes from SyLog.getEnabled() at bind time, not from any field of
            // the item.
            mSwitch?.isChecked = SyLog.getEnabled()
            mSwitch?.setOnCheckedChangeListener { _, isChecked -> onEnableLogToggle?.invoke(isChecked) }
        }
    }

    inner class LogsViewHolder(private val rootView: View) : ViewHolder(rootView) {
        override fun bindData(item: SettingViewItem) {
            // The tap target is the view with id layout_root inside the row; if the layout has no
            // such view, the row does not respond to taps.
            rootView.findViewById<View>(R.id.layout_root)?.setOnClickListener {
                onLogClickListener?.invoke()
            }
        }
    }

    inner class SectionViewHolder(private val rootView: View) : ViewHolder(rootView) {
        private val mTitle: TextView? = rootView.findViewById(R.id.section_name)
        override fun bindData(item: SettingViewItem) {
            // Section headers show only the item's title.
            mTitle?.text = item.title
        }
    }

    inner class ItemViewHolder(private val rootView: View) : ViewHolder(rootView) {
        private val mTitle: TextView? = rootView.findViewById(R.id.item_title)
        private val mValue: TextView? = rootView.findViewById(R.id.item_value)

        override fun bindData(item: SettingViewItem) {
            mTitle?.text = item.title
            // Item rows show the title and value side by side with no click handling.
            mValue?.text = item.value
        }
    }

    inner class CustomViewHolder(private val rootView: View): ViewHolder(rootView) {
        private val mTitle: TextView? = rootView.findViewById(R.id.item_title)
        private val mLayoutRoot: View? = rootView.findViewById(R.id.layout_root)

        override fun bindData(item: SettingViewItem) {
            mTitle?.text = item.title
            // The listener captures the item of this bind, so when a recycled holder is rebound,
            // the new listener replaces the old item's action.
            mLayoutRoot?.setOnClickListener {
                // With a pendingIntent, a tap sends it, and any failure while sending is caught
                // and logged under the item's title; without one, only a warning is logged.
                if (item.pendingIntent != null) {
                    try {
                        item.pendingIntent.send()
                    } catch (throwable: Throwable) {
                        SyLog.e(item.title, throwable)
                    }
                } else {
                    SyLog.w(item.title + " pendingIntent is null")
                }
            }

        }
    }

}
