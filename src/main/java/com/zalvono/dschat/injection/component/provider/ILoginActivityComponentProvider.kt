/*
 * Direct provider for login activities of any type argument, producing a login activity component.
 */
package com.zalvono.dschat.injection.component.provider

import com.zalvono.dschat.injection.component.ILoginActivityComponent
import com.zalvono.dschat.ui.activity.weblogin.ILoginActivity

interface ILoginActivityComponentProvider : IComponentProvider.Direct<ILoginActivity<*>, ILoginActivityComponent>
