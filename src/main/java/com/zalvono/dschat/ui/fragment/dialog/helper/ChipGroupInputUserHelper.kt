/*
 * Ties a chip input's autocomplete dropdown to the soft keyboard. A listener on the root view
 * pushes IME visibility into a state flow and, on wide devices, sizes the dropdown to the space
 * above the keyboard. showDropdownIfFirstInit filters at once, then waits on that flow so the
 * first dropdown opens only after the keyboard is visible. setFirstInitAndKeyboardListener should
 * run first, since it resets the shared first-init flag and is the only writer of the flow.
 */
package com.zalvono.dschat.ui.fragment.dialog.helper

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.lifecycle.LifecycleCoroutineScope
import com.zalvono.dschat.ext.doOnImeAnimationEnd
import com.zalvono.dschat.util.DeviceUtil
import com.zalvono.dschat.widget.chip.ChipGroupInputView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChipGroupInputUserHelper {

    /**
     * Written only by the IME listener; showDropdownIfFirstInit suspends until it holds true.
     */
    private val _isKeyboardVisibleStateFlow = MutableStateFlow(false)
    /**
     * Lets showDropdownIfFirstInit filter and launch its waiter once per
     * setFirstInitAndKeyboardListener call.
     */
    private var _isAutocompleteFirstInit = true

    fun setFirstInitAndKeyboardListener(rootView: View, chipGroup: ChipGroupInputView) {
        _isAutocompleteFirstInit = true

        /**
         * Allow the dropdown to show without typing any character.
         */
        chipGroup.autoCompleteTextView.noThresholdForFilter = true

        // Update the keyboard state and the dropdown height once the IME animation ends.
        rootView.doOnImeAnimationEnd(0) { isKeyboardVisible ->

            _isKeyboardVisibleStateFlow.update { isKeyboardVisible }

            // On narrow devices dropDownHeight is left as it is.
            if (DeviceUtil.isWideSize(rootView.context)) {
                adjustDropDownHeightForTablet(rootView, chipGroup, isKeyboardVisible)
            }
        }
    }

    private fun adjustDropDownHeightForTablet(
        rootView: View,
        chipGroup: ChipGroupInputView,
        isKeyboardVisible: Boolean,
    ) {
        if (isKeyboardVisible) {
            val insets = rootView.rootWindowInsets.getInsets(WindowInsets.Type.ime())
            val rootLocation = intArrayOf(0, 0)
            rootView.getLocationOnScreen(rootLocation)
            // Screen y of the keyboard's top edge inside the root view, e.g. root at y 0, height
            // 2000, IME inset 800 gives 1200.
            val rootBottom = rootLocation[1] + rootView.height - insets.bottom

            val locationChipGroup = intArrayOf(0, 0)
            chipGroup.autoCompleteTextView.getLocationOnScreen(locationChipGroup)
            // Space between the text view's bottom and the keyboard, e.g. view at y 900 with
            // height 100 leaves 1200 - 1000 = 200 px.
            val availableHeight =
                rootBottom - (locationChipGroup[1] + chipGroup.autoCompleteTextView.height)
            // When the field is at or below the keyboard top, the earlier height is kept.
            if (availableHeight > 0)
                chipGroup.autoCompleteTextView.dropDownHeight = availableHeight
        } else {
            chipGroup.autoCompleteTextView.dropDownHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    fun showDropDownIfChipEmpty(chipGroup: ChipGroupInputView) {
        // With no chips the dropdown opens without typing; once chips exist the normal threshold
        // applies again and nothing is shown here.
        val listEmpty = chipGroup.getChipList<Any>().isEmpty()

        chipGroup.autoCompleteTextView.noThresholdForFilter = listEmpty

        if (listEmpty) {
            chipGroup.autoCompleteTextView.showDropDown()
        }
    }

    /**
     * Shows the dropdown menu once the keyboard is visible after the first init.
     */
    fun showDropdownIfFirstInit(
        scope: LifecycleCoroutineScope,
        chipGroup: ChipGroupInputView
    ) {

        if (_isAutocompleteFirstInit) {
            val autoCompleteTextView = chipGroup.autoCompleteTextView

            /**
             * Filter immediately so the dropdown has content before anything is typed.
             */
            autoCompleteTextView.filterNow()

            val multiAutoCompleteTextView = autoCompleteTextView
            scope.launch {
                // Resumes at the first true value, at once if the keyboard is already up;
                // cancelled with the lifecycle scope.
                _isKeyboardVisibleStateFlow.first { it }

                // Posting runs showDropDown on a later pass of the view's message queue.
                multiAutoCompleteTextView.post {
                    multiAutoCompleteTextView.showDropDown()
                }
            }

            // Cleared before the coroutine resumes, so repeat calls launch no further waiters.
            _isAutocompleteFirstInit = false
        }
    }
}
