/*
 * Binds the RoutingActivity under its concrete type, scoped to the routing activity component.
 */
package com.zalvono.dschat.injection.module

import com.zalvono.dschat.injection.scope.ActivityScope
import com.zalvono.dschat.ui.activity.RoutingActivity
import dagger.Module
import dagger.Provides

@Module
class RoutingActivityModule(private val _routingActivity: RoutingActivity) {

    @Provides
    @ActivityScope
    fun provideRoutingActivity(): RoutingActivity {
        return _routingActivity
    }
}
