package com.zalvono.dschat.ext

import android.app.Activity
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.preference.Preference
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.BaseCoroutinePresenter
import com.zalvono.dschat.widget.popupmenu.ChatPopupMenu
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * The fragment itself while it is added and neither being removed nor finishing with its
 * activity; null otherwise, so callbacks are not delivered to a fragment that is going away.
 */
fun <T : Fragment> T?.validate(): T? =
    this?.takeIf { it.isAdded && !it.isRemoving && !it.isDetached && it.activity?.isFinishing == false }

/** Runs [callback] every time a view of this fragment is destroyed. */
fun Fragment.addOnDestroyViewCallback(callback: () -> Unit) {
    viewLifecycleOwnerLiveData.observe(this) { owner ->
        owner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = callback()
        })
    }
}

/**
 * Holds the binding the fragment sets in onCreateView; [onDestroyView] runs on it when the view is
 * destroyed and the reference is then dropped, so reading it outside the view's life throws.
 */
fun <T : ViewBinding> Fragment.viewBinding(onDestroyView: T.() -> Unit = {}): ReadWriteProperty<Fragment, T> {
    var binding: T? = null
    addOnDestroyViewCallback {
        binding?.onDestroyView()
        binding = null
    }
    return object : ReadWriteProperty<Fragment, T> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
            checkNotNull(binding) { "${property.name} is read outside the view's lifecycle" }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
            binding = value
        }
    }
}

/** A preference looked up in onCreatePreferences, kept for the fragment's life. */
fun <P : Preference> Fragment.preferenceBinding(): ReadWriteProperty<Fragment, P> =
    object : ReadWriteProperty<Fragment, P> {
        private var preference: P? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): P =
            checkNotNull(preference) { "${property.name} is read before it is bound" }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: P) {
            preference = value
        }
    }

/** A popup menu made on first use and dismissed and dropped with the view it is anchored to. */
fun <T : ChatPopupMenu<*>> Fragment.chatPopupMenuBinding(create: () -> T): ReadOnlyProperty<Fragment, T> {
    var menu: T? = null
    addOnDestroyViewCallback {
        menu?.dismiss()
        menu = null
    }
    return ReadOnlyProperty { _, _ -> menu ?: create().also { menu = it } }
}

/**
 * The callback of this fragment: its parent fragment if that implements [T], else its host
 * context; null when neither does. Looked up on every read, so nothing is held.
 */
inline fun <reified T> Fragment.liveCallback(): ReadOnlyProperty<Fragment, T?> = ReadOnlyProperty { thisRef, _ ->
    thisRef.parentFragment?.validate() as? T ?: thisRef.context as? T
}

/**
 * The presenter injected into the property, attached to [mvpView] whenever the fragment's view is
 * created and detached, with its work cancelled, when the view is destroyed. The fragment must be an
 * [IFragmentPresenterLifecycleEventObserver].
 */
inline fun <reified P : BaseCoroutinePresenter<*>> Fragment.presenterBinding(
    mvpView: IBaseMvpView = this as IBaseMvpView,
): ReadWriteProperty<Fragment, P> = PresenterBinding(this, mvpView, P::class)

@PublishedApi
internal class PresenterBinding<P : BaseCoroutinePresenter<*>>(
    private val fragment: Fragment,
    mvpView: IBaseMvpView,
    presenterClass: KClass<P>,
) : ReadWriteProperty<Fragment, P> {

    private var presenter: P? = null

    init {
        @Suppress("UNCHECKED_CAST")
        (fragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(presenterClass) { event ->
            when (event) {
                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED ->
                    (presenter as BaseCoroutinePresenter<IBaseMvpView>?)?.attachView(mvpView)
                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> presenter?.let {
                    it.detachView()
                    it.cancelAll()
                }
                FragmentPresenterLifecycleEvent.ANY -> Unit
            }
        }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): P =
        requireNotNull(presenter) { "${property.name} is read before injection" }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: P) {
        // A presenter injected after the fragment is destroyed is dropped.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            presenter = value
        }
    }
}

/** Sends a back press to the dialog of this fragment if it has one, else to its activity. */
fun Fragment.sendBackPress() {
    val dialog = (this as? DialogFragment)?.dialog as? ComponentDialog
    (dialog?.onBackPressedDispatcher ?: activity?.onBackPressedDispatcher)?.onBackPressed()
}

/** Back presses on this fragment's dialog go to [onBackPressed] while the fragment lives. */
fun DialogFragment.registerOnBackPressedDispatcher(onBackPressed: () -> Unit) {
    (dialog as? ComponentDialog)?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = onBackPressed()
    })
}

/**
 * Shows the dialog under [key] unless the activity is going away, the state is saved, or a
 * fragment with that tag is already there.
 */
fun DialogFragment.tryCheckAndShow(activity: Activity, fragmentManager: FragmentManager, key: String) {
    if (activity.isFinishing || activity.isDestroyed || fragmentManager.isDestroyed || fragmentManager.isStateSaved) return
    if (isAdded || fragmentManager.findFragmentByTag(key) != null) return
    show(fragmentManager, key)
}

/** Dismisses the dialog if it is shown, allowing state loss once the state is saved. */
fun DialogFragment.tryDismiss() {
    if (!isAdded) return
    if (parentFragmentManager.isStateSaved) dismissAllowingStateLoss() else dismiss()
}

/** Runs [block] with the fragment's Glide request manager; null when the fragment is not attached. */
inline fun <R> Fragment.withGlide(block: RequestManager.() -> R): R? {
    val activity = activity ?: return null
    if (!isAdded || activity.isDestroyed) return null
    return Glide.with(this).block()
}
