/*
 * Runs the app's main screen: a navigation drawer around a sliding two-pane layout, with a list
 * pane driven by a bottom navigation bar and a detail pane that shows a channel. The three
 * presenters attached in onCreate report results through this class's view methods: self-user
 * info, banner messages, and the conversation and team lists. The lists are republished as
 * StateFlows, and reselect actions go through conflated channels, for the list fragments to
 * collect. Channel requests from list taps, dialogs, view-model events and intent extras all pass
 * through internalSelectChannel to the presenter, and onEnterChannel then opens the channel in the
 * detail pane. The bottom-navigation index stored in preferences is the shared state that the
 * toolbar menu, sort, unread-first and hidden-tab settings all read.
 */
package com.zalvono.dschat.ui.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.os.BundleCompat
import androidx.core.view.GravityCompat
import androidx.core.view.MenuCompat
import androidx.core.view.MenuProvider
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.navOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.slidingpanelayout.widget.SlidingPaneLayout

import com.zalvono.dschat.R
import com.zalvono.dschat.callback.ChatInAppUpdateCallback
import com.zalvono.dschat.data.ChatShareHistoryManager
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.ConnectionStateManager
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.exception.NotSupportHttpLoginException
import com.zalvono.dschat.data.local.PushNotificationHelper
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper
import com.zalvono.dschat.data.local.preference.MeetAdminSettingPreferencesHelper
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import com.zalvono.dschat.data.model.InputField
import com.zalvono.dschat.data.navigation.BottomNavigation
import com.zalvono.dschat.data.worker.NotificationActionWorker
import com.zalvono.dschat.data.worker.PairWorker
import com.zalvono.dschat.data.worker.RelayWorker
import com.zalvono.dschat.data.worker.SyncWorker
import com.zalvono.dschat.databinding.ActivityMainBinding
import com.zalvono.dschat.ext.openApplicationDetailSetting
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.putNotNullLong
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.postInLifecycle
import com.zalvono.dschat.ext.registerOnBackPressedDispatcher
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.setBadgeByIndicatorInfo
import com.zalvono.dschat.ext.tryClose
import com.zalvono.dschat.ext.tryOpen
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginPortalActivity
import com.zalvono.dschat.ui.callback.IEmptyListItemListener
import com.zalvono.dschat.ui.callback.IFlowableMainBottomNavigation
import com.zalvono.dschat.ui.callback.IFlowableMainList
import com.zalvono.dschat.ui.fragment.SearchFragment
import com.zalvono.dschat.ui.fragment.dialog.AddChannelDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.AddChatbotDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.AddConversationDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.AddTeamDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.MemberDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ProfileDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.TeamSettingDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.PauseNotificationActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import com.zalvono.dschat.ui.fragment.pane.list.ConversationListFragment
import com.zalvono.dschat.ui.fragment.pane.list.TeamListFragment
import com.zalvono.dschat.ui.helper.BackPressExitAppHelper
import com.zalvono.dschat.ui.helper.NavigationDrawerHelper
import com.zalvono.dschat.ui.mvpview.activity.IMainListMvpView
import com.zalvono.dschat.ui.mvpview.activity.IMainMvpView
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import com.zalvono.dschat.ui.presenter.activity.MainListPresenter
import com.zalvono.dschat.ui.presenter.activity.MainPresenter
import com.zalvono.dschat.ui.state.list.BadgeIndicatorInfo
import com.zalvono.dschat.ui.state.list.BottomSheetAction
import com.zalvono.dschat.ui.state.list.ConversationGroupList
import com.zalvono.dschat.ui.state.list.ListSortType
import com.zalvono.dschat.ui.state.list.TeamGroupList
import com.zalvono.dschat.ui.state.user.SelfInfo
import com.zalvono.dschat.ui.toolbar.MainToolbarBottomNavMediator
import com.zalvono.dschat.ui.toolbar.MarkAllAsReadAction
import com.zalvono.dschat.ui.toolbar.MoreMenuPopupMenuHelper
import com.zalvono.dschat.ui.viewmodel.InternalAppUpdateStatusViewModel
import com.zalvono.dschat.ui.viewmodel.MainToolbarViewModel
import com.zalvono.dschat.ui.viewmodel.MainViewModel
import com.zalvono.dschat.util.ChatGdprHelper
import com.zalvono.dschat.util.ChatLogoutUtil
import com.zalvono.dschat.util.ChatRemoteConfigHelper
import com.zalvono.dschat.util.ChatShortcutManager
import com.zalvono.dschat.util.DeviceUtil
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager
import com.zalvono.dschat.util.helper.ChatInfoSenderHelper
import com.zalvono.dschat.util.insets.InsetsOrientation
import com.zalvono.dschat.util.insets.InsetsTarget
import com.zalvono.dschat.util.listener.ChatActionBarDrawerToggleListener
import com.zalvono.dschat.util.listener.PanelSlideAdapter
import com.zalvono.dschat.util.permission.DexterUtil
import com.zalvono.dschat.util.udc.UdcValue.UserClick
import com.zalvono.sylib.utilities.util.SpecificDeviceUtil
import com.zalvono.sylibx.gdprhelper.AgreementInfo
import com.zalvono.sylibx.inappupdate.InAppUpdateManager
import com.zalvono.sylibx.switchaccount.core.history.helper.LoginDataHelper
import com.zalvono.sylibx.switchaccount.core.manager.CookieManager

import javax.inject.Inject

import kotlin.time.Duration

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Implements the callback interfaces of its dialogs, fragments and presenters, so each of them
 * reports directly to this activity; most of those callbacks end in internalSelectChannel or in a
 * logout path.
 */
