/*
 * Shows log files as a checkable list, labels each row with SyLogFileStrategy's display name and
 * draws a divider under every row except the last. Checked state lives only in the LogFileItem
 * objects: each toggle copies the current list with one item changed and submits the copy. The
 * DiffUtil callback asks the items themselves to decide which rows to rebind. onSelectListener
 * receives the checked items of every submitted list, so it needs to be set before selections
 * change.
 */
package com.zalvono.sylibx.applog.ui.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.sylibx.applog.core.strategy.SyLogFileStrategy
import com.zalvono.sylibx.applog.ui.R
import com.zalvono.sylibx.applog.ui.data.LogFileItem

class AppLogFileAdapter : ListAdapter<LogFileItem, AppLogFileAdapter.LogFileViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LogFileItem>() {
            override fun areItemsTheSame(oldItem: LogFileItem, newItem: LogFileItem): Boolean {
                return oldItem.isItemTheSame(newItem)
            }

            override fun areContentsTheSame(oldItem: LogFileItem, newItem: LogFileItem): Boolean {
                return oldItem.isContentTheSame(newItem)
            }
        }
    }

    var onSelectListener: ((List<LogFileItem>) -> Unit)? = null

    fun getSelectedFileNames(): List<String> {
        return currentList.filter { it.checked }.map { it.filename }
    }

    fun checkAll(checked: Boolean = true) {
        // Passes every index from 0 to size-1, so an empty list submits an empty copy and reports
        // no selection.
        submitList(changeCheckStatus(checked, *IntArray(currentList.size) { it }))
    }

    override fun submitList(list: List<LogFileItem>?) {
        val newList = list ?: emptyList()
        // The listener gets the new selection before DiffUtil applies it, and a null list is
        // reported as no selection.
        onSelectListener?.invoke(newList.filter { it.checked })
        super.submitList(list)
    }

    private fun changeCheckStatus(checked: Boolean, vararg positions: Int): MutableList<LogFileItem> {
        // currentList is read-only, so a mutable copy is edited and submitted as a new list;
        // ListAdapter needs a different instance to detect the change.
        val currentList = ArrayList(currentList)
        positions.forEach {
            // Positions outside the list are skipped, for example -1 from a holder that is no
            // longer bound to a row.
            if (it in 0 until currentList.size) {
                currentList[it] = currentList[it].copy(checked = checked)
            }
        }
        return currentList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogFileViewHolder {
        return LogFileViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.applog_logs_file_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: LogFileViewHolder, position: Int) {
        holder.bindData(getItem(position))
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context))
    }

    inner class LogFileViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val mLayoutRoot: View? = rootView.findViewById(R.id.layout_root)
        private val mFileName: TextView? = rootView.findViewById(R.id.file_name)
        private val mCheck: CheckBox? = rootView.findViewById(R.id.checkBox)

        fun bindData(item: LogFileItem) {
            mFileName?.text = SyLogFileStrategy.getFileDisplayName(item.file)
            // The listener is removed before the stored state is applied, so a rebind does not
            // submit a new list; a row click toggles the box and so runs through the same
            // listener.
            mCheck?.setOnCheckedChangeListener(null)
            mCheck?.isChecked = item.checked
            mCheck?.setOnCheckedChangeListener { _, isChecked ->
                submitList(changeCheckStatus(isChecked, adapterPosition))
            }
            mLayoutRoot?.setOnClickListener {
                mCheck?.apply {
                    isChecked = !isChecked
                }
            }
        }
    }

    inner class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val divider: Drawable? = ContextCompat.getDrawable(context, R.drawable.applog_divider)

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            divider?.apply {
                // The loop stops one short of the last visible child, so 5 visible rows get 4
                // dividers. Each divider runs from the list's left padding to the row's right
                // edge, at the drawable's own height.
                for (i in 0 until parent.childCount - 1) {
                    val child = parent.getChildAt(i)
                    val left = parent.paddingLeft
                    val top = child.bottom
                    val right = child.right
                    val bottom = top + intrinsicHeight
                    setBounds(left, top, right, bottom)
                    draw(c)
                }
            }
        }
    }

}
