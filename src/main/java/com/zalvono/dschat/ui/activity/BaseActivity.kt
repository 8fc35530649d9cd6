/*
 * Shared base for activities: onCreate locks portrait on compact screens and creates a progress
 * dialog helper, which onDestroy disposes. Content views get an insets listener on API 35 and
 * later. The class also turns GDPR agreement into UDC and crash-reporting switches, shows
 * internal-update and payment-license alerts, and wires channel disjoin events into subclasses
 * that implement IChannelDisjoinPlugin. The progress helper is nullable, so progress calls made
 * before onCreate or after onDestroy do nothing.
 */
package com.zalvono.dschat.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.zalvono.dschat.ext.applyCustomConfiguration
import com.zalvono.dschat.ext.launchCollectInLifecycle
import com.zalvono.dschat.ext.lockPortraitIfCompact
import com.zalvono.dschat.injection.component.provider.ActivityComponentProvider
import com.zalvono.dschat.injection.component.provider.IActivityComponentProvider
import com.zalvono.dschat.ui.fragment.dialog.progress.IProgressDialogPlugin
import com.zalvono.dschat.ui.fragment.dialog.progress.ProgressDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.progress.ProgressDialogHelper
import com.zalvono.dschat.ui.mvpview.activity.IBaseActivityMvpView
import com.zalvono.dschat.ui.state.InternalAppUpdateStatus
import com.zalvono.dschat.ui.viewmodel.InternalAppUpdateStatusViewModel
import com.zalvono.dschat.util.CrashlyticsUtil
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.disjoin.IChannelDisjoinPlugin
import com.zalvono.dschat.util.insets.InsetsOrientation
import com.zalvono.dschat.util.insets.InsetsTarget
import com.zalvono.dschat.util.insets.InsetsUtil
import com.zalvono.sylibx.gdprhelper.AgreementInfo
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.passcode.PassCodeObserver
import kotlin.Pair
import kotlinx.coroutines.flow.filter

