/*
 * Gives broadcast receivers a receiver subcomponent of the user component, using the Context
 * handed to the receiver.
 */
package com.zalvono.dschat.injection.component.provider

import android.content.BroadcastReceiver
import android.content.Context
import com.zalvono.dschat.App
import com.zalvono.dschat.injection.component.IReceiverComponent

class ReceiverComponentProvider : IComponentProvider.ContextAware<BroadcastReceiver, IReceiverComponent> {
    override fun injectComponentTo(bind: BroadcastReceiver, context: Context) {
        // This method always throws, so callers must use getComponent and handle null themselves.
        throw NotImplementedError(
            "Should not call injectComponentTo, use getComponent nullable instead")
    }

    override fun getComponent(bind: BroadcastReceiver, context: Context): IReceiverComponent? {
        // Returns null when no user component can be obtained.
        return App.getInstance(context).getOrCreateUserComponent(context)?.plusReceiverComponent()
    }
}
