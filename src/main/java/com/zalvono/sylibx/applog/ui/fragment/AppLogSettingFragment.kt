/*
 * Builds the log settings screen: a list of info rows and an optional custom section, plus a
 * toggle that turns logging on or off globally and an entry that opens the log list. newInstance
 * packs both inputs into one arguments Bundle, and onCreateView reads them back to build the list.
 * The adapter calls back into onEnableChange and onClickLogs through function references set in
 * onCreateView.
 */
package com.zalvono.sylibx.applog.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.applog.ui.R
import com.zalvono.sylibx.applog.ui.adapter.AppLogSettingAdapter
import com.zalvono.sylibx.applog.ui.data.CustomSection
import com.zalvono.sylibx.applog.ui.data.SettingViewItem
import com.zalvono.sylibx.applog.ui.interfaces.IInfoSectionHolder
import com.zalvono.sylibx.applog.ui.ktx.replaceFragment
import com.zalvono.sylibx.applog.ui.ktx.toBundle
import com.zalvono.sylibx.ui.style.InsetsHelper.applyWindowInsets
import com.zalvono.sylibx.ui.style.InsetsHelper.Direction.Companion.BOTTOM
import com.zalvono.sylibx.ui.style.InsetsHelper.Direction.Companion.HORIZONTAL
import com.zalvono.sylibx.ui.style.InsetsHelper.Direction.Companion.TOP

internal class AppLogSettingFragment : Fragment() {

    private val mAdapter = AppLogSettingAdapter()

    private lateinit var mToolbar: Toolbar
    private lateinit var mToolbarTitle: TextView
    private lateinit var mRecyclerView: RecyclerView

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.applog_fragment_settings, container, false)

        bindView(rootView)
        initView()

        // The adapter's callbacks are routed back to this fragment's methods through function
        // references.
        mAdapter.onEnableLogToggle = ::onEnableChange

        mAdapter.onLogClickListener = ::onClickLogs

        // If arguments are missing, or the value under "arguments" is not an
        // IInfoSectionHolder.Argument, the info list is empty rather than failing.
        val infoList = (arguments?.getSerializable("arguments") as? IInfoSectionHolder.Argument)?.infoList
            ?: emptyList()

        // This is null when newInstance got no custom section.
        val customList = arguments?.getParcelable<CustomSection?>(EXTRA_CUSTOM_ARGUMENTS)

        // SettingViewItem.parse merges the info rows and the optional custom section into the one
        // list the adapter shows.
        mAdapter.submitList(SettingViewItem.parse(infoList, customList))
        return rootView
    }

    fun onEnableChange(isEnabled: Boolean) {
        // This changes logging state through SyLog for the whole app, not only for this screen.
        SyLog.setEnabled(isEnabled)
    }

    fun onClickLogs() {
        // The log list replaces this screen in fragment_container.
        activity.replaceFragment(
            AppLogListFragment.newInstance(),
            R.id.fragment_container
        )
    }

    private fun initView() {

        mToolbar.setNavigationOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        mToolbarTitle.setText(R.string.applog_log_setting)

        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
    }

    private fun bindView(root: View) {
        mToolbar = root.findViewById(R.id.toolbar)
        mToolbar.applyWindowInsets(TOP or HORIZONTAL)
        mToolbarTitle = root.findViewById(R.id.toolbar_title)
        mRecyclerView = root.findViewById(R.id.recyclerView)
        // The lambda turns off clipToPadding, so rows can scroll through the bottom inset padding
        // instead of being cut off at it.
        mRecyclerView.applyWindowInsets(BOTTOM or HORIZONTAL) {
            mRecyclerView.clipToPadding = false
        }
    }

    companion object {
        private const val EXTRA_CUSTOM_ARGUMENTS = "custom_arguments"

        /**
         * Order matters: the info bundle is assigned first, and the custom section is then added
         * to that same bundle. Done the other way round, the assignment from toBundle would drop
         * the custom entry. With both arguments null, the fragment has no arguments.
         */
        fun newInstance(infoArgs: IInfoSectionHolder.Argument?, customArgs: CustomSection? = null): AppLogSettingFragment {
            val fragment = AppLogSettingFragment()
            infoArgs?.let {
                fragment.arguments = it.toBundle()
            }
            customArgs?.let {
                val bundle = fragment.arguments ?: Bundle()
                bundle.putParcelable(EXTRA_CUSTOM_ARGUMENTS, customArgs)
                fragment.arguments = bundle
            }
            return fragment
        }
    }
}
