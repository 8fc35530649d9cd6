/*
 * Declares a worker-scoped subcomponent, obtained from IUserComponent's parameterless plus, that
 * fills the injected members of eight worker classes. Having no module, it takes bindings from its
 * ancestors or from @Inject constructors.
 */
package com.zalvono.dschat.injection.component

import com.zalvono.dschat.data.worker.MeetNotificationWorker
import com.zalvono.dschat.data.worker.NotificationActionWorker
import com.zalvono.dschat.data.worker.NotificationWorker
import com.zalvono.dschat.data.worker.PairWorker
import com.zalvono.dschat.data.worker.PostPreviewWorker
import com.zalvono.dschat.data.worker.RelayWorker
import com.zalvono.dschat.data.worker.SocketWorker
import com.zalvono.dschat.data.worker.SyncWorker
import com.zalvono.dschat.injection.scope.WorkerScope

import dagger.Subcomponent

@WorkerScope
@Subcomponent
interface IWorkerComponent {
    fun inject(worker: MeetNotificationWorker)
    fun inject(worker: NotificationActionWorker)
    fun inject(worker: NotificationWorker)
    fun inject(worker: PairWorker)
    fun inject(worker: PostPreviewWorker)
    fun inject(worker: RelayWorker)
    fun inject(worker: SocketWorker)
    fun inject(worker: SyncWorker)
}
