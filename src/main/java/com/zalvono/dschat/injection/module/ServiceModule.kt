/*
 * Binds one service as both Service and an unqualified Context, each scoped to the service
 * component.
 */
package com.zalvono.dschat.injection.module

import android.app.Service
import android.content.Context
import com.zalvono.dschat.injection.scope.ServiceScope
import dagger.Module
import dagger.Provides

@Module
class ServiceModule(private val _service: Service) {

    @Provides
    @ServiceScope
    fun provideService(): Service {
        return _service
    }

    @Provides
    @ServiceScope
    fun provideContext(): Context {
        return _service
    }
}
