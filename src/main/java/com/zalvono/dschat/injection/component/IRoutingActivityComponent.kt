/*
 * Declares an activity-scoped subcomponent whose single method fills RoutingActivity's @Inject
 * members from RoutingActivityModule and its parent component.
 */
package com.zalvono.dschat.injection.component

import com.zalvono.dschat.injection.module.RoutingActivityModule
import com.zalvono.dschat.injection.scope.ActivityScope
import com.zalvono.dschat.ui.activity.RoutingActivity

import dagger.Subcomponent

/**
 * Component for routing activity injection.
 */
@ActivityScope
@Subcomponent(modules = [RoutingActivityModule::class])
interface IRoutingActivityComponent {
    fun inject(routingActivity: RoutingActivity)
}
