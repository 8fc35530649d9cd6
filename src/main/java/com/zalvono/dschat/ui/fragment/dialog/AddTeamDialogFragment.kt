/*
 * Shows a searchable list of teams in a dialog and lets the user enter a team they have joined, or
 * join one first. AddTeamPresenter loads the list into AddTeamAdapter and the filter text narrows
 * it. A row tap either opens an action sheet with member counts or goes through enterOrJoinTeam.
 * Joining calls ChatApiPresenter under a progress dialog, then the team's general channel is
 * looked up and the result goes to the Callback as Enter or OpenSetting before the dialog closes.
 * The typed keyword is kept in the instance state.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.zalvono.dschat.data.account.entry.TeamEntry
import com.zalvono.dschat.data.account.repository.ChannelRepository
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.model.item.add.AddTeamItem
import com.zalvono.dschat.databinding.FragmentAddTeamBinding
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.adapter.flexiable.AddTeamAdapter
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddTeamActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.mvpview.fragment.IAddTeamMvpView
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.fragment.AddTeamPresenter
import com.zalvono.dschat.widget.layoutmanager.LinearLayoutManagerWrapper
import javax.inject.Inject

@Suppress("KotlinConstantConditions")
class AddTeamDialogFragment : BaseDialogFragment(), AddTeamActionBottomSheetDialogFragment.Callback, IAddTeamMvpView, IChatApiView {

    /**
     * Outcome sent to the Callback once the general channel lookup finishes: Enter carries the
     * channel to open, OpenSetting carries a team that has no general channel.
     */
    sealed interface Action {
        data class Enter(val channelId: Int) : Action
        data class OpenSetting(val teamId: Long) : Action
    }

    /**
     * Receives Action values; it is resolved through liveCallback and may be null, in which case
     * the safe calls drop the action.
     */
    interface Callback : LiveCallback {
        fun onAddTeamDialogAction(action: Action)
    }

    @Inject
    lateinit var _channelRepository: ChannelRepository

    @Inject
    lateinit var _teamEntry: TeamEntry

    @set:Inject
    var _apiPresenter: ChatApiPresenter by presenterBinding()

    @set:Inject
    var _presenter: AddTeamPresenter by presenterBinding()

    private var _binding: FragmentAddTeamBinding by viewBinding()

    private val _callback: Callback? by liveCallback<Callback>()

    /**
     * Read from the recycler view on every access rather than stored, so it is null until
     * setRecyclerView has installed an AddTeamAdapter.
     */
    private val _addTeamAdapter: AddTeamAdapter?
        get() = _binding.recyclerView.adapter as? AddTeamAdapter

    /**
     * Written by the text watcher, saved in onSaveInstanceState and read back in onCreate, which
     * runs before onCreateView puts it into the field.
     */
    private var _keyword: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _keyword = savedInstanceState?.getString(KEY_KEYWORD) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddTeamBinding.inflate(inflater, container, false).also {
            setToolbar(it)
            setRecyclerView(it)
            setEditTextView(it)
        }
        // The adapter exists only after setRecyclerView above has run, so its filter events can be
        // handed to the presenter only at this point.
        _addTeamAdapter?.let {
            _presenter.flowOnAdapterFilterEvent(it.filterEventStateFlow)
        }
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts loading the team list; results come back through onItemListRetrieved and then
        // onShowItemList or onHideItemList.
        _presenter.flowOnTeamList()
        _binding.filter.requestFocus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_KEYWORD, _keyword)
    }

    private fun setToolbar(binding: FragmentAddTeamBinding) = with(binding) {
        toolbar.setNavigationOnClickListener { dismissAllowingStateLoss() }
    }

    private fun setRecyclerView(binding: FragmentAddTeamBinding) = with(binding) {
        recyclerView.layoutManager = LinearLayoutManagerWrapper(recyclerView.context)
        recyclerView.adapter = AddTeamAdapter(this@AddTeamDialogFragment, _teamEntry) { event ->
            val item = _addTeamAdapter?.get(event.position) as? AddTeamItem ?: return@AddTeamAdapter
            when (event) {
                is AddTeamAdapter.ClickEvent.EnterOrJoinClick -> {
                    // isJoined is passed as isJoin: true skips the join request and goes straight
                    // to the channel check.
                    enterOrJoinTeam(teamId = item.info.id, isJoin = item.isJoined)
                }
                is AddTeamAdapter.ClickEvent.ActionBottomSheetClick -> {
                    // Member counts are fetched first; onTeamMemberCountRetrieved then opens the
                    // action sheet.
                    _presenter.fetchTeamMember(item = item)
                }
            }
        }
    }

    private fun setEditTextView(binding: FragmentAddTeamBinding) = with(binding) {
        // The restored keyword is set before the watcher is added, so restoring it does not
        // trigger afterTextChanged.
        filter.setText(_keyword)
        filter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(numberOrName: Editable?) {
                _keyword = numberOrName.toString()
                _addTeamAdapter?.filterItem(keyword = _keyword)
            }
        })
    }

    override fun onItemListRetrieved(itemList: List<AddTeamItem>) {
        _addTeamAdapter?.updateAllItem(itemList)
        // Reapplies a non-blank filter to the new list, so a keyword typed before the list arrived
        // or restored after recreation still takes effect; a blank filter is left alone.
        _binding.filter.text?.takeIf { it.isNotBlank() }?.let {
            _addTeamAdapter?.filterItem(it.toString())
        }
    }

    override fun onTeamMemberCountRetrieved(memberCount: Int, groupCount: Int, item: AddTeamItem) {
        // Returns without showing anything once the fragment is no longer attached to an activity.
        val activity = activity ?: return
        AddTeamActionBottomSheetDialogFragment.newInstance(
            info = item.info,
            visibleType = item.visibleType,
            memberCount = memberCount,
            groupCount = groupCount,
            description = item.description,
            isJoined = item.isJoined,
            createTime = item.createTime
        ).tryShow(activity, childFragmentManager)
    }

    override fun onTeamGeneralChannelRetrieved(teamId: Long, channelEntry: ChatChannelEntity?) {
        // Example: a team with no general channel yields OpenSetting(teamId), and one whose
        // channel id is 12 yields Enter(12). The dialog closes in both cases, even when there is
        // no callback.
        if (channelEntry == null) {
            _callback?.onAddTeamDialogAction(Action.OpenSetting(teamId))
        } else {
            _callback?.onAddTeamDialogAction(Action.Enter(channelEntry.channelId))
        }
        dismissAllowingStateLoss()
    }

    /**
     * The list and the empty view are always toggled together, so exactly one of them shows.
     */
    override fun onShowItemList() {
        _binding.recyclerView.isVisible = true
        _binding.emptyView.isGone = true
    }

    override fun onHideItemList() {
        _binding.recyclerView.isGone = true
        _binding.emptyView.isVisible = true
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)
        // Only the progress dialog opened for a join cancels the work under the key
        // set_team_is_joined; other request ids get only the base handling.
        if (requestId == PROGRESS_REQUEST_ADD_TEAM) {
            _apiPresenter.cancelDisposable("set_team_is_joined")
        }
    }

    override fun onError(ex: Throwable) {
        // The progress dialog is closed before the error is shown.
        dismissProgressDialog { showExceptionError(ex) }
    }

    override fun onAddTeamBottomSheetAction(action: AddTeamActionBottomSheetDialogFragment.Action) {
        when (action) {
            is AddTeamActionBottomSheetDialogFragment.Action.EnterOrJoin -> {
                enterOrJoinTeam(teamId = action.teamId, isJoin = action.isJoined)
            }
        }
    }

    /**
     * Both row clicks and the bottom sheet action use this method, and both paths end in
     * onTeamJoinSent.
     */
    private fun enterOrJoinTeam(teamId: Long, isJoin: Boolean) {
        if (isJoin) {
            onTeamJoinSent(teamId)
        } else {
            // This id must match the one checked in onProgressCancelRequest, so that cancelling
            // the dialog stops the join.
            showProgressDialog(PROGRESS_REQUEST_ADD_TEAM)
            _apiPresenter.joinTeam(this@AddTeamDialogFragment, teamId) {
                onTeamJoinSent(teamId)
            }
        }
    }

    /**
     * Closes the progress dialog, then asks the presenter for the team's general channel; the
     * answer arrives in onTeamGeneralChannelRetrieved.
     */
    private fun onTeamJoinSent(teamId: Long) = dismissProgressDialog {
        _presenter.checkTeamGeneralChannel(teamId)
    }

    companion object {
        private const val TAG = "AddTeamDialogFragment"
        /**
         * Bundle key shared by onSaveInstanceState and onCreate.
         */
        private const val KEY_KEYWORD = "keyword"

        private const val PROGRESS_REQUEST_ADD_TEAM = 1

        fun newInstance() = AddTeamDialogFragment()
    }
}
