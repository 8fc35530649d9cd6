// Stand-in for the maker's login UI library: the sign-in the login portal recommends (observable,
// so the portal's binding shows each new one).
package com.zalvono.sylibx.login.ui.viewmodel

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel
import com.zalvono.sylibx.login.model.LoginData

open class BaseRecommendViewModel : ViewModel(), Observable {
    private val callbacks = PropertyChangeRegistry()

    var loginData: LoginData? = null
        set(value) {
            field = value
            callbacks.notifyChange(this, 0)
        }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) = callbacks.add(callback)

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) = callbacks.remove(callback)
}
