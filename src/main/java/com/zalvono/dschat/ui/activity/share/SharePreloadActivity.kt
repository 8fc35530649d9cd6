/*
 * Receives content shared from other apps and uploads it before handing off to the share screen.
 * It first looks up the dependency component and injects the view-model factory. Nothing is read
 * from the intent until the GDPR agreement callback fires. That callback collects stream URIs and
 * subject/text from the intent, asks for storage permission when streams are attached, and calls
 * the view model's upload. Upload progress drives the progress bar. Completion either opens
 * ShareExtensionActivity or shows an error, and dismissing listed error dialogs closes the
 * activity.
 */
package com.zalvono.dschat.ui.activity.share

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.BundleCompat
import androidx.lifecycle.asLiveData
import com.zalvono.dschat.Common
import com.zalvono.dschat.data.exception.NotLoginException
import com.zalvono.dschat.data.exception.UploadFileException
import com.zalvono.dschat.databinding.ActivitySharePreloadBinding
import com.zalvono.dschat.ext.openApplicationDetailSetting
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ui.activity.BaseActivity
import com.zalvono.dschat.ui.activity.RoutingActivity
import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.viewmodel.SharePreloadViewModel
import com.zalvono.dschat.ui.viewmodel.SharePreloadViewModel.UploadCompletedEvent
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.permission.DexterUtil
import com.zalvono.dschat.util.udc.UdcValue
import com.zalvono.sylibx.gdprhelper.AgreementInfo
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import javax.inject.Inject

