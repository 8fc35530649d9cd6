// Stand-in for the maker's switch-account library: the screen listing the saved connections; a tap
// signs in again with a saved sign-in (or opens the login form), the menu removes one.
package com.zalvono.sylibx.switchaccount.core.ui.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.sylibx.login.model.AuthVo
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.switchaccount.core.history.manager.ShareHistoryManager
import com.zalvono.sylibx.switchaccount.core.history.model.HistoryRecord
import com.zalvono.sylibx.switchaccount.core.history.model.HistoryRecordWrapper
import com.zalvono.sylibx.switchaccount.core.manager.CookieManager
import com.zalvono.sylibx.switchaccount.core.manager.other.interfaces.FlowController
import com.zalvono.sylibx.switchaccount.core.ui.adapter.AllConnectionAdapter
import com.zalvono.sylibx.switchaccount.core.ui.adapter.Category
import com.zalvono.sylibx.switchaccount.core.ui.util.ActivityUtil
import com.zalvono.sylibx.switchaccount.core.ui.util.LoginErrorUtil
import com.zalvono.sylibx.switchaccount.core.ui.viewmodel.SwitchLoginViewModel
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil

abstract class AbstractAllConnectionActivity : AppCompatActivity(), AllConnectionAdapter.Callbacks {

    fun interface OnLoginSuccessHandler {
        fun handle(loginData: LoginData, authVo: AuthVo)
    }

    abstract val switchLoginViewModel: SwitchLoginViewModel
    private var loginSuccessHandler: OnLoginSuccessHandler? = null
    private lateinit var adapter: AllConnectionAdapter

    fun setOnLoginSuccessHandler(handler: OnLoginSuccessHandler?) {
        loginSuccessHandler = handler
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = AllConnectionAdapter(this, Category.History)
        setContentView(RecyclerView(this).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        })
        switchLoginViewModel.authResult.observe(this) { it?.let { (authVo, loginData) -> loginSuccessHandler?.handle(loginData, authVo) } }
        switchLoginViewModel.loginException.observe(this) { it?.let { e -> onHandleLoginFail(e.exception, e.loginData) } }
        refresh()
    }

    private fun refresh() {
        val current = runCatching { switchLoginViewModel.currentLoginData }.getOrNull()
        adapter.addAll(ShareHistoryManager.getInstance(this).all.map {
            HistoryRecordWrapper(it, it.isSameConnection(current), 0xFF1E6FD9.toInt())
        })
    }

    open fun onHandleLoginFail(exception: Exception, loginData: LoginData?) {
        val callBack = switchLoginViewModel.activityCallBack
        LoginErrorUtil.showError(this, exception, RelayUtil.isQuickConnectId(loginData?.baseUrl?.host),
            false, true, null, loginData, callBack.certificateManageActivityClass, callBack.loginActivityClass)
    }

    abstract fun doTaskBeforeRemoveCurrent(record: HistoryRecord, flowController: FlowController)
    abstract fun doTaskBeforeRemoveHistory(record: HistoryRecord, flowController: FlowController)

    override fun onClickCurrent(historyRecord: HistoryRecord) = finish()

    override fun onClickHistoryLogin(historyRecord: HistoryRecord) {
        val loginData = historyRecord.toLoginDataOrNull()
        if (loginData.isRecoverable) switchLoginViewModel.recoverConnection(loginData)
        else ActivityUtil.navigateToLoginActivity(this, loginData, switchLoginViewModel.activityCallBack.loginActivityClass)
    }

    override fun onClickHistoryMenuItem(menuItem: MenuItem, recordWrapper: HistoryRecordWrapper) = Unit

    override fun onClickHistoryRemove(historyRecord: HistoryRecord) =
        doTaskBeforeRemoveHistory(historyRecord) { remove(historyRecord) }

    override fun onClickCurrentRemove(historyRecord: HistoryRecord) =
        doTaskBeforeRemoveCurrent(historyRecord) {
            remove(historyRecord)
            ActivityUtil.navigateWhenLogout(this, switchLoginViewModel.activityCallBack.loginPortalActivityClass)
        }

    private fun remove(record: HistoryRecord) {
        ShareHistoryManager.getInstance(this).removeHistory(record)
        CookieManager.getInstance(this).removeCookieData(record)
        adapter.remove(record)
    }
}
