/*
 * Declares an activity-scoped Dagger subcomponent that injects the three web login activities from
 * LoginActivityModule's bindings; @ActivityScope objects are shared by the activities injected
 * through one instance.
 */
package com.zalvono.dschat.injection.component

import com.zalvono.dschat.injection.module.LoginActivityModule
import com.zalvono.dschat.injection.scope.ActivityScope
import com.zalvono.dschat.ui.activity.weblogin.ChatAllConnectionActivity
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginActivity
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginPortalActivity

import dagger.Subcomponent

/**
 * Component for login activity injection.
 */
@ActivityScope
@Subcomponent(modules = [LoginActivityModule::class])
interface ILoginActivityComponent {
    fun inject(activity: ChatAllConnectionActivity)
    fun inject(activity: ChatLoginActivity)
    fun inject(activity: ChatLoginPortalActivity)
}