class MainActivity : BaseActivity(), IMainMvpView,
    ProfileDialogFragment.Callback,
    AlertDialogFragment.ClickCallbacks,
    PauseNotificationActionBottomSheetDialogFragment.Callback,
    IFlowableMainList,
    IEmptyListItemListener,
    ConversationListFragment.Callback, TeamListFragment.Callback,
    ChannelFragment.Callback,
    SearchFragment.Callback,
    AddTeamDialogFragment.Callback, AddChannelDialogFragment.Callback,
    AddConversationDialogFragment.Callback, MemberDialogFragment.Callback,
    AddChatbotDialogFragment.Callback,
    IChatApiView,
    IMainListMvpView,
    IFlowableMainBottomNavigation {
    companion object {
        private val TAG = MainActivity::class.simpleName ?: ""

        /**
         * Request ids passed to showProgressDialog. onProgressCancelRequest matches them to decide
         * which presenter work to cancel; FORCE_LOGOUT has no cancel branch there.
         */
        private const val PROGRESS_REQUEST_ACTIVE = 0
        private const val PROGRESS_REQUEST_PROCESS_BEFORE_LOGOUT = 1
        private const val PROGRESS_REQUEST_JUMP = 2
        private const val PROGRESS_REQUEST_FORCE_LOGOUT = 3
    }

    /**
     * In this class it is used only by openLink, to open the internal release link.
     */
    @Inject
    lateinit var _infoSenderHelper: ChatInfoSenderHelper

    /**
     * Attached in onCreate and detached in onDestroy. It handles self-user and connection flows,
     * channel entry, jump checks and logout preparation.
     */
    @Inject
    lateinit var _presenter: MainPresenter

    /**
     * Sends the active/away and pause/resume notification requests; its results come back through
     * onSelfActiveSent, onSelfAwaySent, onNotificationPauseSent and onNotificationResumeSent.
     */
    @Inject
    lateinit var _apiPresenter: ChatApiPresenter

    /**
     * Feeds onConversationListRetrieved and onTeamListRetrieved once its flows are started in
     * onCreate.
     */
    @Inject
    lateinit var _listPresenter: MainListPresenter

    @Inject
    lateinit var _pushNotificationHelper: PushNotificationHelper

    @Inject
    lateinit var _accountManager: AccountManager

    @Inject
    lateinit var _shareHistoryManager: ChatShareHistoryManager

    /**
     * Shared by the failed-banner refresh, notification clearing in onResume, and both logout
     * routines.
     */
    @Inject
    lateinit var _workManager: ChatWorkManager

    /**
     * Holds the bottom-navigation index, the entered channel id and the login data that several
     * methods here read and write.
     */
    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    @Inject
    lateinit var _adminSettingPreferencesHelper: AdminSettingPreferencesHelper

    @Inject
    lateinit var _meetAdminSettingPreferencesHelper: MeetAdminSettingPreferencesHelper

    @Inject
    lateinit var _shortcutManager: ChatShortcutManager

    @Inject
    lateinit var _backPressExitAppHelper: BackPressExitAppHelper

    @Inject
    lateinit var _chatRemoteConfigHelper: ChatRemoteConfigHelper

    /**
     * Registered in onGDPRAgreed and unregistered in onDestroy; it also receives the matching
     * onActivityResult code.
     */
    @Inject
    lateinit var _inAppUpdateManager: InAppUpdateManager

    @Inject
    lateinit var _mediaPlayerManager: ChatMediaPlayerManager

    @Inject
    lateinit var _cookieManager: CookieManager

    /**
     * Supplied as the factory to the viewModels delegate below, so the view model can be built
     * with injected dependencies.
     */
    @Inject
    lateinit var _appUpdateStatusViewModelFactory: InternalAppUpdateStatusViewModel.Factory

    /**
     * Registered only after GDPR agreement, in onGDPRAgreed.
     */
    @Inject
    lateinit var _connectStateManager: ConnectionStateManager

    /**
     * Assigned in onCreate only after the whole binding setup block has run. The setup helpers
     * therefore take the binding as a parameter instead of reading this field.
     */
    internal lateinit var _binding: ActivityMainBinding

    /**
     * Created in setupDrawer. It receives self-user updates and countdown changes, and reports
     * drawer actions to onDrawerAction.
     */
    private lateinit var _drawerHelper: NavigationDrawerHelper

    /**
     * Added as a drawer listener in setupDrawer and removed again in onDestroy. It also needs
     * configuration changes and syncState forwarded to it.
     */
    private lateinit var _drawerToggle: ActionBarDrawerToggle

    private val _mainViewModel by viewModels<MainViewModel>()

    private val _appUpdateStatusViewModel by viewModels<InternalAppUpdateStatusViewModel> {
        _appUpdateStatusViewModelFactory
    }

    private val _mainToolbarViewModel by viewModels<MainToolbarViewModel>()

    /**
     * Every per-tab preference read in this class goes through this mediator's preferencesHelper.
     */
    private val _mainToolbarBottomNavMediator by unsafeLazy {
        MainToolbarBottomNavMediator(_preferencesHelper)
    }

    /**
     * Builds the toolbar menu from the current tab. The menu can be recreated at any time, so
     * onCreateMenu re-applies visibility and popup settings right after inflating.
     */
    private val _menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.menu_main_tool_bar, menu)
            MenuCompat.setGroupDividerEnabled(menu, true)
            // Without this call, a freshly inflated menu would show every add, search and more
            // item whatever the selected tab is.
            updateListPaneMenuItems()
        }

        // Each add item records a user click before showing its dialog. The method returns true
        // for every item, including ids it does not handle, so no other handler sees the
        // selection.
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            when (menuItem.itemId) {
                R.id.add_team -> {
                    UdcHelper.recordUserClick(UserClick.MenuAddTeam)
                    AddTeamDialogFragment.newInstance().tryShow(this@MainActivity, supportFragmentManager)
                }

                R.id.add_channel -> {
                    UdcHelper.recordUserClick(UserClick.MenuAddChannel)
                    AddChannelDialogFragment.newInstance().tryShow(this@MainActivity, supportFragmentManager)
                }

                R.id.add_conversation -> {
                    UdcHelper.recordUserClick(UserClick.MenuAddConversation)
                    AddConversationDialogFragment.newInstance().tryShow(this@MainActivity, supportFragmentManager)
                }

                R.id.add_bot -> {
                    UdcHelper.recordUserClick(UserClick.MenuAddBot)
                    AddChatbotDialogFragment.newInstance().tryShow(this@MainActivity, supportFragmentManager)
                }

                R.id.search -> {
                    showSearchFragment()
                }

                // The popup helper is created lazily on first use, with the current sort and
                // filter settings applied by setMoreMenuItem. If the anchor view cannot be found,
                // the click is consumed and no popup is shown.
                R.id.more -> {
                    val popupMenu = _moreMenuPopupMenuHelper
                    // The popup is anchored to the toolbar's action view.
                    val anchor = findViewById<View>(R.id.more) ?: return true
                    popupMenu.show(anchor)
                }
            }
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectComponentTo(this)

        // Insets are applied as padding: the sliding pane gets all edges, and the drawer gets the
        // vertical edges plus the left.
        val binding = ActivityMainBinding.inflate(layoutInflater).apply {
            setContentViewWithCustomInsets(this) {
                put(layoutSlidingPane, InsetsTarget.PADDING to InsetsOrientation.ALL)
                put(drawer, InsetsTarget.PADDING to (InsetsOrientation.VERTICAL + InsetsOrientation.LEFT))
            }
            setupActionBar(this)
            setupDrawer(this)
            setupFailedBanner(this)
            setupTwoPane(this)
            setupDividerEnd(this)
        }
        this._binding = binding

        // This must run before setupTwoPaneAndBottomNavigation, because selecting bottom-bar items
        // later navigates the list controller, which needs its graph.
        setupBottomNavigationStartDestination(savedInstanceState)
        // In setupTwoPaneAndBottomNavigation, the stored tab is selected before the selection
        // listeners are registered. The initial selection therefore neither navigates nor writes
        // preferences.
        setupTwoPaneAndBottomNavigation()
        setupMainToolbarMenu()

        // The GDPR and notification permission checks run only on a fresh start, not after
        // recreation. onNewIntent repeats the GDPR check for new intents.
        if (savedInstanceState == null) {
            ChatGdprHelper.checkAgreement(this, supportFragmentManager)
            DexterUtil.checkNotificationPermissionOnDemand({}, this, true)
        }

        _mainViewModel.eventLiveData.observe(this, ::onEventRetrieved)

        _presenter.attachView(this)
        _apiPresenter.attachView(this)
        _listPresenter.attachView(this)

        // These flows start immediately. The socket-version flow, the API max-version record and
        // update registration wait until onGDPRAgreed.
        _presenter.flowOnSelfUser()
        _presenter.flowOnConnectStatus()

        _presenter.flowOnPaymentLicense(this)
        _listPresenter.flowOnConversationList()
        _listPresenter.flowOnTeamList()

        _appUpdateStatusViewModel.internalAppStatusLiveData.observe(this) {
            handleAppUpdateStatus(it, _appUpdateStatusViewModel)
        }

        registerOnBackPressedDispatcher {
            handleOnBackPressed()
        }
    }

    /**
     * The built-in title is hidden because updateListPaneTitle writes the tab name into the
     * binding's own title view.
     */
    private fun setupActionBar(binding: ActivityMainBinding) {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * The toggle listener keeps the toolbar's drawer icon in step with the drawer layout.
     */
    private fun setupDrawer(binding: ActivityMainBinding) {
        _drawerHelper = NavigationDrawerHelper(this, binding.drawer, ::onDrawerAction)

        _drawerToggle = ChatActionBarDrawerToggleListener(this, binding.drawerLayout, binding.toolbar)
        binding.drawerLayout.addDrawerListener(_drawerToggle)
    }

    /**
     * The refresh button retries connectivity by running three worker calls in sequence: the relay
     * record check, a sync reconnect, and push-service pairing and scheduling.
     */
    private fun setupFailedBanner(binding: ActivityMainBinding) {
        binding.failedBanner.refresh.setOnClickListener {
            RelayWorker.checkRelayRecord(_workManager)
            SyncWorker.reconnect(_workManager)
            PairWorker.startPushServiceAndSchedule(_workManager)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        _drawerToggle.onConfigurationChanged(newConfig)
    }

    /**
     * A locked pane cannot be slid open or closed by the user; only tryOpen and tryClose change
     * it. Whenever it closes, the detail pane is popped back to its start destination.
     */
    private fun setupTwoPane(binding: ActivityMainBinding) {
        binding.layoutSlidingPane.lockMode = SlidingPaneLayout.LOCK_MODE_LOCKED
        binding.layoutSlidingPane.addPanelSlideListener(object : PanelSlideAdapter() {
            override fun onPanelClosed(panel: View) {
                popDetailPaneToStartDestination()
            }
        })
    }

    /**
     * This is evaluated once per creation. A later configuration change handled without recreation
     * leaves the divider as it was.
     */
    private fun setupDividerEnd(binding: ActivityMainBinding) {
        binding.dividerEnd.isVisible = DeviceUtil.isWideSize(this)
    }

    private fun setupMainToolbarMenu() {
        // Passing the activity as lifecycle owner ties the provider to this lifecycle, so it is
        // removed when the activity is destroyed.
        addMenuProvider(_menuProvider, this)
    }

    /**
     * Graphs are inflated only on a fresh start. After recreation the nav host fragments restore
     * their own graph and back stack, and replacing the graph would discard them.
     */
    private fun setupBottomNavigationStartDestination(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) return

        // The stored index chooses both start destinations. For example, an index that maps to
        // TEAM makes the list graph start at TEAM.listId and the detail graph at TEAM.detailId.
        val bottomNavigation = BottomNavigation.fromIndex(_mainToolbarBottomNavMediator.preferencesHelper.bottomNavigationIndex)
        _listNavController.apply {
            graph = navInflater.inflate(R.navigation.navigation_list_pane).also {
                val startDestination = bottomNavigation.listId
                it.setStartDestination(startDestination)
            }
        }
        _detailNavController.apply {
            graph = navInflater.inflate(R.navigation.navigation_detail_pane).also {
                val startDestination = bottomNavigation.detailId
                it.setStartDestination(startDestination)
            }
        }
    }

    private fun setupTwoPaneAndBottomNavigation() {
        setupListPaneAndMenuItems()

        _binding.listPaneBottomNavBar.setOnItemSelectedListener { item: MenuItem ->
            val bottomNavigation = BottomNavigation.fromListId(item.itemId)
            // The index is saved first because updateListPaneMenuItems and the state updaters read
            // the current tab back from preferences, not from the selected item.
            _preferencesHelper.bottomNavigationIndex = bottomNavigation.index
            setListPane(item)
            updateListPaneTitle(bottomNavigation.listId)
            updateListPaneMenuItems()
            // Switching tabs also resets the detail pane to that tab's own detail destination.
            setDetailPane(bottomNavigation.detailId)
            true
        }
        // Reselecting the current tab sends FocusUnread to that tab's list fragment. Reselecting
        // the other tabs does nothing.
        _binding.listPaneBottomNavBar.setOnItemReselectedListener { item: MenuItem ->
            when (item.itemId) {
                R.id.list_conversation -> {
                    _conversationBottomSheetActionChannel.sendWithLifeCycle(BottomSheetAction.FocusUnread)
                }

                R.id.list_team -> {
                    _teamBottomSheetActionChannel.sendWithLifeCycle(BottomSheetAction.FocusUnread)
                }
            }
        }
    }

    private fun setupListPaneAndMenuItems() {
        val bottomNavigation = BottomNavigation.fromIndex(_mainToolbarBottomNavMediator.preferencesHelper.bottomNavigationIndex)
        // This runs before the listeners are attached, so it only syncs the bar to the stored tab.
        _binding.listPaneBottomNavBar.selectedItemId = bottomNavigation.listId
        updateListPaneTitle(bottomNavigation.listId)
        updateListPaneMenuItems()
    }

    /**
     * resId must be an item of the bottom-navigation menu. findItem would otherwise return null,
     * and reading its title would throw.
     */
    private fun updateListPaneTitle(@IdRes resId: Int) = with(_binding) {
        title.text = listPaneBottomNavBar.menu.findItem(resId).title
    }

    /**
     * Sort type, unread-first and hidden-tab settings are read per tab: conversation settings for
     * CONVERSATION, team settings for TEAM, and Alphanumeric/false/false for any other tab. They
     * are applied to the menu items and pushed to the toolbar view model without writing
     * preferences back.
     */
    private fun updateListPaneMenuItems() {
        val bottomNavigation = BottomNavigation.fromIndex(_mainToolbarBottomNavMediator.preferencesHelper.bottomNavigationIndex)

        val listSortType = with(_mainToolbarBottomNavMediator) {
            when (bottomNavigation) {
                BottomNavigation.CONVERSATION -> {
                    preferencesHelper.conversationSortBy
                }

                BottomNavigation.TEAM -> {
                    preferencesHelper.teamSortBy
                }

                else -> {
                    ListSortType.Alphanumeric
                }
            }
        }

        val isUnreadFirst = with(_mainToolbarBottomNavMediator) {
            when (bottomNavigation) {
                BottomNavigation.CONVERSATION -> {
                    preferencesHelper.isConversationUnreadFirst
                }

                BottomNavigation.TEAM -> {
                    preferencesHelper.isTeamUnreadFirst
                }

                else -> {
                    false
                }
            }
        }
        val isShowHiddenTab = with(_mainToolbarBottomNavMediator) {
            when (bottomNavigation) {
                BottomNavigation.CONVERSATION -> {
                    preferencesHelper.isShowConversationHiddenTab
                }

                BottomNavigation.TEAM -> {
                    preferencesHelper.isShowTeamHiddenTab
                }

                else -> {
                    false
                }
            }
        }

        // Before onCreateMenu has run, the toolbar menu has no items and this loop does nothing.
        // onCreateMenu calls this method again once the items exist.
        _binding.toolbar.menu.forEach {
            when (it.itemId) {
                R.id.add -> setAddMenuItem(it, bottomNavigation)
                R.id.search -> setSearchMenuItem(it, bottomNavigation)
                R.id.more -> setMoreMenuItem(
                    it,
                    bottomNavigation,
                    listSortType,
                    isUnreadFirst,
                    isShowHiddenTab
                )
            }
        }

        // The flags keep their false defaults here, so these calls only publish state and never
        // record clicks or save preferences.
        updateUnreadFirstState(isUnreadFirst)
        updateShowHiddenTabState(isShowHiddenTab)
        updateSortTypeState(listSortType)
    }

    /**
     * The add item is made visible before the when, so only the notification and collection tabs
     * end up hiding it.
     */
    private fun setAddMenuItem(item: MenuItem, bottomNavigation: BottomNavigation) {
        item.isVisible = true

        when (bottomNavigation) {
            BottomNavigation.CONVERSATION -> {
                item.showSubItemsAndHideElse(
                    R.id.add_conversation,
                    R.id.add_bot,
                )
            }

            BottomNavigation.TEAM -> {
                item.showSubItemsAndHideElse(
                    R.id.add_channel,
                    R.id.add_team,
                )
            }

            BottomNavigation.NOTIFICATION, BottomNavigation.COLLECTION -> {
                item.isVisible = false
            }
        }
    }

    /**
     * A sub-item is shown exactly when its id is passed in. For example, on CONVERSATION,
     * add_conversation and add_bot stay visible while add_channel and add_team are hidden. An item
     * without a submenu is left unchanged.
     */
    private fun MenuItem.showSubItemsAndHideElse(
        vararg needShowMenuIds: Int,
    ) {
        subMenu?.run {
            forEach { item ->
                item.isVisible = item.itemId in needShowMenuIds
            }
        }
    }

    private fun setSearchMenuItem(item: MenuItem, bottomNavigation: BottomNavigation) {
        item.isVisible = when (bottomNavigation) {
            BottomNavigation.CONVERSATION, BottomNavigation.TEAM -> true
            BottomNavigation.NOTIFICATION, BottomNavigation.COLLECTION -> false
        }
    }

    /**
     * Only list tabs configure the popup with their settings. Other tabs hide the item, so the
     * popup keeps whatever settings it last received.
     */
    private fun setMoreMenuItem(
        item: MenuItem,
        bottomNavigation: BottomNavigation,
        listSortType: ListSortType,
        isUnreadFirst: Boolean,
        isShowHiddenTab: Boolean,
    ) {
        item.isVisible = true
        when (bottomNavigation) {
            BottomNavigation.CONVERSATION, BottomNavigation.TEAM -> {
                _moreMenuPopupMenuHelper.setup(listSortType, isUnreadFirst, isShowHiddenTab)
            }

            BottomNavigation.NOTIFICATION, BottomNavigation.COLLECTION -> {
                item.isVisible = false
            }
        }
    }

    private fun setListPane(item: MenuItem) {
        // NavigationUI navigates to the destination whose id equals the menu item id. The
        // bottom-bar item ids must therefore match the list graph's destination ids.
        NavigationUI.onNavDestinationSelected(item, _listNavController)
    }

    /**
     * This pops the detail stack back to its start destination without saving state, then pushes
     * resId. The stack is the start destination plus one entry. A destination already on top is
     * reused because of launchSingleTop.
     */
    internal fun setDetailPane(@IdRes resId: Int, bundle: Bundle? = null) {
        runDetailNavGuardingRestoration("setDetailPane") {
            _detailNavController.navigate(
                resId = resId,
                args = bundle,
                navOptions = navOptions {
                    popUpTo(_detailNavController.graph.startDestinationId) {
                        inclusive = false
                        saveState = false
                    }
                    launchSingleTop = true
                },
            )
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Syncing after restoration makes the drawer icon match a drawer that was restored open or
        // closed.
        _drawerToggle.syncState()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent matters because onGDPRAgreed reads channel and search extras
        // from intent, not from the argument here.
        setIntent(intent)
        ChatGdprHelper.checkAgreement(this, supportFragmentManager)
    }

    /**
     * Read notifications are cleared right away in a coroutine, and the worker is also scheduled
     * to clear them.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            _pushNotificationHelper.clearReadNotification()
        }
        NotificationActionWorker.scheduleClearReadNotification(_workManager)
    }

    /**
     * Missing login data forces a logout at once. Otherwise LoginDataHelper validates the stored
     * data, given the login portal activity and processForceLogout as its failure action.
     */
    private fun checkLoginData() {
        val loginData = _preferencesHelper.loginData
        if (loginData == null) {
            processForceLogout()
            return
        }
        LoginDataHelper.checkCurrentLoginData(
            loginData,
            this,
            ChatLoginPortalActivity::class.java,
            ::processForceLogout
        )
    }

    /**
     * Missing login fields become empty strings, and a missing isHttps flag counts as true. A
     * login that is not HTTPS is reported through onError, which shows the exception once any
     * progress dialog is dismissed.
     */
    private fun checkHttpsLogin() {
        val loginData = _preferencesHelper.loginData
        val isHttps = InputField(
            loginData?.userInputAddress.orEmpty(),
            loginData?.account.orEmpty(),
            loginData?.isHttps ?: true,
        ).isHttps
        if (!isHttps) {
            onError(NotSupportHttpLoginException())
        }
    }

    /**
     * This undoes the registrations made in onCreate and onGDPRAgreed, so presenters and the
     * update manager stop calling back into a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding.drawerLayout.removeDrawerListener(_drawerToggle)
        _presenter.detachView()
        _apiPresenter.detachView()
        _listPresenter.detachView()
        _inAppUpdateManager.unregister()
    }

    /**
     * This is the first child of the detail nav host, which is the fragment currently shown there.
     * It is null when the host has no child fragment yet.
     */
    private val _currentDetailFragment: Fragment?
        get() = _detailNavHostFragment.childFragmentManager.fragments.firstOrNull()


    /**
     * @return true if it's popped
     */
    internal fun handleChannelFragmentBackPress(): Boolean {
        // Returns false whenever the detail pane is not showing a ChannelFragment, so the back
        // press goes on to the next check.
        return (_currentDetailFragment as? ChannelFragment)?.tryPopBackStack() == true
    }

    internal fun tryCloseSlidingPane() = _binding.layoutSlidingPane.tryClose()

    /**
     * This only covers the activity's own fragment back stack, such as the search fragment added
     * by showSearchFragment. popBackStack is asynchronous, so the pop takes effect after this
     * returns true.
     */
    internal fun tryPopBackStack(): Boolean {
        return if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            true
        } else {
            false
        }
    }

    /**
     * The entered channel id is cleared even when no pop is needed. internalCloseChannelIfEntered
     * relies on that id to know which channel is open.
     */
    private fun popDetailPaneToStartDestination() {
        _preferencesHelper.enteredChannelId = null

        val startDestination = _detailNavController.graph.startDestinationId
        val currentDestinationId = _detailNavController.currentDestination?.id
        // No pop happens when there is no current destination or the stack is already at the start
        // destination.
        if (currentDestinationId != null && currentDestinationId != startDestination) {
            runDetailNavGuardingRestoration("popDetailPaneToStartDestination") {
                _detailNavController.popBackStack(
                    startDestination,
                    inclusive = false,
                )
            }
        }
    }

    /**
     * Runs [block], logging an [IndexOutOfBoundsException] instead of crashing when the
     * detail [NavController] state has not been restored yet.
     */
    private inline fun runDetailNavGuardingRestoration(operation: String, block: () -> Unit) {
        try {
            block()
        } catch (e: IndexOutOfBoundsException) {
            // Only this exception type is caught; any other exception from the block still
            // propagates to the caller.
            LoggerUtil.e("$operation state not yet restored", e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code is forwarded to the in-app update manager; every other result is
        // ignored here.
        when (requestCode) {
            185 -> {
                _inAppUpdateManager.onActivityResult(resultCode)
            }
        }
    }

    override fun onTeamListSelectedChannel(channelId: Int) {
        internalSelectChannel(channelId)
    }

    override fun onConversationListSelectedChannel(channelId: Int) {
        internalSelectChannel(channelId)
    }

    /**
     * Close acts only if the closed channel is the one currently entered. Select goes through the
     * normal entry path.
     */
    override fun onChannelAction(action: ChannelFragment.Action) {
        when (action) {
            is ChannelFragment.Action.Close -> {
                internalCloseChannelIfEntered(action.channelId)
            }

            is ChannelFragment.Action.Select -> {
                internalSelectChannel(action.channelId)
            }
        }
    }

    /**
     * On compact screens, closing the sliding pane fires its onPanelClosed listener, which pops
     * the detail pane. On larger screens the pop is done directly.
     */
    private fun internalCloseChannelIfEntered(channelId: Int) {
        val enteredChannelId = _preferencesHelper.enteredChannelId
        if (enteredChannelId != null && channelId == enteredChannelId) {
            if (DeviceUtil.isCompactSize(this)) {
                tryCloseSlidingPane()
            } else {
                popDetailPaneToStartDestination()
            }
        }
    }

    override fun onSelfInfoRetrieved(selfInfo: SelfInfo) {
        // A null avatar version becomes zero through orZero before the drawer's avatar model is
        // built.
        val userAvatarModel = AvatarLoader.Model.UserAvatar(
            selfInfo.userId,
            selfInfo.avatarVersion.orZero(),
            "L",
            _accountManager.userEntry
        )
        _drawerHelper.updateLayoutAvatar(
            selfInfo.dsmUid,
            selfInfo.preferredName,
            selfInfo.isOnline,
            userAvatarModel
        )
        _drawerHelper.updateSetYourself(selfInfo.isAlwaysOffline)
        _drawerHelper.updatePauseNotifications(selfInfo.pauseNotification)
        _drawerHelper.updateScheduleSnooze(selfInfo.scheduleSnooze, selfInfo.timezoneUtc)
    }

    /**
     * When the socket architecture is upgraded, the app checks for a newer build. Accepting starts
     * the update with no explicit download URL.
     */
    override fun onSocketArchUpgraded() {
        _inAppUpdateManager.checkLatestApkVersion(
            ChatInAppUpdateCallback(
                _activity = this,
                _onUpgradeAction = {
                    _inAppUpdateManager.updateToLatestApk(
                        downloadUrl = null,
                        activity = this
                    )
                },
                // Declining the required update signs out, as the old socket protocol is gone.
                _onLogoutAction = ::processForceLogout
            ),
            this
        )
    }

    override fun onChannelSelected(channelId: Int) {
        internalSelectChannel(channelId)
    }

    /**
     * When a target tab is given and differs from the stored one, selecting it fires the
     * bottom-bar listener. That listener saves the index, navigates the list and resets the detail
     * pane. The channel navigation in showChannelFragment is posted on the sliding pane.
     */
    override fun onEnterChannel(
        channelId: Int,
        postId: Long?,
        threadId: Long?,
        bottomNavigation: BottomNavigation?,
        isOpenFile: Boolean
    ) {
        UdcHelper.setEnterChannel()
        if (bottomNavigation != null) {
            val lastBottomNavigationId = BottomNavigation.fromIndex(_mainToolbarBottomNavMediator.preferencesHelper.bottomNavigationIndex)
            if (lastBottomNavigationId != bottomNavigation) {
                _binding.listPaneBottomNavBar.selectedItemId = bottomNavigation.listId
            }
        }

        showChannelFragment(channelId, postId, threadId, isOpenFile)
    }

    /**
     * The JUMP progress dialog is dismissed first. A post without a channel id then ends there,
     * without jumping.
     */
    override fun checkBeforeJumpSuccess(post: ChatPostEntity) {
        dismissProgressDialog {
            val channelId = post.channelId ?: return@dismissProgressDialog
            jump(channelId, post.postId, post.threadId)
        }
    }

    /**
     * Only the positive button triggers an action. The request code decides whether to log out,
     * prepare logout with or without unpairing, open app settings, open the release link or open
     * the store listing.
     */
    override fun onDialogButtonClicked(requestCode: AlertRequestCode, whichButton: Int) {
        when (whichButton) {
            AlertDialogFragment.TYPE_POSITIVE -> {
                when (requestCode) {
                    AlertRequestCode.IMMEDIATE_UPDATE_NOT_AVAILABLE,
                    AlertRequestCode.ERROR_LOGOUT,
                    AlertRequestCode.ERROR_AUTH -> {
                        processForceLogout()
                    }

                    AlertRequestCode.PRE_LOGOUT -> {
                        processPrepareLogout()
                    }

                    AlertRequestCode.FORCE_PRE_LOGOUT -> {
                        processPrepareLogout(false)
                    }


                    AlertRequestCode.NO_EXTERNAL_STORAGE_PERMISSION -> {
                        openApplicationDetailSetting()
                    }

                    AlertRequestCode.INTERNAL_RELEASE -> {
                        openLink(_appUpdateStatusViewModel.getInternalReleaseLink())
                    }

                    AlertRequestCode.PAYMENT_LICENSE_APPLIED -> {
                        openAppInPlayStore()
                    }

                    else -> {
                        /* do nothing */
                    }
                }
            }

            else -> {
                /* do nothing */
            }
        }
    }

    /**
     * A null or blank link is ignored, so no open-link request is made.
     */
    private fun openLink(link: String?) {
        if(!link.isNullOrBlank()) {
            _infoSenderHelper.openLink(this, link)
        }
    }

    /**
     * TurnOffCountdown resumes notifications. TurnOnCountdown pauses them for the chosen duration.
     * The drawer countdown changes only when the API presenter confirms.
     */
    override fun onPauseNotificationBottomSheetAction(action: PauseNotificationActionBottomSheetDialogFragment.Action) {
        when (action) {
            PauseNotificationActionBottomSheetDialogFragment.Action.TurnOffCountdown -> {
                _apiPresenter.resumeNotification()
            }

            is PauseNotificationActionBottomSheetDialogFragment.Action.TurnOnCountdown -> {
                _apiPresenter.pauseNotification(action.duration)
            }
        }
    }

    override fun onNotificationPauseSent(duration: Duration) {
        _drawerHelper.turnOnCountdown(duration)
    }

    override fun onNotificationResumeSent() {
        _drawerHelper.turnOffCountdown()
    }

    /**
     * The non-cancelable dialog blocks the UI while ChatLogoutUtil unpairs, releases every
     * login-related store and navigates to the login portal. The work runs in lifecycleScope, so
     * it is cancelled if the activity is destroyed first.
     */
    internal fun processForceLogout() {
        showProgressDialog(requestId = PROGRESS_REQUEST_FORCE_LOGOUT, isCancelable = false)
        lifecycleScope.launch {
            ChatLogoutUtil.unpairAndReleaseAllLoginData(
                activity = this@MainActivity,
                accountManager = _accountManager,
                shareHistoryManager = _shareHistoryManager,
                preferencesHelper = _preferencesHelper,
                adminSettingPreferencesHelper = _adminSettingPreferencesHelper,
                meetAdminSettingPreferencesHelper = _meetAdminSettingPreferencesHelper,
                workManager = _workManager,
                shortcutManager = _shortcutManager,
                pushNotificationHelper = _pushNotificationHelper,
                mediaPlayerManager = _mediaPlayerManager,
                cookieManager = _cookieManager,
                navigateToLoginPortal = true,
            )
        }
    }

    /**
     * The presenter prepares the logout first; onPrepareLogoutCompleted then releases the login
     * data. FORCE_PRE_LOGOUT passes false to skip the unpair attempt.
     */
    private fun processPrepareLogout(isAttemptUnpair: Boolean = true) {
        showProgressDialog(requestId = PROGRESS_REQUEST_PROCESS_BEFORE_LOGOUT, isCancelable = false)
        _presenter.processPrepareLogout(this, isAttemptUnpair)
    }

    /**
     * Unlike processForceLogout, this calls releaseAllLoginData rather than the unpair variant,
     * because unpairing, if attempted, belonged to the prepare step. The returned Job is ignored
     * by onPrepareLogoutCompleted.
     */
    private fun releaseAllLoginData(): Job {
        return lifecycleScope.launch {
            ChatLogoutUtil.releaseAllLoginData(
                activity = this@MainActivity,
                accountManager = _accountManager,
                shareHistoryManager = _shareHistoryManager,
                preferencesHelper = _preferencesHelper,
                adminSettingPreferencesHelper = _adminSettingPreferencesHelper,
                meetAdminSettingPreferencesHelper = _meetAdminSettingPreferencesHelper,
                workManager = _workManager,
                shortcutManager = _shortcutManager,
                pushNotificationHelper = _pushNotificationHelper,
                mediaPlayerManager = _mediaPlayerManager,
                cookieManager = _cookieManager,
                navigateToLoginPortal = true,
            )
        }
    }

    override fun onPrepareLogoutCompleted() {
        releaseAllLoginData()
    }

    /**
     * A null message hides the connection banner. Otherwise the banner is shown with the given
     * string resource.
     */
    override fun onFailedBannerMessageRetrieved(@StringRes messageResId: Int?) {
        if (messageResId == null) {
            _binding.failedBanner.root.isVisible = false
            return
        }
        _binding.failedBanner.root.isVisible = true
        _binding.failedBanner.statusText.setText(messageResId)
    }

    /**
     * Each cancellable progress id stops its own work: the active/away request, logout preparation
     * or the jump check. Any other id does nothing beyond the base handling.
     */
    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)
        when (requestId) {
            PROGRESS_REQUEST_ACTIVE -> {
                _apiPresenter.cancelDisposable("set_user_is_active")
            }

            PROGRESS_REQUEST_PROCESS_BEFORE_LOGOUT -> {
                _presenter.cancel("logout")
            }
            PROGRESS_REQUEST_JUMP -> {
                _presenter.cancelDisposable("check_jump")
            }
        }
    }

    /**
     * This dismisses the ACTIVE progress dialog opened in onDrawerAction.
     */
    override fun onSelfActiveSent() {
        dismissProgressDialog()
    }

    override fun onSelfAwaySent() {
        dismissProgressDialog()
    }

    /**
     * Errors from any presenter end the current progress dialog before the exception is shown, so
     * the dialog never stays open behind the error.
     */
    override fun onError(ex: Throwable) {
        dismissProgressDialog {
            showExceptionError(ex)
        }
    }

    override fun jump(
        channelId: Int,
        postId: Long?,
        threadId: Long?
    ) {
        internalSelectChannel(
            channelId = channelId,
            postId = postId,
            threadId = threadId,
        )
    }

    /**
     * This shows the cancelable JUMP progress. checkBeforeJumpSuccess dismisses it and jumps, and
     * cancelling it stops the presenter's check.
     */
    override fun checkBeforeJump(
        channelId: Int,
        postId: Long,
        commentId: Long,
    ) {
        showProgressDialog(PROGRESS_REQUEST_JUMP)
        _presenter.checkBeforeJump(channelId, postId, commentId)
    }

    override fun closeSearchPanel() {
        // The search fragment sits on the activity back stack, so popping it closes the search
        // panel.
        tryPopBackStack()
    }

    /**
     * Enter opens the new team's channel. OpenSetting shows the team settings dialog for the given
     * team id.
     */
    override fun onAddTeamDialogAction(action: AddTeamDialogFragment.Action) {
        when (action) {
            is AddTeamDialogFragment.Action.Enter -> {
                internalSelectChannel(action.channelId)
            }

            is AddTeamDialogFragment.Action.OpenSetting -> {
                TeamSettingDialogFragment.newInstance(action.teamId).tryShow(this, supportFragmentManager)
            }
        }
    }

    override fun onAddChannelDialogAction(action: AddChannelDialogFragment.Action) {
        when (action) {
            is AddChannelDialogFragment.Action.Enter -> {
                internalSelectChannel(action.channelId)
            }
        }
    }

    override fun onAddConversationAction(action: AddConversationDialogFragment.Action) {
        when (action) {
            is AddConversationDialogFragment.Action.Enter -> {
                internalSelectChannel(action.channelId)
            }
        }
    }

    override fun onMemberAction(action: MemberDialogFragment.Action) {
        when (action) {
            is MemberDialogFragment.Action.Enter -> {
                internalSelectChannel(action.channelId)
            }
        }
    }

    override fun onAddChatbotDialogAction(action: AddChatbotDialogFragment.Action) {
        when (action) {
            is AddChatbotDialogFragment.Action.Enter -> {
                internalSelectChannel(action.channelId)
            }
        }
    }

    override fun onProfileAction(action: ProfileDialogFragment.Action) {
        when (action) {
            is ProfileDialogFragment.Action.Enter -> {
                internalSelectChannel(action.channelId)
            }
        }
    }

    /**
     * Progress is shown before the request. onSelfActiveSent, onSelfAwaySent or onError dismisses
     * it.
     */
    internal fun onDrawerAction(action: NavigationDrawerHelper.Action) {
        showProgressDialog(PROGRESS_REQUEST_ACTIVE)
        when (action) {
            is NavigationDrawerHelper.Action.SetYourselfAs -> {
                if (action.isActive) {
                    _apiPresenter.activeSelf()
                } else {
                    _apiPresenter.awaySelf()
                }
            }
        }
    }

    /**
     * A hashtag event opens search with the given query. A jump event enters the channel and
     * passes on whether to bind the bottom navigation.
     */
    internal fun onEventRetrieved(event: MainViewModel.Event) {
        when (event) {
            is MainViewModel.Event.SearchHashtag -> {
                showSearchFragment(event.search)
            }

            is MainViewModel.Event.JumpChannel -> {
                internalSelectChannel(
                    event.channelId,
                    event.postId,
                    event.threadId,
                    event.isBindBottomNavigation,
                    event.isOpenFile,
                )
            }
        }
    }

    /**
     * This is the common entry point for opening a channel. It closes the drawer and asks the
     * presenter to enter the channel with the optional post, thread and open-file details.
     */
    private fun internalSelectChannel(
        channelId: Int,
        postId: Long? = null,
        threadId: Long? = null,
        isBindBottomNavigation: Boolean = true,
        isOpenFile: Boolean = false,
    ) {
        // A channel id of -5 returns before the login check, the drawer close and the presenter
        // call.
        if (channelId == -5) return

        // The stored login data is checked on every channel entry; missing or invalid data starts
        // a forced logout.
        checkLoginData()
        _binding.drawerLayout.closeDrawer(GravityCompat.START)
        _presenter.enterTeamChannelOrConversation(channelId, postId, threadId, isBindBottomNavigation, isOpenFile)
    }

    private fun showChannelFragment(
        channelId: Int,
        postId: Long?,
        threadId: Long?,
        isOpenFile: Boolean,
    ) {
        // The argument keys match the extras that onGDPRAgreed reads from the launch intent. Post
        // and thread ids are added through putNotNullLong.
        val bundle = Bundle().apply {
            putInt("channel_id", channelId)
            putBoolean("is_open_file", isOpenFile)
            putNotNullLong("post_id", postId)
            putNotNullLong("thread_id", threadId)
        }
        // Navigation and opening the pane are posted on the sliding pane, so they run after a tab
        // switch triggered in onEnterChannel. The channel then ends up above the tab's default
        // detail destination.
        _binding.layoutSlidingPane.postInLifecycle(this) {
            setDetailPane(R.id.channel_fragment, bundle)
            _binding.layoutSlidingPane.tryOpen()
        }
    }

    /**
     * The sliding pane is closed and any earlier activity back stack entry is popped, so the
     * search fragment is not layered over another one. A null search opens an empty search.
     */
    private fun showSearchFragment(
        search: ChatSearchEntity? = null,
    ) {
        tryCloseSlidingPane()
        tryPopBackStack()
        // The list pane is replaced, and adding the transaction to the back stack lets back or
        // closeSearchPanel restore the list.
        supportFragmentManager.beginTransaction()
            .replace(R.id.list_pane, SearchFragment.newInstance(search))
            .addToBackStack(null)
            .commit()
    }

    internal fun exit() {
        // Passed as the exit action in handleOnBackPressed. It disconnects the account's socket.
        _accountManager.socketEntry.disconnect()
    }

    /**
     * Work that depends on agreement runs here: intent routing, update registration, connection
     * monitoring, socket-version flow and the HTTPS check.
     */
    override fun onGDPRAgreed(requestFromAgreementDialog: Boolean, info: AgreementInfo, args: Bundle?) {
        super.onGDPRAgreed(requestFromAgreementDialog, info, args)
        _chatRemoteConfigHelper.setEnabledAfterGdpr(UdcHelper.isEnabled)

        // A channel id in the extras takes priority; a search entity is used only when there is no
        // channel id.
        intent.extras?.let { bundle ->
            val channelId = bundle.getIntOrNull("channel_id")
            val search = if (bundle.containsKey("search")) {
                BundleCompat.getParcelable(bundle, "search", ChatSearchEntity::class.java)
            } else {
                null
            }
            if (channelId != null) {
                // getLong returns 0 for a missing key, so 0 is treated as no post or thread.
                val postId = bundle.getLong("post_id").takeUnless { it == 0L }
                val threadId = bundle.getLong("thread_id").takeUnless { it == 0L }
                internalSelectChannel(
                    channelId = channelId,
                    postId = postId,
                    threadId = threadId,
                )
            } else if (search != null) {
                showSearchFragment(search)
            }
        }

        // This device-specific push prompt runs only below Android 13.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            SpecificDeviceUtil.checkVivoAndShowPushNotify(this, getString(R.string.app_name))
        }

        _presenter.flowOnSocketVersion()
        _presenter.recordApiMaxVersion()
        _inAppUpdateManager.register(this)
        _connectStateManager.register()
        checkHttpsLogin()
    }

    /**
     * The current tab is read from preferences. With the flag set, the choice is saved for that
     * tab and a click is recorded; otherwise the state is only published. For example, enabling
     * unread-first on TEAM calls setTeamUnreadFirst(true), records MenuTeamSortUnreadOnTop and
     * publishes TEAM with true.
     */
    private fun updateUnreadFirstState(isUnreadFirst: Boolean, isCollectUdcAndUpdatePreferences: Boolean = false) {
        val bottomNavigation = BottomNavigation.fromIndex(_mainToolbarBottomNavMediator.preferencesHelper.bottomNavigationIndex)

        if (isCollectUdcAndUpdatePreferences) {
            when (bottomNavigation) {
                BottomNavigation.CONVERSATION -> {
                    _mainToolbarBottomNavMediator.preferencesHelper.setConversationUnreadFirst(isUnreadFirst)
                }

                BottomNavigation.TEAM -> {
                    _mainToolbarBottomNavMediator.preferencesHelper.setTeamUnreadFirst(isUnreadFirst)
                }

                else -> {

                }
            }

            collectIsUnreadFirstUdc(bottomNavigation)
        }

        _mainToolbarViewModel.setUnreadFirstState(
            bottomNavigation = bottomNavigation,
            isUnreadFirst = isUnreadFirst,
        )
    }

    /**
     * Only the conversation and team tabs record a click; other tabs record nothing.
     */
    private fun collectIsUnreadFirstUdc(bottomNavigation: BottomNavigation) {
        when (bottomNavigation) {
            BottomNavigation.CONVERSATION -> {
                UdcHelper.recordUserClick(UserClick.MenuConversationSortUnreadOnTop)
            }

            BottomNavigation.TEAM -> {
                UdcHelper.recordUserClick(UserClick.MenuTeamSortUnreadOnTop)
            }

            else -> {

            }
        }
    }

    /**
     * A tap on an empty list's hidden-tab link enables the hidden tab through the popup helper.
     */
    override fun onViewHiddenTabClicked() {
        _moreMenuPopupMenuHelper.enableShowHiddenTab()
    }

    /**
     * Unlike the sort and unread-first updaters, this path saves the preference but records no
     * click.
     */
    private fun updateShowHiddenTabState(isShowHiddenTab: Boolean, isUpdatePreferences: Boolean = false) {
        if (isUpdatePreferences) {
            _mainToolbarBottomNavMediator.preferencesHelper.run {
                val bottomNavigation = BottomNavigation.fromIndex(bottomNavigationIndex)
                when (bottomNavigation) {
                    BottomNavigation.CONVERSATION -> {
                        setShowConversationHiddenTab(isShowHiddenTab)
                    }

                    BottomNavigation.TEAM -> {
                        setShowTeamHiddenTab(isShowHiddenTab)
                    }

                    else -> {

                    }
                }
            }
        }

        _mainToolbarViewModel.setShowHiddenTabState(
            BottomNavigation.fromIndex(_mainToolbarBottomNavMediator.preferencesHelper.bottomNavigationIndex),
            isShowHiddenTab,
        )
    }

    /**
     * Badges exist only for the conversation and team items; other tabs return without creating
     * one.
     */
    private fun updateBadgeIndicator(info: BadgeIndicatorInfo, bottomNavigation: BottomNavigation) {
        val badge = when (bottomNavigation) {
            BottomNavigation.CONVERSATION -> _binding.listPaneBottomNavBar.getOrCreateBadge(R.id.list_conversation)
            BottomNavigation.TEAM -> _binding.listPaneBottomNavBar.getOrCreateBadge(R.id.list_team)
            else -> return
        }
        badge.setBadgeByIndicatorInfo(this, info)
    }

    /**
     * The click is recorded for the current tab, so one sort type logs a conversation or a team
     * event depending on the selected tab.
     */
    private fun collectSortUdc(listSortType: ListSortType) {
        val bottomNavigation = BottomNavigation.fromIndex(_mainToolbarBottomNavMediator.preferencesHelper.bottomNavigationIndex)
        when (bottomNavigation) {
            BottomNavigation.CONVERSATION -> {
                collectSortUdcConversation(listSortType)
            }

            BottomNavigation.TEAM -> {
                collectSortUdcTeam(listSortType)
            }

            else -> {

            }
        }
    }

    private fun collectSortUdcTeam(listSortType: ListSortType) {
        (listSortType as? ListSortType.Team)?.run {
            when (this) {
                ListSortType.Alphanumeric -> {
                    UdcHelper.recordUserClick(UserClick.MenuTeamSortAlphabetical)
                }

                ListSortType.UpdatedTime -> {
                    UdcHelper.recordUserClick(UserClick.MenuTeamSortNewToOld)
                }
            }
        }
    }

    private fun collectSortUdcConversation(listSortType: ListSortType) {
        (listSortType as? ListSortType.Conversation)?.run {
            when (this) {
                ListSortType.Alphanumeric -> {
                    UdcHelper.recordUserClick(UserClick.MenuConversationSortAlphabetical)
                }

                ListSortType.UpdatedTime -> {
                    UdcHelper.recordUserClick(UserClick.MenuConversationSortNewToOld)
                }
            }
        }
    }

    /**
     * With the flag set, the sort type is saved only when it matches the current tab's subtype,
     * but the click is recorded either way. The toolbar view model always receives the new state.
     */
    private fun updateSortTypeState(listSortType: ListSortType, isCollectUdcAndUpdatePreferences: Boolean = false) {
        if (isCollectUdcAndUpdatePreferences) {
            val bottomNavigation = BottomNavigation.fromIndex(_mainToolbarBottomNavMediator.preferencesHelper.bottomNavigationIndex)
            when (bottomNavigation) {
                BottomNavigation.CONVERSATION -> {
                    (listSortType as? ListSortType.Conversation)?.run {
                        _mainToolbarBottomNavMediator.preferencesHelper.setConversationSortBy(
                            this
                        )
                    }
                }

                BottomNavigation.TEAM -> {
                    (listSortType as? ListSortType.Team)?.run {
                        _mainToolbarBottomNavMediator.preferencesHelper.setTeamSortBy(
                            this
                        )
                    }
                }

                else -> {

                }
            }

            collectSortUdc(listSortType)
        }

        _mainToolbarViewModel.setSortTypeState(
            BottomNavigation.fromIndex(_mainToolbarBottomNavMediator.preferencesHelper.bottomNavigationIndex),
            listSortType,
        )
    }

    /**
     * send runs in lifecycleScope. On the conflated channels used here it does not suspend, and a
     * newer value replaces one not yet received.
     */
    private fun <T> Channel<T>.sendWithLifeCycle(value: T): Job {
        return lifecycleScope.launch {
            send(value)
        }
    }

    /**
     * These getters resolve the fragment and controller on each access, so they need _binding to
     * be set and the nav host fragments to exist.
     */
    private val _listNavHostFragment: NavHostFragment
        get() = _binding.navHostListPaneFragment.getFragment()

    private val _listNavController: NavController
        get() = _listNavHostFragment.navController

    private val _detailNavHostFragment: NavHostFragment
        get() = _binding.navHostDetailPaneFragment.getFragment()

    private val _detailNavController: NavController
        get() = _detailNavHostFragment.navController

    /**
     * Conflated, so a burst of reselects delivers only the latest action. receiveAsFlow hands each
     * value to one collector only.
     */
    private val _conversationBottomSheetActionChannel = Channel<BottomSheetAction>(Channel.CONFLATED)
    override val conversationBottomSheetActionFlow: Flow<BottomSheetAction> =
        _conversationBottomSheetActionChannel.receiveAsFlow()

    private val _teamBottomSheetActionChannel = Channel<BottomSheetAction>(Channel.CONFLATED)
    override val teamBottomSheetActionFlow: Flow<BottomSheetAction> =
        _teamBottomSheetActionChannel.receiveAsFlow()

    /**
     * Both list flows start from default-constructed lists and are replaced whole on each
     * presenter update.
     */
    private val _conversationGroupListStateFlow = MutableStateFlow(ConversationGroupList())
    override val conversationGroupListStateFlow: StateFlow<ConversationGroupList> =
        _conversationGroupListStateFlow.asStateFlow()

    private val _teamGroupListStateFlow = MutableStateFlow(TeamGroupList())
    override val teamGroupListStateFlow: StateFlow<TeamGroupList> =
        _teamGroupListStateFlow.asStateFlow()

    override fun onConversationListRetrieved(conversationGroupList: ConversationGroupList) {
        // The badge is updated before the new list is published.
        updateBadgeIndicator(conversationGroupList.badgeIndicatorInfo, BottomNavigation.CONVERSATION)
        _conversationGroupListStateFlow.update {
            conversationGroupList
        }
    }

    override fun onTeamListRetrieved(teamGroupList: TeamGroupList) {
        updateBadgeIndicator(teamGroupList.badgeIndicatorInfo, BottomNavigation.TEAM)
        _teamGroupListStateFlow.update {
            teamGroupList
        }
    }

    /**
     * Sort, unread-first and hidden-tab choices are saved through the updaters above.
     * Mark-all-as-read only posts Success to the toolbar view model.
     */
    private val _moreMenuPopupMenuHelper: MoreMenuPopupMenuHelper by unsafeLazy {
        MoreMenuPopupMenuHelper(layoutInflater) { action ->
            when (action) {
                MoreMenuPopupMenuHelper.Action.AlphanumericSort -> {
                    updateSortTypeState(ListSortType.Alphanumeric, isCollectUdcAndUpdatePreferences = true)
                }

                MoreMenuPopupMenuHelper.Action.UpdatedTimeSort -> {
                    updateSortTypeState(ListSortType.UpdatedTime, isCollectUdcAndUpdatePreferences = true)
                }

                is MoreMenuPopupMenuHelper.Action.UnreadFirst -> {
                    updateUnreadFirstState(action.isEnabled, isCollectUdcAndUpdatePreferences = true)
                }

                is MoreMenuPopupMenuHelper.Action.ShowHiddenTab -> {
                    updateShowHiddenTabState(action.isShow, isUpdatePreferences = true)
                }

                MoreMenuPopupMenuHelper.Action.MarkAllAsRead -> {
                    _mainToolbarViewModel.setMarkAllAsReadAction(MarkAllAsReadAction.Success)
                }
            }
        }
    }

    private fun handleOnBackPressed() {
        // The checks are registered from the innermost layer outward: drawer, channel back stack,
        // sliding pane, then the activity's back stack. exit is passed as the action for leaving
        // the app.
        _backPressExitAppHelper.performBackPress(
            cancellationCheckListBuilder = {
                add {
                    _binding.drawerLayout.tryClose()
                }
                add {
                    handleChannelFragmentBackPress()
                }
                add {
                    tryCloseSlidingPane()
                }
                add {
                    tryPopBackStack()
                }
            },
            onExitAppAction = ::exit,
        )
    }
}
