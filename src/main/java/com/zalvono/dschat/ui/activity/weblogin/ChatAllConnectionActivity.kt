/*
 * Shows the saved connection history records and lets the user log in again with one, through the
 * base AbstractAllConnectionActivity. A successful login passes its login data and auth result to
 * WebLoginHelper.handleLoginSucceedAndFinish, along with the injected preferences helper and work
 * manager. Login failures are split by exception type. onCreate must inject dependencies before
 * anything reads the view model, because the view model factory uses the injected fields.
 */
package com.zalvono.dschat.ui.activity.weblogin

import android.os.Bundle
import androidx.activity.viewModels
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.exception.ChatPackageNotInstallException
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.ext.lockPortraitIfCompact
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.injection.component.provider.ILoginActivityComponentProvider
import com.zalvono.dschat.injection.component.provider.LoginActivityComponentProvider
import com.zalvono.dschat.ui.viewmodel.ChatSwitchLoginViewModel
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.switchaccount.core.history.model.HistoryRecord
import com.zalvono.sylibx.switchaccount.core.manager.other.interfaces.FlowController
import com.zalvono.sylibx.switchaccount.core.ui.activity.AbstractAllConnectionActivity
import javax.inject.Inject

class ChatAllConnectionActivity :
    AbstractAllConnectionActivity(),
    ILoginActivity<ChatAllConnectionActivity>,
    ILoginActivityComponentProvider by LoginActivityComponentProvider() {

    @Inject lateinit var _apiManager: ApiManager
    @Inject lateinit var _preferencesHelper: PreferencesHelper
    @Inject lateinit var _workManager: ChatWorkManager
    /**
     * The viewModels delegate runs this factory only on first access. The view model is built from
     * the injected preferences helper and API manager, so it must not be read before
     * injectComponentTo has run.
     */
    override val switchLoginViewModel: ChatSwitchLoginViewModel by viewModels<ChatSwitchLoginViewModel> {
        ChatSwitchLoginViewModel.Factory(
            application, _preferencesHelper, _apiManager
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the lateinit fields are set before the base
        // class starts. Reading them earlier throws UninitializedPropertyAccessException.
        injectComponentTo(this)
        super.onCreate(savedInstanceState)
        lockPortraitIfCompact()
        setOnLoginSuccessHandler()
    }

    override val activity: ChatAllConnectionActivity get() = this

    /**
     * A missing chat package gets its own error display through showExceptionError. Every other
     * exception, with its possibly null login data, goes to the base handling.
     */
    override fun onHandleLoginFail(exception: Exception, loginData: LoginData?) {
        when (exception) {
            is ChatPackageNotInstallException -> showExceptionError(exception)
            else -> super.onHandleLoginFail(exception, loginData)
        }
    }

    private fun setOnLoginSuccessHandler() {
        setOnLoginSuccessHandler { loginData, loginAuthVo ->
            WebLoginHelper.handleLoginSucceedAndFinish(this, _preferencesHelper, _workManager, loginData, loginAuthVo)
        }
    }

    /**
     * Calling proceed right away lets removing the current record go ahead with no extra step
     * first.
     */
    override fun doTaskBeforeRemoveCurrent(record: HistoryRecord, flowController: FlowController) {
        // do nothing and continue
        flowController.proceed()
    }

    override fun doTaskBeforeRemoveHistory(record: HistoryRecord, flowController: FlowController) {
        // do nothing and continue
        flowController.proceed()
    }

    override fun onClickHistoryLogin(historyRecord: HistoryRecord) {
        // The view model's login setup is prepared before the base class starts the history login,
        // so it is in place for that attempt.
        switchLoginViewModel.prepareLoginSetup()
        super.onClickHistoryLogin(historyRecord)
    }

}
