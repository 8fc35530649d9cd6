/*
 * Launches an Intent as an activity result contract. createIntent passes the intent to
 * checkIfSkipPasscode only when the context is a BaseActivity. parseResult wraps the result code
 * and data intent as an ActivityResult.
 */
package com.zalvono.dschat.data.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import com.zalvono.dschat.ui.activity.BaseActivity

class BaseActivityResultContract : ActivityResultContract<Intent, ActivityResult>() {

    // 啟動前交由 BaseActivity 檢查是否略過密碼鎖
    override fun createIntent(context: Context, input: Intent) = input.apply {
        if (context is BaseActivity) {
            context.checkIfSkipPasscode(this)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)

}
