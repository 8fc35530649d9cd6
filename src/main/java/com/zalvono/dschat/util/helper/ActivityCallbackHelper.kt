/*
 * Binds the ActivityCallBack interface to this app's login portal, login, certificate management
 * and all-connection screens, so code that works only with the interface opens these activities.
 */
package com.zalvono.dschat.util.helper

import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.ui.activity.preference.CertificateManageActivity
import com.zalvono.dschat.ui.activity.weblogin.ChatAllConnectionActivity
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginActivity
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginPortalActivity
import com.zalvono.sylibx.switchaccount.core.ui.interfaces.ActivityCallBack

/**
 * Lazily created shared instance that supplies the app's activity classes.
 */
class ActivityCallbackHelper : ActivityCallBack {
    companion object {
        /**
         * Typed as ActivityCallBack rather than the concrete class, so callers reach only the
         * interface members.
         */
        val INSTANCE: ActivityCallBack by casLazy { ActivityCallbackHelper() }
    }

    override val loginPortalActivityClass = ChatLoginPortalActivity::class.java

    override val loginActivityClass = ChatLoginActivity::class.java

    override val certificateManageActivityClass = CertificateManageActivity::class.java

    override val allConnectionActivityClass = ChatAllConnectionActivity::class.java
}
