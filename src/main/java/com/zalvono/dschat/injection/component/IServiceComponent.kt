/*
 * Declares a service-scoped subcomponent, created by IUserComponent's plus with a ServiceModule,
 * that injects the two listed services.
 */
package com.zalvono.dschat.injection.component

import com.zalvono.dschat.data.service.CallNotificationService
import com.zalvono.dschat.data.service.ConnectivityService
import com.zalvono.dschat.injection.module.ServiceModule
import com.zalvono.dschat.injection.scope.ServiceScope

import dagger.Subcomponent

@ServiceScope
@Subcomponent(modules = [ServiceModule::class])
interface IServiceComponent {
    fun inject(callNotificationService: CallNotificationService)
    fun inject(connectivityService: ConnectivityService)
}
