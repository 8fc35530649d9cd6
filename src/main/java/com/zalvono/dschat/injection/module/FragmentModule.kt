/*
 * Exposes one fragment to the fragment subcomponent, along with its context, lifecycle helpers and
 * arguments.
 */
package com.zalvono.dschat.injection.module

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.injection.qualifier.FragmentArgument
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import dagger.Module
import dagger.Provides

@Module
class FragmentModule(private val _fragment: Fragment) {

    @Provides
    @FragmentScope
    fun provideFragment(): Fragment {
        return _fragment
    }

    @Provides
    @FragmentScope
    fun provideContext(): Context {
        // requireContext throws if the fragment is detached when this is first resolved.
        // FragmentComponentProvider only builds the component once a context exists.
        return _fragment.requireContext()
    }

    @Provides
    @FragmentScope
    @Deprecated("Replace with provideFragmentLifecycle() provider")
    fun provideLifecycleCoroutineScope(): LifecycleCoroutineScope {
        return _fragment.lifecycleScope
    }

    @Provides
    @FragmentScope
    fun provideFragmentLifecycle() = FragmentLifecycle(_fragment) { _fragment.viewLifecycleOwner }

    @Provides @FragmentArgument @FragmentScope
    fun provideArguments(): Bundle {
        // A fragment without arguments gets an empty Bundle, so injected code never receives null.
        return _fragment.arguments ?: Bundle()
    }
}
