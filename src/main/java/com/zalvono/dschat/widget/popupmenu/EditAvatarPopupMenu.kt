/*
 * Avatar edit menu with camera, photo and remove entries: each tap sends its Action to the
 * Callback and then closes the popup. setup only shows or hides the remove entry, and the
 * overridden placement centres the menu under the avatar.
 */
package com.zalvono.dschat.widget.popupmenu

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.zalvono.dschat.databinding.MenuEditAvatarBinding

class EditAvatarPopupMenu(
    layoutInflater: LayoutInflater,
    private val _callback: Callback,
) : ChatPopupMenu<MenuEditAvatarBinding>(MenuEditAvatarBinding.inflate(layoutInflater)) {

    interface Action {

        data object FromPhoto : Action

        data object UseCamera : Action

        data object RemovePhoto : Action
    }

    fun interface Callback {

        fun onEditAvatarMenuPopupAction(action: Action)
    }

    init {
        mBinding.setUseCamera()
        mBinding.setFromPhoto()
        mBinding.setRemovePhoto()
    }

    fun setup(isRemoveVisible: Boolean) {
        mBinding.remove.isVisible = isRemoveVisible
    }

    /**
     * With END gravity the end edges line up first. For example, a 300 px popup and a 100 px
     * anchor give xOff 100, so the menu overhangs 100 px on each side and sits centred just below
     * the anchor.
     */
    override fun getDropDownInfo(measuredAnchor: View) = DropDownInfo(
        xOff = (mPopupWindow.width - measuredAnchor.measuredWidth) / 2,
        yOff = 0,
        gravity = Gravity.END,
    )

    private fun MenuEditAvatarBinding.setUseCamera() {
        camera.setOnClickListener { actionAndDismiss(Action.UseCamera) }
    }

    private fun MenuEditAvatarBinding.setFromPhoto() {
        photo.setOnClickListener { actionAndDismiss(Action.FromPhoto) }
    }

    private fun MenuEditAvatarBinding.setRemovePhoto() {
        remove.setOnClickListener { actionAndDismiss(Action.RemovePhoto) }
    }

    private fun actionAndDismiss(action: Action) {
        _callback.onEditAvatarMenuPopupAction(action)
        dismiss()
    }
}
