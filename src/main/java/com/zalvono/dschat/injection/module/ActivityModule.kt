/*
 * Exposes one activity under several types, each scoped to the activity component: as itself, as a
 * qualified Context, as a LifecycleOwner, and through its lifecycle coroutine scope.
 */
package com.zalvono.dschat.injection.module

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.injection.qualifier.ActivityContext
import com.zalvono.dschat.injection.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val _activity: ComponentActivity) {

    @Provides
    @ActivityScope
    fun provideActivity(): ComponentActivity {
        return _activity
    }

    @Provides @ActivityContext @ActivityScope
    fun provideContext(): Context {
        return _activity
    }

    @Provides
    @ActivityScope
    fun provideLifecycleCoroutineScope(): LifecycleCoroutineScope {
        // lifecycleScope is cancelled when the activity is destroyed, so work launched in it does
        // not outlive the activity.
        return _activity.lifecycleScope
    }

    @Provides
    @ActivityScope
    fun providerLifecycleOwner(): LifecycleOwner {
        return _activity
    }
}
