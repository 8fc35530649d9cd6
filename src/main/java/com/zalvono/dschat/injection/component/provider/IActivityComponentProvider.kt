/*
 * Adds RoutingActivity overloads with a non-null component to the direct activity provider. Kotlin
 * chooses these overloads at compile time whenever the static type is RoutingActivity.
 */
package com.zalvono.dschat.injection.component.provider

import androidx.activity.ComponentActivity
import com.zalvono.dschat.injection.component.IActivityComponent
import com.zalvono.dschat.injection.component.IRoutingActivityComponent
import com.zalvono.dschat.ui.activity.RoutingActivity

interface IActivityComponentProvider : IComponentProvider.Direct<ComponentActivity, IActivityComponent> {

    fun injectComponentTo(bind: RoutingActivity)

    fun getComponent(bind: RoutingActivity): IRoutingActivityComponent
}
