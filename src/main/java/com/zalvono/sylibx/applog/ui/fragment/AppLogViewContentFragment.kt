/*
 * Shows the merged contents of a set of log files and lets the user share the merged result.
 * newInstance stores the file names. onCreateView starts a MergeLogfileTask with those names and
 * the host activity's info sections. The task reports back through Callbacks: onProgress updates
 * the size and file counters and the progress bar, and onFinished hides the progress area, keeps
 * the merged file and fills the line list. The task is stopped before a new one starts and
 * whenever the view is destroyed.
 */
package com.zalvono.sylibx.applog.ui.fragment

import android.os.Bundle
import android.text.format.Formatter
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.sylibx.applog.ui.R
import com.zalvono.sylibx.applog.ui.SyLogUi
import com.zalvono.sylibx.applog.ui.adapter.AppLogTextLineAdapter
import com.zalvono.sylibx.applog.ui.data.InfoSection
import com.zalvono.sylibx.applog.ui.interfaces.IInfoSectionHolder
import com.zalvono.sylibx.applog.ui.task.MergeLogfileTask
import com.zalvono.sylibx.ui.style.InsetsHelper.applyWindowInsets
import com.zalvono.sylibx.ui.style.InsetsHelper.Direction.Companion.BOTTOM
import com.zalvono.sylibx.ui.style.InsetsHelper.Direction.Companion.HORIZONTAL
import com.zalvono.sylibx.ui.style.InsetsHelper.Direction.Companion.TOP
import java.io.File
import java.util.Locale

class AppLogViewContentFragment : Fragment(), MergeLogfileTask.Callbacks {

    private val mAdapter = AppLogTextLineAdapter()
    private val mFileNameList = ArrayList<String>()

    private lateinit var mToolbar: Toolbar
    private lateinit var mToolbarTitle: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTextBtnShare: TextView
    private lateinit var mProgressContainer: LinearLayout
    private lateinit var mProgressText: TextView
    private lateinit var mProgressBar: ProgressBar

    /**
     * The task is kept so it can be stopped from onDestroyView, or before a replacement starts.
     */
    private var mMergeFileTask: MergeLogfileTask? = null

    /**
     * This is set only when the merge finishes. Until then, sharing does nothing.
     */
    private var mMergedFile: File? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val rootView = inflater.inflate(R.layout.applog_fragment_viewlog, container, false)
        bindView(rootView)
        initView()

        // Missing arguments give an empty list. filterNotNull drops any null entries the platform
        // ArrayList may hold.
        val list = (arguments ?: Bundle())
            .getStringArrayList(KEY_FILES) ?: emptyList()
        mFileNameList.clear()
        mFileNameList.addAll(list.filterNotNull())
        // onCreateView runs again each time the view is recreated on the same fragment instance,
        // so any earlier task is stopped before a new one is stored.
        mMergeFileTask?.stop()
        // Without a context no merge starts, and the progress area stays as inflated.
        context?.let {
            MergeLogfileTask(it, mFileNameList, infoSections, this).apply {
                execute()
            }.also {
                mMergeFileTask = it
            }
        }
        return rootView
    }

    /**
     * The list is empty when the host activity does not implement IInfoSectionHolder or gives a
     * null list.
     */
    private val infoSections: List<InfoSection>
        get() {
            var list: List<InfoSection>? = null
            (activity as? IInfoSectionHolder)?.apply {
                list = infoSectionList
            }
            return list ?: emptyList()
        }

    override fun onDestroyView() {
        mMergeFileTask?.stop()
        super.onDestroyView()
    }

    private fun onShareClicked() {
        // This is a no-op while detached or before a merged file exists.
        context?.let { context ->
            mMergedFile?.let { file ->
                startActivity(
                    SyLogUi.getShareFileIntent(context, file)
                )
            }
        }
    }

    override fun onFinished(file: File?, preViewLines: List<String>) {
        onLogFileMerged(file, preViewLines)
    }

    override fun onProgress(progress: MergeLogfileTask.ProgressInfo) {
        // The values fill in with %s; for example, currentFile 2 and totalFiles 5 show as "(2/5)",
        // after two byte sizes formatted for display by the platform.
        mProgressText.text = String.format(
            Locale.ENGLISH,
            "%s / %s (%s/%s)",
            Formatter.formatFileSize(context, progress.currentSize),
            Formatter.formatFileSize(context, progress.totalSize),
            progress.currentFile,
            progress.totalFiles
        )

        mProgressBar.progress = progress.percentage
    }

    private fun onLogFileMerged(file: File?, content: List<String>) {
        // Callbacks can arrive after the fragment leaves its host, so the views are not touched
        // then.
        if (!isAdded || context == null) {
            // The fragment is detached; skip updating the views.
            return
        }
        mProgressContainer.visibility = View.GONE
        mMergedFile = file
        // The share button is enabled from the preview lines, not the file. onShareClicked still
        // checks the file for null, and a dimmed alpha of 0.4 marks the disabled state.
        mTextBtnShare.isEnabled = content.isNotEmpty()
        mTextBtnShare.alpha = if (mTextBtnShare.isEnabled) 1.0f else 0.4f

        mAdapter.submitList(content)
    }

    private fun initView() {

        val typedValue = TypedValue()
        val theme = mToolbar.context.theme

        // A theme can supply its own close icon through this attribute. Otherwise the bundled
        // close drawable is used.
        if (theme.resolveAttribute(R.attr.applogToolbarNavigationButtonCloseIcon, typedValue, true)) {
            mToolbar.navigationIcon = ResourcesCompat.getDrawable(
                mToolbar.resources,
                typedValue.resourceId,
                theme
            )
        } else {
            mToolbar.setNavigationIcon(R.drawable.applog_navi_close)
        }
        mToolbar.setNavigationOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        mToolbarTitle.setText(R.string.applog_view_logs)

        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter

        mTextBtnShare.run {
            setOnClickListener {
                onShareClicked()
            }
        }
    }

    private fun bindView(root: View) {
        mToolbar = root.findViewById(R.id.toolbar)
        mToolbar.applyWindowInsets(TOP or HORIZONTAL)

        mToolbarTitle = root.findViewById(R.id.toolbar_title)
        mProgressContainer = root.findViewById(R.id.progressContainer)
        mProgressText = root.findViewById(R.id.progressText)
        mProgressBar = root.findViewById(R.id.progressBar)
        mRecyclerView = root.findViewById(R.id.recyclerView)
        // The list takes only side insets. The bottom inset goes to the footer below it.
        mRecyclerView.applyWindowInsets(HORIZONTAL)

        mTextBtnShare = root.findViewById(R.id.btn_share)
        val footer = root.findViewById<View>(R.id.footer)
        footer.applyWindowInsets(BOTTOM or HORIZONTAL)
    }

    companion object {
        private const val KEY_FILES = "key_files"

        fun newInstance(files: List<String>): AppLogViewContentFragment {
            val fragment = AppLogViewContentFragment()
            val bundle = Bundle()
            bundle.putStringArrayList(KEY_FILES, ArrayList(files))
            fragment.arguments = bundle
            return fragment
        }
    }
}
