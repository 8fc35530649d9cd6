/*
 * There are two provider shapes. ContextAware receives the Context separately from the target,
 * while Direct works from the target alone. Both allow a null component.
 */
package com.zalvono.dschat.injection.component.provider

import android.content.Context

interface IComponentProvider<Bind, Component> {

    interface ContextAware<Bind, Component> : IComponentProvider<Bind, Component> {

        fun injectComponentTo(bind: Bind, context: Context)

        fun getComponent(bind: Bind, context: Context): Component?
    }

    interface Direct<Bind, Component> : IComponentProvider<Bind, Component> {

        fun injectComponentTo(bind: Bind)

        fun getComponent(bind: Bind): Component?
    }
}
