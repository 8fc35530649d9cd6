/*
 * Builds a service subcomponent from the user component, with the service acting as its own
 * Context.
 */
package com.zalvono.dschat.injection.component.provider

import android.app.Service
import android.content.Context
import com.zalvono.dschat.App
import com.zalvono.dschat.injection.component.IServiceComponent
import com.zalvono.dschat.injection.module.ServiceModule

class ServiceComponentProvider : IComponentProvider.Direct<Service, IServiceComponent> {

    override fun injectComponentTo(bind: Service) {
    }

    override fun getComponent(bind: Service): IServiceComponent? {
        val context: Context = bind
        // Returns null if no user component can be obtained, so callers must check the result.
        return App.getInstance(context).getOrCreateUserComponent(context)?.plus(ServiceModule(bind))
    }
}
