// Stand-in for the maker's cross-app command bus (sylibx.cmdbus): apps that share a bus name
// declare a CmdBusProvider with an intent filter for "com.zalvono.sylibx.cmdbus.<name>"; a post
// calls ContentProvider.call(action, data) on the chosen ones, whose filters check the caller.
package com.zalvono.sylibx.cmdbus

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.zalvono.sylibx.cmdbus.filters.PackageFilter
import com.zalvono.sylibx.cmdbus.interfaces.CmdBusCallback
import com.zalvono.sylibx.cmdbus.sendtypes.SendType

object CmdBus {
    private const val ACTION_PREFIX = "com.zalvono.sylibx.cmdbus."
    private var app: Context? = null
    private val filters = HashMap<String, MutableList<PackageFilter>>()

    fun init(context: Context) {
        app = context.applicationContext ?: context
    }

    /** Whether this app itself declares a provider for [name]; logs when it does not. */
    fun checkProvider(context: Context, name: String): Boolean =
        providers(context, name).any { it.packageName == context.packageName }
            .also { if (!it) Log.w("CmdBus", "no CmdBusProvider declared for $name") }

    fun registerFilter(name: String, filter: PackageFilter) {
        synchronized(filters) { filters.getOrPut(name) { ArrayList() } += filter }
    }

    fun getElectedPackages(name: String, sendType: SendType): List<String> = elect(name, sendType).map { it.packageName }

    /** Sends [action] to the elected apps; true when at least one took it. */
    @JvmOverloads
    fun post(name: String, action: String, data: Bundle?, sendType: SendType, callback: ((CmdBusCallback.Parameter) -> Unit)? = null): Boolean {
        val context = app ?: return false
        var delivered = false
        for (p in elect(name, sendType)) {
            runCatching { context.contentResolver.call(Uri.parse("content://${p.authority}"), action, null, data) }
                .onSuccess { delivered = true; callback?.invoke(CmdBusCallback.Parameter(p.packageName, it)) }
                .onFailure { Log.w("CmdBus", "post $action to ${p.packageName} failed", it) }
        }
        return delivered
    }

    private fun providers(context: Context, name: String): List<ProviderInfo> =
        context.packageManager.queryIntentContentProviders(Intent(ACTION_PREFIX + name), 0).mapNotNull { it.providerInfo }

    private fun elect(name: String, sendType: SendType): List<ProviderInfo> {
        val context = app ?: return emptyList()
        val accepted = providers(context, name).filter { p -> synchronized(filters) { filters[name].orEmpty().all { it.accept(p.packageName) } } }
        return when (sendType) {
            SendType.allApps -> accepted
            SendType.randomOne -> accepted.filter { it.packageName != context.packageName }.shuffled().take(1)
            is SendType.Pick -> accepted.filter(sendType.predicate)
        }
    }
}

/** The receiving side of a bus: answers calls from apps its filters accept. */
abstract class CmdBusProvider : ContentProvider() {
    protected abstract fun getPackageFilters(): List<PackageFilter>
    protected abstract fun onHandleCall(caller: String?, action: String, data: Bundle?): Bundle?

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val caller = callingPackage
        if (caller == null || !getPackageFilters().all { it.accept(caller) }) return null
        return onHandleCall(caller, method, extras)
    }

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
