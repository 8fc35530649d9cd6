/*
 * Declares the activity-scoped Dagger subcomponent that injects nine activity classes, each
 * through its own inject method. The injectActivity extension in ComponentInjectors.kt picks among
 * these methods by runtime type.
 */
package com.zalvono.dschat.injection.component

import com.zalvono.dschat.injection.module.ActivityModule
import com.zalvono.dschat.injection.scope.ActivityScope
import com.zalvono.dschat.ui.activity.BubbleActivity
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.activity.StartMeetingActivity
import com.zalvono.dschat.ui.activity.preference.CacheManagementActivity
import com.zalvono.dschat.ui.activity.preference.OpenUrlDestinationActivity
import com.zalvono.dschat.ui.activity.preference.ScheduleSnoozeActivity
import com.zalvono.dschat.ui.activity.preference.SettingActivity
import com.zalvono.dschat.ui.activity.share.ShareExtensionActivity
import com.zalvono.dschat.ui.activity.share.SharePreloadActivity
import dagger.Subcomponent

/**
 * Bindings scoped with ActivityScope get one instance per IActivityComponent instance, so
 * activities injected through the same instance share those objects.
 */
@ActivityScope
@Subcomponent(
    modules = [ActivityModule::class]
)
interface IActivityComponent {

    fun inject(target: BubbleActivity)

    fun inject(target: MainActivity)

    fun inject(target: StartMeetingActivity)

    fun inject(target: CacheManagementActivity)

    fun inject(target: OpenUrlDestinationActivity)

    fun inject(target: ScheduleSnoozeActivity)

    fun inject(target: SettingActivity)

    fun inject(target: ShareExtensionActivity)

    fun inject(target: SharePreloadActivity)
}
