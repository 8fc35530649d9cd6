/*
 * Binds the activity held by an ILoginActivity as AppCompatActivity, one instance per activity
 * scope.
 */
package com.zalvono.dschat.injection.module

import androidx.appcompat.app.AppCompatActivity
import com.zalvono.dschat.injection.scope.ActivityScope
import com.zalvono.dschat.ui.activity.weblogin.ILoginActivity
import dagger.Module
import dagger.Provides

@Module
class LoginActivityModule(private val _activity: ILoginActivity<*>) {

    @Provides
    @ActivityScope
    fun provideLoginActivity(): AppCompatActivity {
        return _activity.activity
    }
}
