/*
 * Builds and injects Dagger subcomponents for activities. A RoutingActivity gets a component
 * derived straight from the app component, so it is never null. Any other activity gets one
 * derived from the user component, which may be absent. Each call creates a fresh subcomponent
 * around the activity passed in.
 */
package com.zalvono.dschat.injection.component.provider

import android.content.Context
import androidx.activity.ComponentActivity
import com.zalvono.dschat.App
import com.zalvono.dschat.injection.component.IActivityComponent
import com.zalvono.dschat.injection.component.IRoutingActivityComponent
import com.zalvono.dschat.injection.component.injectActivity
import com.zalvono.dschat.injection.module.ActivityModule
import com.zalvono.dschat.injection.module.RoutingActivityModule
import com.zalvono.dschat.ui.activity.RoutingActivity

class ActivityComponentProvider : IActivityComponentProvider {

    override fun injectComponentTo(bind: ComponentActivity) {
        // When getComponent returns null, the activity stays uninjected and no error is raised.
        getComponent(bind)?.injectActivity(bind)
    }

    override fun injectComponentTo(bind: RoutingActivity) {
        getComponent(bind).inject(bind)
    }

    override fun getComponent(bind: RoutingActivity): IRoutingActivityComponent {
        return App.getInstance(bind)
                .appComponent
                .plus(RoutingActivityModule(bind))
    }

    override fun getComponent(bind: ComponentActivity): IActivityComponent? {
        val context: Context = bind
        return App.getInstance(context).getOrCreateUserComponent(context)?.plus(ActivityModule(bind))
    }
}
