/*
 * Hosts a share screen that takes a session id and text from intent extras, passes them to the
 * view model and shows a ShareExtensionFragment in the container. The view model's edit state sets
 * whether the send menu item is enabled and whether a touch outside the window finishes the
 * activity. Back presses and toolbar navigation share one path: in the Dirty state a confirmation
 * dialog opens and its positive button finishes the activity, while in any other state it finishes
 * at once.
 */
package com.zalvono.dschat.ui.activity.share

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.fragment.app.commit
import androidx.lifecycle.asLiveData
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.ActivityShareExtensionBinding
import com.zalvono.dschat.ext.registerOnBackPressedDispatcher
import com.zalvono.dschat.ui.activity.BaseActivity
import com.zalvono.dschat.ui.fragment.share.ShareExtensionFragment
import com.zalvono.dschat.ui.viewmodel.ShareExtensionViewModel
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.provider.ChatMenuProvider
import javax.inject.Inject

class ShareExtensionActivity : BaseActivity(), AlertDialogFragment.ClickCallbacks {

  private lateinit var _binding: ActivityShareExtensionBinding

  @Inject
  lateinit var _factory: ShareExtensionViewModel.Factory

  private val _viewModel: ShareExtensionViewModel by viewModels { _factory }

  /**
   * The send item only emits a Send event to the view model.
   */
  private val _menuProvider = object : ChatMenuProvider(R.menu.menu_share_extension, _onMenuItemSelected = {
    when (it.itemId) {
      R.id.send -> _viewModel.emitEvent(ShareExtensionViewModel.Event.Send)
    }
  }) {
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
      super.onCreateMenu(menu, menuInflater)
    }

    // Reads the current edit state each time the menu is prepared, so the item is correct even
    // when the menu is built after the last state emission, which updateDirtyState skips when the
    // item is absent.
    override fun onPrepareMenu(menu: Menu) {
      val sendItem = menu.getSendItem() ?: return
      sendItem.isEnabled = _viewModel.editStateFlow.value is ShareExtensionViewModel.EditState.Dirty
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must run before _viewModel is first read, because the viewModels delegate needs _factory.
    injectComponentTo(this)

    val binding = ActivityShareExtensionBinding.inflate(layoutInflater)

    setContentView(binding.root)
    setToolbar(binding)

    _binding = binding
    // Outside touches are ignored until the first edit state arrives and updateDirtyState sets
    // this again.
    setFinishOnTouchOutside(false)

    _viewModel.editStateFlow.asLiveData().observe(this, ::onEditStateRetrieved)

    // Runs only on first creation; after recreation the fragment manager restores the fragment, so
    // the intent is not applied again.
    if (savedInstanceState == null) {
      supportFragmentManager.commit(allowStateLoss = true) {
        ShareExtensionFragment.newInstance().let {
          replace(binding.container.id, it, ShareExtensionFragment.TAG)
        }
      }

      updateNewIntent(intent)
    }

    registerOnBackPressedDispatcher {
      handleBackOrNavigateUp()
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    updateNewIntent(intent)
  }

  private fun updateNewIntent(intent: Intent?) {
    val sharedText = intent?.getStringExtra(ARG_SHARE_TEXT)
    val sessionId = intent?.getStringExtra(ARG_SHARE_SESSION_ID)
    // If either extra is missing, the activity finishes without touching the view model.
    if (sessionId == null || sharedText == null) {
      finish()
    } else {
      // Sets the message, then emits NewText, then sets the session id, in that order.
      _viewModel.setMessage(sharedText)
      _viewModel.emitEvent(ShareExtensionViewModel.Event.NewText(sharedText))
      _viewModel.updateSessionId(sessionId)
    }
  }

  private fun setToolbar(binding: ActivityShareExtensionBinding) {
    setSupportActionBar(binding.toolbar)

    binding.toolbar.setNavigationOnClickListener {
      handleBackOrNavigateUp()
    }

    addMenuProvider(_menuProvider, this)
  }

  private fun handleBackOrNavigateUp() {
    val dirty = (_viewModel.editStateFlow.value is ShareExtensionViewModel.EditState.Dirty)
    if (dirty) {
      showDirtyCheckDialog()
    } else {
      finish()
    }
  }

  private fun showDirtyCheckDialog() {
    AlertDialogFragment.TemplateBuilder(this)
      .buildDirtyCheck()
      .tryShow(this, supportFragmentManager)
  }

  override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
    // Any other button or request code leaves the activity open.
    if (requestCode == AlertRequestCode.DIRTY_CHECK && buttonType == AlertDialogFragment.TYPE_POSITIVE) {
      finish()
    }
  }

  internal fun onEditStateRetrieved(state: ShareExtensionViewModel.EditState) {
    // The when has no else branch, so a new EditState subtype will not compile until it is handled
    // here.
    val dirty = when (state) {
      is ShareExtensionViewModel.EditState.Dirty -> true
      is ShareExtensionViewModel.EditState.Empty -> false
    }

    updateDirtyState(_binding, dirty)
  }

  private fun updateDirtyState(binding: ActivityShareExtensionBinding, dirty: Boolean) {
    // For example, when dirty is true, outside touches are ignored, so only the dialog path can
    // close the screen.
    setFinishOnTouchOutside(!dirty)

    val menu = binding.toolbar.menu
    val sendItem = menu.getSendItem() ?: return
    sendItem.isEnabled = dirty
  }

  private fun Menu.getSendItem(): MenuItem? {
    return findItem(R.id.send)
  }

  companion object {
    private const val ARG_SHARE_SESSION_ID = "share_session_id"
    private const val ARG_SHARE_TEXT = "share_text"

    /**
     * Builds the intent that updateNewIntent reads, and both extras must be present.
     */
    fun newIntent(context: Context, sessionId: String, text: String) = Intent(context, ShareExtensionActivity::class.java).apply {
      putExtra(ARG_SHARE_SESSION_ID, sessionId)
      putExtra(ARG_SHARE_TEXT, text)
    }
  }
}
