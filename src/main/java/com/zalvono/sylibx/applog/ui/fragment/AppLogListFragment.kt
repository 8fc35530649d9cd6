/*
 * Shows the log files returned by SyLog as a checkable list and opens the chosen ones in
 * AppLogViewContentFragment. onCreateView inflates the layout, bindView looks up the views and
 * applies window insets, and initView wires the toolbar, menu and button and submits the sorted
 * file list to AppLogFileAdapter. Each selection change rewrites the view button's label, enabled
 * state and opacity, and tapping the button passes the adapter's selected file names to the
 * content fragment. bindView must run before initView, because the lateinit views are first
 * assigned there.
 */
package com.zalvono.sylibx.applog.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.applog.core.strategy.SyLogFileStrategy
import com.zalvono.sylibx.applog.ui.R
import com.zalvono.sylibx.applog.ui.adapter.AppLogFileAdapter
import com.zalvono.sylibx.applog.ui.data.LogFileItem
import com.zalvono.sylibx.applog.ui.ktx.addFragment
import com.zalvono.sylibx.ui.style.InsetsHelper

class AppLogListFragment : Fragment() {

    private lateinit var mToolbar: Toolbar
    private lateinit var mToolbarTitle: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTextBtnView: TextView
    /**
     * Created together with the fragment, so the same adapter serves every view this fragment
     * creates.
     */
    private val mAdapter = AppLogFileAdapter()

    companion object {
        fun newInstance(): AppLogListFragment {
            return AppLogListFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.applog_fragment_loglist, container, false)
        bindView(view)
        initView()
        // Selection changes in the list drive the view button through onSelectChanged.
        mAdapter.onSelectListener = ::onSelectChanged
        return view
    }

    /**
     * Returns true for every menu item, so the click counts as handled even for ids with no
     * action.
     */
    private fun onMenuItemClicked(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.menu_select_all ->
                mAdapter.checkAll(true)
            R.id.menu_deselect_all ->
                mAdapter.checkAll(false)
            else -> {
                // no-op
            }
        }
        return true
    }

    /**
     * Adds the content fragment into fragment_container with the names of the files checked at the
     * moment of the tap.
     */
    private fun onViewLogClicked() {
        activity.addFragment(
            AppLogViewContentFragment.newInstance(mAdapter.getSelectedFileNames()),
            R.id.fragment_container
        )
    }

    @SuppressLint("SetTextI18n")
    internal fun onSelectChanged(checkedItems: List<LogFileItem>) {
        mTextBtnView.setText(R.string.applog_str_view)
        mTextBtnView.isEnabled = checkedItems.isNotEmpty()
        mTextBtnView.alpha = 0.4f
        if (checkedItems.isNotEmpty()) {
            val totalFileSize = checkedItems.sumOf { it.fileSize }
            val strFileSize = Formatter.formatFileSize(context, totalFileSize)
            mTextBtnView.text = getString(R.string.applog_str_view) + " (" + checkedItems.size + ") - " + strFileSize
            mTextBtnView.alpha = 1f
        }
    }

    private fun initView() {
        mToolbar.setNavigationOnClickListener {
            // The navigation icon behaves like a system back press.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        mToolbar.inflateMenu(R.menu.applog_menu_log_list)
        mToolbar.setOnMenuItemClickListener(this::onMenuItemClicked)
        mToolbarTitle.setText(R.string.applog_str_logs)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        mTextBtnView.setOnClickListener {
            onViewLogClicked()
        }
        // This fragment reads the file list only here, so log files written later appear only once
        // the view is created again.
        mAdapter.submitList(LogFileItem.fromList(SyLogFileStrategy.sortFiles(SyLog.listLogFiles(), false, false)))
    }

    private fun bindView(root: View) {
        mToolbar = root.findViewById(R.id.toolbar)
        mToolbarTitle = root.findViewById(R.id.toolbar_title)
        mRecyclerView = root.findViewById(R.id.recyclerView)

        // Toolbar pads for top and side insets, the list only for sides, and the footer for bottom
        // and sides, so the footer rather than the list clears the bottom system bar.
        InsetsHelper.applyWindowInsets(
            view = mToolbar,
            direction = InsetsHelper.Direction.TOP or InsetsHelper.Direction.HORIZONTAL,
        )
        InsetsHelper.applyWindowInsets(
            view = mRecyclerView,
            direction = InsetsHelper.Direction.HORIZONTAL,
        )

        mTextBtnView = root.findViewById(R.id.btn_view_log)
        val footer = root.findViewById<View>(R.id.footer)
        InsetsHelper.applyWindowInsets(
            view = footer,
            direction = InsetsHelper.Direction.BOTTOM or InsetsHelper.Direction.HORIZONTAL,
        )
    }
}