class SharePreloadActivity : BaseActivity(),
    IMvpViewError,
    AlertDialogFragment.DismissCallbacks,
    AlertDialogFragment.ClickCallbacks {

    @Inject
    lateinit var _factory: SharePreloadViewModel.Factory
    /**
     * Created lazily from the injected factory, so it must not be touched before
     * checkLoginAndInject has injected _factory, or the lateinit access throws.
     */
    private val viewModel by viewModels<SharePreloadViewModel>(factoryProducer = { _factory })

    private lateinit var _binding: ActivitySharePreloadBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a component the error is shown and onCreate returns before inflating, so
        // _binding stays uninitialized; a NOT_LOGIN dismissal then finishes the activity.
        if (!checkLoginAndInject()) return
        _binding = ActivitySharePreloadBinding.inflate(layoutInflater)
        setContentView(_binding.root)

        setCancel(_binding)
        // Touches outside the window don't close it, so the cancel button is the only way to leave
        // during upload.
        setFinishOnTouchOutside(false)
        GDPRHelper.checkAgreement(this, supportFragmentManager, savedInstanceState, true)
    }

    private fun setCancel(binding: ActivitySharePreloadBinding) {
        binding.cancel.setOnClickListener { finish() }
    }

    private fun checkLoginAndInject(): Boolean {
        val component = getComponent(this)
        if (component == null) {
            onError(NotLoginException)
            return false
        } else {
            component.inject(this)
            return true
        }
    }

    override fun onGDPRAgreed(fromDialog: Boolean, info: AgreementInfo, bundle: Bundle?) {
        super.onGDPRAgreed(fromDialog, info, bundle)
        // The intent is handled only on a fresh start, so recreation doesn't upload again; the
        // observers are registered every time to re-attach to the view model's state.
        if (bundle == null) intent?.let(::checkPermissionAndHandleIntent)
        viewModel.totalProgressStateFlow.asLiveData().observe(this) { progress ->
            when (progress) {
                // A null progress resets the bar to 0; a value animates it to its percentage.
                null -> _binding.progress.progress = 0
                else -> _binding.progress.setProgress(progress.percentage, true)
            }
        }
        viewModel.uploadCompletedEventStateFlow.asLiveData().observe(this) { event ->
            when (event) {
                is UploadCompletedEvent.Success -> {
                    // The page view is recorded while the intent is built, just before it starts.
                    startActivity(ShareExtensionActivity.newIntent(this, viewModel.shareSessionId, event.message).also {
                        UdcHelper.recordPageViewEntry(UdcValue.PageView.Entry.ShareExtension)
                    })
                    // Finishing removes this preload screen once the share screen takes over.
                    finish()
                }
                is UploadCompletedEvent.Failed -> onError(event.ex)
                UploadCompletedEvent.None -> {}
            }
        }
    }

    private fun checkPermissionAndHandleIntent(intent: Intent) {
        // Permission is requested only when a stream is attached; handleIntent runs only through
        // the grant callback, while text-only shares skip the check.
        if (intent.hasExtra(Intent.EXTRA_STREAM)) {
            DexterUtil.checkReadExternalStoragePermission(this, { handleIntent(intent) })
        } else {
            handleIntent(intent)
        }
    }

    private fun handleIntent(intent: Intent) {
        // An intent with no extras returns here and uploads nothing.
        val pack = intent.extras ?: return
        val list = mutableListOf<Uri>()
        // Actions other than these two leave the list empty, and upload is still called with just
        // the text.
        when (intent.action) {
            Intent.ACTION_SEND_MULTIPLE -> {
                val uriList = when {
                    pack.containsKey(Intent.EXTRA_STREAM) ->
                        BundleCompat.getParcelableArrayList(pack, Intent.EXTRA_STREAM, Uri::class.java).orEmpty()
                    else -> emptyList()
                }
                list.addAll(uriList)
            }
            Intent.ACTION_SEND -> {
                val uri = when {
                    pack.containsKey(Intent.EXTRA_STREAM) ->
                        BundleCompat.getParcelable(pack, Intent.EXTRA_STREAM, Uri::class.java)
                    else -> null
                }
                uri?.let { list.add(it) }
            }
        }
        // At most 10 files may be shared at once
        if (list.size > Common.MAX_UPLOAD_COUNT) {
            // The check uses a strict greater-than, so a list exactly at the limit is uploaded and
            // only one above it is rejected.
            onError(UploadFileException.ExceedMaxCountLimit)
        } else {
            viewModel.upload(getText(intent), list)
        }
    }

    private fun getText(intent: Intent): String {
        val subject = intent.getStringExtra(Intent.EXTRA_SUBJECT)
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)
        // Subject and text are joined with no separator: subject "Hi" and text "there" give
        // "Hithere", and both absent give an empty string.
        return StringBuilder().also {
            subject?.let { subject -> it.append(subject) }
            text?.let { text -> it.append(text) }
        }.toString()
    }

    override fun onError(ex: Throwable) {
        showExceptionError(ex)
    }

    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        when (requestCode) {
            AlertRequestCode.NOT_LOGIN -> when (buttonType) {
                // On the NOT_LOGIN dialog only the positive button routes onward; other buttons do
                // nothing here.
                AlertDialogFragment.TYPE_POSITIVE -> startActivity(Intent(this, RoutingActivity::class.java))
            }
            // Any button on the permission dialog opens the app's settings page.
            AlertRequestCode.NO_EXTERNAL_STORAGE_PERMISSION -> openApplicationDetailSetting()
            else -> {}
        }
    }

    override fun onDialogDismiss(requestCode: AlertRequestCode) {
        when (requestCode) {
            // Dismissing any of these dialogs ends the share flow, while other request codes leave
            // the activity open.
            AlertRequestCode.NOT_LOGIN,
            AlertRequestCode.NO_EXTERNAL_STORAGE_PERMISSION,
            AlertRequestCode.UPLOAD_NO_NETWORK,
            AlertRequestCode.UPLOAD_FILE_EXCEED_MAX_COUNT_LIMIT,
            AlertRequestCode.UPLOAD_NO_PERMISSION,
            AlertRequestCode.SHARE_UPLOAD_ALL_FAILED -> finish()
            else -> {}
        }
    }
}
