/*
 * Gives login activities a typed handle to their concrete activity instance.
 */
package com.zalvono.dschat.ui.activity.weblogin

import androidx.appcompat.app.AppCompatActivity

interface ILoginActivity<T : AppCompatActivity> {
    /**
     * Specific activity instance
     */
    val activity: T
}
