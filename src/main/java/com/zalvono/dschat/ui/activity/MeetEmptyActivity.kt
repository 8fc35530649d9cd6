/*
 * Inflates its layout, then finishes at once in onCreate, so it closes right after launch.
 */
package com.zalvono.dschat.ui.activity

import android.os.Bundle
import com.zalvono.dschat.R

class MeetEmptyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_meet_empty)

        finish()
    }
}
