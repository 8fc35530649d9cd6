package com.zalvono.dschat.injection.component

import com.zalvono.dschat.injection.module.ActivityModule
import com.zalvono.dschat.injection.module.FragmentModule
import com.zalvono.dschat.injection.module.ServiceModule
import com.zalvono.dschat.injection.module.UserModule
import com.zalvono.dschat.injection.scope.UserScope

import dagger.Subcomponent

/**
 *  UserComponent is in charge of providing dependencies for specific user.
 */
@UserScope
@Subcomponent(modules = [UserModule::class])
interface IUserComponent {
    // Activity
    operator fun plus(activityModule: ActivityModule): IActivityComponent

    // Fragment
    operator fun plus(fragmentModule: FragmentModule): IFragmentComponent

    // Service
    operator fun plus(serviceModule: ServiceModule): IServiceComponent

    // Worker
    fun plus(): IWorkerComponent

    // Receiver
    fun plusReceiverComponent(): IReceiverComponent
}
