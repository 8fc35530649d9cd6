/*
 * Inflates the activity's layout with DataBindingUtil.setContentView and exposes the login
 * portal's views the same way whether that layout produced the default portal binding or the Eos
 * one. Every property and method goes through castBinding, which runs the lambda matching the
 * binding's runtime class, so callers never branch on the layout variant themselves. Because the
 * constructor sets the content view, building the helper replaces whatever the activity showed
 * before. The view properties have custom getters, so the lookup runs again on each access.
 */
package com.zalvono.sylibx.login.ui.util

import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding

import com.zalvono.sylibx.login.ui.BaseLoginPortalActivity
import com.zalvono.sylibx.login.ui.constant.DefaultLoginPortalUiConstant
import com.zalvono.sylibx.login.ui.constant.EosLoginPortalUiConstant
import com.zalvono.sylibx.login.ui.constant.ILoginPortalUiConstant
import com.zalvono.sylibx.login.ui.databinding.ActivityLoginPortalBinding
import com.zalvono.sylibx.login.ui.databinding.ActivityLoginPortalEosBinding
import com.zalvono.sylibx.login.ui.databinding.ViewLoginRecommendBinding
import com.zalvono.sylibx.login.ui.viewmodel.BaseLoginViewModel
import com.zalvono.sylibx.login.ui.viewmodel.BaseRecommendViewModel

class LoginPortalViewBindingHelper(activity: BaseLoginPortalActivity, @LayoutRes layoutRes: Int) {

    /**
     * The generic type argument is only ViewDataBinding. The concrete class comes from layoutRes,
     * and only the two classes handled by castBinding work later; any other layout makes every
     * accessor throw.
     */
    private val binding: ViewBinding = DataBindingUtil.setContentView<ViewDataBinding>(activity, layoutRes)

    /**
     * Both lambdas read a field of the same name because each layout declares that view id. A new
     * view exposed here must exist in both layouts.
     */
    val portalMotionLayout: MotionLayout get() = binding.castBinding({it.portalMotionLayout},{it.portalMotionLayout})
    val logoTop: ImageView get() = binding.castBinding({it.logoTop},{it.logoTop})
    val logoBottom: ImageView get() = binding.castBinding({it.logoBottom},{it.logoBottom})
    val loginFields: ViewLoginRecommendBinding get() = binding.castBinding({it.loginFields},{it.loginFields})
    val allConnection: TextView get() = binding.castBinding({it.allConnection},{it.allConnection})
    val loginButton: TextView get() = binding.castBinding({it.loginButton},{it.loginButton})
    val loginSetting: ImageView get() = binding.castBinding({it.loginSetting},{it.loginSetting})
    val loginOffline: TextView get() = binding.castBinding({it.loginOffline},{it.loginOffline})
    val loginHelp: ImageView get() = binding.castBinding({it.loginHelp},{it.loginHelp})
    val root: View get() = binding.root

    /**
     * A constant is attached only when its type matches the inflated binding. For example, a
     * DefaultLoginPortalUiConstant given with the Eos layout is silently ignored.
     */
    fun setUiConstant(uiConstant: ILoginPortalUiConstant, window: Window) {
        binding.castBinding({
            if (uiConstant is DefaultLoginPortalUiConstant) {
                UiConstantHelper.attach(uiConstant, it, window)
            }
        },{
            if (uiConstant is EosLoginPortalUiConstant) {
                UiConstantHelper.attach(uiConstant, it, window)
            }
        })
    }

    /**
     * The two bodies are identical because each lambda sees its own generated binding class, and
     * the code relies on no shared type that declares these variables.
     */
    fun setViewModel(viewModel: BaseLoginViewModel, recommendViewModel: BaseRecommendViewModel) {
        binding.castBinding({
            it.viewModel = viewModel
            it.recommendViewModel = recommendViewModel
        },{
            it.viewModel = viewModel
            it.recommendViewModel = recommendViewModel
        })
    }

    /**
     * T lets the property getters return views while setUiConstant and setViewModel reuse the same
     * dispatch for Unit.
     */
    private fun <T> ViewBinding.castBinding(
        defaultAction: (ActivityLoginPortalBinding) -> T,
        eosAction: (ActivityLoginPortalEosBinding) -> T
    ): T {
        return when (this) {
            is ActivityLoginPortalBinding -> defaultAction(this)
            is ActivityLoginPortalEosBinding -> eosAction(this)
            else -> {
                // This is reached when layoutRes inflated some other binding class.
                throw IllegalArgumentException("Unsupported ViewBinding ${this::class.simpleName}")
            }
        }
    }

}
