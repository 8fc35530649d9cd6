/*
 * Gives WorkManager workers a worker subcomponent of the user component, resolved through the
 * worker's application context.
 */
package com.zalvono.dschat.injection.component.provider

import androidx.work.ListenableWorker
import com.zalvono.dschat.App
import com.zalvono.dschat.injection.component.IWorkerComponent

class WorkerComponentProvider : IComponentProvider.Direct<ListenableWorker, IWorkerComponent> {
    override fun injectComponentTo(bind: ListenableWorker) {
        // This method always throws, so workers must call getComponent and cope with a null
        // result.
        throw NotImplementedError(
            "Should not call injectComponentTo, use getComponent nullable instead")
    }

    override fun getComponent(bind: ListenableWorker): IWorkerComponent? {
        val appContext = bind.applicationContext
        return App.getInstance(appContext).getOrCreateUserComponent(appContext)?.plus()
    }
}
