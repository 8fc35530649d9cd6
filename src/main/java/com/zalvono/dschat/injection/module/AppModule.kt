/*
 * Provides application-wide objects: the application as a qualified Context, one Gson, and library
 * managers obtained through their own getInstance methods. Every context-taking provider receives
 * the application context, so none of them holds an activity.
 */
package com.zalvono.dschat.injection.module

import android.app.Application
import android.content.Context
import android.webkit.CookieManager
import com.google.gson.Gson
import com.zalvono.dschat.data.local.room.ChatDatabase
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.sylibx.eos.fileinfohelper.EosFileInfoHelper
import com.zalvono.sylibx.inappupdate.InAppUpdateManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(private val _application: Application) {

    @Provides @ApplicationContext
    fun provideContext(): Context {
        // This provider is unscoped, but it always returns the same Application instance.
        return _application
    }

    @Provides @Singleton
    fun provideGson(): Gson {
        return Gson()
    }

    @Provides @Singleton
    fun provideInAppUpdateManager(@ApplicationContext context: Context): InAppUpdateManager {
        return InAppUpdateManager.getInstance(context)
    }

    @Provides @Singleton
    fun provideChatDatabase(@ApplicationContext context: Context): ChatDatabase {
        return ChatDatabase.getInstance(context)
    }

    @Provides @Singleton
    fun provideEosFileInfoHelper(@ApplicationContext context: Context): EosFileInfoHelper {
        return EosFileInfoHelper.getInstance(context)
    }

    /*
     * WebView components
     * */
    @Provides @Singleton
    fun provideCookieManager(): CookieManager {
        // This is Android's process-wide WebView cookie store, distinct from the account-switching
        // CookieManager below that shares its simple name.
        return CookieManager.getInstance()
    }

    @Provides @Singleton
    fun provideSwitchAccountCookieManager(@ApplicationContext context: Context): com.zalvono.sylibx.switchaccount.core.manager.CookieManager {
        // The type is fully qualified to avoid clashing with the imported
        // android.webkit.CookieManager.
        return com.zalvono.sylibx.switchaccount.core.manager.CookieManager.getInstance(context)
    }
}