abstract class BaseActivity : AppCompatActivity(),
    IActivityComponentProvider by ActivityComponentProvider(),
    IBaseActivityMvpView, GDPRHelper.Callbacks,
    ProgressDialogFragment.Callback,
    IProgressDialogPlugin {

    companion object {
        /**
         * Actions checked against an incoming intent by checkIfSkipPasscode; a match sets the
         * shared PassCodeObserver skipPassCode flag.
         */
        private val ACTION_LIST = listOf(
            Intent.ACTION_VIEW,
            MediaStore.ACTION_IMAGE_CAPTURE,
            MediaStore.ACTION_VIDEO_CAPTURE,
            Intent.ACTION_OPEN_DOCUMENT,
            Intent.ACTION_GET_CONTENT,
            Intent.ACTION_CHOOSER,
            Intent.ACTION_SEND,
            Intent.ACTION_SEND_MULTIPLE
        )
    }

    /**
     * Exists only between onCreate and onDestroy; every use goes through ?. so calls outside that
     * window are ignored.
     */
    private var _progressHelper: ProgressDialogHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockPortraitIfCompact()
        _progressHelper = ProgressDialogHelper()
    }

    fun <T : ViewBinding> setContentViewWithCustomInsets(
        binding: T,
        customViewInsetsBuilder: MutableMap<View, Pair<InsetsTarget, InsetsOrientation>>.() -> Unit
    ) {
        super.setContentView(binding.root)
        // Custom insets apply only on API 35 (VANILLA_ICE_CREAM) and later; older versions just
        // set the root. For example, a builder that puts one view with its target and orientation
        // yields a one-entry map. This path calls super.setContentView directly, so the default
        // listener from the overrides below is not also attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val customViewInsets = buildMap(customViewInsetsBuilder)
            InsetsUtil.setInsetsListener(binding.root, customViewInsets)
        }
    }

    /**
     * Both View overloads attach the default insets listener after the view is set; a null view
     * skips it.
     */
    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        view?.applyInsetsListener()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        view?.applyInsetsListener()
    }

    /**
     * Final so layout IDs always pass through the View overload and get the listener; inflating
     * with a null parent drops the root's XML layout params.
     */
    final override fun setContentView(layoutResID: Int) {
        setContentView(layoutInflater.inflate(layoutResID, null))
    }

    private fun View.applyInsetsListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            InsetsUtil.setInsetsListener(this)
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // The custom configuration is applied after the base context is attached, using the same
        // possibly null newBase.
        applyCustomConfiguration(newBase)
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy while the fragment manager is still usable, then cleared
        // so late calls become no-ops.
        _progressHelper?.dispose(supportFragmentManager)
        _progressHelper = null
        super.onDestroy()
    }

    fun checkIfSkipPasscode(intent: Intent?) {
        // A null intent gives a null action, which is not in the list, so nothing happens; the
        // flag is only ever set to true here.
        if (intent?.action in ACTION_LIST) {
            PassCodeObserver.getInstance().skipPassCode = true
        }
    }

    protected fun setChannelDisjoinPluginIfImpl() {
        if (this is IChannelDisjoinPlugin) {
            // A value of -1 means no channel is watched, so nothing subscribes. Otherwise only
            // events for that channel reach the handler, and collection follows this activity's
            // lifecycle.
            this.watchedChannelId.takeIf { it != -1 } ?: return
            channelDisjoinEventFlow
                .filter { it.channelId == watchedChannelId }
                .launchCollectInLifecycle(this) {
                    onChannelDisjoinEvent(it)
                }
        }
    }

    override fun showProgressDialog(requestId: Int?, isCancelable: Boolean) {
        _progressHelper?.showProgressDialog(
            this,
            supportFragmentManager,
            requestId,
            isCancelable
        )
    }

    override fun dismissProgressDialog(isCancelable: Boolean, nextAction: () -> Unit) {
        _progressHelper?.dismissProgressDialog(
            lifecycleScope,
            isCancelable,
            supportFragmentManager,
            nextAction
        )
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        // The helper stays set after disposing, so a later showProgressDialog still reaches it.
        _progressHelper?.dispose(supportFragmentManager)
    }

    override fun onGDPRAgreed(fromDialog: Boolean, info: AgreementInfo, bundle: Bundle?) {
        val agreeUdc = info.isAgreeUdc
        // One flag drives both UDC and crash reporting; declining disables both.
        UdcHelper.isEnabled = agreeUdc
        CrashlyticsUtil.setEnabled(agreeUdc)
    }

    protected fun handleAppUpdateStatus(
        info: InternalAppUpdateStatus,
        viewModel: InternalAppUpdateStatusViewModel
    ) {
        // Only InternalAvailable statuses are shown, and once per view model record; the record is
        // marked after tryShow whether or not the dialog appeared.
        if (info !is InternalAppUpdateStatus.InternalAvailable) {
            return
        }
        if (viewModel.isAlreadyNotifiedInternalRelease()) {
            return
        }
        AlertDialogFragment.TemplateBuilder(this).buildInternalRelease(info.link).tryShow(this, supportFragmentManager)
        viewModel.markInternalAvailableAsNotified()
    }

    override fun onPaymentLicenseApplied() {
        showPaymentLicenseAppliedDialog()
    }

    protected fun showPaymentLicenseAppliedDialog() {
        AlertDialogFragment.TemplateBuilder(this).buildPaymentLicenseApplied().tryShow(this, supportFragmentManager)
    }

    protected fun openAppInPlayStore() {
        val playStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zalvono.chatplus"))
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zalvono.chatplus"))
        // runCatching catches the exception thrown when no app handles the intent; if the fallback
        // also fails it is only logged, never rethrown.
        runCatching { startActivity(playStoreIntent) }
            .onFailure {
                // Fall back to the web store page when no market app can handle the intent
                runCatching { startActivity(intent) }
                    .onFailure { LoggerUtil.e("openAppInPlayStore failed", it) }
            }
    }
}
