/*
 * Declares a receiver-scoped subcomponent, obtained through IUserComponent's
 * plusReceiverComponent, that fills NotificationReceiver's injected members without a module of
 * its own.
 */
package com.zalvono.dschat.injection.component

import com.zalvono.dschat.data.receiver.NotificationReceiver
import com.zalvono.dschat.injection.scope.ReceiverScope

import dagger.Subcomponent

/**
 * Component for receiver injection.
 */
@ReceiverScope
@Subcomponent
interface IReceiverComponent {
    fun inject(receiver: NotificationReceiver)
}
