// Stand-in for the maker's switch-account library: the app's activities the library opens.
package com.zalvono.sylibx.switchaccount.core.ui.interfaces

import com.zalvono.sylibx.login.ui.BaseLoginActivity
import com.zalvono.sylibx.switchaccount.core.ui.activity.AbstractAllConnectionActivity
import com.zalvono.sylibx.switchaccount.core.ui.activity.AbstractSwitchLoginPortalActivity
import com.zalvono.sylibx.sycertificatemanager.ui.activity.AbstractCertificateManageActivity

interface ActivityCallBack {
    val loginPortalActivityClass: Class<out AbstractSwitchLoginPortalActivity>
    val loginActivityClass: Class<out BaseLoginActivity>
    val certificateManageActivityClass: Class<out AbstractCertificateManageActivity>
    val allConnectionActivityClass: Class<out AbstractAllConnectionActivity>
}
