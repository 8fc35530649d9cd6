/*
 * Hosts the server-address step of login, sharing one BaseLoginViewModel with the activity so
 * state outlives the fragment's view. An optional ILoginUiConstant from the arguments is attached
 * to the binding when the view is created. Pressing Next validates the address, hides the
 * keyboard, runs SynoURL.handleAddressUnfocus on the address field and HTTPS switch, then asks the
 * view model to check web-login support. Observers on the view model show or hide the LAN search
 * icon and can force HTTPS and re-run Next. When the view model marks the address as auto-filled,
 * the same check runs once without user input.
 */
package com.zalvono.sylibx.login.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.zalvono.sylib.data.SynoURL
import com.zalvono.sylibx.login.ui.constant.ILoginUiConstant
import com.zalvono.sylibx.login.ui.databinding.FragmentLoginAddressBinding
import com.zalvono.sylibx.login.ui.util.UiConstantHelper
import com.zalvono.sylibx.login.ui.viewmodel.BaseLoginViewModel

class LoginAddressFragment : Fragment() {

    private lateinit var binding: FragmentLoginAddressBinding

    private val viewModel: BaseLoginViewModel by activityViewModels()

    /**
     * Lazy, so the bundle is first read in onCreateView; it yields null when there are no
     * arguments or nothing under "ui_constant". API 33 and later use the typed getParcelable,
     * older releases use the deprecated form with a cast.
     */
    private val uiConstant: ILoginUiConstant? by lazy {
        arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("ui_constant", ILoginUiConstant::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable("ui_constant") as ILoginUiConstant?
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_address, container, false)
        uiConstant?.let { UiConstantHelper.attach(it, binding) }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val appCompatActivity = activity as? AppCompatActivity
        appCompatActivity?.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        binding.viewModel = viewModel

        // Editing the address clears any validation error left by onNextClick.
        binding.address.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, end: Int, count: Int) {}
            override fun afterTextChanged(e: Editable) {
                binding.addressLayout.error = null
            }
        })
        // Passes the fragment's root view, whose window token is used to hide the keyboard.
        binding.next.setOnClickListener { onNextClick(view) }
        // The LAN search only runs when the host is a BaseLoginActivity; with any other host the
        // tap does nothing.
        binding.addressLayout.setEndIconOnClickListener {
            val activity = this.requireActivity()
            (activity as? BaseLoginActivity)?.clickSearchLan(it)
        }

        // An auto-filled address keeps the search icon hidden whatever the support value is;
        // otherwise it shows only for exactly true, so null hides it.
        viewModel.isSupportSearchLan.observe(viewLifecycleOwner, { isSupport ->
            if (viewModel.isAutoInputAddress) {
                return@observe
            }
            binding.addressLayout.isEndIconVisible = isSupport == true
        })
        // Only true reacts: the HTTPS switch state is set first so the repeated Next sees it, and
        // the button is passed so the keyboard is hidden.
        viewModel.forceRedirectToHttps.observe(viewLifecycleOwner, { value ->
            if (value != true) return@observe
            viewModel.isHttps.set(true)
            onNextClick(binding.next)
        })
        if (viewModel.isAutoInputAddress) {
            binding.addressLayout.isEndIconVisible = false
        }
        // The flag is set before the call and lives in the activity-scoped view model, so
        // recreating the view does not start the check a second time; the null view leaves the
        // keyboard untouched.
        if (viewModel.isAutoInputAddress && !viewModel.isAutoWebLoginCheckStarted) {
            // auto check support web login
            viewModel.isAutoWebLoginCheckStarted = true
            onNextClick(null)
        }
    }

    /**
     * A non-null message from the view model means the address is invalid: it is shown on the
     * field, focus moves there and nothing else runs.
     */
    private fun onNextClick(view: View?) {
        // validate input
        viewModel.validateAddressAndGetMessage()?.let {
            binding.addressLayout.error = it
            binding.addressLayout.requestFocus()
            return
        }
        if (view != null) {
            val imm: InputMethodManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        // Runs before startCheckSupportWebLogin, so the check starts only after any change this
        // call makes to the address field or HTTPS switch.
        SynoURL.handleAddressUnfocus(binding.address, binding.httpsSwitch)
        viewModel.startCheckSupportWebLogin()
    }


}
