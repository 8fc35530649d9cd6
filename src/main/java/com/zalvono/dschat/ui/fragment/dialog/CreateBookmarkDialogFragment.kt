/*
 * Dialog for creating a new bookmark or editing an existing one, with the mode taken from the
 * arguments built by newInstance. The user types a name and picks a color from a six-column
 * indicator grid, whose list the presenter streams from the view model's selected-color flow.
 * Every text or color change re-runs validateInput to toggle the save item. Saving first asks
 * CreateBookmarkPresenter to check the name, and only its onBookmarkCheckPassed callback starts
 * the create or set request behind a progress dialog. The outcome closes that progress dialog,
 * then either reports an Action to the callback or shows the error.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.FragmentCreateBookmarkBinding
import com.zalvono.dschat.ext.deleteNewLineIfExists
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.sendBackPress
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.recycler.BookmarkIndicatorAdapter
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.mvpview.fragment.ICreateBookmarkMvpView
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.CreateBookmarkPresenter
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkIndicator
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import com.zalvono.dschat.ui.viewmodel.CreateBookmarkViewModel
import com.zalvono.dschat.widget.layoutmanager.GridLayoutManagerWrapper
import javax.inject.Inject
import kotlinx.parcelize.Parcelize

class CreateBookmarkDialogFragment : BaseDialogFragment(), IChatApiView, ICreateBookmarkMvpView {

    /**
     * Result handed to the callback: Created carries the new bookmark's id, Edited carries
     * nothing.
     */
    sealed interface Action {

        data class Created(val bookmarkId: Long) : Action

        data object Edited : Action
    }

    /**
     * Parcelable so it can travel in the arguments Bundle; Create may prefill a name, and Edit
     * holds the bookmark being changed.
     */
    sealed interface Mode : Parcelable {

        @Parcelize
        data class Create(val bookmarkName: String?) : Mode

        @Parcelize
        data class Edit(val bookmarkInfo: BookmarkInfo) : Mode
    }

    interface Callback : LiveCallback {
        fun onCreateBookmarkAction(action: Action)
    }

    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding()

    @set:Inject
    var _presenter: CreateBookmarkPresenter by presenterBinding()

    private var _binding: FragmentCreateBookmarkBinding by viewBinding()

    private val _callback: Callback? by liveCallback<Callback>()
    private val _viewModel: CreateBookmarkViewModel by viewModels()

    /**
     * Read once from the arguments. Missing arguments or a missing ARG_MODE key throw
     * IllegalArgumentException on first access, which onCreateView reaches through setToolbar.
     */
    private val _mode: Mode by unsafeLazy {
        requireNotNull(
            arguments
                ?.run {
                    when {
                        containsKey(ARG_MODE) -> BundleCompat.getParcelable(this, ARG_MODE, Mode::class.java)
                        else -> null
                    }
                }
        ) {}
    }

    /**
     * Null when the recycler has no adapter or one of another type, so callers skip the update
     * instead of failing.
     */
    private val _adapter: BookmarkIndicatorAdapter?
        get() {
            return _binding.recyclerView.adapter as? BookmarkIndicatorAdapter
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The set-up helpers take the inflated binding as their receiver, so they can run before
        // _binding is assigned.
        val inflated = FragmentCreateBookmarkBinding.inflate(inflater, container, false)

        inflated.setToolbar()
        inflated.setToolbarMenuItem()
        inflated.setInputEditTextName()
        inflated.setRecyclerView()

        _binding = inflated
        return _binding.root
    }

    private fun FragmentCreateBookmarkBinding.setToolbar() {
        toolbar.setNavigationOnClickListener {
            sendBackPress()
        }

        val resTitleId = when (_mode) {
            is Mode.Create -> R.string.title_create_bookmark
            is Mode.Edit -> R.string.title_edit_bookmark
        }
        toolbar.setTitle(resTitleId)
    }

    private fun FragmentCreateBookmarkBinding.setToolbarMenuItem() {
        // Nothing is wired if the toolbar menu has no save item.
        val menuItem = toolbar.menu.findItem(R.id.save) ?: return

        //===== Init save menu item state
        menuItem.isEnabled = false

        //===== Click menu save to check bookmark is existing or not
        menuItem.setOnMenuItemClickListener {
            val inputName = name.text?.trim().orEmpty()
            val selectedColorName = _viewModel.getSelectedColorName()

            // The click is always consumed; with a blank name or no selected color it does
            // nothing. Otherwise the existence check runs, Edit also passes the bookmark's id, and
            // a passing check comes back through onBookmarkCheckPassed.
            if (inputName.isNotBlank() && selectedColorName != null) {
                when (val mode = _mode) {
                    is Mode.Create -> {
                        _presenter.checkBookmarkExists(inputName, selectedColorName)
                    }
                    is Mode.Edit -> {
                        _presenter.checkBookmarkExists(inputName, selectedColorName, mode.bookmarkInfo.id)
                    }
                }
            }
            true
        }
    }


    private fun FragmentCreateBookmarkBinding.setInputEditTextName() {
        //===== Init input name and state
        val inputName = when (val mode = _mode) {
            is Mode.Create -> mode.bookmarkName.orEmpty()
            is Mode.Edit -> mode.bookmarkInfo.name
        }
        // The text is set before the watcher is attached, so the prefilled value does not trigger
        // validation here; onViewCreated validates it instead.
        name.setText(inputName)

        //===== Validate input to enable save action
        name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun afterTextChanged(editable: Editable?) {
                val editable = editable ?: return
                // deleteNewLineIfExists edits the Editable in place before validation reads it.
                editable.deleteNewLineIfExists()
                validateInput(binding = this@setInputEditTextName, editable)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no-op
            }
        })
    }

    /**
     * In Create mode, save is enabled when the trimmed name is not blank and isColorDirty holds.
     * In Edit mode, it needs a non-blank name plus either a name that differs from the stored one
     * or isColorDirty. For example, an edit with the name cleared stays disabled even after the
     * color changes.
     */
    private fun validateInput(binding: FragmentCreateBookmarkBinding, editable: Editable) {
        val inputName = editable.trim().orEmpty()
        val isNameBlank = inputName.isBlank()

        val isEnabled = when (val mode = _mode) {
            is Mode.Create -> {
                val isColorDirty = _viewModel.isColorDirty(_mode)
                !isNameBlank && isColorDirty
            }

            is Mode.Edit -> {
                val isNameDirty = inputName != mode.bookmarkInfo.name
                val isColorDirty = _viewModel.isColorDirty(_mode)
                !isNameBlank && (isNameDirty || isColorDirty)
            }
        }
        val menuItem = binding.toolbar.menu.findItem(R.id.save)
        menuItem?.isEnabled = isEnabled
    }

    private fun FragmentCreateBookmarkBinding.setRecyclerView() {
        recyclerView.setHasFixedSize(true)
        // Six indicators per row; taps on them reach onBookmarkIndicatorAdapterAction.
        recyclerView.layoutManager = GridLayoutManagerWrapper(context, 6)
        recyclerView.adapter = BookmarkIndicatorAdapter(::onBookmarkIndicatorAdapterAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colors are seeded first, then the presenter starts from the selected-color flow, then
        // the save item is set from the current text and color.
        getFirstBookmarkInfoIfNeeded(savedInstanceState)
        _presenter.flowOnBookmarkIndicatorList(_viewModel.selectedIndicatorStateFlow)
        validateInput()
    }

    private fun getFirstBookmarkInfoIfNeeded(savedInstanceState: Bundle?) {
        // After recreation, the view model obtained by viewModels() already holds the colors, so
        // they are seeded only on first creation.
        if (savedInstanceState != null) return

        // Create starts from "Rose" and Edit from the stored color; origin and selected get the
        // same name, so the starting color becomes the reference for later changes.
        val colorName = when (val mode = _mode) {
            is Mode.Create -> "Rose"
            is Mode.Edit -> mode.bookmarkInfo.colorName
        }

        //===== Set origin color and selected color with same color name
        _viewModel.setOriginIndicatorColor(colorName)
        _viewModel.setSelectedIndicatorColor(colorName)
    }

    override fun onBookmarkIndicatorListRetrieved(indicatorList: List<BookmarkIndicator>) {
        // Each retrieved list replaces the adapter's whole content.
        _adapter?.buildUpdate(this) {
            add(UpdateEvent.FullReplaceAndReset(indicatorList))
        }
    }

    override fun onBookmarkCheckPassed(bookmarkName: String, bookmarkColorName: String) {
        //===== Do create/edit api
        showProgressDialog(PROGRESS_REQUEST_CREATE_OR_EDIT_BOOKMARK)
        when (val mode = _mode) {
            is Mode.Create -> {
                _apiPresenter.createBookmark(this, bookmarkName, bookmarkColorName, ::onBookmarkCreateSent)
            }

            is Mode.Edit -> {
                _apiPresenter.setBookmark(this, mode.bookmarkInfo.id, bookmarkName, bookmarkColorName) { onBookmarkSetSent() }
            }
        }
    }

    private fun onBookmarkIndicatorAdapterAction(action: BookmarkIndicatorAdapter.Action) {
        when (action) {
            is BookmarkIndicatorAdapter.Action.Select -> {
                //===== Set flow directly
                _viewModel.setSelectedIndicatorColor(action.colorName)
            }
        }
        // A new color can change whether save is enabled, so validation runs again after each
        // selection.
        validateInput()
    }

    private fun validateInput() {
        // Validation is skipped when the field has no text object.
        val editable = _binding.name.text ?: return
        validateInput(binding = _binding, editable)
    }

    override fun onError(ex: Throwable) {
        // The error is shown only after the progress dialog has closed.
        dismissProgressDialog {
            showExceptionError(ex)
        }
    }

    private fun onBookmarkCreateSent(bookmarkId: Long) {
        dismissProgressDialog {
            _callback?.actionAndDismiss(Action.Created(bookmarkId))
        }
    }

    private fun onBookmarkSetSent() {
        dismissProgressDialog {
            _callback?.actionAndDismiss(Action.Edited)
        }
    }

    /**
     * The callback hears the action before the dialog closes, and dismissAllowingStateLoss lets it
     * close even after state is saved. With no callback, neither step happens and the dialog stays
     * open.
     */
    private fun Callback.actionAndDismiss(action: Action) {
        onCreateBookmarkAction(action)
        dismissAllowingStateLoss()
    }

    companion object {
        private const val ARG_MODE = "mode"

        private const val PROGRESS_REQUEST_CREATE_OR_EDIT_BOOKMARK = 0

        /**
         * Writes the ARG_MODE entry that _mode requires.
         */
        fun newInstance(mode: Mode) = CreateBookmarkDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_MODE, mode)
            }
        }
    }
}
