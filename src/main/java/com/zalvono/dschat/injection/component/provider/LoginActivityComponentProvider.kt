/*
 * Builds the login activity component from the app component rather than the user component, so
 * getComponent's result is non-null.
 */
package com.zalvono.dschat.injection.component.provider

import com.zalvono.dschat.App
import com.zalvono.dschat.injection.component.ILoginActivityComponent
import com.zalvono.dschat.injection.component.injectActivity
import com.zalvono.dschat.injection.module.LoginActivityModule
import com.zalvono.dschat.ui.activity.weblogin.ILoginActivity

class LoginActivityComponentProvider : ILoginActivityComponentProvider {

    override fun injectComponentTo(bind: ILoginActivity<*>) {
        // Injection targets the wrapped activity, not the ILoginActivity wrapper itself.
        getComponent(bind).injectActivity(bind.activity)
    }

    override fun getComponent(bind: ILoginActivity<*>): ILoginActivityComponent {
        return App.getInstance(bind.activity)
                .appComponent
                .plus(LoginActivityModule(bind))
    }
}
