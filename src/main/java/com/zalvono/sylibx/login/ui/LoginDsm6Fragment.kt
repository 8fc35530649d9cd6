/*
 * Hosts the account and password step for DSM 6 login, sharing the activity-scoped
 * BaseLoginViewModel with the address step. Setup binds the view model, wires the login button and
 * shows a header sentence with the server address inserted, coloured and drawn in medium weight.
 * Login validates the account first, shows any error on the field, hides the keyboard and calls
 * startLogin. OTP failures reported by the view model are passed on to OtpUtil together with
 * whether trusting the device is supported.
 */
package com.zalvono.sylibx.login.ui

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.zalvono.sylibx.login.ui.databinding.FragmentLoginDsm6Binding
import com.zalvono.sylibx.login.ui.util.OtpUtil
import com.zalvono.sylibx.login.ui.viewmodel.BaseLoginViewModel
import com.zalvono.sylibx.webapi.extension.require
import org.jetbrains.annotations.TestOnly

class LoginDsm6Fragment : Fragment() {

    private lateinit var binding: FragmentLoginDsm6Binding

    private val viewModel: BaseLoginViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets this fragment take part in the activity's options menu callbacks.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_dsm_6, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val appCompatActivity = activity as? AppCompatActivity
        // Shows a back arrow here, where the address step shows a close icon.
        appCompatActivity?.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)

        binding.viewModel = viewModel

        binding.account.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, end: Int, count: Int) {}
            override fun afterTextChanged(e: Editable) {
                binding.accountLayout.error = null
            }
        })
        binding.loginButton.setOnClickListener { onLoginClick(it) }

        // Null values are skipped, so only a real OTP failure reaches OtpUtil.handleOtpError.
        viewModel.otpException.observe(
            viewLifecycleOwner,
            { otpException ->
                otpException ?: return@observe
                OtpUtil.handleOtpError(
                    activity.require(),
                    otpException.exception,
                    otpException.isSupportTrustDevice
                )
            }
        )
        // The address is read once during setup, so later changes to it do not update the header
        // text.
        updateDescWithUrlSpannable(viewModel.address.get())
    }

    /**
     * With no address the header keeps whatever text the layout gives it. Only the first "{0}"
     * gets styled, but every "{0}" is replaced.
     */
    private fun updateDescWithUrlSpannable(url: String?) {
        url ?: return
        val rawHeaderWithUrl = getString(R.string.sign_in_dsm6_header_desc)
        val urlPlaceholderIndex = rawHeaderWithUrl.indexOf("{0}")
        val replacedHeaderWithUrl = rawHeaderWithUrl.replace("{0}", url)
        val startSpan = urlPlaceholderIndex
        // The span starts at the placeholder's old index, because text before it does not move;
        // for example raw "Sign in to {0}" gives index 11, and url "nas:5000" (8 chars) gives span
        // 11 to 19.
        val endSpan = url.length + urlPlaceholderIndex
        val spannable = SpannableStringBuilder(replacedHeaderWithUrl)
        // EXCLUSIVE_EXCLUSIVE keeps text later typed at either edge of the span from taking the
        // colour or weight.
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorPrimary)), startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(MediumWeightTypeFaceSpan(), startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.signInHeaderDesc.text = spannable
    }

    /**
     * Same order as Next on the address step: validation, then keyboard, then the view-model
     * action.
     */
    private fun onLoginClick(view: View?) {
        // validate input
        viewModel.validateAccountAndGetMessage()?.let {
            binding.accountLayout.error = it
            binding.accountLayout.requestFocus()
            return
        }
        if (view != null) {
            val imm: InputMethodManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        viewModel.startLogin()
    }

    /**
     * Overrides both drawing and measuring so text is measured with the same medium weight it is
     * drawn with, keeping widths and line breaks consistent.
     */
    private class MediumWeightTypeFaceSpan : TypefaceSpan(null as String?) {
        override fun updateDrawState(ds: TextPaint) {
            applyCustomTypeFace(ds)
        }

        override fun updateMeasureState(paint: TextPaint) {
            applyCustomTypeFace(paint)
        }

        companion object {
            private fun applyCustomTypeFace(paint: Paint) {
                // medium font weight
                val tf: Typeface = Typeface.create(null, 500, false)
                paint.setTypeface(tf)
            }
        }
    }

    /**
     * Returns the shared activity-scoped view model so tests can inspect or drive it.
     */
    @TestOnly
    fun testGetBaseLoginViewModel(): BaseLoginViewModel {
        return viewModel
    }
}
