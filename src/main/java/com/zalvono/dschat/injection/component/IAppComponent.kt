/*
 * Declares the application-wide singleton Dagger component built from AppModule. It injects App,
 * exposes the qualified application Context, and creates the user, login and routing
 * subcomponents.
 */
package com.zalvono.dschat.injection.component

import android.content.Context
import com.zalvono.dschat.App
import com.zalvono.dschat.injection.module.AppModule
import com.zalvono.dschat.injection.module.LoginActivityModule
import com.zalvono.dschat.injection.module.RoutingActivityModule
import com.zalvono.dschat.injection.module.UserModule
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(
    modules = [AppModule::class]
)
interface IAppComponent {

    @ApplicationContext
    fun applicationContext(): Context

    fun inject(target: App)

    /**
     * Each plus call builds a new child component from the given module, and that child can also
     * use this component's bindings.
     */
    fun plus(userModule: UserModule): IUserComponent

    fun plus(loginActivityModule: LoginActivityModule): ILoginActivityComponent

    fun plus(routingActivityModule: RoutingActivityModule): IRoutingActivityComponent
}
